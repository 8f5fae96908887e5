/*
 * Message bean whose product data comes from the message's cloud custom data rather than its
 * custom element. That JSON is read as a type-change wrapper, and the wrapper's data string is
 * parsed a second time for an item id and content. The content then becomes the preview text.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomTextChangeProductCardMessage extends TUIMessageBean {

    private String itemId;
    private String content;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        try {
            String cloudCustomData = v2TIMMessage.getCloudCustomData();

           String data = "";
           try {
               // An unparsable wrapper falls back to an empty data string instead of aborting the
               // whole method.
               TextMessageTypeChange typeChange = JSON.parseObject(cloudCustomData, TextMessageTypeChange.class);
               data = typeChange.getData();
           }catch (Exception e){
               data = "";
           }

            CustomTextChangeProductMessageRequest request = JSON.parseObject(data, CustomTextChangeProductMessageRequest.class);
            // Fields change only when the inner parse yields an object. Otherwise they keep
            // whatever values they already held.
            if (request != null) {
                this.itemId = request.getItemId();
                this.content = request.getContent();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public String onGetDisplayString() {
        // May return null when nothing was parsed, since content has no default.
        return  content;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomTextChangeProductCardReplyQuote.class;
    }
}
