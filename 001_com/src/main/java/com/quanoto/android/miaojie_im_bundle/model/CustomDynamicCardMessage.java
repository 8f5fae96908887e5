/*
 * A TUIKit message bean for dynamic-card custom messages. onProcessMessage records whether the
 * current user sent the message, then decodes the custom element's bytes as UTF-8 into jsonData.
 * The conversation preview is a fixed label, and quoting a card uses CustomDynamicCardReplyQuote.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

import java.nio.charset.StandardCharsets;

public class CustomDynamicCardMessage extends TUIMessageBean {

    private String jsonData;
    private boolean isSelf;

    // 全量消息解析
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // A null message counts as not sent by the current user.
        isSelf = v2TIMMessage != null && v2TIMMessage.isSelf();
        // 原始协议通过 message.customElem.data 透传
        try {
            if (v2TIMMessage != null) {
                V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
                // When there is no custom element or no data, jsonData keeps whatever value it
                // already held.
                if (customElem != null && customElem.getData() != null) {
                    jsonData = new String(customElem.getData(), StandardCharsets.UTF_8);
                }
            }
        } catch (Throwable ignored) {
            // Any throwable during decoding clears jsonData, while isSelf keeps the value set
            // above.
            jsonData = null;
        }
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    // 消息预览展示
    @Override
    public String onGetDisplayString() {
        // The label is the same for every card, whatever its JSON content.
        return "[卡片消息]";
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomDynamicCardReplyQuote.class;
    }
}
