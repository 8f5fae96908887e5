/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The request of {@code mtop.taobao.sharepassword.judgepassword}.
 */
public class MtopTaobaoSharepasswordJudgepasswordRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.sharepassword.judgepassword";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String passwordContent;

    public void setPasswordContent(String passwordContent) {
        this.passwordContent = passwordContent;
    }
}
