/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of {@code mtop.taobao.sharepassword.judgepassword}.
 */
public class MtopTaobaoSharepasswordJudgepasswordResponseData implements IMTOPDataObject {
    public Boolean result;
}
