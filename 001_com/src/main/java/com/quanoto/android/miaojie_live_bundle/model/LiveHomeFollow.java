/*
 * Carries one followed entry: an anchor id, an image, a jump address, a name, an out-live id, and
 * a room status given as an Integer code plus ready-made color and text strings.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveHomeFollow {
    private Long anchorId;
    private String image;
    private String jumpAddress;
    private String name;
    /**
     * Both ids are boxed Long values that stay null until set, so compare them with equals rather
     * than == and check for null before unboxing.
     */
    private Long outLiveId;
    private Integer roomStatus;
    /**
     * The color is kept as raw text, and nothing here checks its format.
     */
    private String roomStatusColor;
    private String roomStatusText;

    public Long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOutLiveId() {
        return outLiveId;
    }

    public void setOutLiveId(Long outLiveId) {
        this.outLiveId = outLiveId;
    }

    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getRoomStatusColor() {
        return roomStatusColor;
    }

    public void setRoomStatusColor(String roomStatusColor) {
        this.roomStatusColor = roomStatusColor;
    }

    public String getRoomStatusText() {
        return roomStatusText;
    }

    public void setRoomStatusText(String roomStatusText) {
        this.roomStatusText = roomStatusText;
    }
}
