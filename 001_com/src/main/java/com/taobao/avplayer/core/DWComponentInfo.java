/*
 * Pairs a DWComponent with a layout name, which defaults to "relative" until a caller sets
 * another.
 */
package com.taobao.avplayer.core;

import com.taobao.avplayer.core.component.DWComponent;

public class DWComponentInfo {
    public DWComponent component;
    /**
     * 布局，如relative,linear
     */
    public String layout = RELATIVE;
    /**
     * 相对布局
     */
    public static final String RELATIVE = "relative";
}
