/*
 * Static navigation helpers that build Intents for the app's screens and start them from a given
 * Context or Activity. Fixed screens are opened by class with extras. Web pages go through
 * H5CommonActivity with a URL under "load_url_key", built from base addresses read from the
 * environment configuration. Mall switching works differently: the parameters go into an
 * insertion-ordered map, parseParams joins them into a query string, and the private
 * to/toForResult overloads add the custom scheme, pass the URL to NavUtil and can finish the
 * caller afterward. The class keeps no state.
 */
package com.taobao.quatavio.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.quatavio.activity.ShopInfoActivity;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.SUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JumpHelper {

	/**
	 * 跳转购物车
	 * @param context
	 */
	public static void toShopCar(Context context){
		// Returns without navigating when SUtil.checkNulls flags the context.
		if( SUtil.checkNulls(context) ){
			return;
		}

		Intent intent = new Intent(context,H5CommonActivity.class);
		Map<String, String> urlParams = new HashMap<>();
		// The rendering flag and the page title reach the web page as URL parameters, not as
		// Intent extras.
		urlParams.put("__renderHtml", "1");
		urlParams.put("__renderTitle", "购物车");
		// The base address is the environment value for the cart key. NavUtil.getUrlWithExtra
		// combines it with the parameter map to form the URL that H5CommonActivity reads from
		// load_url_key.
		String urlAddress = NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL, null), urlParams);
		intent.putExtra("load_url_key", urlAddress);

		context.startActivity(intent);
	}

	/**
	 * 跳转扫描二维码
	 * @param activity
	 * @param resultCode 回调的requestcode
	 */
	public static void toSearch(Activity activity, int resultCode){
		if( SUtil.checkNulls(activity) ){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity,HuoYanActivity.class);
		intent.putExtra("scan_mode", 2);
		// The resultCode argument serves as the request code, so the scan result comes back to
		// this activity's onActivityResult with that same code.
		activity.startActivityForResult(intent, resultCode);
	}

	/**
	 * 跳转到对应的室内地图
	 * @param context
	 * @param aliMallId
	 * @param gaodeIndoorMallId
	 * @param gaodeStoreId
	 */
	public static void toIndoorMap(Context context, long aliMallId, String gaodeIndoorMallId, String gaodeStoreId){
		Intent intent = new Intent(context,IndoorMapActivity.class);
		intent.putExtra("INDOOR_ALI_MALL_ID", aliMallId);
		intent.putExtra("INDOOR_GAODE_MALL_ID", gaodeIndoorMallId);
		intent.putExtra("GAODE_STORE_ID_KEY", gaodeStoreId);
		context.startActivity(intent);
	}


	/**
	 * 根据mallid跳转到对应的室外地图
	 * @param mallId mallid
	 * @param shopId shopid
	 * @param mapId mapid
	 * @param poiName poiname
	 * @param poiLat poiLat
	 * @param poiLng poiLng
	 * @param context pcontext
	 */
	public static void toOutdoorMap(long mallId, String shopId,String mapId,String poiName, double poiLat, double poiLng,Context context){
		// Both the POI_POINT and LOCATION_CENTER extras are built from these coordinates, so they
		// carry the same position in two different types.
		Poi poi = new Poi(poiName, new LatLng(poiLat, poiLng));
		Bundle bundle = new Bundle();
		bundle.putParcelable("POI_POINT", poi);
		bundle.putLong("MALL_ID", mallId);
		// Shop and map ids go through SUtil.trimToEmpty before they are stored.
		bundle.putString("SHOP_ID", SUtil.trimToEmpty(shopId));
		bundle.putString("MAP_ID", SUtil.trimToEmpty(mapId));
		bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, MapActivity.class);
		// With CLEAR_TOP, if a MapActivity already exists in the task, the activities above it are
		// removed instead of another map being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}



	/**
	 * 跳转到下单界面
	 * @param context
	 * @param mallId
	 * @param shopId
	 * @param fromWhere
	 */
	public static void toPay(Context context, long mallId, long shopId,int fromWhere){
		// fromWhere, shopId and mallId are passed unchanged as Bundle extras under fixed keys.
		Bundle extras = new Bundle();
		extras.putInt("from_where", fromWhere);
		extras.putLong("shop_id",shopId);
		extras.putLong("mall_id", mallId);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(context,PayOnsiteNewActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Opens a bill-payment web page in H5CommonActivity. When isPayQuick is true, the quick-pay
	 * page gets the store id, name and title as URL parameters; otherwise the bill page gets only
	 * the store id.
	 */
	public static void toPayBill(Context context,long storeId,String shopName, boolean isPayQuick){
		if (isPayQuick) {
			Intent intent = new Intent(context, H5CommonActivity.class);
			Map<String, String> urlParams = new HashMap<>();
			urlParams.put("storeId", String.valueOf(storeId));
			urlParams.put("storeName", shopName);
			urlParams.put("__renderHtml", "1");
			urlParams.put("__renderTitle", shopName);
			String urlAddress = NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null), urlParams);
			intent.putExtra("load_url_key", urlAddress);
			context.startActivity(intent);
		} else {
			// The URL is built by direct concatenation. For example, storeId 42 gives the
			// configured bill address followed by ?storeId=42.
			String personalUrl = CommonUtil.getEnvValue(ApiEnvEnum.PAY_BILL_URL,null)+"?storeId="+storeId;
			Intent intent = new Intent(context, H5CommonActivity.class);
			intent.putExtra("load_url_key", personalUrl);
			context.startActivity(intent);
		}

	}

	/**
	 * 跳转到商户信息的界面
	 * @param info
	 * @param shopMallId
	 * @param context
	 */
	public static void toShopInfo(MallListInfo.MallItemInfo info,long shopMallId, Context context){
		// Both arguments are checked, because info is put into the Bundle as a Parcelable and
		// context starts the activity.
		if( SUtil.checkNulls(info, context) ){
			return;
		}
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putParcelable("ShopInfoKey", info);
		extras.putLong("ShopMallKey",shopMallId);
		intent.putExtras(extras);
		intent.setClass(context, ShopInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到切换Mall
	 *
	 * @param activity
	 * @param finishSelf 是否finish自己当前界面
	 * @param requestCode
	 * @param targetCity 切换的目的城市编码
	 * @param targetMallId 切换的目的地Mall id
	 * @param isSwitchMannual  true 且为自有城市， 才是人为切换城市. 如北京->上海
	 * @param isToHome true 是跳转到首页， 有些界面选择完城市后，不需要到首页， 只需要将对应的_cityCode选择成功就行
	 * @param isFilterMall 是否是过滤堂食商店
	 */
	public static void toChangeMallForResult(Activity activity, boolean finishSelf,  int requestCode, String targetCity, String targetMallId, boolean isSwitchMannual, boolean isToHome, boolean isFilterMall) {
		// LinkedHashMap keeps insertion order, so the query string lists the parameters in the
		// order they are put here.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(JumpParams.IChangeMall.CITY_CODE, targetCity);
		params.put(JumpParams.IChangeMall.MALL_ID, targetMallId);
		// The "" + concatenation turns each boolean into the text true or false.
		params.put(JumpParams.IChangeMall.IS_SWITCH_MANNUAL, "" + isSwitchMannual);
		params.put(JumpParams.IChangeMall.IS_TO_HOME, "" + isToHome);
		params.put(JumpParams.IChangeMall.IS_FILTERMALL, "" + isFilterMall);
		// Uses the for-result path, so the outcome of the switch reaches this activity's
		// onActivityResult under requestCode.
		toForResult("malllist/change", params,activity, requestCode,finishSelf);
	}

	/**
	 * 跳转到切换Mall
	 * @param activity
	 * @param finishSelf 是否finish自己当前界面
	 * @param requestCode
	 * @param targetClassName 切换城市后需要跳转的目标界面
	 * @param targetCity 切换的目的城市编码
	 * @param targetMallId 切换的目的地Mall id
	 * @param isSwitchMannual  true 且为自有城市， 才是人为切换城市. 如北京->上海
	 * @param isToHome true 是跳转到首页， 有些界面选择完城市后，不需要到首页， 只需要将对应的_cityCode选择成功就行
	 * @param isFilterMall 是否是过滤堂食商店
	 */
	public static void toChangeMall(Activity activity, boolean finishSelf,  String requestCode, String targetClassName, String targetCity, String targetMallId, boolean isSwitchMannual, boolean isToHome, boolean isFilterMall) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(JumpParams.IChangeMall.CITY_CODE, targetCity);
		params.put(JumpParams.IChangeMall.MALL_ID, targetMallId);
		params.put(JumpParams.IChangeMall.IS_SWITCH_MANNUAL, "" + isSwitchMannual);
		params.put(JumpParams.IChangeMall.IS_TO_HOME, "" + isToHome);
		params.put(JumpParams.IChangeMall.IS_FILTERMALL, "" + isFilterMall);
		// Here requestCode is a string carried inside the URL rather than an activity request
		// code; the launch below is a plain start with no result callback.
		params.put(JumpParams.IChangeMall.KEY_REQUEST_CODE, requestCode);
		params.put(JumpParams.IChangeMall.KEY_JUMP_TARGET_CLASSNAME, targetClassName);
		to("malllist/change", params,activity,finishSelf);
	}




	/**
	 * Joins the entries as key=value pairs separated by &, in map order, after passing each key
	 * and value through SUtil.trimToEmpty. For example, {target_city=A, target_mall_id=7} gives
	 * target_city=A&target_mall_id=7. A null map gives an empty string.
	 */
	private static String parseParams(LinkedHashMap<String, String> map) {
		String result = "";
		if (map != null) {
			Map.Entry<String, String> entry = null;
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			boolean isFirstElement = true;
			StringBuffer buffer = new StringBuffer();
			while (iterator.hasNext()) {
				entry = iterator.next();
				// The flag puts & only between pairs, never before the first one.
				if (isFirstElement) {
					isFirstElement = false;
				} else {
					buffer.append("&");
				}
				buffer.append(SUtil.trimToEmpty(entry.getKey())).append("=").append(SUtil.trimToEmpty(entry.getValue()));
			}
			result = buffer.toString();
		}
		return result;
	}


	/**
	 * 可以finish当前页面
	 *
	 * @param urlpath    			跳转url的路径部分
	 * @param paramsMap  			跳转的参数
	 * @param activity   			当前跳转的astivity
	 * @param requestCode
	 * @param isFinish
	 */

	private static void toForResult(String urlpath, LinkedHashMap<String,String> paramsMap,Activity activity,int requestCode,boolean isFinish){
		if(activity==null || SUtil.isEmpty(urlpath)){
			return ;
		}

		String params = parseParams(paramsMap);
		// The ? is added only when parameters exist, so an empty or null map leaves the bare path.
		if(SUtil.isNotEmpty(params)){
			urlpath = urlpath + "?" +params;
		}

		toForResult(urlpath,activity,requestCode,isFinish);
	}

	/**
	 * 可以finish当前页面
	 * @param urlpath    跳转url的路径部分，不包含miaojie://
	 * @param activity   当前跳转的astivity
	 * @param requestCode
	 */
	private static void toForResult(String urlpath,Activity activity,int requestCode,boolean isFinish){
		if(activity==null || SUtil.isEmpty(urlpath)){
			return ;
		}

		// The scheme prefix is added here, which is why callers pass only the path, such as
		// malllist/change.
		NavUtil.startWithUrlForResult(activity, "miaojie://" + urlpath,requestCode);

		// The finish comes after the start call, so the new screen is requested before the caller
		// closes.
		if(isFinish){
			activity.finish();
		}
	}
	/**
	 * 可以finish当前页面
	 *
	 * @param urlpath    			跳转url的路径部分
	 * @param paramsMap  		 	跳转的参数
	 * @param activity   			当前跳转的astivity
	 * @param isFinish
	 */

	private static void to(String urlpath, LinkedHashMap<String,String> paramsMap,Activity activity,boolean isFinish){
		if(activity==null || SUtil.isEmpty(urlpath)){
			return ;
		}

		String params = parseParams(paramsMap);
		if(SUtil.isNotEmpty(params)){
			urlpath = urlpath + "?" +params;
		}

		// A null Bundle is passed, so everything this path carries travels in the URL query.
		to(urlpath,activity,null,isFinish);
	}


	/**
	 * 可以finish当前页面
	 * @param urlpath    跳转url的路径部分，不包含miaojie://
	 * @param activity   当前跳转的astivity
	 * @param isFinish
	 * @param bundle
	 */
	private static void to(String urlpath, Activity activity, Bundle bundle,boolean isFinish){
		if(activity==null || SUtil.isEmpty(urlpath)){
			return ;
		}

		// Same scheme prefixing as the for-result variant, but without a request code.
		NavUtil.startWithUrl(activity, "miaojie://" + urlpath,bundle);
		if(isFinish){
			activity.finish();
		}
	}
}
