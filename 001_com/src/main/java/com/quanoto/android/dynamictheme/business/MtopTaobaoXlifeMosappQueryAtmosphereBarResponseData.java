/*
 * Typed payload of the atmosphere bar query. Its data field wraps two lists: top-bar entries with
 * a time window, whitelist, color and picture, and tab-bar entries with a time window and an items
 * string. All fields are public and stay null when unset.
 */
package com.quanoto.android.dynamictheme.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

import java.io.Serializable;
import java.util.List;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData implements IMTOPDataObject {

	public ResponseData data;
	
	public static class TopBarConfig implements Serializable{
		public String startTime;
		public String endTime;
		public String whiteList;
		public String color;
		public String pic;
	}
	
	public static class TabBarConfig implements Serializable{
		public String startTime;
		public String endTime;
		public String items;
	}
	
	public static class ResponseData implements Serializable{
		public List<TopBarConfig> navBarList;
		public List<TabBarConfig> tabBarList;
	}
}
