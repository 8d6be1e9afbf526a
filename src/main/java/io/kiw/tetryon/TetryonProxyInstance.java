/*
 * Pairs a Tetryon with the proxy that publishes into it; startTetryon starts that Tetryon.
 */
package io.kiw.tetryon;

public class TetryonProxyInstance<T> {

	private final Tetryon<MethodAndArgs> tetryon;
	private final T proxy;

	TetryonProxyInstance(Tetryon<MethodAndArgs> tetryon, T proxy) {
		this.tetryon = tetryon;
		this.proxy = proxy;
	}
	
	public void startTetryon() {
		tetryon.start();
	}
	
	public T getProxy() {
		return this.proxy;
	}

}
