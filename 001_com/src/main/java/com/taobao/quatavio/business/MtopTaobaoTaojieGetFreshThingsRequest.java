/*
 * Request parameters for the version 3.0 fresh-things listing. pageNo, pageSize and lastId are
 * carried alongside the user and mall ids, all starting at 0, and the conditions string starts as
 * null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFreshThingsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.getFreshThings";

	public String VERSION = "3.0";

	public boolean NEED_ECODE = false;

	public boolean NEED_SESSION = false;

	public String conditions = null;

	public long pageNo = 0;
	public long userId = 0;
	public long lastId = 0;
	public long pageSize = 0;
	public long mallId = 0;

}
