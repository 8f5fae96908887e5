package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * Query for the privileges a user can use: where the user is (city code and position, or a mall)
 * and which slice of the list to fetch, from start with up to length entries.
 */
public class PrivilegeUserParam implements Serializable {
    private String cityCode;
    private String posX;
    private String posY;
    private long mallId;
    private long start;
    private long length;
    private long userId;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
