/* Stand-in for the ARanger IPC SDK's call result (com.taobao.aranger.core.entity): the value a remote method returned. */
package com.taobao.aranger.core.entity;

public class Reply {
    private final Object result;

    public Reply(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
