package com.quanoto.android.feeds_video_bundle.model;

/**
 * One barrage line over a video: who wrote it and what; intime365 is 1 for a member of the yearly programme.
 */
public class VideoBarrageData {
    private String avatar;
    private String nickname;
    private String content;
    private int intime365;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIntime365() {
        return intime365;
    }

    public void setIntime365(int intime365) {
        this.intime365 = intime365;
    }
}
