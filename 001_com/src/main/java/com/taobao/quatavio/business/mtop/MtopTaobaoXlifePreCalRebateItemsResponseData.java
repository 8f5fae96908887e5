/*
 * Carries the pre-calculated rebate result as one PayReturnRights model, which stays null until it
 * is set.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.PayReturnRights;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifePreCalRebateItemsResponseData implements IMTOPDataObject {

    public PayReturnRights model;
}
