/*
 * Intent extra keys and request codes shared by the picture picker and its callers.
 */
package com.taobao.quatavio.choosepic;

/**
 * @description 用于存放静态配置
 */
public class ChoosePicConfig {
    /**
     * Key under which ChoosePicActivity returns the selected map and reads it back.
     */
    public static final String IMG_SELECTED = "MEDIA_RESULT_LIST";
    public static final String SELECLED_IMG_KEY = "SELECTED_IMAGE";
    public static final String IMG_SELECTED_SORT = "IMG_SELECTED_SORT";
    //图片单选
    public static final String IMG_SINGLE_SELECTED = "IMG_SINGLE_SELECTED";
    /**
     * 是否支持多选
     */
    public static final String IS_SUPPORT_MULTIPLE_SELECT = "is_support_multiple_select";
    /**
     * 多选最大值
     */
    public static final String MULTIPLE_SELECT_MAX_SIZE = "MULTIPLE_SELECT_MAX_SIZE";
    /**
     * ChoosePicActivity.onActivityResult only acts on results carrying this request code.
     */
    public static final int REQUEST_FILTER_CODE = 10086;
    public static final int REQUEST_CROP_FILTER_CODE = 10087;
}
