/*
 * Holds one page name for a "page_render" log entry: format returns the name as-is with an empty
 * prefix, getDefault yields "-", and the constructor picks the first separator from the shared
 * separator array.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;

/**
 * //render 页面属性
 */

public class LogFieldPageRender extends LogField {
    public String mPageName;

    public LogFieldPageRender() {
        super("page_render");
        isSupportArray = true;
        this.fieldSeparator = StatisticConstants.FIELD_SEPARATOR_ARRAY[0];
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        return mPageName;
    }

    @Override
    public String getDefault() {
        return "-";
    }

    public LogFieldPageRender(String PageName) {
        this();
        mPageName = PageName;
    }
}
