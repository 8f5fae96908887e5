package com.quanoto.android.miaojie_im_bundle.model;

/** A text message that names an item link and is shown as a product card: the item id and the text. */
public class CustomTextChangeProductMessageRequest {
    private String itemId;
    private String content;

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
}
