/*
 * Holds a video's detail fields: play and cover URLs, duration, source and business origin,
 * identifiers for content, interactive video, video, short key and user, plus Weex config and
 * extension JSON.
 */
package com.taobao.avplayer.detail;

import com.taobao.avplayer.core.IDWObject;

import org.json.JSONObject;

public class DWVideoDetailResponse implements IDWObject {

    public String videoUrl;

    public String duration;

    public String coverUrl;//封面地址

    public String bizFrom;

    public String contentId;

    public String videoSource;

    public JSONObject weexConfig;

    public JSONObject extendsMap;

    public String interactiveVideoId;

    public String videoId;

    public String shortKeyId;

    public String userId;
}
