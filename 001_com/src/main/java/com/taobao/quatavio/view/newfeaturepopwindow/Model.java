package com.taobao.quatavio.view.newfeaturepopwindow;

/**
 * What a new-feature tip shows: a picture of the given size, the link a tap opens, whether to show
 * it at all, and the index of the tab it points at.
 */
public class Model {
    private float width;
    private float height;
    private boolean showType;
    private String url;
    private String actionUrl;
    private int index;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean getShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
