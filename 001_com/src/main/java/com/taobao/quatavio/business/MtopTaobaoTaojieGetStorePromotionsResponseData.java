/*
 * Promotion payload that pairs a StorePromotionResult with a success flag, which defaults to
 * false.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.StorePromotionResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetStorePromotionsResponseData implements IMTOPDataObject {
	public StorePromotionResult data;
	public boolean success;
	
}
