/*
 * Holds the batch result as a list of per-user models; the list may be null or empty.
 */
package com.taobao.quatavio.service.busness;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieBatchQueryUserInfoResponseData implements IMTOPDataObject {
    public List<MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel> model;
}
