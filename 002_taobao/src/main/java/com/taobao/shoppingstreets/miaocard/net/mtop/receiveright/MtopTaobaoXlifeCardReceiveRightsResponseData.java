/*
 * Payload of the receiveRights reply, with one public model field of type ReceiveRightModel.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.receiveright;

import com.taobao.shoppingstreets.miaocard.net.info.ReceiveRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardReceiveRightsResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public ReceiveRightModel model;

}
