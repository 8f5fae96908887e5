/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.ComponentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page's configuration: its tag and version, its tracking names and its layers (components). */
public class PageConfigInfo implements Serializable {
    public String pageTag;
    public int pageVersion;
    public UserTrackInfo userTrack;
    public List<ComponentInfo> layers = new ArrayList<>();

    /** The page name and spm reported when the page is shown. */
    public static class UserTrackInfo implements Serializable {
        public String pageName;
        public String spm;
    }

    /** Reads a page config JSON ("pageTag", "pageVersion", "userTrack", "layers"); null when unreadable. */
    public static PageConfigInfo parse(String json) {
        try {
            return from(JSON.parseObject(json));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static PageConfigInfo from(JSONObject o) {
        if (o == null) {
            return null;
        }
        PageConfigInfo info = new PageConfigInfo();
        info.pageTag = o.getString("pageTag");
        info.pageVersion = o.getIntValue("pageVersion");
        JSONObject ut = o.getJSONObject("userTrack");
        if (ut != null) {
            info.userTrack = new UserTrackInfo();
            info.userTrack.pageName = ut.getString("pageName");
            info.userTrack.spm = ut.getString("spm");
        }
        JSONArray layers = o.getJSONArray("layers");
        if (layers != null) {
            for (int i = 0; i < layers.size(); i++) {
                JSONObject l = layers.getJSONObject(i);
                if (l == null) {
                    continue;
                }
                ComponentInfo c = new ComponentInfo();
                c.name = l.getString("name");
                c.bizId = l.getString("bizId");
                Object bizData = l.get("bizData");
                c.bizData = bizData == null ? null : (bizData instanceof String ? (String) bizData : JSON.toJSONString(bizData));
                Object props = l.get("props");
                c.props = props == null ? null : (props instanceof String ? (String) props : JSON.toJSONString(props));
                Object ext = l.get("extensions");
                c.extensions = ext == null ? null : (ext instanceof String ? (String) ext : JSON.toJSONString(ext));
                info.layers.add(c);
            }
        }
        return info;
    }
}
