/*
 * Category payload with three public fields: a list of mall categories, a list of hot-search
 * stores and a success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.HotSearchStoreInfo;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryPoiCategoriesResponseData implements
		IMTOPDataObject {

	public List<MallCategoryInfo> category;
	public List<HotSearchStoreInfo> hotSearchStore;
	public boolean success;
}
