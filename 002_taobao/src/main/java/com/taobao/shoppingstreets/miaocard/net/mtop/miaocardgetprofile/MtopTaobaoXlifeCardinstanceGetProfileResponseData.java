/*
 * Payload of the getProfile reply, with a single public field holding the profile info object.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetProfileInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetProfileResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public MiaoCardGetProfileInfo model;

}
