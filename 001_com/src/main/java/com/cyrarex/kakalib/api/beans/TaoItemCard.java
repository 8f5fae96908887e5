package com.cyrarex.kakalib.api.beans;


/** A card that points to an item on sale: the link to open. */
public class TaoItemCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
