/*
 * Plain holder for an available balance and an open flag.
 */
package com.taobao.quatavio.member_code.model;

public class ExtraInfoBean {
    public long availableBalance;
    public boolean open;
}
