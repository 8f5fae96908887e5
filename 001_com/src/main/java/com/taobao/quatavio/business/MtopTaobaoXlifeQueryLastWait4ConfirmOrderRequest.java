/*
 * Request for the last wait-for-confirm order lookup with a risk check. It sends authCodes as one
 * comma-joined string, with the ecode and session flags both on.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.xlife.queryLastWait4ConfirmOrderAndCheckRisk";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;



	/** 鉴权code列表各鉴权码之间使用逗号分隔 */
	public String authCodes = null;


}
