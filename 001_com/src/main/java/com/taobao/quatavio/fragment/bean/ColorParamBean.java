/*
 * Holds layout and display parameters for a view. Width, height and top are stored as raw strings
 * in design units, and each getter converts its string to screen pixels through transfer. Setters
 * store strings unchanged, so the conversion uses the screen width at the moment a getter is
 * called.
 */
package com.taobao.quatavio.fragment.bean;

import com.taobao.weex.utils.WXViewUtils;

import java.io.Serializable;

public class ColorParamBean implements Serializable {

    private int type;
    private String width = "500";
    private String height = "500";
    private String top = "280";
    private String sourceUrl = "";
    private boolean showScanAnimation = false;

    public String getPageId() {
        return pageId;
    }

    private String pageId;

    public float getWidth() {
        return transfer(width);
    }

    public void setShowScanAnimation(boolean showScanAnimation) {
        this.showScanAnimation = showScanAnimation;
    }

    public float getHeight() {
        return transfer(height);
    }

    public float getTop() {
        return transfer(top);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public boolean isShowScanAnimation() {
        return showScanAnimation;
    }

    // 按750宽度的设计稿比例换算为屏幕宽度下的值
    public float transfer(String param) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so a bad value passed to a setter only fails at the next
        // getter. Example: on a 1080-wide screen the default "500" gives 1080 / 750 * 500 = 720.
        Float x = Float.parseFloat(param);
        return WXViewUtils.getScreenWidth() / 750f * x;
    }


    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


}
