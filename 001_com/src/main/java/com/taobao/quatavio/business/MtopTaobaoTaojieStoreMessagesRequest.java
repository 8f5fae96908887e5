/*
 * Request for the store-message call: pageSize and lastId, both zero until set, with ecode and
 * session required.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieStoreMessagesRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.storemessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public int pageSize=0;
	public long lastId=0;

}
