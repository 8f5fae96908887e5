package com.taobao.quatavio.business.datamanager.remoteobject.core;

import java.util.Map;

/**
 * Subclasses get the body as text; failure, cancellation and progress keep SimpleRemoteCallback's
 * behaviour.
 */
public abstract class StringRemoteCallback extends SimpleRemoteCallback {

    /**
     * 网络请求返回的回调
     *
     * @param remoteContext
     *            请求上下文
     * @param header
     *            返回Header信息
     * @param response
     *            返回String内容
     */
    public abstract void onStringReturn(RemoteContext remoteContext, Map<String, Object> header,
                                        String response);
}
