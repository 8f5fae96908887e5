/*
 * Serializable scan-page settings. Mask width, height and top offset are kept as strings in units
 * of a 750-wide design and are converted to screen pixels when read. The class also holds the page
 * source URL, a page id, a type and a flag for the scan animation.
 */
package com.taobao.quatavio.fragment.bean;

import android.text.TextUtils;

import com.taobao.weex.utils.WXViewUtils;

import java.io.Serializable;

/**
 * 新扫码实体
 */
public class ScanMaskParamBean implements Serializable {
    private int type;
    private String width = "500";
    private String height = "500";
    private String top = "280";
    private String sourceUrl = "";
    private String pageId;
    //是否显示扫一扫动画
    private boolean showScanAnimation = false;

    public float getHeight() {
        return transfer(height);
    }

    public String getPageId() {
        return pageId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public float getTop() {
        return transfer(top);
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return transfer(width);
    }


    /**
     * True only when sourceUrl is non-empty and contains a fixed marker substring.
     */
    public boolean isNewScan() {
        return !TextUtils.isEmpty(sourceUrl) && sourceUrl.contains("mj-weex-scan");
    }

    public boolean isShowScanAnimation() {
        return showScanAnimation;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setShowScanAnimation(boolean showScanAnimation) {
        this.showScanAnimation = showScanAnimation;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }


    public void setTop(String top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }


    // 将750宽度基准下的数值换算为屏幕像素
    public float transfer(String str) {
        // Example: on a screen 1080 wide, the default width 500 gives 1080 / 750 * 500 = 720
        // pixels. A non-numeric string throws NumberFormatException, and null throws
        // NullPointerException.
        Float f = Float.parseFloat(str);
        return WXViewUtils.getScreenWidth() / 750.0f * f;
    }
}
