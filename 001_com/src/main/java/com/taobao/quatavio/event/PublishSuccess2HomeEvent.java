/*
 * Pairs a fastjson JSONObject with a query string. Despite its name, dataModelsJsonStr holds the
 * parsed object, not text.
 */
package com.taobao.quatavio.event;

import com.alibaba.fastjson.JSONObject;

public class PublishSuccess2HomeEvent {
    public JSONObject dataModelsJsonStr;
    public String queryData;
    
    public PublishSuccess2HomeEvent(JSONObject json,String query){
    	this.dataModelsJsonStr = json;
    	this.queryData = query;
    }
}
