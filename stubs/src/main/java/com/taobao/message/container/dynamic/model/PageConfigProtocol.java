/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A page configuration as the config service sends it (JSON fields, read by fastjson). */
public class PageConfigProtocol implements Serializable {
    public String pageTag;
    public int pageVersion;
    public Map<String, Object> userTrack;
    public List<Map<String, Object>> layers;

    /** The configuration as a PageConfigInfo (null when it cannot be read). */
    public PageConfigInfo toPageConfigInfo() {
        return PageConfigInfo.parse(com.alibaba.fastjson.JSON.toJSONString(this));
    }
}
