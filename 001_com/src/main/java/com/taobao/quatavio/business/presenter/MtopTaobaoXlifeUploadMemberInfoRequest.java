/*
 * Request object for the mtop SDK that syncs member code info. The API name, version, and ecode
 * and session flags are public fields alongside the payload fields.
 */
package com.taobao.quatavio.business.presenter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeUploadMemberInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.member.syncMemberCodeInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String memberCode ;
    public boolean isScreenShots ;
    public String authCodes = null ;
    public String posX ;
    public String posY ;
}
