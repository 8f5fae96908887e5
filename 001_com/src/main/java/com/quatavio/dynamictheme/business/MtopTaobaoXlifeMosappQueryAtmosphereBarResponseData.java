/*
 * Holds the parsed bar query body as public fields: lists of tab bar and navigation bar entries,
 * each with its start and end time kept as strings. The lists sit one level down, so callers reach
 * them through getData().data.
 */
package com.quatavio.dynamictheme.business;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData implements
		IMTOPDataObject {
	public ResponseData data;

	public static class ResponseData implements Serializable{
		public List<TabBarConfig> tabBarList;
		public List<TopBarConfig> navBarList;
	}

	public static class TabBarConfig implements Serializable{
		public String items;
		public String startTime;
		public String endTime;
	}

	public static class TopBarConfig implements Serializable{
		public String whiteList;
		public String color;
		public String pic;
		public String startTime;
		public String endTime;
	}

}
