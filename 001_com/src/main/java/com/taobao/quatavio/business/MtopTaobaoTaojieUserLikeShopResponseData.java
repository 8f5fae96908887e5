/*
 * Follow-call payload, holding only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserLikeShopResponseData implements IMTOPDataObject{
	
	public boolean success;

}
