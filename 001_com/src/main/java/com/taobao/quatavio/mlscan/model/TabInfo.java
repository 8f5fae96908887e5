/*
 * Serializable holder for one tab's settings: description, display name, scan type, a photo-enable
 * flag and a list of sub-tabs, accessed only through plain getters and setters.
 */
package com.taobao.quatavio.mlscan.model;

import com.quanoto.android.miaojie_scan_bundle.model.SubTab;

import java.io.Serializable;
import java.util.List;

public class TabInfo implements Serializable {
    private String desc;

    private boolean enablePhoto;

    private String scanType;

    private String tabName;

    /**
     * The setter stores the list reference it is given; serializing this object also requires each
     * SubTab element to be serializable.
     */
    private List<SubTab>  subTabs;


    public String getDesc() {
        return desc;
    }


    public String getScanType() {
        return scanType;
    }

    public List<SubTab> getSubTabs() {
        return subTabs;
    }


    public String getTabName() {
        return tabName;
    }


    public boolean isEnablePhoto() {
        return enablePhoto;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setEnablePhoto(boolean enablePhoto) {
        this.enablePhoto = enablePhoto;
    }


    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setSubTabs(List<SubTab> subTabs) {
        this.subTabs = subTabs;
    }


    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
