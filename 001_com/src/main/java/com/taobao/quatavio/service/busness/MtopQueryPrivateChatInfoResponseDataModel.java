/*
 * Payload of the private chat info call, handed to the Handler as the obj of message 101. All
 * fields are public and filled from the response, and none are checked here.
 */
package com.taobao.quatavio.service.busness;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryPrivateChatInfoResponseDataModel implements IMTOPDataObject {
    public long mallId;
    public long counterId;
    public String counterName;
    public String mallName;
    public boolean focus;
    public boolean guider;
    public List<BottomButtonInfo> imColumnVOS;
    //vvIp
    public String nickName;
    public String tag;
    public boolean vvipMaintainOwnRelateion;
    public String vvipCorrelationRoleType;
    public String encryptedGuiderStr;
}
