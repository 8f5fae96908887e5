package com.cyrarex.kakalib.api.beans;


/** A card of buyers' comments on the scanned product (its text as the server sends it). */
public class CommentCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
