/*
 * Data holder for the friend-info answer, carried in ImFriendInfo's model. Each field has a plain
 * getter and setter; the only logic is the list's starting value.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The other side of a one-to-one chat as the friend-info query answers it: name, whether a
 * shopping guide and online ("0" offline), VVIP role, mall, and the shortcut columns shown above
 * the chat input.
 */
public class ImFriendInfoModel {
    private String displayName;
    /**
     * A new object starts with false until the setter runs.
     */
    private boolean guider;
    /**
     * Kept as text, so compare it with strings such as "0", not with numbers.
     */
    private String onlineState;
    private String vvipCorrelationRoleType;
    private String mallId;
    /**
     * Starts as an empty list so a new object returns a non-null list, but setImColumnVOS can
     * still store null, so callers should check after a setter has run.
     */
    private List<ImColumnVOSBean> imColumnVOS = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isGuider() {
        return guider;
    }

    public void setGuider(boolean guider) {
        this.guider = guider;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getVvipCorrelationRoleType() {
        return vvipCorrelationRoleType;
    }

    public void setVvipCorrelationRoleType(String vvipCorrelationRoleType) {
        this.vvipCorrelationRoleType = vvipCorrelationRoleType;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public List<ImColumnVOSBean> getImColumnVOS() {
        // Returns the stored list itself, so changes made by the caller also change this model.
        return imColumnVOS;
    }

    public void setImColumnVOS(List<ImColumnVOSBean> imColumnVOS) {
        // Stores the given list without copying it.
        this.imColumnVOS = imColumnVOS;
    }

    /** A shortcut above the chat input: name, title, icon, link and its tracking code. */
    public static class ImColumnVOSBean {
        /**
         * All shortcut fields stay null until set; a shortcut without a link or icon is not caught
         * here.
         */
        private String name;
        private String title;
        private String picUrl;
        private String link;
        private String track;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTrack() {
            return track;
        }

        public void setTrack(String track) {
            this.track = track;
        }
    }
}
