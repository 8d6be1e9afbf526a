/*
 * Strategy that merges a replacing event into the current one, returning the result.
 */
package io.kiw.tetryon;

public interface EventOverwriter<T> {
    T overwrite(T currentEvent, T eventToOverwriteWith);
}
