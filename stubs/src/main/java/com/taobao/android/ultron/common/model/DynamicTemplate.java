/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * A template of an Ultron page: its name, version, URL, renderer and the component types it
 * draws.
 */
public class DynamicTemplate implements Serializable {
    public String name;
    public String version;
    public String url;
    public String containerType;
    public JSONArray type;
}
