/*
 * Turns an IM custom message into a product card for the chat kit. onProcessMessage parses the
 * custom element's bytes as JSON into a CustomProductCardMessageRequest and copies its six fields,
 * while onGetDisplayString and getReplyQuoteBeanClass tell the kit how to show the card in
 * summaries and quotes. The fields stay null until onProcessMessage has read a readable message.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

/** A product card in a chat, read from the custom element of the IM message. */
public class CustomProductCardMessage extends TUIMessageBean {
    private String businessID;
    private String title;
    private String subTitle;
    private String price;
    private String picUrl;
    private String url;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        try {
            // The bytes are decoded with the platform charset, UTF-8 on Android; any exception
            // while reading or parsing is caught below and leaves the fields as they were.
            CustomProductCardMessageRequest request = JSON.parseObject(
                    new String(v2TIMMessage.getCustomElem().getData()), CustomProductCardMessageRequest.class);
            // A null parse result also leaves every field unchanged.
            if (request != null) {
                this.businessID = request.getBusinessID();
                this.title = request.getTitle();
                this.subTitle = request.getSubTitle();
                this.price = request.getPrice();
                this.picUrl = request.getPicUrl();
                this.url = request.getUrl();
            }
        } catch (Exception ignored) {
            // a card that cannot be read shows as an empty card
        }
    }

    @Override
    public String onGetDisplayString() {
        // The summary is a fixed prefix followed by the title; a null or empty title gives the
        // prefix alone, e.g. title "Shoes" gives the prefix then "Shoes".
        return "[商品]" + (TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        // Quotes of this message are built with CustomProductCardReplyQuote.
        return CustomProductCardReplyQuote.class;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
