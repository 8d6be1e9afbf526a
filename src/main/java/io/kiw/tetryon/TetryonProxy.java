package io.kiw.tetryon;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TetryonProxy<T> implements InvocationHandler {

	/**
	 * Reused for every call; publishEvent is synchronized so concurrent callers overwrite and
	 * publish it one at a time.
	 */
	private final MethodAndArgs methodAndArgs = new MethodAndArgs();
	private final Tetryon<MethodAndArgs> tetryon;

	private final T delegate;

	private TetryonProxy(T delegate, Tetryon<MethodAndArgs> tetryon) {
		this.tetryon = tetryon;
		this.delegate = delegate;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// void calls are queued for the handler; others run directly on the delegate
		if (method.getReturnType().equals(void.class)) {
			publishEvent(method, args);
			// Callers of void methods return before the handler has run.
			return null;
		} else {
			return method.invoke(delegate, args);
		}
	}

	private synchronized void publishEvent(Method method, Object[] args) {
		tetryon.publishEvent(methodAndArgs.overWrite(method, args));
	}

	@SuppressWarnings("unchecked")
	static <T> T buildInstance(T delegate, final Class<T> theInterface, Tetryon tetryon) {
		// the proxy implements theInterface, so the cast to T holds
		return (T) Proxy.newProxyInstance(delegate.getClass().getClassLoader(), new Class[] { theInterface },
				new TetryonProxy<>(delegate, tetryon));
	}
	
}
