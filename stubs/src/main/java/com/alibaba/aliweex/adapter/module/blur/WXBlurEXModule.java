/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.module.blur;

import com.taobao.weex.common.WXModule;

/** The page module "blurEx" of AliWeex (pages never run here, so nothing calls it). */
public class WXBlurEXModule extends WXModule {
}
