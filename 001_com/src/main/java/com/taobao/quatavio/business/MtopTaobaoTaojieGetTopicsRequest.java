/*
 * Request parameters for topics by user role within one mall. A session is flagged and mallId
 * defaults to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetTopicsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getTopicsByUserRole";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	public long mallId = 0;
}
