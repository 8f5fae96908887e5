package com.taobao.message.container.common.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a component's view into a page's layout: the page registers one under its class name
 * with {@link LayoutManager}, and each child is added at the spot its path names.
 */
public interface MDCLayout {
    void addView(String pathName, View child, ViewGroup parent);
}
