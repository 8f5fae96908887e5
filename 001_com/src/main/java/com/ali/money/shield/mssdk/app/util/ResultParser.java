/*
 * Turns a server scan response into a list of AppVirusScanInfo records, one per object in its
 * appResults array. Each entry's package id, result code, virus details and extra flags are read
 * separately, so a missing key leaves that field at its default. An exception outside the inner
 * catches stops parsing and returns the entries gathered so far.
 */
package com.ali.money.shield.mssdk.app.util;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.alibaba.wlc.service.app.bean.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务端返回的数据
 */
public class ResultParser {

	public static List<AppVirusScanInfo> parseAppScanResults(
			JSONObject virusScanResultObj) {
		// Null input gives null, but a response without appResults or with an empty array gives an
		// empty list, so callers must handle both.
		if (virusScanResultObj == null) {
			LogUtil.logInfo("MS-SDK", "parseToScanResult input is null");
			return null;
		}
		List<AppVirusScanInfo> result = null;
		try{
			result = new ArrayList<AppVirusScanInfo>();
			LogUtil.logInfo("MS-SDK", "========parse app scan result data======");
			// getString throws if gid is absent, which reaches the outer catch and returns the
			// still-empty list.
			String gid = virusScanResultObj.getString("gid");
			LogUtil.logInfo("MS-SDK", "gid:" + gid + ",can be used for check log.");

			if(virusScanResultObj.opt("appResults") == null){
				return result;
			}else{
				JSONArray appResultsArray = virusScanResultObj.getJSONArray("appResults");
				int allCount = appResultsArray.length();
				if(0 == allCount){
					return result;
				}
				
				for (int i = 0; i < allCount; i++) {
					AppVirusScanInfo AppVirusScanInfo = new AppVirusScanInfo();
					JSONObject appResultObj = appResultsArray.getJSONObject(i);
					if (appResultObj != null) {
						if(!appResultObj.isNull("id")){
							String id = appResultObj.getString("id");
							AppVirusScanInfo.pkgName = id;
						}
						
						if(!appResultObj.isNull("resultCode")){
							Object resultCodeObj = appResultObj.get("resultCode");
							String resultCodeStr = resultCodeObj.toString();
							Const.ScanResultCode resultCode;
							try {
								// valueOf throws for a code outside the enum, and the empty catch
								// then leaves isVirus unset; only UNSAFE marks a virus.
								resultCode = Const.ScanResultCode.valueOf(resultCodeStr.toString());
								if(resultCode == Const.ScanResultCode.UNSAFE){
									AppVirusScanInfo.isVirus = true;
								} else {
									AppVirusScanInfo.isVirus = false;
								}
							} catch (Exception e) {
							}
						}
						
						if(!appResultObj.isNull("virusInfo")){
							JSONObject virusInfoObj = appResultObj.getJSONObject("virusInfo");
							try{
								// A failure at any step skips the later ones, so a bad level
								// leaves virusType set but name and desc unset.
								AppVirusScanInfo.virusType = Const.VirusType.valueOf(virusInfoObj.get("type").toString()).getCode();
								AppVirusScanInfo.virusLevel = Const.RiskLevel.valueOf(virusInfoObj.get("level").toString()).getCode();
								AppVirusScanInfo.virusName = virusInfoObj.getString("name");
								AppVirusScanInfo.virusDesc = virusInfoObj.getString("desc");
							}catch(Exception e){
								LogUtil.logError("MS-SDK", "parseToScanResult get info from virusInfoObj : " + e.getMessage());
							}
						}
						
						if(!appResultObj.isNull("extraInfos")){
							Object extraObj = appResultObj.get("extraInfos");
							String resultCodeStr = extraObj.toString();
							// Reparsing the string form accepts extraInfos as either a JSON object
							// or a string holding one.
							JSONObject extraInfoJson = new JSONObject(resultCodeStr); 
							if(!extraInfoJson.isNull("ctu")){
								String ctuStr = extraInfoJson.getString("ctu");
								// A non-numeric ctu throws past the inner code to the outer catch,
								// ending the whole parse.
								Integer ctuInt = Integer.valueOf(ctuStr);
								if(ctuInt.intValue() == 1){
									AppVirusScanInfo.isCtu = true;
								}else{
									AppVirusScanInfo.isCtu = false;
								}
							}
							if(!extraInfoJson.isNull("official")){
								String officialStr = extraInfoJson.getString("official");
								String[] array = officialStr.split(",");
								// The second comma-separated part becomes the genuine package
								// name, so "x,com.a.b" gives com.a.b; a value with no comma throws
								// and ends the parse.
								String pkgName = array[1];
								AppVirusScanInfo.genuinePkgName = pkgName;
							}
						}
						
						result.add(AppVirusScanInfo);
					}
				}
			}
			
			LogUtil.logInfo("MS-SDK", "==========parse app scan result finished==========");
		}catch(Exception e){
			LogUtil.printException(e);
		}
		return result;
	}
	
}
