/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

/** Turns SDK messages into chat list beans. */
public final class ChatMessageBuilder {
    /** A new text message, not yet sent. */
    public static TextMessageBean buildTextMessage(String text) {
        TextMessageBean bean = new TextMessageBean();
        V2TIMMessage message = V2TIMMessage.text(text);
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    /**
     * The bean for a message: the registered custom type named by its business id (cloud data
     * first, then a custom element's data), else a text bean for text; null for null or an
     * unknown custom message.
     */
    public static TUIMessageBean buildMessage(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        String businessId = ChatMessageParser.getCloudCustomDataBusinessId(message);
        if (businessId.isEmpty() && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            businessId = ChatMessageParser.getCustomBusinessId(message);
        }
        TUIMessageBean bean = null;
        TUIChatConfigs.CustomMessage custom = TUIChatConfigs.getCustomMessage(businessId);
        if (custom != null) {
            try {
                bean = custom.beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                TUIChatLog.e("ChatMessageBuilder", "cannot make " + custom.beanClass + ": " + e);
            }
        }
        if (bean == null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            bean = new TextMessageBean();
        }
        if (bean != null) {
            bean.setCommonAttribute(message);
            bean.onProcessMessage(message);
        }
        return bean;
    }
}
