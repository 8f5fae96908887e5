/*
 * Payload holder with a single public field, model, carrying the MyWalletCurrentInfo of the
 * current wallet call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.MyWalletCurrentInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletCurrentResponseData implements IMTOPDataObject{

	public MyWalletCurrentInfo model;
	
	
}
