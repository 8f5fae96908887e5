package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex module "exception", registered late by the engine; pages call no method of it in this app.
 */
public class WXExceptionModule extends WXModule {
}
