/*
 * Payload of the topUp reply, with one public model field for the result.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardTopUpInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceTopUpResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public MiaoCardTopUpInfo model;

}
