/*
 * Request for the config call: an API name, a version, two flags set false, and a key string that
 * stays null unless it is set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetConfigRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.getConfig";
	public String VERSION="1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	
	public String key = null;
}
