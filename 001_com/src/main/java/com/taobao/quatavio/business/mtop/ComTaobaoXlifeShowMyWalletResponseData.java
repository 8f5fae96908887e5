/*
 * Payload holder with one public field, model, that carries the WalletInfo of the wallet call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.WalletInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoXlifeShowMyWalletResponseData implements IMTOPDataObject{

	public WalletInfo model;

}
