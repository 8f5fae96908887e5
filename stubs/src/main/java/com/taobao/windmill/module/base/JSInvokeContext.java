/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.module.base;

public class JSInvokeContext {
    public Object getContext() { return null; }
    public void success(java.util.Map<String, Object> a0) {}
    public void failed(java.util.Map<String, Object> a0) {}
}
