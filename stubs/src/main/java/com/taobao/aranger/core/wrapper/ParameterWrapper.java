/* Stand-in for the ARanger IPC SDK's parameter description (com.taobao.aranger.core.wrapper): a parameter's type id and value. */
package com.taobao.aranger.core.wrapper;

public class ParameterWrapper {
    private final String classId;
    private final Object data;

    public ParameterWrapper(String classId, Object data) {
        this.classId = classId;
        this.data = data;
    }
}
