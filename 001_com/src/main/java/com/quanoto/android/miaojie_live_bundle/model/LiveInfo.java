/*
 * Describes one live session as a mutable bean extending BaseVideoInfoBean, grouping the anchor,
 * room, stream and message-group objects with string fields for ids, dates, status codes and
 * descriptions, view count and announcement, plus a follow state. Because it is Serializable and
 * Cloneable, a whole instance can be carried inside LivePushRequest and copied with clone. Every
 * field starts null and changes only through its setter, with no validation or cross-field
 * consistency check.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

/**
 * Serializing an instance also writes the objects it references, so a set anchorInfo, roomInfo or
 * other nested field of a type that is not serializable makes writing fail with
 * NotSerializableException.
 */
public class LiveInfo extends BaseVideoInfoBean implements Serializable, Cloneable {

    private LiveAnchorInfo anchorInfo;
    private String appointmentDate;
    /**
     * isExpireAppointment is a String, not a Boolean, so any check against it is a text comparison
     * whose expected values are not defined here.
     */
    private String isExpireAppointment;
    private String liveId;
    private LiveMessageGroupAuth messageGroupAuth;
    private String replayUrl;
    private String role;
    private LiveRoomInfo roomInfo;
    /**
     * roomStatus and status are separate string codes, each with its own Desc text; this class
     * keeps all four independent and derives none from another.
     */
    private String roomStatus;
    private String roomStatusDesc;
    private String status;
    private String statusDesc;
    private LiveStreamInfo streamInfo;
    /**
     * viewCount is text, so arithmetic on it needs parsing first.
     */
    private String viewCount;

    private String explainId;
    private String explainingItem;//讲解商品

    private String startDate;//直播开始时间
    private String stopDate;//直播结束时间
    private String announcement;//公告
    /**
     * followState is a boxed Boolean with three states: true, false, and null before any setter
     * call; unboxing that null in a condition throws NullPointerException.
     */
    private Boolean followState;

    public String getExplainId() {
        return explainId;
    }

    public void setExplainId(String explainId) {
        this.explainId = explainId;
    }

    public Boolean getFollowState() {
        return followState;
    }

    public void setFollowState(Boolean followState) {
        this.followState = followState;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getIsExpireAppointment() {
        return isExpireAppointment;
    }

    public void setIsExpireAppointment(String isExpireAppointment) {
        this.isExpireAppointment = isExpireAppointment;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public LiveMessageGroupAuth getMessageGroupAuth() {
        return messageGroupAuth;
    }

    public void setMessageGroupAuth(LiveMessageGroupAuth messageGroupAuth) {
        this.messageGroupAuth = messageGroupAuth;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getRoomStatusDesc() {
        return roomStatusDesc;
    }

    public void setRoomStatusDesc(String roomStatusDesc) {
        this.roomStatusDesc = roomStatusDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public LiveStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(LiveStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getExplainingItem() {
        return explainingItem;
    }

    public void setExplainingItem(String explainingItem) {
        this.explainingItem = explainingItem;
    }

    /**
     * Builds a debug string from anchorInfo through viewCount, printing nested objects through
     * their own toString and wrapping string fields in single quotes; a null field prints as the
     * word null.
     */
    @Override
    public String toString() {
        return "LiveInfo{" +
                "anchorInfo=" + anchorInfo +
                ", appointmentDate='" + appointmentDate + '\'' +
                ", isExpireAppointment='" + isExpireAppointment + '\'' +
                ", liveId='" + liveId + '\'' +
                ", messageGroupAuth=" + messageGroupAuth +
                ", replayUrl='" + replayUrl + '\'' +
                ", role='" + role + '\'' +
                ", roomInfo=" + roomInfo +
                ", roomStatus='" + roomStatus + '\'' +
                ", roomStatusDesc='" + roomStatusDesc + '\'' +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", streamInfo=" + streamInfo +
                ",        viewCount='" + viewCount + '\'' +
                '}';
    }

    @Override
    public LiveInfo clone() {
        // Copies through super.clone; unless a parent override does more, the copy shares
        // anchorInfo, roomInfo, streamInfo and messageGroupAuth with the original, so changing a
        // value inside one of them shows in both, while calling a setter on the copy leaves the
        // original alone.
        try {
            return (LiveInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because this class implements Cloneable, the default clone does not raise
            // CloneNotSupportedException, so reaching here means that assumption broke, and it
            // surfaces as an unchecked AssertionError.
            throw new AssertionError();
        }
    }
}
