/*
 * Builds a MallDetailResult2 from a mall page reply whose data is a list of typed blocks, each
 * holding a JSON string, and posts it to the caller's handler. Each block's type picks the field
 * its JSON is parsed into. Every block is also kept by type in blockDetailResultMap, and types
 * with non-empty JSON are appended to blockList in reply order. Errors post a bare 61013. Success
 * posts 61012 only if the reply's success flag held and a header block produced poiInfo. Both the
 * old and the new mall page requests use this listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.datatype.BaseCustomizedModuleData;
import com.taobao.shoppingstreets.business.datatype.CustomizedCouponData;
import com.taobao.shoppingstreets.business.datatype.CustomizedCouponInfo;
import com.taobao.shoppingstreets.business.datatype.CustomizedItemData;
import com.taobao.shoppingstreets.business.datatype.CustomizedItemInfo;
import com.taobao.shoppingstreets.business.datatype.CustomizedModuleInterface;
import com.taobao.quatavio.business.datatype.MallDetailBlockResult;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMallDetailBusinessListener  extends MTopBusinessListener {

	public QueryMallDetailBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
	public void onSystemError(int code, MtopResponse response, Object businessObj) {
		super.onSystemError(code, response, businessObj);
		
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		Message msg =  mHandler.obtainMessage(61013);
	    mHandler.sendMessage(msg);
	    mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object businessObj) {
		int msgResultCode  = 61012;
		// A fresh result is always sent, even when the reply is unusable, so receivers get a
		// non-null object under 61013 too.
		MallDetailResult2 data = new MallDetailResult2();
		MtopTaobaoTaojieGetMallPoiPageInfoResponse rawData = null;
		List<MallDetailBlockResult> dataInfos = null;
		// Collects every block by type; a later block with the same type replaces the earlier
		// entry.
		Map<String, MallDetailBlockResult> detailResults = new HashMap<String, MallDetailBlockResult>();
		
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetMallPoiPageInfoResponse) {
			rawData = (MtopTaobaoTaojieGetMallPoiPageInfoResponse) baseOutDo;
			if (rawData.getData() != null) {
				dataInfos = rawData.getData().data;
			} 
		}
		
		// A null or empty block list forces success to false regardless of the reply's own flag;
		// otherwise the reply's flag is copied.
		if (dataInfos == null || dataInfos.size() == 0) {
			data.success = false;
		} else {
			data.success = rawData.getData().success;
		} 
		
		// errCode is copied whenever reply data exists, even when success is false.
		if (rawData != null && rawData.getData() != null) {
			data.errCode = rawData.getData().errCode;
		} 
		
		if (data.success && dataInfos.size() > 0) {
			for (int i = 0 ; i < dataInfos.size() ; i ++){
				// Each block is parsed in its own try, so a block whose JSON throws is left out of
				// blockList while later blocks are still processed; it stays in the map because
				// the put comes first.
				try {
					MallDetailBlockResult block = dataInfos.get(i);
					String type = block.type;
					String value = block.data;
					detailResults.put(type, block);
					// Blocks with null or empty JSON are only recorded in the map; they set no
					// field and are not added to blockList.
					if (!TextUtils.isEmpty(value)) {
						// Parse the block's JSON according to its type
						if (type.equalsIgnoreCase("header")) {
							// Matching ignores case, so a type of "HEADER" also fills poiInfo, the
							// one parsed field the final result code depends on.
							data.poiInfo = JSON.parseObject(value, MallDetailResult2.MallInfo.class);
						} else if (type.equalsIgnoreCase("servicetool")) {
							data.serviceToolList = JSON.parseArray(value, MallDetailResult2.ServiceToolInfo.class);
						} else if (type.equalsIgnoreCase("notification")) {
							data.notificationList = JSON.parseArray(value, MallDetailResult2.Notification.class);
						} else if ("matrix".equalsIgnoreCase(type)) {
							data.activityBlock = JSON.parseObject(value, MallDetailResult2.ActivityBlock.class);
						} else if (type.equalsIgnoreCase("coupon")) {
							data.couponBlock = JSON.parseObject(value, MallDetailResult2.CouponBlock.class);
						} else if (type.equalsIgnoreCase("smartlife")) {
							data.lifeBlock = JSON.parseObject(value, MallDetailResult2.LifeBlock.class);
						} else if (type.equalsIgnoreCase("fashion")) {
							try {
								// A fashion block that fails to parse is logged here without
								// leaving the outer try, so its type is still added to blockList.
								data.fashionBlock = JSON.parseArray(value, MallDetailResult2.PicModel.class);
							} catch(Exception e) {
								MJLogUtil.logE("mall poi", e.toString());
							}
						} else if (type.equalsIgnoreCase("store")) {
							data.findStoreBlock = JSON.parseObject(value, MallDetailResult2.FindStoreBlock.class);
						} else if (type.equalsIgnoreCase("timeline")) {
							data.freshNews = JSON.parseArray(value, TagInfo.class);
						} else if (type.equalsIgnoreCase("lifecircle")) {
							data.lifeCycleCategories = JSON.parseObject(value, MallDetailResult2.LifeCircelResult.class);
						} else if (type.equalsIgnoreCase("retail_items")) {
							data.retailItems = JSON.parseObject(value, MallDetailResult2.RetailItemsResult.class).retailItems;
						} else if (type.equalsIgnoreCase("vipcard")) {
							data.cardInfo = JSON.parseObject(value, MallDetailResult2.MiaoCardInfo.class);
						} else if (type.equalsIgnoreCase("membercard")) {
							data.leaguerRights = JSON.parseObject(value, MallDetailResult2.LeaguerRights.class);
						} else if (type.toLowerCase().startsWith("customizedmodule")) {
							if(data.customizedModules == null){
								data.customizedModules = new HashMap<String, Object>();
							}
							// The JSON is parsed twice: first as BaseCustomizedModuleData to read
							// contentType, then as the class it selects, 1 for coupon data and 2
							// for item data; any other value stores nothing.
							BaseCustomizedModuleData baseCustomizedModuleData = JSON.parseObject(value,BaseCustomizedModuleData.class);
							CustomizedModuleInterface module = null;
							if(baseCustomizedModuleData != null && baseCustomizedModuleData.contentType == 1){
								CustomizedCouponData customizedCouponData = JSON.parseObject(value, CustomizedCouponData.class);
								CustomizedCouponInfo couponInfo = new CustomizedCouponInfo();
								couponInfo.data = customizedCouponData;
								module = couponInfo;
								
								
							}else if(baseCustomizedModuleData != null && baseCustomizedModuleData.contentType == 2){
								CustomizedItemData customizedItemData = JSON.parseObject(value, CustomizedItemData.class);
								CustomizedItemInfo customizedeItemInfo = new CustomizedItemInfo();
								customizedeItemInfo.data = customizedItemData;
								module = customizedeItemInfo;
								
							}
							// The module also takes the block's own type, title, subTitle and
							// customizedModule fields, which come from the block rather than its
							// JSON.
							if(module != null){
								module.setType(block.type);
								module.setTittle(block.title);
								module.setSubTittle(block.subTitle);
								module.setCustomizedModule(block.customizedModule);
								data.customizedModules.put(type,module);
							}
														
						} else if (type.equalsIgnoreCase("mallvenue")) {
							data.mallVenue = JSON.parseObject(value, MallDetailResult2.MallVenue.class);
							
						} else if (type.equalsIgnoreCase("header_banner")) {

							// Only the activities list of the parsed wrapper is kept, and only
							// when the wrapper parsed to non-null.
							MallDetailResult2.HeadBannerList banners = JSON.parseObject(value, MallDetailResult2.HeadBannerList.class);
							if(banners!=null){
								data.headBannerList = banners.activities;
							}
						} else if (type.equalsIgnoreCase("recommed_venue")) {
							data.recommondVenue = JSON.parseObject(value,MallDetailResult2.RecommondVenue.class);
						} else if (type.equalsIgnoreCase("activity_dd")) {
							data.dongDongBlock = JSON.parseObject(value,MallDetailResult2.DongDongBlock.class);
						} else if (type.equalsIgnoreCase("member_venue")) {
							data.memberVipBlock = JSON.parseObject(value,MallDetailResult2.MemberVipBlock.class);
						} else if (type.equalsIgnoreCase("today_shop")) {
							data.todayBrandBlock = JSON.parseObject(value,MallDetailResult2.ImageBlock.class);
						} else if (type.equalsIgnoreCase("like_guess")) {
							data.guessBlock = JSON.parseObject(value,MallDetailResult2.ImageBlock.class);
						} else if (type.equalsIgnoreCase("new_banner")) {
							// Keeps only the first banner whose bannerType equals "8"; e.g.
							// banners of types 3, 8, 8 set suspensionInfo to the second entry.
							MallDetailResult2.SuspensionResult result = JSON.parseObject(value,MallDetailResult2.SuspensionResult.class);
							if(result != null && result.newBanners != null && result.newBanners.size() >0){
								for(MallDetailResult2.SuspensionInfo info : result.newBanners){
									if("8".equals(info.bannerType)){
										data.suspensionInfo = info;
										break;
									}
								}
							}
						}
						// Types with no matching branch still land here, so blockList names every
						// block with non-empty JSON that parsed without an exception.
						data.blockList.add(type);
						
					}
					data.blockDetailResultMap = detailResults;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// poiInfo comes only from a header block, so a successful reply without a parseable header
		// still reports 61013, along with whatever blocks did parse.
		if (data.success && data.poiInfo != null) {
			msgResultCode = 61012;
		} else {
			msgResultCode = 61013;
		} 
		Message msg =  mHandler.obtainMessage(msgResultCode,data);
		mHandler.sendMessage(msg);
	}  
}
