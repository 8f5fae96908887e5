/*
 * Request for the onsite bought-list call, filtering by trade status and order type and paging by
 * pageNo and pageSize, each a long that defaults to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtListRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.onsite.boughtList";

	public String VERSION = "2.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;



	/** 交易状态:唯一状态和让建立对应关系 */
	public long tradeStatus = 0l;


	/** 订单类型 */
	public long orderType = 0l;


	/** 分页 */
	public long pageNo = 0l;


	/** 分页大小 */
	public long pageSize = 0l;


}
