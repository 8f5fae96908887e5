/*
 * Carries the details of one replay: an anchor as LiveReplayAnchor, an announcement, an
 * appointment date and expiry flag, a live id, live and replay URLs, a role, room status and
 * status codes with their descriptions, start and stop dates, and a view count. Apart from
 * anchorInfo every field is a String, including dates, flags and the count, so any parsing falls
 * to the caller. It shares many field names with LiveInfo but is a separate class without
 * Serializable, clone or toString, so moving data into LiveInfo means copying field by field.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveReplayData {

    private LiveReplayAnchor anchorInfo;
    private String announcement;
    private String appointmentDate;
    /**
     * isExpireAppointment is text rather than a boolean, so a check on it compares strings.
     */
    private String isExpireAppointment;
    private String liveId;
    /**
     * liveUrl and replayUrl are independent fields; nothing here chooses between them by status.
     */
    private String liveUrl;
    private String replayUrl;
    private String role;
    private String roomStatus;
    private String roomStatusDesc;
    /**
     * startDate and stopDate are unparsed text with no format enforced here, so comparing them as
     * strings only orders them by time if the text format sorts that way.
     */
    private String startDate;
    private String status;
    private String statusDesc;
    private String stopDate;
    private String viewCount;

    public LiveReplayAnchor getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveReplayAnchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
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

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
