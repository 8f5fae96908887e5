package com.quanoto.android.miaojie_im_bundle.model;

/**
 * A link inside a system tip message: its text, where it starts in the tip's content, its colour
 * ("#RRGGBB") and the url it opens.
 */
public class CustomSystemMessageAction {
    private String title;
    private int position;
    private String titleColor;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
