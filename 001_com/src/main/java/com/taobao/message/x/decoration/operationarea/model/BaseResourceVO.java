package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * What every resource of the chat's operation area carries: its id, the tenant it belongs to, the
 * data its view renders (resData) and the business data it came with (bizData).
 */
@Keep
public class BaseResourceVO implements Serializable {

    /** 资源id */
    public String resourceId;

    /** 租户 */
    public String tenant;

    /** 渲染数据 */
    public JSONObject resData;

    /** 业务数据 */
    public JSONObject bizData;

    /** The tracking data sent with the resource, as the server gives it (object or array). */
    public Object dataTracks;
}
