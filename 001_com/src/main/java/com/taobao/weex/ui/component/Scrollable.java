package com.taobao.weex.ui.component;

/** A component whose content scrolls. */
public interface Scrollable {
    int getOrientation();
}
