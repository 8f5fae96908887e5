/*
 * Builds the request object sent for device data. buildRequestModel first has fillRequestModel set
 * the identity fields, then attaches the static device data. fillRequestModel reads the UMID
 * security token, the RPC version and the app name from the parameter map, and asks ApdidManager
 * for that app's token. It then resolves a private and a public apdid, preferring V4 storage and
 * falling back to the older storage whenever the V4 value is blank.
 */
package com.alipay.apmobilesecuritysdk.apdid;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.constant.ConfigConstant;
import com.alipay.apmobilesecuritysdk.model.StaticInfoModel;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;
import com.alipay.apmobilesecuritysdk.storage.ApdidStorage;
import com.alipay.apmobilesecuritysdk.storage.ApdidStorageModel;
import com.alipay.apmobilesecuritysdk.storage.ApdidStorageModelV4;
import com.alipay.apmobilesecuritysdk.storage.ApdidStorageV4;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.http.model.DeviceDataRequestModel;
import com.taobao.verify.Verifier;

import java.util.Map;

public class ApdidModel {
	public ApdidModel() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public static DeviceDataRequestModel buildRequestModel(Context context, Map<String, String> paramsMap){
		DeviceDataRequestModel requestMode = new DeviceDataRequestModel();
		fillRequestModel(context,requestMode,paramsMap);
		// Static data is collected from the same parameter map and set after the identity fields,
		// so the returned model carries both.
		Map<String,String> staticDataMap = StaticInfoModel.collectStaticData(context, paramsMap);
		requestMode.setDataMap(staticDataMap);
		return requestMode;
	}
	
	private static void fillRequestModel(Context context,DeviceDataRequestModel requestModel,Map<String, String> paramsMap){
    	String umidToken = UmidSdkWrapper.getSecurityToken(context) ;
    	// An empty string is passed as the default for an absent rpcVersion entry.
    	String rpcVersion = CommonUtils.getValueFromMap(paramsMap, ConfigConstant.rpcVersionKey, "");
    	
    	String appName = CommonUtils.getValueFromMap(paramsMap, "appName", "");
        String token = ApdidManager.getToken(context, appName);
        															 
    	String priApDid = "";
    	String lastTime = "";
        
        // Both V4 models are loaded up front; the public one is read only after the private apdid
        // is settled.
        ApdidStorageModelV4  apdidStorageModelV4 = ApdidStorageV4.loadPrivateModel(context);
        ApdidStorageModelV4  publicApdidStorageModelV4 = ApdidStorageV4.loadPublicModel(context);
        if (apdidStorageModelV4 != null) {
        	priApDid = apdidStorageModelV4.getApdid();
            lastTime = apdidStorageModelV4.getLastTime();
        }
        
        // The fallback also covers a missing V4 model, since priApDid then stays empty. When a
        // legacy model exists, its lastTime replaces any V4 value.
        if(CommonUtils.isBlank(priApDid)){
        	//down grade
        	ApdidStorageModel apdidStorageModel = ApdidStorage.loadPrivateModel(context);
        	if (apdidStorageModel != null) {
        		priApDid = apdidStorageModel.getApdid();
        		lastTime = apdidStorageModel.getLastTime();
            }
        }
        
        String pubApDid = "";
        if (publicApdidStorageModelV4 != null) {
        	pubApDid = publicApdidStorageModelV4.getApdid();
        }
        
        // No lastTime is taken from either public store, so lastTime always reflects the private
        // apdid's storage.
        if(CommonUtils.isBlank(pubApDid)){
        	//down grade
        	ApdidStorageModel publicApdidStorageModel = ApdidStorage.loadPublicModel(context);
        	if (publicApdidStorageModel != null) {
        		pubApDid = publicApdidStorageModel.getApdid();
            }
        }
		
    	requestModel.setOs(ConfigConstant.osName);
    	requestModel.setPriApdid(priApDid);
    	requestModel.setPubApdid(pubApDid);
    	requestModel.setToken(token);
    	requestModel.setUmidToken(umidToken);
    	requestModel.setLastTime(lastTime);
    	requestModel.setVersion(rpcVersion);
    }

}
