/*
 * Request for the retail-items call, paged by pageSize with a pagingKey string and filtered by
 * mall, store, keyword and an extra-params string; it needs a session but no ecode.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRetailItemsRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.getRetailItems";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = false;

	public boolean NEED_SESSION = true;



	/** 分页大小 */
	public long pageSize = 0l;


	public String pagingKey = null;


	/** 商场Id */
	public long mallId = 0l;


	/** 店铺Id */
	public long storeId = 0l;


	/** 关键字 */
	public String keyWord = null;


	/** 扩展参数 */
	public String extraParams = null;


}
