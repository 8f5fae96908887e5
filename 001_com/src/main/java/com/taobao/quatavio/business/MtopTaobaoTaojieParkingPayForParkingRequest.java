/*
 * Describes one pay-for-parking call: its API name, its version, its flags asking for ECODE and a
 * session, and the card, receipt, mall and plate data sent with it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The payload fields stay null or 0 unless the caller sets them before the request is sent.
 */
public class MtopTaobaoTaojieParkingPayForParkingRequest  implements IMTOPDataObject{

    /**
     * 接口名称
     */
    public String API_NAME = "mtop.taobao.taojie.parking.payForParking";


    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要ECODE
     */
    public boolean NEED_ECODE = true;

    /**
     * 是否需要Session
     */
    public boolean NEED_SESSION = true;

    /**
     * 用于发通知
     */
    public String phone_number = null;

    /**
     * 停车卡id（nfc sdk获取到的）
     */
    public String parking_card_id = null;

    /**
     * 会员卡id
     */
    public String member_card_id = null;
    /**
     * 购物小票码
     */
    public String shopping_code = null;
    /**
     * 购物中心id
     */
    public long mall_id = 0;
    /**
     * 车牌号
     */
    public String car_no = null;

}
