/*
 * Serializable data holder for one top-level scan tab. It has the same name, scan type,
 * description and photo flag as SubTab, plus an optional list of SubTab entries for its
 * second-level tabs.
 */
package com.quanoto.android.miaojie_scan_bundle.model;

import java.io.Serializable;
import java.util.List;

public class TabInfo implements Serializable {

    private String tabName;         // 外部展示的标题对应的文案----显示名
    private String scanType;        //参数
    private String desc;            // 描述文案
    private boolean enablePhoto;    // 是否使用相册识码功能 使用true
    /**
     * Null until setSubTabs is called. The setter stores the caller's list reference and the
     * getter returns it, so edits on either side are shared. Serializing a TabInfo also needs that
     * list's own class to be serializable.
     */
    private List<SubTab> subTabs;   // 子二级标签列表

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getScanType() {
        return scanType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setEnablePhoto(boolean enablePhoto) {
        this.enablePhoto = enablePhoto;
    }

    public boolean isEnablePhoto() {
        return enablePhoto;
    }

    public void setSubTabs(List<SubTab> subTabs) {
        this.subTabs = subTabs;
    }

    public List<SubTab> getSubTabs() {
        return subTabs;
    }
}
