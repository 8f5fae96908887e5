/*
 * Serializable settings for one scan tab: the name shown, the scan type run on entering it, a hint
 * text, whether photos are allowed, and its sub-tabs. It has plain setters and getters only.
 */
package com.taobao.shoppingstreets.mlscan.model;

import java.io.Serializable;
import java.util.List;

public class TabInfo implements Serializable {
    private String tabName;//展示的tab名字
    private String scanType;//进tab执行的扫码类型，可以是单一扫码类型、混合扫码类型
    private String desc;//标题右侧底部提示文案
    private boolean enablePhoto;//是否允许拍照
    private List<SubTab> subTabs;//二级导航配置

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

    /**
     * Keeps the caller's list reference, so later changes to that list show through getSubTabs.
     */
    public void setSubTabs(List<SubTab> subTabs) {
        this.subTabs = subTabs;
    }

    public List<SubTab> getSubTabs() {
        return subTabs;
    }
}
