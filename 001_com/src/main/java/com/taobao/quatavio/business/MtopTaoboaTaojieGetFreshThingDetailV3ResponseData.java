/*
 * Payload of the fresh-thing detail call: the item, who liked it, its comments, store, promotions
 * and follow state, plus the success flag and error code that the listener reads to pick a message
 * code.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.PromotionInfo;
import com.taobao.quatavio.business.datatype.UserInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaoboaTaojieGetFreshThingDetailV3ResponseData implements IMTOPDataObject
{
	
	public FreshThingsInfo freshThing;
	/**
	 * Defaults to false, so a fresh instance with no server data counts as a failure in the
	 * listener.
	 */
	public boolean success;
	public ArrayList<UserInfo> whoLikeFeed;
	public ArrayList<CommentInfo> comments;
	public String errCode;
	public long storeId;
	public String storeName;

	public String tbUserName;

	public ArrayList<PromotionInfo> promotionInfo;
	public boolean isFollow;

}
