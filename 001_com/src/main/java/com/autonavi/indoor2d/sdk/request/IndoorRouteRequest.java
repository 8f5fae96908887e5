/*
 * Builds a GET query for the indoor route-planning service and turns its JSON reply into a
 * RoutePathData handed to an IndoorRouteCallBack. A caller sets the route callback, then picks a
 * setRequestParams overload depending on whether each end is a POI id or a floor plus coordinates;
 * the finished query string goes to super.setRequestParams. OnResponseDataParse walks the route
 * entries, then each entry's naviInfoList floors, then each floor's geometry points, filling
 * mRouteData. Parse failures are caught and recorded in the inherited mErrorCode as
 * CLIENT_ERR_PARSE instead of propagating.
 */
package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndoorRouteRequest extends IndoorRequestBase implements
		IndoorRequestBase.IndoorRequestCallBack {
	/**
	 * This is the same path as IndoorServer.INDOORMAP_ROUTE_REQPATH with a trailing "?", ready for
	 * the query string built below.
	 */
	private static final String REQUEST_PATH = "ws/transfer/navigation/indoor?";

	/**
	 * Replaced at the start of each parse, so segments from an earlier response are not kept.
	 */
	private RoutePathData mRouteData = new RoutePathData();

	/**
	 * This callback receives the parse error code and the finished route data. It must be set
	 * before a response is parsed, because OnResponseDataParse calls it unconditionally.
	 */
	private IndoorRouteCallBack mRouteCallBack;

	public IndoorRouteRequest(String url) {
		super(url, REQUEST_PATH);
		// Passes this object to the base, so the base is given this class's OnResponseDataParse
		// and OnResponseError implementations.
		setRequestCallBack(this);
	}

	public void setRouteCallBack(IndoorRouteCallBack callBack) {
		this.mRouteCallBack = callBack;
	}

	/**
	 * @param indoorId
	 *            室内图ID
	 * @param fromGroudFlr
	 *            起点楼层
	 * @param fromPoi
	 *            起点id
	 * @param endPoi
	 *            终点id
	 */
	public void setRequestParams(String indoorId, int fromGroudFlr,
			String fromPoi, String endPoi) {
		// Parameters are built only for GET. For any other method nothing is passed to the base,
		// and whatever was set earlier stays.
		if (mRequestMethod.equals("GET")) {
			StringBuffer sbParams = new StringBuffer();
			sbParams.append("from=" + getFrom() + "&");
			sbParams.append("uuid=" + IndoorUtility.GetIMEI(null) + "&");
			sbParams.append("language=zh_CN&");
			sbParams.append("output=json&");
			// The signature is computed over the fixed channel text joined to the building id. A
			// different indoorId therefore gives a different sign.
			sbParams.append("sign="
					+ IndoorUtility.getSignString("autonavi" + indoorId) + "&");
			sbParams.append("channel=autonavi&");
			sbParams.append("buildingid=" + indoorId + "&");
			sbParams.append("charset=utf8&");
			sbParams.append("startfloor=" + fromGroudFlr + "&");
			sbParams.append("startid=" + fromPoi + "&");
			// Endpoints given as POI ids use id type "1" in every overload, while coordinate
			// endpoints use "3".
			sbParams.append("startidtype=" + "1" + "&");
			sbParams.append("stopid=" + endPoi + "&");
			// With both ends given as ids, no stopfloor is sent; only the start floor is included.
			sbParams.append("stopidtype=" + "1" + "&");
			sbParams.append("Availability=true");
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * @param indoorId
	 *            室内图ID
	 * @param fromGroudFlr
	 *            起点楼层
	 * @param fromGeom
	 *            起点坐标
	 * @param endGroudFlr
	 *            终点楼层
	 * @param endGeom
	 *            终点坐标
	 */
	public void setRequestParams(String indoorId, int fromGroudFlr,
			Point2dFloat fromGeom, int endGroudFlr, Point2dFloat endGeom) {
		if (mRequestMethod.equals("GET")) {
			StringBuffer sbParams = new StringBuffer();
			sbParams.append("from=" + getFrom() + "&");
			sbParams.append("uuid=" + IndoorUtility.GetIMEI(null) + "&");
			sbParams.append("language=zh_CN&");
			sbParams.append("output=json&");
			sbParams.append("sign="
					+ IndoorUtility.getSignString("autonavi" + indoorId) + "&");
			sbParams.append("channel=autonavi&");
			sbParams.append("buildingid=" + indoorId + "&");
			sbParams.append("charset=utf8&");
			sbParams.append("startfloor=" + fromGroudFlr + "&");
			sbParams.append("startx=" + fromGeom.x + "&");
			sbParams.append("starty=" + fromGeom.y + "&");
			// A coordinate start is sent as startx and starty with type "3", in place of startid.
			sbParams.append("startidtype=" + "3"
					+ "&");

			sbParams.append("stopfloor=" + endGroudFlr + "&");
			sbParams.append("stopx=" + endGeom.x + "&");
			sbParams.append("stopy=" + endGeom.y + "&");
			sbParams.append("stopidtype=" + "3"
					+ "&");

			sbParams.append("Availability=true");
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * @param indoorId
	 *            室内图ID
	 * @param fromGroudFlr
	 *            起点楼层
	 * @param fromGeom
	 *            起点坐标
	 * @param endPoi
	 *            终点ID
	 */
	public void setRequestParams(String indoorId, int fromGroudFlr,
			Point2dFloat fromGeom, String endPoi) {
		if (mRequestMethod.equals("GET")) {
			StringBuffer sbParams = new StringBuffer();
			sbParams.append("from=" + getFrom() + "&");
			sbParams.append("uuid=" + IndoorUtility.GetIMEI(null) + "&");
			sbParams.append("language=zh_CN&");
			sbParams.append("output=json&");
			sbParams.append("sign="
					+ IndoorUtility.getSignString("autonavi" + indoorId) + "&");
			sbParams.append("channel=autonavi&");
			sbParams.append("buildingid=" + indoorId + "&");
			sbParams.append("charset=utf8&");
			sbParams.append("startfloor=" + fromGroudFlr + "&");
			sbParams.append("startx=" + fromGeom.x + "&");
			sbParams.append("starty=" + fromGeom.y + "&");
			sbParams.append("startidtype=" + "3"
					+ "&");

			// A mixed request: the start is a coordinate with type "3", and the end is an id with
			// type "1" and no stopfloor.
			sbParams.append("stopid=" + endPoi + "&");
			sbParams.append("stopidtype=" + "1" + "&");

			sbParams.append("Availability=true");
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * 解析路线规划返回结果：route 数组中每项含 status、building、buildingId、distance
	 * 以及 path.naviInfoList 各楼层路段
	 */
	@Override
	public int OnResponseDataParse(JSONObject jsonObj) {
		// A fresh RoutePathData for each parse. Segments from an earlier reply are dropped, and a
		// reply that fails early still delivers an empty object.
		mRouteData = new RoutePathData();
		try {
			JSONArray optJSONArray = jsonObj.optJSONArray("route");
			// If "route" is absent, optJSONArray returns null and length() throws. The catch below
			// then reports CLIENT_ERR_PARSE.
			int length = optJSONArray.length();
			// Every entry writes the same scalar fields of mRouteData, so the last entry's status,
			// building id and distance remain. Floor segments from all entries accumulate in
			// mFullPath.
			for (int i = 0; i < length; i++) {
				parseRouteInfo(optJSONArray.optJSONObject(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
			mRouteCallBack
					.onRetRouteErrorCode(IndoorErrorCode.CLIENT_ERR_PARSE);
		}
		// This runs even after a parse error, so the callback gets whatever was parsed up to the
		// failure.
		mRouteCallBack.onFinishParseRouteData(mRouteData);
		// mErrorCode is only assigned here on failure. On success it returns whatever value the
		// field already held.
		return mErrorCode;
	}

	private int parseRouteInfo(JSONObject routeInfo) {
		try {
			mRouteData.mResponseStatus = routeInfo.optString("status", "");
			// The next line overwrites this value at once, so mBuildingId ends up as the
			// "buildingId" value, or "" if that key is absent.
			mRouteData.mBuildingId = routeInfo.optString("building", "");
			mRouteData.mBuildingId = routeInfo.optString("buildingId", "");
			// Missing fields fall back to the defaults passed to optString and optInt: "" for text
			// and 0 for distance.
			mRouteData.mDistance = routeInfo.optInt("distance", 0);
			JSONObject optJSONObject = routeInfo.optJSONObject("path");
			// An entry with no "path" object keeps its scalar fields but adds no floor segments.
			if (optJSONObject != null) {
				parsePath(optJSONObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		}
		return mErrorCode;
	}

	private int parsePath(JSONObject path) {
		try {
			JSONArray naviInfoList = path.optJSONArray("naviInfoList");
			if (naviInfoList != null) {
				int length0 = naviInfoList.length();
				for (int i = 0; i < length0; i++) {
					JSONObject floorPathInfo = naviInfoList.optJSONObject(i);
					// Null entries in naviInfoList are skipped. Each remaining floor is appended
					// in array order.
					if (floorPathInfo != null) {
						RoutePathFloor parseFloorRoutePathList = parseFloorRoutePathList(floorPathInfo);
						mRouteData.mFullPath.add(parseFloorRoutePathList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		}
		return mErrorCode;
	}

	/**
	 * Returns null instead of throwing if anything inside fails, and sets mErrorCode to
	 * CLIENT_ERR_PARSE.
	 */
	private RoutePathFloor parseFloorRoutePathList(JSONObject floorPathInfo) {
		try {
			RoutePathFloor floorRoutePathInfo = new RoutePathFloor();
			floorRoutePathInfo.mAction = floorPathInfo.optString("action", "");
			floorRoutePathInfo.mBuildingId = floorPathInfo.optString(
					"buildingId", "");
			floorRoutePathInfo.mFloorNumber = floorPathInfo
					.optString("floor", "");
			floorRoutePathInfo.mFloorName = floorPathInfo.optString("fn", "");
			floorRoutePathInfo.mSegDistance = floorPathInfo.optInt(
					"segDistance", 0);

			// For example, geometry [{x:1.5,y:2}, null, {}] yields the points (1.5, 2) and (0, 0).
			// The null entry is dropped, and the empty object takes the 0 defaults.
			JSONArray pathPoints = floorPathInfo.optJSONArray("geometry");
			if (pathPoints != null) {
				int length0 = pathPoints.length();
				for (int i = 0; i < length0; i++) {
					IndoorPoint parsePathPointList = parsePathPointList(pathPoints
							.optJSONObject(i));
					if (parsePathPointList != null) {
						floorRoutePathInfo.mPathPointLst
								.add(parsePathPointList);
					}
				}
			}

			return floorRoutePathInfo;
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		}
		return null;
	}

	private IndoorPoint parsePathPointList(JSONObject pathPoint) {
		if (pathPoint != null) {
			try {
				IndoorPoint point = new IndoorPoint();
				point.x = pathPoint.optDouble("x", 0);
				point.y = pathPoint.optDouble("y", 0);
				return point;
			} catch (Exception e) {
				e.printStackTrace();
				mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
			}
		}

		return null;
	}

	@Override
	public int OnResponseError(int errorCode) {
		return mErrorCode;
	}

	@Override
	public int OnResponseDataParse(byte[] resultBytes) {
		// The byte form is not parsed here. It returns 0, which is neither SUCCESS nor FAILURE.
		return 0;
	}

	/**
	 * This value is sent as the "from" parameter in all three setRequestParams overloads.
	 */
	public String getFrom() {
		return "miaojie";
	}

}
