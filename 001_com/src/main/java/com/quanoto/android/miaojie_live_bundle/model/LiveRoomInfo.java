/*
 * Carries a live room's title, cover picture and introduction as a serializable bean; each getter
 * returns whatever was last set, null by default, and nothing is validated.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

/**
 * A live room as the server describes it: title, cover picture and introduction.
 */
public class LiveRoomInfo implements Serializable {
    private String title;
    /**
     * Kept as the given text, with no format checked here.
     */
    private String coverImg;
    private String intro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
