/*
 * Holds what the floating live window needs about one stream: ids, play URL, mute flag, display
 * extras and reporting fields.
 */
package com.quanoto.intime.window.domain;

public class ALiveInfo {

    public String liveId;

    public String userId;

    public String liveUrl;

    public boolean mute;

    public String badgeUrl;

    public String tips;

    public String mjPvId;

    /**
     * id and type have no constructor parameter, so they stay null unless assigned directly; both
     * are passed to the AliveUtils reports.
     */
    public String id;

    public String type;

    public ALiveInfo(String liveId, String userId, String liveUrl, boolean mute) {
        this.liveId = liveId;
        this.userId = userId;
        this.liveUrl = liveUrl;
        this.mute = mute;
    }

    public ALiveInfo(String liveId, String userId, String liveUrl, boolean mute, String mjPvId, String tips,String badgeUrl) {
        this.liveId = liveId;
        this.userId = userId;
        this.liveUrl = liveUrl;
        this.mute = mute;
        this.mjPvId = mjPvId;
        this.tips = tips;
        this.badgeUrl = badgeUrl;
    }
}
