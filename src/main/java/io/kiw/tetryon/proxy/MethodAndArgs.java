/*
 * mutable holder for a reflective method and its argument array, overwritten in place so one
 * instance can be refilled instead of allocated for each call
 */
package io.kiw.tetryon.proxy;

import java.lang.reflect.Method;

public class MethodAndArgs {

    private Method method;
    private Object[] args;

    /**
     * copies only the method and array references, not the array contents, and returns this
     * instance
     */
    public MethodAndArgs overWrite(MethodAndArgs replacementInstance) {
        method = replacementInstance.method;
        args = replacementInstance.args;
        return this;
    }

    Method getMethod() {
        return method;
    }

    Object[] getArgs() {
        return args;
    }

    MethodAndArgs overWrite(Method method, Object[] args) {
        this.method = method;
        this.args = args;
        return this;
    }
}
