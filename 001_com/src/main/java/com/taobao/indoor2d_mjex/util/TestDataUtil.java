/*
 * Turns fixed test shapes, a road, a bus stop and a mall given as longitude/latitude pairs, into
 * lists of planar points relative to an origin. getPoint2dFloatArray subtracts the origin from
 * each pair and scales the offset by RATE, and the three getters feed it their arrays.
 */
package com.taobao.indoor2d_mjex.util;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.InvalidObjectException;
import java.util.ArrayList;

public class TestDataUtil {
	/**
	 * This is the scale from degree offsets to point units, 1e6 per degree.
	 */
	public static final float RATE = 1e6f;
	/**
	 * The array holds flat lon, lat pairs, so the road's four pairs give four points.
	 */
	private static double[] road = new double[] {
		120.106211,30.299932,    
		120.109109,30.300714,    
		120.108969,30.300905,    
		120.106024,30.300214    
	};
	
	private static double[] busPark = new double[] {
		120.107244,30.300281    
	};
	
	private static double[] mall = new double[] {
		120.109243,30.300468,    
		120.109428,30.299292,    
		120.109631,30.299932
	};
	public static double[] org = new double[] {120.10769857704, 30.2994756555817 };
	/**
	 * The center holds the raw origin degrees, unscaled, unlike the points built by
	 * getPoint2dFloatArray.
	 */
	public static Point2dFloat centerPoint = new Point2dFloat(org[0], org[1]);
	
	public static ArrayList<Point2dFloat> getPoint2dFloatArray(double[] data) throws InvalidObjectException {
		ArrayList<Point2dFloat> retList = new ArrayList<Point2dFloat>();
		int len = data.length;
		// An odd length would leave a longitude without its latitude, so it is rejected. An empty
		// array passes and gives an empty list.
		if (len % 2 > 0) { // 保证是2的倍数
			throw new InvalidObjectException("invalid data, data must be multiple of 2");
		}
		for (int i = 0; i < len; i += 2) {
			// For the bus stop, x = (120.107244 - 120.10769857704) * 1e6 ≈ -454.58 and y =
			// (30.300281 - 30.2994756555817) * 1e6 ≈ 805.34.
			retList.add(new Point2dFloat((data[i] - org[0])*RATE, (data[i + 1] - org[1])*RATE));
		}
		return retList;
	}
	
	/** 获取测试的汽车站point2f数据列表 */
	public static ArrayList<Point2dFloat> getBusDatas() throws InvalidObjectException {
		return TestDataUtil.getPoint2dFloatArray(busPark);
	}
	
	/** 获取测试的马路point2f数据列表 */
	public static ArrayList<Point2dFloat> getRoadDatas() throws InvalidObjectException {
		return TestDataUtil.getPoint2dFloatArray(road);
	}
	
	/** 获取测试的购物中心point2f数据列表 */
	public static ArrayList<Point2dFloat> getMallDatas() throws InvalidObjectException {
		return TestDataUtil.getPoint2dFloatArray(mall);
	}
}
