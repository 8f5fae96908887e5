/*
 * Plain data holder for a rights entry. It has a jump URL, message, rights id, tip and total, all
 * kept as strings, with matching getters and setters and no checks.
 */
package com.quanoto.android.miaojie_im_bundle.model;

/**
 * 嘉年华权益实体类
 */
public class CarnivalRights {
    private String jumpUrl;
    private String msg;
    private String rightsId;
    private String tip;
    /**
     * total is a String, not a number, so any arithmetic on it needs parsing by the caller first.
     */
    private String total;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRightsId() {
        return rightsId;
    }

    public void setRightsId(String rightsId) {
        this.rightsId = rightsId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
