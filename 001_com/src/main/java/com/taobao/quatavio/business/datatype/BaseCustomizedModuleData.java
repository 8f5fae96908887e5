/*
 * Shared base for customized module data: a channel, a more-content link and a content type code.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BaseCustomizedModuleData implements Serializable {

    public static final int COUPON = 1;//优惠券
    public static final int ITEM = 2;//商品

    public String channel;//频道信息
    public String moreContentUrl;//更多内容跳转
    /**
     * Nothing limits this value to COUPON or ITEM.
     */
    public int contentType;

}
