/*
 * Request for the updateProfile call, carrying card number, birthday, mobile phone, family name,
 * gender and a security question and answer.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceUpdateProfileRequest
        implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.cardinstance.updateProfile";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    /**
     * 卡号
     */
    public String cardNo = null;

    public String birthday = null;

    public String mobilePhone = null;

    public String familyName = null;

    /**
     * Starts at 1, so a request whose gender is never set still holds 1 rather than 0.
     */
    public int gender = 1;

    //密保问题
    public String answer;
    /**
     * Neither answer nor question has an initializer, so both stay null unless set.
     */
    public String question;

}
