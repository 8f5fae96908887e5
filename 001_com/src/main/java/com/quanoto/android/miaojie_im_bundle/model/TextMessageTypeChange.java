package com.quanoto.android.miaojie_im_bundle.model;

/**
 * The cloud custom data that turns a text message into another type: the business id of the new
 * type and its data (JSON).
 */
public class TextMessageTypeChange {
    private String businessID;
    private String data;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
