/*
 * Holds one operation as a code string plus display text; the constants give the code strings it
 * may carry.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class Operations implements Serializable {
    public static final String CLOSE = "close";
    public static final String CONFIRM = "confirm";
    public static final String LOGISTIC = "logistics";
    public static final String PAY = "pay";
    public String code;
    public String text;
}
