/* Stand-in for the ARanger IPC SDK's method description (com.taobao.aranger.core.wrapper): name, void or not, return type id. */
package com.taobao.aranger.core.wrapper;

public class MethodWrapper {
    private String methodName;
    private boolean isVoid;
    private String returnType;

    public static MethodWrapper obtain() {
        return new MethodWrapper();
    }

    public MethodWrapper setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public String getMethodName() {
        return methodName;
    }

    public MethodWrapper setVoid(boolean isVoid) {
        this.isVoid = isVoid;
        return this;
    }

    public boolean isVoid() {
        return isVoid;
    }

    public MethodWrapper setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }
}
