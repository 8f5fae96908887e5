/*
 * Likers payload: an ArrayList of FreshFansInfo, declared as the concrete type rather than List,
 * plus a success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FreshFansInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryWhoLikeThisFeedResponseData implements IMTOPDataObject{
	
	public ArrayList<FreshFansInfo> data;
	public boolean success;
}
