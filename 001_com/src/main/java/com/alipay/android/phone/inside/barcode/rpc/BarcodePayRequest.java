/*
 * Sends barcode payment RPCs through the facade from BarcodeFacadeFactory, keyed by a code's
 * dynamicId. It can poll the payment result or acknowledge it, each in a plain form and a "Tao"
 * form. The plain query packs its extra info as a JSON string on QueryBuyerReq. The Tao calls pass
 * a map on a TaoQueryBuyerReq built by buildTaoQueryReq. Both add the code's channel index unless
 * the static config "barcodeChannelDegrade" is exactly "true". The query methods log failures and
 * rethrow them, while the ack methods log failures and swallow them.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二代条码rpc请求封装
 * 
 */
public class BarcodePayRequest {
    /**
     * Key for the channel index in both the Tao ext-info map and the plain JSON ext-info, so both
     * request forms name it the same way.
     */
    static final String KEY_CHANNEL_INDEX = "CHANNEL_INDEX"; 
        
    /**
     * The class has only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private BarcodePayRequest() {
        
    }
    
    /**
     * Shared by the Tao query and the Tao ack, so for a given dynamicId both send the same havana
     * id, sdk markers and channel index.
     */
    private static TaoQueryBuyerReq buildTaoQueryReq(String dynamicId){
        TaoQueryBuyerReq req = new TaoQueryBuyerReq();
        req.setHavanaId(OutsideConfig.getHavanaId());
        req.setDynamicId(dynamicId);
        Map<String,String> extInfo = new HashMap<String, String>();
        extInfo.put("sdkType", "ALIPAY_INSIDE");
        extInfo.put("sdkHost", StaticConfig.getInsideModel());
        // The match is case-sensitive: only the exact string "true" turns degrade on, and a
        // missing value or "TRUE" leaves it off, so the channel index is still added.
        boolean degrade = TextUtils.equals("true", StaticConfig.getConfig("barcodeChannelDegrade"));
        LoggerFactory.getTraceLogger().print("inside", "BarcodePayRequest::buildTaoQueryReq > channelDegrade: " + degrade);
        if(!degrade){
            String channelIndex = CodeConfigManager.getInstance().getChannelIndex(dynamicId);
            // A null or empty index is left out rather than sent as an empty value.
            if(!TextUtils.isEmpty(channelIndex)){
                extInfo.put(KEY_CHANNEL_INDEX, channelIndex);
            }
        }
        req.setExtInfo(extInfo);
        return req;
    }

	/**
	 * 轮询支付结果
	 */
    public static JSONObject queryPayResult(String dynamicId) throws Throwable {
        QueryBuyerReq queryBuyerReq = null;
        try {
            queryBuyerReq = new QueryBuyerReq();
            queryBuyerReq.dynamicId = dynamicId;
            queryBuyerReq.userId = RunningConfig.getUserId();
            queryBuyerReq.extInfos = getQueryBuyerReqExtInfo(dynamicId);
            BarcodePayRpcFacade barcodePayRpcFacade = BarcodeFacadeFactory.getBarcodePayRpcFacade();
            
            QueryBuyerResWrapper queryResult = barcodePayRpcFacade.queryPayResult(queryBuyerReq);
            // A null wrapper from the facade becomes a null result, so callers must handle null as
            // well as thrown errors.
            if (queryResult == null) {
                return null;
            }
            return queryResult.analysisQueryResult();
        } catch (Throwable ex) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "QUERY_PAY_RESULT", ex);
            throw ex;
        }
    }
    
    public static JSONObject queryTaoPayResult(String dynamicId) throws Throwable {
        LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::queryTaoPayResult > dynamicId:" + dynamicId);
        try {
            TaoQueryBuyerReq queryBuyerReq = buildTaoQueryReq(dynamicId);
            BarcodePayRpcFacade barcodePayRpcFacade = BarcodeFacadeFactory.getBarcodePayRpcFacade();
            
            QueryBuyerResWrapper queryResult = barcodePayRpcFacade.queryTaoPayResult(queryBuyerReq);
            return queryResult.analysisQueryResult();
        } catch (Throwable ex) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "QueryTaoPayResultEx", ex);
            throw ex;
        }
    }

    /**
     * Returns the ext info as a JSON string, and degraded mode, a missing channel index or any
     * error each give the empty object "{}". For example, channel index "2" gives
     * {"CHANNEL_INDEX":"2"}.
     */
    private static String getQueryBuyerReqExtInfo(String dynamicId){
        JSONObject temp = new JSONObject();
        try{
            boolean degrade = TextUtils.equals("true", StaticConfig.getConfig("barcodeChannelDegrade"));
            LoggerFactory.getTraceLogger().print("inside", "BarcodePayRequest::getQueryBuyerReqExtInfo > degrade: " + degrade);
            if(!degrade){
                String channelIndex = CodeConfigManager.getInstance().getChannelIndex(dynamicId);
                if(!TextUtils.isEmpty(channelIndex)){
                    temp.put(KEY_CHANNEL_INDEX, channelIndex);
                }
            }

        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().print("inside", e);
        }
        return temp.toString();
    }

    /**
     * 发送结果通知
     * 
     */
    public static void sendResultAck(String dynamicId) {
        try {
            BarcodePayRpcFacade barcodePayRpcFacade = BarcodeFacadeFactory.getBarcodePayRpcFacade();
            barcodePayRpcFacade.payResultAck(dynamicId);

            // The behavior event is recorded only after payResultAck returns without throwing.
            LoggerFactory.getBehaviorLogger().addBehavior("BARCODE", BehaviorType.EVENT, "RESULT_ACK");
        } catch (Throwable ex) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "RESULT_ACK", ex);
            LoggerFactory.getTraceLogger().error("sendResultAck", ex);
        }
    }
    
	public static void taoPayResultAck(String dynamicId){
        LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::taoPayResultAck > dynamicId:" + dynamicId);
        // Recorded before the RPC, so this event appears even when the ack then fails, unlike in
        // sendResultAck.
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "TaoPayResultAck");
        try {
            TaoQueryBuyerReq queryBuyerReq = buildTaoQueryReq(dynamicId);
            BarcodePayRpcFacade barcodePayRpcFacade = BarcodeFacadeFactory.getBarcodePayRpcFacade();
            barcodePayRpcFacade.taoPayResultAck(queryBuyerReq);
        } catch (Throwable ex) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "TaoPayResultAckEx", ex);
            LoggerFactory.getTraceLogger().error("sendResultAck", ex);
        }
    }
}
