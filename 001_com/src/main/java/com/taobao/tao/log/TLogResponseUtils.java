/*
 * Builds the JSON reply for a remote log command from app, user and device details plus fields
 * echoed from the request map, then hands it to TaskManager.sendResponse for delivery.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TLogResponseUtils {

    public static void sendResponse(int command, String errMsg, String errCode,Map<String,String> msg,boolean success,JSON data){
        JSONObject response = new JSONObject();
        response.put("version", "1.0");
        response.put("appVersion",TLogInitializer.getAppVersion());
        response.put("appkey",TLogInitializer.getAppkey());
        response.put("command", command);
        response.put("data",data);
        // A null msg gives an empty session, user and service id and a zero serial number and task
        // id, and the empty service id routes the reply over ACCS.
        response.put("session",msg == null ? "" : msg.get("session"));
        response.put("errCode", errCode);
        response.put("user",TLogInitializer.getUserNick());
        response.put("errMsg",errMsg);
        // A non-null msg must hold numeric serialNumber and taskId values, because
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
        response.put("serialNumber",Integer.parseInt(msg == null ? "0" : msg.get("serialNumber")));
        response.put("success",success);
        response.put("deviceId",TLogInitializer.getUTDID());
        response.put("taskId",Integer.parseInt(msg == null ? "0" : msg.get("taskId")));
        TaskManager.getInstance().sendResponse(TLogInitializer.getContext(),msg == null ? "" : msg.get("userId"),msg == null ? "" : msg.get("serviceId"),response,msg == null ? "" : msg.get("taskId"));
    }
}
