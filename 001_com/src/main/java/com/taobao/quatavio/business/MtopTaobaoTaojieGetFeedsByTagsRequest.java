/*
 * Request parameters for fetching feeds by tags near a position. Every numeric field starts at 0
 * and every string at null until the caller sets it, and the call needs neither session nor ecode.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFeedsByTagsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFeedsByTags";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public double posY = 0;
	public String cityCodeOrName = null;
	public double posX = 0;
	public String tagIds = null; // 多个标签用半角逗号分隔
	public long userId = 0;
	public String sortKey = null;
	public long size = 0;
}
