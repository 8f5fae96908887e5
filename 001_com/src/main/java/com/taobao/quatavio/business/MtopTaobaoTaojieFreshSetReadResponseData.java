/*
 * Payload of the setRead response, holding a single int result.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshSetReadResponseData implements IMTOPDataObject{
	
	public int result;

}
