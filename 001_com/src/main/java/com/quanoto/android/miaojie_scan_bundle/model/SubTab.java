/*
 * Serializable data holder for one second-level scan option. It carries a display name, a scan
 * type parameter, a description text and a flag for recognizing codes from album photos. Values
 * are filled through the no-argument constructor and setters; strings stay null until set.
 */
package com.quanoto.android.miaojie_scan_bundle.model;

import java.io.Serializable;

public class SubTab implements Serializable {

    private String subTabName;      //条码,/二维码类型等     显示名
    private String scanType;        // 扫码类型     参数
    private String subDesc;         // 说明文案
    /**
     * Defaults to false, so photo recognition stays off for a sub tab unless the setter is called.
     */
    private boolean subEnablePhoto; //  是否开启相册识别

    public void setSubTabName(String subTabName) {
        this.subTabName = subTabName;
    }

    public String getSubTabName() {
        return subTabName;
    }

    public SubTab() {
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getScanType() {
        return scanType;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubEnablePhoto(boolean subEnablePhoto) {
        this.subEnablePhoto = subEnablePhoto;
    }

    public boolean isSubEnablePhoto() {
        return subEnablePhoto;
    }
}
