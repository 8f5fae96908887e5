package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex module for live rooms, registered by the engine; pages call no method of it in this app.
 */
public class WXALiveModule extends WXModule {
}
