/*
 * Acts as a dispatcher with no screen of its own. It reads the launching intent's extras, starts
 * one of two map activities with the same extras, and then closes itself. The mode comes from the
 * SUPPORT_NEW_MAP int, which the SUPPORT_NEW boolean overrides to 1. For mode 0, a nonzero
 * INDOOR_ALI_MALL_ID is the fallback.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.quatavio.nav.NavUrls;

public class IndoorMapActivity extends Activity {
	private static final String TAG = IndoorMapActivity.class.getSimpleName();
	
	// 是否融合模式
	public final static String SUPPORT_NEW_MAP = "SUPPORT_NEW_MAP";
	public final static int SUPPORT_NEW_MAP_TYPE_NO = 2; // 店铺列表苗版单独使用
	public final static int SUPPORT_NEW_MAP_TYPE_YES = 1; // 苗版使用室内图扩点
	public final static int SUPPORT_NEW_MAP_TYPE_UNKNOW = 0;
	
	// 店铺主键
	public static final String INDOOR_STORE_ID_KEY = "INDOOR_STORE_ID_KEY";
	// 高德地图上店铺fldId
	public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
	// 高德地图MallId
	public static final String INDOOR_GAODE_MALL_ID = "INDOOR_GAODE_MALL_ID";
	// 查找附近设备传入的参数
	public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";
	// 是否有空车位功能的key
	public final static String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
	// 苗街版AR标识
	public static final String AR_OBJECT = "AR_OBJECT";
	
	// 搜索poi 的扩点， 所在楼层
	public final static String SEARCH_POI_FLOOR = "SEARCH_FLOOR";
	// 搜索poi 的扩点， 经纬度
	public final static String SEARCH_POI_LAT = "SEARCH_POI_LAT";
	public final static String SEARCH_POI_LON = "SEARCH_POI_LON";
	// 多邻域用户选择的数据 list
	public final static String SELECT_LIST = "SELECT_LIST";
	// 苗版 搜索结果
	public final static String SEARCH_OBJ = "SEARCH_OBJ";
	public final static String PUBLIC_SUPPORT_NEW = "SUPPORT_NEW";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the extras are read, so anything this call does to the intent is visible
		// below.
		NavUrls.handleNavIndoorMapIntent(getIntent());
		
		int supportNewMap = 0;
		Bundle bundle = null;
		// If the intent has no extras, bundle is null and getInt throws. The catch leaves
		// supportNewMap at 0, and the null check below skips the boolean read.
		try {
			bundle = getIntent().getExtras();
			supportNewMap = bundle.getInt(SUPPORT_NEW_MAP, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean isNewVersion = false;
		if (null != bundle) {
			isNewVersion = bundle.getBoolean(PUBLIC_SUPPORT_NEW);
		}
		
		// A true SUPPORT_NEW wins over any SUPPORT_NEW_MAP value. For example, SUPPORT_NEW_MAP 2
		// with SUPPORT_NEW true still opens IndoorMapAndShopActivity.
		if (isNewVersion == true) {
			supportNewMap = 1;
		}
		
		if (supportNewMap == 1) { // 融合版
			Intent intent = new Intent(this, IndoorMapAndShopActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (supportNewMap == 2) { // 苗街版
			Intent intent = new Intent(IndoorMapActivity.this, IndoorMapOnlyActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// Covers mode 0 or any unknown value: only a nonzero mall id opens the combined map.
			// With a null bundle the catch leaves mallId at 0, and nothing is started.
			long mallId = 0;
			try {
				mallId = bundle.getLong("INDOOR_ALI_MALL_ID", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mallId != 0) {
				Intent intent = new Intent(this, IndoorMapAndShopActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		
		// Reached on every path, including when no activity was started.
		finish();
	}
}
