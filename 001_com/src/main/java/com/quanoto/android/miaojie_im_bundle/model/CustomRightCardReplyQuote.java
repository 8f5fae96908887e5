/*
 * Reply-quote bean returned for rights-card messages; its processing hook is empty, so it keeps
 * nothing from the quoted message.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomRightCardReplyQuote extends TUIReplyQuoteBean {
    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean quoteMessage) {

    }
}
