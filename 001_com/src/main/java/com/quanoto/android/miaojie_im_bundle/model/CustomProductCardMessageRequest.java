package com.quanoto.android.miaojie_im_bundle.model;

/**
 * The data of a product card message as it travels in the custom element (JSON): business id
 * "im_custom_message_product_card", title, subtitle, price text, picture and item url.
 */
public class CustomProductCardMessageRequest {
    private String businessID;
    private String title;
    private String subTitle;
    private String price;
    private String picUrl;
    private String url;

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
