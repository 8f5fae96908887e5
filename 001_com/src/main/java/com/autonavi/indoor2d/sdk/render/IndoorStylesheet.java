/*
 * Loads a JSON asset into a static map from style type to IndoorStyle, keyed by TYPE ordinals for
 * background, text, click, floor and building, and by each entry's own "type" value for func
 * entries. The map is static, so all instances share it and later loads overwrite entries with the
 * same key; getTextStyle reads it without an instance. A JSONException is printed and keeps
 * whatever entries were stored before it.
 */
package com.autonavi.indoor2d.sdk.render;

import android.content.Context;
import android.graphics.Color;

import com.autonavi.indoor2d.sdk.util.AssetsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorStylesheet {

	public static Map<Integer,IndoorStyle> mMapStylesheet = new HashMap<Integer,IndoorStyle>();
	public IndoorStylesheet(Context context, String fileName) {
		String jsonString = AssetsManager.getStringFromAssetsFile(context, fileName);
		
		try {
			JSONObject json = new JSONObject(jsonString);
			
			parseData(json);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 模型数据类型
	 */
	public enum   TYPE
	{
		EMPTY,                                 	  //1空铺
		SERVE,                                // 	2服务
		CATERING, 							// 3餐饮
		PRECINCT, 							// 4休闲
		EDUCATION,                          //5教育
		MEDICAL,  					    //6医疗
		TRAFFIC,  						//7交通
		OTHER,                             //8其他
		CAVITY,   					 	  //9中空
		BACKGROUND,                       //10默认的multipolygon背景块                       
		TEXT,                               //文字 11
		CLICK,                               //选中效果，比如面拓扑的时候连边填充样式，比如选中某一块儿的时候，该块儿需要标色
		BUILDING,                           //整栋楼的mulipolygon
		FLOOR                               //整层的multipolygon
	}

	

	/**
	 * Returns null for a type with no stored style; IndoorRenderObj then keeps zero colors.
	 */
	public IndoorStyle getIndoorStyle(int nType) {
		if (null != mMapStylesheet) {
			return  mMapStylesheet.get(nType);
		}else {
			return null;
		}
	}
	
	
	/**
	 * Returns null until a "text" section has parsed, and IndoorRenderObj dereferences the result.
	 */
	public static IndoorStyle getTextStyle() {
		if (null != mMapStylesheet) {
			return  mMapStylesheet.get(TYPE.TEXT.ordinal());
		}else {
			return null;
		}
	}

	public boolean loadStyleFromFile(String filePath) {
		return true;
	}


	/**
	 * The background style is always stored, white when "backgroundColor" is absent. Func entries
	 * are parsed last, so one whose "type" equals another section's ordinal replaces that
	 * section's style.
	 */
	private int parseData(JSONObject json) {
		
		String strColor = json.optString("backgroundColor", "#ffffff");
		int nColor = Color.parseColor(strColor);
		IndoorStyle style = new  IndoorStyle();
		style.mType = TYPE.BACKGROUND.ordinal();
		style.mSurfaceColor = nColor;
		style.mSurfaceBorderColor = nColor;
		mMapStylesheet.put(style.mType, style);
		
		JSONObject jText = json.optJSONObject("text");
		if(null != jText)
		{
			parseText(jText);
		}
		JSONObject jClick = json.optJSONObject("click");
		if(null != jClick)
		{
			parseClick(jClick);
		}
		JSONObject jFloor = json.optJSONObject("floor");
		if(null != jFloor)
		{
			parseFloor(jFloor);
		}
		JSONObject jBuilding = json.optJSONObject("building");
		if(null != jBuilding)
		{
			parseBuilding(jBuilding);
		}
		JSONArray jFuncs = json.optJSONArray("func");
		if(null != jFuncs)
		{
			parseFuncs(jFuncs);
		}
		json.optJSONObject("type");
		return 1;
		
	}


	/**
	 * Defaults are black text, size 36 and white glow. A bad color string returns 0 before the
	 * put, leaving any earlier TEXT style in place.
	 */
	private int parseText(JSONObject styleSet) {
		
		IndoorStyle style = new  IndoorStyle();
		style.mType = TYPE.TEXT.ordinal();		
		try {
		    String colorText = styleSet.optString("textColor","#000000");		
			int ncolor = Color.parseColor(colorText);
			style.mTextColor = ncolor;
			style.mTextSize = styleSet.optInt("textSize",36);
			String colorGlow = styleSet.optString("textGrowColor","#ffffff");
			int nGlowColor = Color.parseColor(colorGlow);
			style.mTextGlowColor = nGlowColor;
		} catch (Exception e) {
			return 0;
		}	
		mMapStylesheet.put(style.mType, style);
		return 1;
	}
	private  int parseClick(JSONObject styleSet) {
		IndoorStyle style = new  IndoorStyle();
		style.mType = TYPE.CLICK.ordinal();
		parseUsuallFields(styleSet,style);
		mMapStylesheet.put(style.mType, style);
		return 1;
	}
	private  int parseFloor(JSONObject styleSet) {
		IndoorStyle style = new  IndoorStyle();
		style.mType = TYPE.FLOOR.ordinal();
		parseUsuallFields(styleSet,style);
		mMapStylesheet.put(style.mType, style);
		return 1;
	}
	private int parseBuilding(JSONObject styleSet) {
		IndoorStyle style = new  IndoorStyle();
		style.mType = TYPE.BUILDING.ordinal();
		parseUsuallFields(styleSet,style);
		mMapStylesheet.put(style.mType, style);
		return 1;
	}
	/**
	 * Each entry is keyed by whatever mType parseUsuallFields leaves, normally its "type" field.
	 */
	private int parseFuncs(JSONArray styleSet) {

		int n = styleSet.length();
		for (int i=0; i < n; i++) {
			JSONObject tmpJson = styleSet.optJSONObject(i);
			IndoorStyle style = new  IndoorStyle();
			parseUsuallFields(tmpJson,style);
			mMapStylesheet.put(style.mType, style);
		}
		
		return 1;
	}
	
	
	/**
	 * Empty or missing color strings leave those colors unchanged, a missing width gives 0, and a
	 * present non-null "type" overrides the key set by the caller, including for click, floor and
	 * building.
	 */
	private int parseUsuallFields(JSONObject styleSet ,IndoorStyle style) {

		String ncolor = styleSet.optString("surfaceColor", "");
		if (ncolor.length() > 0) {
			style.mSurfaceColor  = Color.parseColor(ncolor);
		}
		ncolor = styleSet.optString("surfaceBorderColor", "");
		if (ncolor.length() > 0) {
			style.mSurfaceBorderColor  = Color.parseColor(ncolor);
		}
		style.mBorderWidth = styleSet.optInt("surfaceBorderWidth");
		if(!styleSet.isNull("type"))
		{
			style.mType = styleSet.optInt("type");
		}
		return 1;
	}
}
