/*
 * Data wrapper of the group chat reply; the listener treats a null model as failure.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryGroupChatInfoResponseData implements IMTOPDataObject {
    public MtopQueryGroupChatInfoResponseDataModel model;
}
