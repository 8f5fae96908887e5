/* Stand-in for the open IM UI API of the TAE SDK (com.taobao.tae.sdk.api.*): the interface its implementation fills. See README. */
package com.taobao.tae.sdk.api;

import com.alibaba.sdk.android.wx.WxService;

/** The open IM UI API, as the TAE SDK names it. */
public interface IOpenWxUiApi extends WxService.IOpenWxUiApi {
}
