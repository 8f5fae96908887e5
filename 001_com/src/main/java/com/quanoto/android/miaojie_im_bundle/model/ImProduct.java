package com.quanoto.android.miaojie_im_bundle.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * An item shown as a product card in a chat (table im_product of AppDatabase, so a card shows
 * before the item detail answers): id, title, subtitle, price text, first picture and detail url.
 */
@Entity(tableName = "im_product")
public class ImProduct implements Serializable {
    @PrimaryKey
    private long id;
    private String title;
    private String subTitle;
    private String price;
    private String picUrl;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
