/*
 * String constants for page parameters: the "1"/"0" flag values, the page-input key, and the names
 * of the filter-bar types.
 */
package com.taobao.taopai.business.pagemodel;

public class PageConstants {

    public static final String PARAM_TRUE = "1";
    public static final String PARAM_FALSE = "0";

    public static final String KEY_PAGE_INPUT = "page_input";

    public static final String FILTER_BAR_TYPE_CATEGORY = "category";

    public static final String FILTER_BAR_TYPE_FILTER = "filter";

    public static final String FILTER_BAR_TYPE_ORDER_BY = "order_by";
}
