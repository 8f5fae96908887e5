/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter;

public interface IUserModuleAdapter {
    void getUserInfo(android.content.Context a0, com.taobao.weex.bridge.JSCallback a1);
    void login(android.content.Context a0, com.taobao.weex.bridge.JSCallback a1);
    void logout(android.content.Context a0, com.taobao.weex.bridge.JSCallback a1);
}
