/* Stand-in for the Alipay inside log SDK (com.alipay.android.phone.inside.log.api): kinds of exception entries. */
package com.alipay.android.phone.inside.log.api.ex;

public enum ExceptionEnum {
    EXCEPTION
}
