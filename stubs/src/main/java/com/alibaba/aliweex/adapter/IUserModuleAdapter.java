/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter;

public interface IUserModuleAdapter {
    void getUserInfo(android.content.Context context, com.taobao.weex.bridge.JSCallback callback);
    void login(android.content.Context context, com.taobao.weex.bridge.JSCallback callback);
    void logout(android.content.Context context, com.taobao.weex.bridge.JSCallback callback);
}
