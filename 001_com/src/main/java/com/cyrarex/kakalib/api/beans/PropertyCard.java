package com.cyrarex.kakalib.api.beans;


/** A card of the scanned product's properties (name/value text as the server sends it). */
public class PropertyCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
