package com.cyrarex.kakalib.api.beans;


/** A card of extended content: the link to open. */
public class ExtensionCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
