/*
 * Counter and mall location record in which every field is a String, including values that look
 * numeric, such as counterNo, mallId and the mall positions. Accessors only read and write their
 * own field. toString prints just the mall fields, which helps when logging where a counter's mall
 * is. The class implements Serializable, so the record can be written as a whole.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class LiveAnchorCounter implements Serializable {

    /**
     * counterAddress :
     * counterId :
     * counterName :
     * counterNo : 2106
     * floorName : 2楼
     * intimeBrandId : null
     * mallAlias :
     * mallCompleteAddress : null
     * mallId : 部分商场id
     * mallName :
     * mallNo : 商场号
     * mallPosX : 13313
     * mallPosY : 12412
     */

    private String counterAddress;
    private String counterId;
    private String counterName;
    /**
     * Stored as text even though the sample value is a number, so any leading zeros are kept as
     * set.
     */
    private String counterNo;
    private String floorName;
    /**
     * Sample is null; a String field allows that.
     */
    private String intimeBrandId;
    private String mallAlias;

    private String mallCompleteAddress;
    /**
     * A String, unlike the long mallId in Homepage.ModelBean; convert it before comparing the two.
     */
    private String mallId;
    private String mallName;
    private String mallNo;
    /**
     * The position is text, as in the sample 13313; parse it before any arithmetic. No unit is
     * recorded.
     */
    private String mallPosX;
    private String mallPosY;

    public String getCounterAddress() {
        return counterAddress;
    }

    public void setCounterAddress(String counterAddress) {
        this.counterAddress = counterAddress;
    }

    public String getCounterId() {
        return counterId;
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        this.counterNo = counterNo;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getIntimeBrandId() {
        return intimeBrandId;
    }

    public void setIntimeBrandId(String intimeBrandId) {
        this.intimeBrandId = intimeBrandId;
    }

    public String getMallAlias() {
        return mallAlias;
    }

    public void setMallAlias(String mallAlias) {
        this.mallAlias = mallAlias;
    }

    public String getMallCompleteAddress() {
        return mallCompleteAddress;
    }

    public void setMallCompleteAddress(String mallCompleteAddress) {
        this.mallCompleteAddress = mallCompleteAddress;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getMallNo() {
        return mallNo;
    }

    public void setMallNo(String mallNo) {
        this.mallNo = mallNo;
    }

    public String getMallPosX() {
        return mallPosX;
    }

    public void setMallPosX(String mallPosX) {
        this.mallPosX = mallPosX;
    }

    public String getMallPosY() {
        return mallPosY;
    }

    public void setMallPosY(String mallPosY) {
        this.mallPosY = mallPosY;
    }

    @Override
    public String toString() {
        // Only the seven mall fields appear; the counter fields, floorName and intimeBrandId are
        // left out. A null field prints as the text null inside quotes, so an unset mallAlias
        // shows as mallAlias='null'.
        return "LiveAnchorCounter{" +
                "mallAlias='" + mallAlias + '\'' +
                ", mallCompleteAddress='" + mallCompleteAddress + '\'' +
                ", mallId='" + mallId + '\'' +
                ", mallName='" + mallName + '\'' +
                ", mallNo='" + mallNo + '\'' +
                ", mallPosX='" + mallPosX + '\'' +
                ", mallPosY='" + mallPosY + '\'' +
                '}';
    }
}
