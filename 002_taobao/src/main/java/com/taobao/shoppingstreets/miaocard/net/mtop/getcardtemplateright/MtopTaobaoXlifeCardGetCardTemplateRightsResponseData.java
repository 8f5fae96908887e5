/*
 * Payload of the template rights result, holding a single CardTemplateRightModel that is null
 * until filled.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright;

import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardTemplateRightsResponseData implements IMTOPDataObject {
    /**
     *返回值补充说明
     */
    public CardTemplateRightModel model;
}
