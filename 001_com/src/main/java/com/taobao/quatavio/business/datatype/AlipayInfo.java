package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * Each int status field has a matching Desc text field; the numeric codes are listed in the field
 * comments.
 */
public class AlipayInfo implements Serializable{

    public int activeStatus;
    public String activeStatusDesc;

    public String account;//支付宝账户

    public int audited;//0.未领取 2.支付宝账户认证成功 3.正在审核中，1.通过，4.未通过，

    public int enableStatus;
    public String enableStatusDesc;

    public int status;//**0.未在蚂蚁森林领取 1.待审核(支付宝账户未认证，认证中，认证失败) n/a 2.审核通过(支付宝账户认证成功) y 3.审核不通过 n/a
    public String statusDesc;

    public long userId;

    public String statusTip;
}
