/*
 * builds a dynamic proxy for one interface. Void calls become method-and-argument events published
 * to a Tetryon, while calls with a return value run on the delegate in the caller's thread. A
 * single MethodAndArgs holder is refilled for every publish, guarded by this handler's lock.
 */
package io.kiw.tetryon.proxy;

import io.kiw.tetryon.Tetryon;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TetryonProxy<T> implements InvocationHandler {

    private final MethodAndArgs methodAndArgs = new MethodAndArgs();
    private final Tetryon<MethodAndArgs> tetryon;
    private final T delegate;

    private TetryonProxy(T delegate, Tetryon<MethodAndArgs> tetryon) {
        this.tetryon = tetryon;
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // void calls are queued for the consumer; calls with a result run directly on the delegate
        if(method.getReturnType().equals(void.class)){
            publishEvent(method, args);
            return null;
        } else {
            return method.invoke(delegate, args);
        }
    }

    // synchronized because the same MethodAndArgs instance is reused for every publish
    private synchronized void publishEvent(Method method, Object[] args) {
        tetryon.publishEvent(methodAndArgs.overWrite(method, args));
    }

    public static <T> T buildInstance(T delegate, Class<T> theInterface, Tetryon tetryon) {

        TetryonProxy<T> proxy = new TetryonProxy<>(delegate, tetryon);

        // the proxy uses the delegate's class loader and implements only theInterface, so callers
        // can cast it to T but not to the delegate's concrete class
        return (T) Proxy.newProxyInstance(delegate.getClass()
                .getClassLoader(),
                new Class[]{theInterface},
                proxy);
    }
}
