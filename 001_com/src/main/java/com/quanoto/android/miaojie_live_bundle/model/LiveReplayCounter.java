/*
 * Describes a counter and the mall it sits in with thirteen string fields: counter address, id,
 * name and number, a floor name, an intimeBrandId, and the mall alias, full address, id, name,
 * number and two position values. It is a plain mutable holder with no logic; each field is null
 * until its setter runs, and no field depends on another.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveReplayCounter {
    private String counterAddress;
    /**
     * counterId and counterNo are separate fields, as are mallId and mallNo; this class links
     * neither pair, so each must be set explicitly.
     */
    private String counterId;
    private String counterName;
    private String counterNo;
    private String floorName;
    private String intimeBrandId;
    private String mallAlias;
    private String mallCompleteAddress;
    private String mallId;
    private String mallName;
    private String mallNo;
    /**
     * mallPosX and mallPosY are strings, so any numeric use needs parsing, which fails with an
     * exception on null or non-numeric text.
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
}
