/*
 * Topics payload: a list of TagInfo, an optional bound store, and the flags success and
 * showPromotions. Both flags are explicitly false until they are filled.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.datatype.TopicsResult;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetTopicsResponseData implements IMTOPDataObject{

	public List<TagInfo> data;

	public TopicsResult.StoreInfo bindStore;
	public boolean success = false;

	public boolean showPromotions = false;
	
}
