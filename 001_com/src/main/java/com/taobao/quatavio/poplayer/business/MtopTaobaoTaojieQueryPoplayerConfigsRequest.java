/*
 * Request object naming the config query API and version, with ecode and session flags off and no
 * other parameters.
 */
package com.taobao.quatavio.poplayer.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryPoplayerConfigsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queryPoplayerConfigs";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;

}
