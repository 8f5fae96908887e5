package com.taobao.android.searchbaseframe.xsl.page.uikit;

/** The picture behind an xsl page: set from a URL or a drawable name, moved with the page. */
public interface IXslBackgroundView {

    /** Moves the picture: dx across, translateY down, and how far its bottom part is pushed. */
    void offsetTo(int dx, int translateY, int bottomOffset);

    void setBgAnimation(boolean animate);

    void setImageUrl(String url);

    void setResource(String drawableName);
}
