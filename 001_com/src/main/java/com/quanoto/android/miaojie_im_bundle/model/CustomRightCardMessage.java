/*
 * Chat message bean for a custom card that recommends rights. onProcessMessage decodes the custom
 * element's JSON payload into a business id, a title and a list of sub-cards, and records whether
 * the current user sent it. onGetDisplayString then uses the title and that flag to build the
 * conversation preview. Replies quoting this message use CustomRightCardReplyQuote.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

import java.util.List;

public class CustomRightCardMessage extends TUIMessageBean {

    private String businessID;

    private String title;

    private List<CustomRightCardList> subCustomCardList;

    private boolean isSelf;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        try{
            // The payload bytes are turned into text with the platform default charset before
            // fastjson parses them. Any failure, including a missing custom element, is swallowed
            // and leaves the fields unset.
            CustomRightCardMessageRequest request = JSON.parseObject(new String(v2TIMMessage.getCustomElem().getData()), CustomRightCardMessageRequest.class);
            if(request != null){
                this.businessID = request.getBusinessID();
                this.title = request.getTitle();
                this.subCustomCardList = request.getSubCustomCardList();
                // isSelf is set only after a successful parse, so an unreadable payload keeps it
                // false and the preview uses the received wording.
                this.isSelf = v2TIMMessage.isSelf();
            }
        } catch (Exception ignored){

        }
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CustomRightCardList> getSubCustomCardList() {
        return subCustomCardList;
    }

    public void setSubCustomCardList(List<CustomRightCardList> subCustomCardList) {
        this.subCustomCardList = subCustomCardList;
    }



    @Override
    public String onGetDisplayString() {
        // A null or empty title becomes an empty suffix. For example, a self-sent card with no
        // title shows only the self prefix.
        String desc = !TextUtils.isEmpty(title) ? title : "";
        return  isSelf ? "你推荐了权益" + desc : "给你推荐了权益" + desc;
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomRightCardReplyQuote.class;
    }
}
