/* Stand-in for the app's share-password mtop models (com.quanoto.android.megability_sharepanel_kit.model.mtop.*), not in the tree: requests named after their class, answered through the mtop stand-in. See README. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The request of {@code mtop.taobao.sharepassword.querypassword}.
 */
public class MtopTaobaoSharepasswordQuerypasswordRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.sharepassword.querypassword";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String passwordContent;

    public void setPasswordContent(String passwordContent) {
        this.passwordContent = passwordContent;
    }
}
