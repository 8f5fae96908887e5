/*
 * Handles plain text messages that isGoodsUrl accepts. The whole message text is treated as the
 * URL and replaced with the tagged version.
 */
package com.quanoto.android.miaojie_im_bundle.utils.biztrc;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TextBizTrcAdapter implements IBizTrcAdapter {
    @Override
    public boolean needConvert(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            String content = message.getTextElem().getText();
            if (BizTrcUtils.isGoodsUrl(content)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public V2TIMMessage convertUrl(V2TIMMessage message) {
        String url = message.getTextElem().getText();
        // The group id decides between the user and group bizTrc values, and the original text is
        // overwritten in place.
        message.getTextElem().setText(BizTrcUtils.appendBizTrcAndShareKey2GoodsUrl(url, message.getGroupID()));
        return message;
    }
}
