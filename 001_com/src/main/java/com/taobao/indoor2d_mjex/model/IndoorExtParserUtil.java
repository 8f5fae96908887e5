/*
 * Turns one JSON document into a flat list of extension items. The top-level "road", "roadname"
 * and "area-symbol" arrays are read in that order, so the list holds all streets, then labels,
 * then symbols and public images, each in source order. Each per-kind parser fills the common
 * fields through parseGeneralInfo, stores its points as the single element of mGeometryList, and
 * defaults styleType from ExtTypeDefine.
 */
package com.taobao.indoor2d_mjex.model;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @dw 扩展格式解析工具
 *
 */
public class IndoorExtParserUtil {

	/**
	 * Returns null for null or empty input and for any parse failure, never a partial list; a
	 * document missing any of the three arrays fails too, because getJSONArray throws.
	 */
	public static List<IndoorExtObject> parseIndoorExtObject(String JsonContent) {
		if(JsonContent == null || TextUtils.isEmpty(JsonContent)){
			return null;
		}
		List<IndoorExtObject> extObjectList = new ArrayList<IndoorExtObject>();
		try {
			JSONObject extJosnObj = new JSONObject(JsonContent);
			JSONArray jsonRoadAry = extJosnObj.getJSONArray("road");
			for (int i = 0; i < jsonRoadAry.length(); i++) {
				extObjectList.add(parseExtStreet(jsonRoadAry.getJSONObject(i)));
			}
			JSONArray jsonRoadNameAry = extJosnObj.getJSONArray("roadname");
			for (int i = 0; i < jsonRoadNameAry.length(); i++) {
				extObjectList.add(parseExtLabel(jsonRoadNameAry.getJSONObject(i)));
			}
			JSONArray jsonAreaSymAry = extJosnObj.getJSONArray("area-symbol");
			for (int i = 0; i < jsonAreaSymAry.length(); i++) {
				JSONObject toParseObj = jsonAreaSymAry.getJSONObject(i);
				String pubType = toParseObj.optString("sym_type");
				// An entry with no sym_type, or an empty one, becomes a symbol; any non-empty
				// sym_type makes it a public image.
				if(TextUtils.isEmpty(pubType)){
					extObjectList.add(parseExtSymbol(toParseObj));
				}else{
					extObjectList.add(parseExtPub(toParseObj));
				}
			}
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
		return extObjectList;
	}

	
	public static IndoorExtStreet parseExtStreet(JSONObject jsonObj) throws JSONException, NullPointerException{
		IndoorExtStreet extData = new IndoorExtStreet();
		parseGeneralInfo(extData, jsonObj);
		
		extData.mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
		ArrayList<Point2dFloat> geoList = parseGeoList(jsonObj.getJSONArray("geometry"));
		extData.mGeometryList.add(geoList);
		extData.mStyleType = jsonObj.optInt("styleType",ExtTypeDefine.EXT_RENDER_TYPE_STREET);
		return extData;
	}
	
	public static IndoorExtLabel parseExtLabel(JSONObject jsonObj) throws JSONException, NullPointerException{
		IndoorExtLabel extData = new IndoorExtLabel();
		parseGeneralInfo(extData, jsonObj);
		
		extData.mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
		ArrayList<Point2dFloat> geoList = new ArrayList<Point2dFloat>();
		// A label has a single point, taken from the geocenter object.
		geoList.add(parseGeoPoint(jsonObj.getJSONObject("geocenter")));
		extData.mGeometryList.add(geoList);
		extData.mStyleType = jsonObj.optInt("styleType",ExtTypeDefine.EXT_RENDER_TYPE_TEXT);
		return extData;
	}
	public static IndoorExtPub parseExtPub(JSONObject jsonObj) throws JSONException, NullPointerException{
		IndoorExtPub extData = new IndoorExtPub();
		parseGeneralInfo(extData, jsonObj);
		
		extData.mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
		ArrayList<Point2dFloat> geoList = parseGeoList(jsonObj.getJSONArray("geometry"));
		extData.mGeometryList.add(geoList);
		// A missing sym_type falls back to the fixed default string; when called from
		// parseIndoorExtObject the entry already has a non-empty one.
		extData.mExtPubType = jsonObj.optString("sym_type","100001");
		extData.mStyleType = jsonObj.optInt("styleType",ExtTypeDefine.EXT_RENDER_TYPE_PUB);
		return extData;
	}
	public static IndoorExtSymbol parseExtSymbol(JSONObject jsonObj) throws JSONException, NullPointerException{
		IndoorExtSymbol extData = new IndoorExtSymbol();
		parseGeneralInfo(extData, jsonObj);
		
		extData.mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
		ArrayList<Point2dFloat> geoList = parseGeoList(jsonObj.getJSONArray("geometry"));
		extData.mGeometryList.add(geoList);
		// The icon address is read from the key mIconUrl; if it is missing the value is empty, and
		// IndoorExtSymbol then loads no image.
		extData.mIconUrl = jsonObj.optString("mIconUrl","");
		extData.mStyleType = jsonObj.optInt("styleType",ExtTypeDefine.EXT_RENDER_TYPE_SYMBOL);
		// TODO 按图名还是米？还是客户端自己调整？
		return extData;
	}
	
	private static void parseGeneralInfo(IndoorExtObject extData,JSONObject jsonObj) throws JSONException, NullPointerException{
		extData.mExtName = jsonObj.optString("name","");
		extData.mDes = jsonObj.optString("detail","");
		// strFindID and strNameZn fall back to the name, which itself defaults to empty;
		// {"name":"A"} gives both as "A".
		extData.mStrFindID = jsonObj.optString("strFindID",extData.mExtName);
		extData.mStrNameZn = jsonObj.optString("strNameZn",extData.mExtName);
		// orientation is truncated toward zero, so 45.9 becomes 45; textSize defaults to 12.
		extData.mTextAngle = (int) jsonObj.optDouble("orientation", 0);
		extData.mTextSize =  (float) jsonObj.optDouble("textSize", 12);
		extData.mIsClick =  jsonObj.optBoolean("isClick", false);
	}
	
	public static ArrayList<Point2dFloat> parseGeoList(JSONArray jsonAry) throws JSONException, NullPointerException{
		ArrayList<Point2dFloat> geoPointList = new ArrayList<Point2dFloat>();
		for (int j = 0; j < jsonAry.length(); j++) {
			JSONObject jsonPointObj = jsonAry.getJSONObject(j);
			geoPointList.add(parseGeoPoint(jsonPointObj));
		}
		return geoPointList;
	}
	
	public static Point2dFloat parseGeoPoint(JSONObject jsonPointObj) throws JSONException, NullPointerException{
		Point2dFloat point = new Point2dFloat();
		// Both keys are required; lng goes to x and lat to y, narrowed from double to float.
		point.x = (float) jsonPointObj.getDouble("lng");
		point.y = (float) jsonPointObj.getDouble("lat");
		return point;
	}
}
