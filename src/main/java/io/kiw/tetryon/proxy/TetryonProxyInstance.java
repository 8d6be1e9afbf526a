/*
 * pairs a Tetryon of method-and-argument events with the proxy that publishes to it, and exposes
 * start, await and the proxy
 */
package io.kiw.tetryon.proxy;

import io.kiw.tetryon.Tetryon;

public class TetryonProxyInstance<T> {

    private final Tetryon<MethodAndArgs> tetryon;
    private final T proxy;

    public TetryonProxyInstance(Tetryon<MethodAndArgs> tetryon, T proxy) {
        this.tetryon = tetryon;
        this.proxy = proxy;
    }

    public void startTetryon(){
        tetryon.start();
    }

    public T getProxy(){
        return proxy;
    }

    public void await(){
        tetryon.await();
    }
}
