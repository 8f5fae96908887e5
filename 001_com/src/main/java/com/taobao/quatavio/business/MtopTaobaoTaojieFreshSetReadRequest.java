/*
 * Request parameters for the setRead MTOP call. ids is one string, null until the caller sets it,
 * and both session and ecode are flagged.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshSetReadRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.fresh.setRead";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;

	public String ids = null;

}
