/*
 * Holds whether history exists and a link, both as strings. hasHistory is text, so callers compare
 * its value rather than test a boolean.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class HistoryMessage {

    private String hasHistory;
    private String link;

    public String getHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(String hasHistory) {
        this.hasHistory = hasHistory;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
