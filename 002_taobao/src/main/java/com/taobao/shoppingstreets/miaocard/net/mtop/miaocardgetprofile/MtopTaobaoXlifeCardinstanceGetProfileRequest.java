/*
 * Request for the getProfile call: it holds the API name, version "1.0", two flags set true, and a
 * card number that stays null until set.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetProfileRequest
        implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.cardinstance.getProfile";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    public String cardNo = null;

}
