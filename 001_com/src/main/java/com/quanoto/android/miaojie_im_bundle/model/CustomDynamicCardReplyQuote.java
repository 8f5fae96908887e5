/*
 * This reply-quote bean class is returned by CustomDynamicCardMessage, so quoting a dynamic-card
 * message uses this type.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomDynamicCardReplyQuote extends TUIReplyQuoteBean {
    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean tuiMessageBean) {
    }
}
