/*
 * Payload of the signAndTopUp reply, holding the result in a single public model field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardSignAndTopUpInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceSignAndTopUpResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public MiaoCardSignAndTopUpInfo model;

}
