package com.taobao.avplayer.core.model;

import com.taobao.avplayer.core.IDWObject;

import java.util.Map;

/** A request the video sends through the host's network adapter: an api, its version and parameters. */
public class DWRequest implements IDWObject {
    /** The type the answer's data is read into, or null for plain JSON. */
    public Class<?> responseClass;
    public String apiName;
    public String apiVersion;
    public Map<String, String> paramMap;
}
