/*
 * Holds the app-update query result and builds it from JSON. UpdateResult.parseData creates an
 * UpdateResultInfo and fills the reminder fields and a nested UpdateInfo only when
 * hasAvailableUpdate is the string "true". It then marks the result successful, and the listener
 * posts mUpdateResultInfo to its handler.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.net.result.BaseResult;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateResultInfo implements Serializable {
	
	/**
	 * Kept as a string, and only the exact value "true" counts as an available update.
	 */
	public String hasAvailableUpdate;
	public String remindInfo;
	/**
	 * optInt leaves this at 0 when remindNum is absent or not numeric.
	 */
	public int remindNum;
	public UpdateInfo updateInfo;

	/**
	 * 应用升级的实体类
	 *
	 */
	public static class UpdateInfo {
		public String name;// 更新包的名称
		public String url;
		public String version;// 更新包的版本
		public String info;
		public String size;
		public String pri;
		public String md5;
		public String patchUrl;
		public String patchSize;
	}

	/**
	 * 应用升级API的result
	 *
	 */
	public static class UpdateResult extends BaseResult {
		
		public UpdateResultInfo mUpdateResultInfo;
		
		/* (non-Javadoc)
		 * @see com.taobao.shoppingstreets.net.result.BaseResult#parseData(org.json.JSONObject)
		 */
		@Override
		public void parseData(JSONObject data) {
			if(data != null){
				UpdateResultInfo resultInfo = new UpdateResultInfo();
				resultInfo.hasAvailableUpdate = data.optString("hasAvailableUpdate");
				// optString returns "" for a missing key, so equals never sees null; "True" or "1"
				// count as no update.
				if (resultInfo.hasAvailableUpdate.equals("true")){	
					resultInfo.remindInfo = data.optString("remindInfo");
					resultInfo.remindNum = data.optInt("remindNum");
					JSONObject updateJo = data.optJSONObject("updateInfo");
					UpdateInfo info = new UpdateInfo();
					info.name = updateJo.optString("name");
					info.url = updateJo.optString("url");
					info.version = updateJo.optString("version");
					info.info = updateJo.optString("info");
					info.size = updateJo.optString("size");
					info.pri = updateJo.optString("pri");
					info.md5 = updateJo.optString("md5");
					
					try{
						info.patchUrl = updateJo.optString("patchUrl");
						info.patchSize = updateJo.optString("patchSize");
					}catch(Exception e){
						e.printStackTrace();
					}
					
					resultInfo.updateInfo  = info;
				}
				// Success is set for any non-null JSON, with or without an update; null data
				// leaves both success and mUpdateResultInfo untouched.
				setSuccess(true);
				mUpdateResultInfo = resultInfo;
			}
		}
	}
	
}
