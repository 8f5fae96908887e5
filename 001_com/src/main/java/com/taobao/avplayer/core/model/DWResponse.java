/*
 * Carries a request result: status code, error message, business and mapping error codes, and the
 * JSON data payload.
 */
package com.taobao.avplayer.core.model;

import com.taobao.avplayer.core.IDWObject;

import org.json.JSONObject;

public class DWResponse implements IDWObject {

    public int httpCode; //http返回时状态码，不是正常http协议时，mtop封装协议的返回时状态码

    public String errorMsg; //错误信息

    public String errorCode;//业务侧错误码

    public String mappingCode; //映射协议的错误码

    public JSONObject data;//数据内容
}
