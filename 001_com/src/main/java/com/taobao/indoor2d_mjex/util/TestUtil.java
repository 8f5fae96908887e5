/*
 * Dumps an indoor building's ID, latitude, longitude and every geometry point list to the Android
 * info log as one multi-line string. getPosString formats each list as x|y lines under a header.
 */
package com.taobao.indoor2d_mjex.util;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.util.ArrayList;

public class TestUtil {
	public static final String TAG = TestUtil.class.getSimpleName();
	public static void printIndoorBuilding(IndoorBuilding indoorBuilding) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("ID = " + indoorBuilding.mStrSourceID);
		strBuilder.append(" \n");
		strBuilder.append("mLat = " + indoorBuilding.mLat);
		strBuilder.append(" \n");
		strBuilder.append("mLon = " + indoorBuilding.mLon);
		strBuilder.append(" \n");
		// Each geometry list becomes its own block, ended by a blank line.
		for (ArrayList<Point2dFloat> ptList : indoorBuilding.mGeometryList) {
			strBuilder.append(getPosString(ptList));
		}
	
		// Everything goes out in a single log call, so a large building produces one long entry.
		android.util.Log.i(TAG, strBuilder.toString());
	}
	
	private static String getPosString(ArrayList<Point2dFloat> ptList) {
		StringBuilder strBuilder = new StringBuilder(" point : x|y \n");
		// An empty list still produces the header and the trailing blank line.
		for (Point2dFloat pt : ptList) {
			strBuilder.append(pt.x);
			strBuilder.append("|");
			strBuilder.append(pt.y);
			strBuilder.append("\n");
		}
		strBuilder.append("\n");
		return strBuilder.toString();
	}
}
