/*
 * Serializable holder of file names, JSON objects keyed by string, a long result and a hash
 * string.
 */
package com.taobao.quatavio.aliweex.cache;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WeexJsonObject implements Serializable {
    public ArrayList<String> files;
    public HashMap<String,JSONObject> mtopMaps;
    public long result;
    public String hash;
}
