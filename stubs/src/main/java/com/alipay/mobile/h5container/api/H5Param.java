/* Stand-in for the H5 container SDK (com.alipay.mobile.h5container.*): pages hand on to android.webkit.WebView. See README. */
package com.alipay.mobile.h5container.api;

/** Start parameters of an H5 page. */
public interface H5Param {

    /** The value type of a start parameter. */
    enum ParamType {
        BOOLEAN,
        STRING,
        INT,
        DOUBLE
    }
}
