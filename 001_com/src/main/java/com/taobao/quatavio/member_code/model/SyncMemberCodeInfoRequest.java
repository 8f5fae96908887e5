/*
 * MTOP request object sending a member code, a screenshot flag and a position; posX and posY are
 * boxed Doubles, so they stay null when unset.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SyncMemberCodeInfoRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.member.syncMemberCodeInfo";
    public String VERSION = "1.0";
    public String memberCode;
    public boolean isScreenShots;
    public Double posX;
    public Double posY;
}
