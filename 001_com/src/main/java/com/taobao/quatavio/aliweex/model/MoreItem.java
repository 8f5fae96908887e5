package com.taobao.quatavio.aliweex.model;

import java.io.Serializable;

/**
 * One entry of a Weex page's "more" menu, parsed from the page's items JSON: an icon drawable name
 * and a label.
 */
public class MoreItem implements Serializable {
    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
