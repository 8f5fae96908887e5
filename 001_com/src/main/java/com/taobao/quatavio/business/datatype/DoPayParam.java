package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * 支付接口参数对象
 * 
 *
 */
public class DoPayParam implements Serializable {

    /**
     * Must be the signed order number, not a raw trade number.
     */
    public String orderId;//签名后的的订单号
    public int payType;//支付渠道类型值，需要为 Android SDK 传递
    public String from;//记录用户从哪个界面点击了支付，方便追踪数据

}
