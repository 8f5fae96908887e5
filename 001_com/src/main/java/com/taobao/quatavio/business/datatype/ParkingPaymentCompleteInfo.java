package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * "hasActivity" : false,     是否有活动
 * "activityDesc" : "活动文案",
 * "activityDetailUrl" : "活动详情链接地址",
 * "activityIconUrl" : "活动小图标",
 * "checkoutRemainingTime" : "离场剩余时间"
 */
public class ParkingPaymentCompleteInfo implements Serializable {
    /**
     * hasActivity defaults to false. The text and link fields stay null until set.
     */
    public boolean hasActivity;
    public String activityDesc;
    public String activityDetailUrl;
    public String activityIconUrl;
    public String checkoutRemainingTime;
}
