package io.kiw.tetryon;

/**
 * Responsible for deciding how to handle exceptions.
 */
public interface ExceptionHandler {

  /**
   * Accepts any Throwable, so implementations may receive Errors, not just Exceptions.
   */
  void handle(Throwable t);

}
