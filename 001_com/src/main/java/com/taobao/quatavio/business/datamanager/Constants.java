/*
 * Shared status values. SUCESSCODE and SUCCESS are both 200, one as an int and one as a String.
 */
package com.taobao.quatavio.business.datamanager;

public class Constants {
    public static final int SUCESSCODE = 200;
    public static final String SUCCESS = "200";
    public static final String FAIL = "FAIL";
    public static final String MTOP_SUCCESS = "SUCCESS";
}
