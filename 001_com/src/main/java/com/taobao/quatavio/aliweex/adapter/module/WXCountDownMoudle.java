package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex module "countDown4Pay", registered for pay pages; the pages drive their count-down with the {@link com.taobao.quatavio.aliweex.view.CountDownView}, so the module adds no method.
 */
public class WXCountDownMoudle extends WXModule {
}
