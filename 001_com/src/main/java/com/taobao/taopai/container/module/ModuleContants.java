/*
 * String constants for module names and for the style keys that system modules are looked up by;
 * the class has no behaviour of its own.
 */
package com.taobao.taopai.container.module;

public class ModuleContants {
    /**
     * The module names are short capitalized words, while every style key below carries the key_
     * prefix, so the two groups of values cannot collide.
     */
    public static final String MODULE_LABLE = "Lable";
    public static final String MODULE_COVER = "Cover";
    public static final String MODULE_MUSIC = "Music";
    public static final String MODULE_FILTER = "Filter";
    public static final String MODULE_EFFECT = "Effect";
    public static final String MODULE_CUT = "Cut";

    // 系统模块样式key
    /**
     * 普通seekbarBackGroundLeftDrawable
     */
    public static final String KEY_SEEKBAR_LEFT = "key_seekBarLeft";
    /**
     * 普通seekbarBackGroundLeftCenterDrawable
     */
    public static final String KEY_SEEKBAR_LRCENTER = "key_seekBarLRCenter";
    /**
     * 普通seekbarBackGroundRightDrawable
     */
    public static final String KEY_SEEKBAR_RIGHT = "key_seekBarRight";
    /**
     * 普通ColorShader
     */
    public static final String KEY_COLOR_SHADER = "key_colorShader";

    /**
     * 滤镜选中背景Drawable
     */
    public static final String KEY_FILTER_CHOOSED_BACKGROUND = "key_filterChoosedBackground";

    /**
     * 滤镜名字字体颜色
     */
    public static final String KEY_FILTER_TITLE_COLOR = "key_filterTitleColor";


    /**
     * 模块的背景颜色
     */
    public static final String KEY_MODULE_BGCOLOR = "key_module_bgcolor";
}
