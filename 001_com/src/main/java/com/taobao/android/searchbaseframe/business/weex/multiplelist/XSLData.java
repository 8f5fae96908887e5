/*
 * Bundles a data object, a tab number and a JSON config array, with an optional initial index and
 * offset.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class XSLData {
  JSONObject data;
  int        tab;
  int        initIndex;       // 默认：0
  int        offset;        // 默认：0
  JSONArray  config;


  /**
   * Leaves initIndex and offset at their int default.
   */
  public XSLData(JSONObject data, int tab, JSONArray jsonArray){
    this.data = data;
    this.tab = tab;
    this.config = jsonArray;
  }

  public XSLData(JSONObject data, int tab, JSONArray jsonArray , int initIndex, int offset){
    this.data = data;
    this.tab = tab;
    this.config = jsonArray;
    this.initIndex = initIndex;
    this.offset = offset;
  }
}
