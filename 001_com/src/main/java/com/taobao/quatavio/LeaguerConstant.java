/*
 * Holds one constant page address in a class of its own.
 */
package com.taobao.quatavio;

public class LeaguerConstant {
    public static final String GO_BIND_ALIPAY = "https://member1.taobao.com/member/fresh/h5/h5_account_management.htm";
}
