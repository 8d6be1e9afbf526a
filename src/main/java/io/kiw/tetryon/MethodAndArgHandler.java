/*
 * Runs a queued call by reflectively invoking its stored Method on the delegate with the stored
 * arguments.
 */
package io.kiw.tetryon;

import java.lang.reflect.InvocationTargetException;

public class MethodAndArgHandler implements Tetryon.EventHandler<MethodAndArgs> {

	private Object delegate;
	
	public <T> MethodAndArgHandler(T delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void handle(MethodAndArgs instruction) {
		try {
			instruction.getMethod().invoke(delegate, instruction.getArgs());
		} catch (IllegalAccessException | InvocationTargetException e) {
			// Also wraps exceptions the delegate itself throws, which arrive as
			// InvocationTargetException.
			throw new RuntimeException(e);
		}
	}
	
}
