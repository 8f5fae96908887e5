/*
 * Request object for the wallet display call: API name, version 1.0 and both ecode and session
 * flags set true, with no query fields.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoXlifeShowMyWalletRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.showMyWallet";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =true;

	public boolean NEED_SESSION =true;

}
