package com.taobao.quatavio.model.shoppoi;

import java.io.Serializable;

/**
 * The title row of a shop POI list section: its title and the text under it.
 */
public class TContainerTitle implements Serializable {

    private String title;
    private String subTitle;

    public TContainerTitle(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
