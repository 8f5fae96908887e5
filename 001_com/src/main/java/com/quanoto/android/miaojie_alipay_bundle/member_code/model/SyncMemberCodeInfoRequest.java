/*
 * MTOP request object for syncing a member code, with a screenshot flag and two boxed Double
 * positions that stay null unless they are set.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class SyncMemberCodeInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.member.syncMemberCodeInfo";
    public String VERSION = "1.0";
    public String memberCode;
    public boolean isScreenShots;
    public Double posX;
    public Double posY;
}
