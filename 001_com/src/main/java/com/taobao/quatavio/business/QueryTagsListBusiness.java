/*
 * Starts the tag search used when writing a new feed, copying the user, keyword, page size,
 * position, city, tag type and mall from a TagsListParam onto one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.TagsListParam;

public class QueryTagsListBusiness extends MTopBusiness {
	/**
	 * Public tag type codes 1 to 7; query itself copies param.tagType as given without checking it
	 * against these.
	 */
	public static final int MALL=1;
	public static final int BRAND=2;
	public static final int TOPIC=3;
	public static final int STORE=4;
	public static final int DAREN=5;
	public static final int SELECTED=6;
	public static final int TYPE=7;
	
	public QueryTagsListBusiness(Handler handler,Context ct){
		super(new QueryTagsListBusinessListener(handler,ct));
	}
	
	public void query(TagsListParam param){
		
		MtopTaobaoTaojieSearchTag4NewFeedRequest request = new MtopTaobaoTaojieSearchTag4NewFeedRequest();
		request.userId = param.userId;
		request.keyword = param.keyWord;
		request.pageSize= param.pageSize;
		request.posX = param.posX;
		request.posY = param.posY;
		request.cityCode = param.cityCode;
		request.tagType = param.tagType;
		request.mallId = param.mallId;
	    startRequest(request,MtopTaobaoTaojieSearchTag4NewFeedResponse.class);
	}
}
