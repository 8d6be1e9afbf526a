/*
 * Mutable holder of one method and its arguments. Both overWrite forms assign the references in
 * place and return this, so one instance can be reused for every call.
 */
package io.kiw.tetryon;

import java.lang.reflect.Method;

class MethodAndArgs {

	private Method method;
	private Object[] args;
	
	MethodAndArgs overWrite(MethodAndArgs replacementInstance) {
		this.method = replacementInstance.method;
		this.args = replacementInstance.args;
		
		return this;
	}
	
	Method getMethod() {
		return this.method;
	}
	
	Object[] getArgs() {
		return this.args;
	}

	MethodAndArgs overWrite(Method method, Object[] args) {
		this.method = method;
		this.args = args;
		
		return this;
	}
	
}
