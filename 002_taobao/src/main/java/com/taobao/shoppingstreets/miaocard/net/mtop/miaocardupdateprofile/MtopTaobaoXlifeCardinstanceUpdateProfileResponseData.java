/*
 * Payload of the updateProfile reply, holding the result in a single public model field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardUpdateProfileInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceUpdateProfileResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public MiaoCardUpdateProfileInfo model;

}
