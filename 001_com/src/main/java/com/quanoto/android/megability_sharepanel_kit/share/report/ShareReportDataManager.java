/*
 * Turns share-panel events into analytics events and a server report. Five report methods
 * percent-decode a JSON payload, read its numeric type and its content object, copy the matching
 * id fields into an args map through getUTParam, pick a page name and commit one MegaTrack event;
 * any exception inside them is printed and the event is dropped. reportShare instead parses the
 * panel's shareAttributes into a ShareAttributesBean, checks an Orange switch and the required
 * fields, and sends a MtopTaobaoShareReportRequest asynchronously. getReportChannel and
 * transferShareType map share targets to the short codes these reports carry.
 */
package com.quanoto.android.megability_sharepanel_kit.share.report;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.themis.container.utils.OrangeUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享信息组装
 */
public class ShareReportDataManager {


    /**
     * 分享到wb/qq/qqkj/wx/wxpyq/(原生开关页icon/h5生成)之后上传
     */
    public static void reportSharePlatFormData(String channel, String jsondata, String url_p) {
        // Parsing and the commit share one try, so a malformed payload or a missing content object
        // only prints a stack trace and sends nothing.
        try {
            Map<String, Object> params = new HashMap<>();
            // Uri.decode undoes percent escapes, so %7B%22type%22%3A0%7D becomes {"type":0}; text
            // without escapes passes through unchanged.
            String data = Uri.decode(jsondata);
            JSONObject jsonObject = JSON.parseObject(data);
            // getIntValue yields 0 when type is missing, so such payloads take the item branch.
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            // shareType is always the string 2 here, the same value reportImageSharePlatFormData
            // sends.
            params.put("shareType", String.valueOf(2));
            params.put("channel", channel);
            params.put("url_p", url_p);
            String pageName = "Page_Share";
            // Types 0 (item), 1 (presale), 2 (share-earn) and 5 (live) each add their id keys. Any
            // other type adds none and keeps Page_Share, and type 5 keeps Page_Share as well.
            if (type == 0) {
                getUTParam(params, content, "itemId");
            } else if (type == 1) {
                //直播预售
                getUTParam(params, content, "meetingId");
                pageName = "Page_Meeting";
            } else if (type == 2) {
                //分享赚
                getUTParam(params, content, "shareUserId");
                pageName = "Page_Mine";
            } else if (type == 5) {
                //直播
                getUTParam(params, content, "liveId");
                getUTParam(params, content, "accountId");
            }

            // Committed under H5Generate, the same event name reportCopyShareData uses; the two
            // differ only in the shareType and channel args.
            TrackCommitEventParams webModel = TrackCommitEventParams.createInstanceOrNull(H5GENERATE);
            webModel.pageName = pageName;
            webModel.args = params;
            MegaTrack.createInstance().commitEvent(webModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享到原生图标
     */
    public static void reportShare(SharePannelOpenParams params, int shareType) {
        //开关关闭，则不上传
        if (!"1".equals(OrangeUtils.getConfig(SHARE_NATIVE_UPLOAD, "1"))) {
            // Reached when SHARE_NATIVE_UPLOAD holds any value other than 1; with no config the
            // default 1 keeps uploads on.
            return;
        }
        if (params == null) {
            return;
        }
        //转换参数
        ShareAttributesBean shareBean = JSON.parseObject(params.shareAttributes, ShareAttributesBean.class);
        // Stops here when fastjson produced no bean, before any of its fields is read.
        if (shareBean == null) {
            return;
        }
        //数据组装
        if (TextUtils.isEmpty(shareBean.shareKey)//分享key
                || TextUtils.isEmpty(shareBean.userId)//分享者
                || TextUtils.isEmpty(shareBean.itemIds)//itemid
        ) {
            // shareKey, userId and itemIds must all be non-empty; attributes is optional.
            return;
        }

        //分享请求
        MtopTaobaoShareReportRequest request = new MtopTaobaoShareReportRequest();

        // Starts empty, so a bean without attributes still sends a JSON object that carries only
        // sourceOperaInApp.
        JSONObject attributes = new JSONObject();
        //attributes field
        if (!TextUtils.isEmpty(shareBean.attributes)) {
            // Existing attribute keys are kept, but a sourceOperaInApp key that is already present
            // is overwritten on the next line.
            attributes = JSON.parseObject(shareBean.attributes);
        }
        // Example: shareType 2 with attributes {"k":"v"} yields
        // {"k":"v","sourceOperaInApp":"circlesWct"}; an unmapped shareType stores an empty string.
        attributes.put("sourceOperaInApp", transferShareType(shareType));

        request.setAttributes(attributes.toString());
        request.setItemIds(shareBean.itemIds);
        request.setShareKey(shareBean.shareKey);
        request.setUserId(shareBean.userId);

        //分享请求发送
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(request, Constant.TTID)
                .asyncRequest();
    }

    /**
     * 复制口令
     */
    public static void reportCopyShareData(String jsonData, String url_p) {

        // Uses the same decode steps, type branch and page names as reportSharePlatFormData but
        // adds no shareType or channel, so its H5Generate event carries only url_p and the id
        // keys.
        try {

            Map<String, Object> params = new HashMap<>();
            String data = Uri.decode(jsonData);
            JSONObject jsonObject = JSON.parseObject(data);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            params.put("url_p", url_p);
            String pageName = "Page_Share";
            if (type == 0) {
                getUTParam(params, content, "itemId");
            } else if (type == 1) {
                //直播预售
                getUTParam(params, content, "meetingId");
                pageName = "Page_Meeting";
            } else if (type == 2) {
                //分享赚
                getUTParam(params, content, "shareUserId");
                pageName = "Page_Mine";
            } else if (type == 5) {
                //直播
                getUTParam(params, content, "liveId");
                getUTParam(params, content, "accountId");
            }

            TrackCommitEventParams webModel = TrackCommitEventParams.createInstanceOrNull(H5GENERATE);
            webModel.pageName = pageName;
            webModel.args = params;
            MegaTrack.createInstance().commitEvent(webModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 生成喵口令 */
    public static void reportMiaoCodeData(String word, String jsondata, String url_p) {

        // Uses the shared decode-and-branch steps, adds the generated word as mWord, and commits
        // under MWordGenerate.
        try {
            Map<String, Object> params = new HashMap<>();
            String data = Uri.decode(jsondata);
            JSONObject jsonObject = JSON.parseObject(data);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            params.put("url_p", url_p);
            // word is stored as given, and HashMap accepts a null value.
            params.put("mWord", word);
            String pageName = "Page_Share";
            if (type == 0) {
                getUTParam(params, content, "itemId");
            } else if (type == 1) {
                //直播预售
                getUTParam(params, content, "meetingId");
                pageName = "Page_Meeting";
            } else if (type == 2) {
                //分享赚
                getUTParam(params, content, "shareUserId");
                pageName = "Page_Mine";
            } else if (type == 5) {
                //直播
                getUTParam(params, content, "liveId");
                getUTParam(params, content, "accountId");
            }

            TrackCommitEventParams webModel = TrackCommitEventParams.createInstanceOrNull(M_WORD_GENERATE);
            webModel.pageName = pageName;
            webModel.args = params;
            MegaTrack.createInstance().commitEvent(webModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* 图片生成 */
    public static void reportImageShareData(String channel, String jsondata, String url_p) {
        // Uses the shared decode-and-branch steps but puts no channel into the args; channel
        // becomes the event name instead.
        try {
            Map<String, Object> params = new HashMap<>();
            String data = Uri.decode(jsondata);
            JSONObject jsonObject = JSON.parseObject(data);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            params.put("url_p", url_p);
            String pageName = "Page_Share";
            if (type == 0) {
                getUTParam(params, content, "itemId");
            } else if (type == 1) {
                //直播预售
                getUTParam(params, content, "meetingId");
                pageName = "Page_Meeting";
            } else if (type == 2) {
                //分享赚
                getUTParam(params, content, "shareUserId");
                pageName = "Page_Mine";
            } else if (type == 5) {
                //直播
                getUTParam(params, content, "liveId");
                getUTParam(params, content, "accountId");
            }

            // The event name here is the caller's channel, so each channel is recorded as a
            // separate event.
            TrackCommitEventParams webModel = TrackCommitEventParams.createInstanceOrNull(channel);
            webModel.pageName = pageName;
            webModel.args = params;
            MegaTrack.createInstance().commitEvent(webModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 图片分享ut监控 */
    public static void reportImageSharePlatFormData(String channel, String jsonData, String url_p, boolean isMPic) {

        try {
            Map<String, Object> params = new HashMap<>();
            String data = Uri.decode(jsonData);
            JSONObject jsonObject = JSON.parseObject(data);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            params.put("shareType", String.valueOf(2));
            params.put("channel", channel);
            params.put("url_p", url_p);
            // isMPic selects the multi-picture label rather than the single-picture one.
            params.put("picType", isMPic ? "mPicGenerate" : "picGenerate");
            // This runs before the type branch, so a missing content object throws here and no
            // event is sent; an empty nick leaves pageType out.
            if (!TextUtils.isEmpty(content.getString("nick"))) {
                params.put("pageType", content.getString("nick"));
            }
            String pageName = "Page_Share";
            if (type == 0) {
                getUTParam(params, content, "itemId");
            } else if (type == 1) {
                //直播预售
                getUTParam(params, content, "meetingId");
                pageName = "Page_Meeting";
            } else if (type == 2) {
                //分享赚
                getUTParam(params, content, "shareUserId");
                pageName = "Page_Mine";
            } else if (type == 5) {
                //直播
                getUTParam(params, content, "liveId");
                getUTParam(params, content, "accountId");
            }
            // Committed under PicShareEnter, whatever the channel.
            TrackCommitEventParams webModel = TrackCommitEventParams.createInstanceOrNull(PIC_SHARE_ENTER);
            webModel.pageName = pageName;
            webModel.args = params;
            MegaTrack.createInstance().commitEvent(webModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies content[key] into params only when it is non-empty, so absent or blank ids never
     * appear as keys. jsonObject must be non-null or the call throws, which each caller's try
     * block absorbs.
     */
    public static void getUTParam(Map<String, Object> params, JSONObject jsonObject, String key) {
        if (!TextUtils.isEmpty(jsonObject.getString(key))) {
            params.put(key, jsonObject.getString(key));
        }
    }

    /**
     * Orange config key that reportShare checks; only the value 1 enables the server upload.
     */
    private static final String SHARE_NATIVE_UPLOAD = "SHARE_NATIVE_UPLOAD";
    /**
     * Fixed MegaTrack event names; reportImageShareData uses the caller's channel instead.
     */
    private static final String H5GENERATE = "H5Generate";
    private static final String M_WORD_GENERATE = "MWordGenerate";
    private static final String PIC_SHARE_ENTER = "PicShareEnter";

    /**
     * Maps a share platform to its short channel code, for example QZONE gives qqkj; null gives
     * none.
     */
    public static String getReportChannel(SHARE_MEDIA platform) {
        String reportChannel = "none";
        if (platform == null) {
            return reportChannel;
        }
        switch (platform) {
            case WEIXIN:
                reportChannel = "wx";
                break;
            case WEIXIN_CIRCLE:
                reportChannel = "wxpyq";
                break;
            case DINGTALK:
                reportChannel = "dd";
                break;
            case SINA:
                reportChannel = "wb";
                break;
            case QQ:
                reportChannel = "qq";
                break;
            case QZONE:
                reportChannel = "qqkj";
                break;
            // Unlisted platforms keep the none default.
            default:
                break;
        }
        return reportChannel;
    }

    /**
     * Maps the panel's share types 1 to 11 to sourceOperaInApp labels, for example 10 gives
     * miaoPwd; 0, negative values and values above 11 give an empty string.
     */
    private static String transferShareType(int type) {
        String shareType = "";
        switch (type) {
            case 1:
                shareType = "custWct";
                break;
            case 2:
                shareType = "circlesWct";
                break;
            case 3:
                shareType = "dingTalk";
                break;
            case 4:
                shareType = "qzone";
                break;
            case 5:
                shareType = "custQq";
                break;
            case 6:
                shareType = "weibo";
                break;
            case 7:
                shareType = "singleImg";
                break;
            case 8:
                shareType = "multiImg";
                break;
            case 9:
                shareType = "link";
                break;
            case 10:
                shareType = "miaoPwd";
                break;
            case 11:
                shareType = "miniappImg";
                break;
            default:
                break;
        }
        return shareType;
    }
}
