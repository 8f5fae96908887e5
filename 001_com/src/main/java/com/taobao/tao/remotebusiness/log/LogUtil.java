/*
 * Formats one-line summaries of a RemoteBusiness request and writes them to the info log. The
 * short overloads pass showClazz false and no custom info. logRequestInfo checks that info logging
 * is enabled before it builds the string, which skips the formatting cost when the log is off.
 */
package com.taobao.tao.remotebusiness.log;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.common.util.TBSdkLog;

public class LogUtil {
	private static final String TAG = "mtop.rb-RemoteBusiness";

    public static void logRequestInfo(String infoHeader, RemoteBusiness remoteBusiness) {
        logRequestInfo(infoHeader, remoteBusiness, false, null);
    }
	
	public static void logRequestInfo(String infoHeader,RemoteBusiness remoteBusiness, boolean showClazz, String other) {
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.i(TAG, getRequestLogInfo(infoHeader, remoteBusiness, showClazz, other));
		}
	}

    
    public static String getRequestLogInfo(String infoHeader,RemoteBusiness remoteBusiness) {
        return getRequestLogInfo(infoHeader, remoteBusiness, false, null);
    }

    /**
     * Header "send", API "a.b", version "1.0", type T and customInfo "x=1" give "send
     * [apiName=a.b;version=1.0;requestType=T;x=1]"; with a null remoteBusiness the result is "send
     * [;x=1]".
     */
    public static String getRequestLogInfo(String logInfoHeader,RemoteBusiness remoteBusiness, boolean showClazz, String customInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(logInfoHeader);
        sb.append(" [");
        if(remoteBusiness != null){
            sb.append("apiName=").append(remoteBusiness.request.getApiName());
            sb.append(";version=").append(remoteBusiness.request.getVersion());
            sb.append(";requestType=").append(remoteBusiness.getRequestType());
            if(showClazz){
                sb.append(";clazz=").append(remoteBusiness.clazz);
            }
        }
        if(customInfo != null){
            sb.append(";").append(customInfo);
        }
        sb.append("]");
        return sb.toString();
    }

}
