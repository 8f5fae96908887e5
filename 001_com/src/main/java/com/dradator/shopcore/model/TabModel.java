package com.dradator.shopcore.model;

import java.io.Serializable;

/**
 * One tab of the shop's bottom bar: its key, the icon and name resources, its page (a path under
 * the shop's pages, e.g. "shoppingcart.html") and the page's title bar style ("custom" or
 * "default").
 */
public class TabModel implements Serializable {
    private final String key;
    private String name;
    private int icon;
    private int nameId;
    private String url;
    private String titleStyle;

    public TabModel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }
}
