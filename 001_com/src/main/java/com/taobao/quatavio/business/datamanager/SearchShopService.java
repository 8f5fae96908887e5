/*
 * Builds a shop search call: a SearchShopRequest carries the query fields, and searchShop passes
 * it, the callback and the SearchShopData class to QueryUtils.doQuery for the search API.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.ShopInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchShopService {

	/**
	 * Returns nothing itself, so any result can reach the caller only through callBack.
	 */
	public void searchShop(SearchShopRequest request, CallBack callBack){
		QueryUtils.doQuery(Api.mtop_taobao_taojie_searchPoiAndBrand,
                request, callBack, SearchShopData.class);
	}
	
	public static class SearchShopData implements Serializable{
		public boolean success;
		public ArrayList<ShopInfo> queryResult;
	}
	
	public static class SearchShopRequest extends RequestParameter{
		public long userId;
		public String cityCodeOrName;
		public long mallId;
		public String keyWord;
		/**
		 * Coordinates are held as strings and stored exactly as given, with no parsing.
		 */
		public String posX;
		public String posY;
		/**
		 * The constructor stores pageNo and pageSize unchecked, so zero or negative values pass
		 * through unchanged.
		 */
		public int pageNo;
		public int pageSize;
		public SearchShopRequest(final long userId, 
				final String cityCodeOrName, final long mallId, 
				final String keyWord, final String posX,
				final String posY, final int pageNo, final int pageSize){
			this.userId = userId;
			this.cityCodeOrName = cityCodeOrName;
			this.mallId = mallId;
			this.keyWord = keyWord;
			this.posX = posX;
			this.posY = posY;
			this.pageNo =pageNo;
			this.pageSize = pageSize;
		}
	}
}
