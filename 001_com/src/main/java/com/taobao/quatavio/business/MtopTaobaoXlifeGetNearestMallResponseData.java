/*
 * Holds the nearest-mall reply as a success flag and a list of MallItemInfo entries. Each entry
 * can be converted into the two mall shapes used elsewhere in the app.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetNearestMallResponseData implements IMTOPDataObject{

	public boolean success;


	public List<MallItemInfo> result;

	public static class MallItemInfo implements Serializable {
		public long storeId;

		public String title;

		public String posX;

		public String posY;

		public String address;

		public String name;
		
		public String city;
		
		public String cityName;

		public int type; //1：长城链接的商场
		
		/**
		 * Defaults to -1.0 until a distance is filled in; because the type is boxed, it can also
		 * be null.
		 */
		public Double distanceMeter = -1.0; //单位：米
		
		/** 会员卡归属taobao|alipay */
		public long belong = 0l;
		
		public QueryMallsByCityResponse.MallBean convert2MallBeanInfoMallItemInfo (){
			QueryMallsByCityResponse.MallBean bean = new QueryMallsByCityResponse.MallBean();
			bean.setStoreId(storeId);
			bean.setPosY(posY);
			bean.setPosX(posX);
			// Coordinates arrive as strings, so a null or non-numeric posX or posY makes
			// parseDouble throw. posY is passed before posX, and the distance is recomputed from
			// the current location instead of copied from distanceMeter.
			bean.setDistance(String.valueOf(LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(posY),Double.parseDouble(posX))));
			bean.setStoreName(name);
			return bean;

		}
		public MallListInfo.MallItemInfo convert2MallListInfoMallItemInfo (){
			MallListInfo.MallItemInfo mallItemInfo = new MallListInfo.MallItemInfo();
			mallItemInfo.id = storeId;
			mallItemInfo.name =name;
			mallItemInfo.title = title;
			mallItemInfo.address = address;
			mallItemInfo.type = type;
			// Integer.parseInt throws if city is null or not a whole number.
			mallItemInfo.cityId = Integer.parseInt(city);
			mallItemInfo.posX = posX;
			mallItemInfo.posY = posY;
			mallItemInfo.distance = distanceMeter;
			mallItemInfo.belong = belong;
			return mallItemInfo;
		}

	}


}
