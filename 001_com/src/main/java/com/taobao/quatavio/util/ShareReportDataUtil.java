/*
 * Builds share analytics events and sends a share report to the server. The image-platform,
 * platform, copy, code-word and image methods each URI-decode a JSON payload and read its integer
 * "type" and its "content" object. They pick a page name and the id fields to copy from content
 * through getUTParam, then log a click event through TBSUtil.ctrlClickedN; any parse or lookup
 * exception is caught and printed, so no event is sent. reportShare instead checks a remote config
 * switch and the share attributes, then sends an asynchronous Mtop report whose attributes JSON
 * gains a sourceOperaInApp label from transferShareType. getReportChannel maps a share platform
 * enum to a short channel code.
 */
package com.taobao.quatavio.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.megability_sharepanel_kit.share.report.MtopTaobaoShareReportRequest;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/**
 * 分享上报打点
 */

public class ShareReportDataUtil {
    /**
     * Records an image-share event for a platform channel. Example: a payload that decodes to
     * {"type":1,"content":{"meetingId":"7","nick":"a"}} with isMPic false gives page Page_Meeting
     * and the params shareType=2, channel, url_p, picType=picGenerate, pageType=a and meetingId=7,
     * logged under the control name PicShareEnter. Types other than 0, 1, 2 and 5 add no id and
     * keep Page_Share.
     */
    public static void reportImageSharePlatFormData(String channel,String object,String url_p,boolean isMPic) {
        try {
            Map<String, String> map = new HashMap<>();
            // The payload arrives URI-encoded, so it is decoded before parsing; a null or
            // malformed payload throws inside the try and the event is dropped.
            object = Uri.decode(object);
            JSONObject jsonObject = JSON.parseObject(object);
            // getIntValue returns 0 when "type" is absent, so a payload without a type is handled
            // as an item share.
            int type = jsonObject.getIntValue("type");
            // If "content" is missing, the first getString on it throws, and the catch swallows
            // it, so nothing is logged.
            JSONObject content = jsonObject.getJSONObject("content");
            String page = "Page_Share";
            map.put("shareType",String.valueOf(2));
            map.put("channel", channel);
            map.put("url_p",url_p);
            map.put("picType", isMPic ? "mPicGenerate" : "picGenerate");
            if (!TextUtils.isEmpty(content.getString("nick"))) {
                map.put("pageType",content.getString("nick"));
            }
            if(type == 0) {
                getUTParam(map,content,"itemId");
            } else if(type == 1) {
                getUTParam(map, content,"meetingId");
                page = "Page_Meeting";
            } else if(type == 2){
                getUTParam(map, content,"shareUserId");
                page = "Page_Mine";
            }else if(type == 5) {
                getUTParam(map, content,"liveId");
                getUTParam(map, content,"accountId");
            }
            TBSUtil.ctrlClickedN(page,  "PicShareEnter", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the report only when the config switch SHARE_NATIVE_UPLOAD is "1" (its default when
     * unset), mShare and its attribute bean exist, and shareKey, userId and itemIds are all
     * non-empty. Each failed check logs the current page name and returns without a request.
     */
    public static void reportShare(final MShare mShare, int sourceOperaInApp) {
        if(!"1".equals(OrangeConfigUtil.getConfig("SHARE_NATIVE_UPLOAD", "1"))){
            MJLogUtil.tlogE("reportShare","开关未打开,pageName = "+ ActivityHelper.getCurrentPageName());
            return;
        }
        if (mShare == null) {
            MJLogUtil.tlogE("reportShare","mShare == null,pageName = "+ ActivityHelper.getCurrentPageName());
            return;
        }
        if(mShare.getShareAttributesBean() == null){
            MJLogUtil.tlogE("reportShare","shareAttributesBean == null,pageName = "+ ActivityHelper.getCurrentPageName());
            return;
        }
        ShareItem.ShareAttributesBean shareAttributesBean = mShare.getShareAttributesBean();
        if(TextUtils.isEmpty(shareAttributesBean.shareKey) || TextUtils.isEmpty(shareAttributesBean.userId) || TextUtils.isEmpty(shareAttributesBean.itemIds)) {
            MJLogUtil.tlogE("reportShare","shareBean缺少参数,pageName = "+ ActivityHelper.getCurrentPageName());
            return;
        }
        MtopTaobaoShareReportRequest mtopTaobaoShareReportRequest = new MtopTaobaoShareReportRequest();
        JSONObject object = null;
        // Existing attributes JSON is kept and extended, and an empty string starts from an empty
        // object; this parse sits outside any catch, so invalid JSON throws to the caller.
        if(!TextUtils.isEmpty(shareAttributesBean.attributes)) {
            object = JSON.parseObject(shareAttributesBean.attributes);
        }else{
            object = new JSONObject();
        }
        // Example: sourceOperaInApp 2 adds "sourceOperaInApp":"circlesWct", while an unmapped code
        // adds an empty string.
        object.put("sourceOperaInApp",transferShareType(sourceOperaInApp));
        mtopTaobaoShareReportRequest.setAttributes(object.toString());
        mtopTaobaoShareReportRequest.setItemIds(shareAttributesBean.itemIds);
        mtopTaobaoShareReportRequest.setShareKey(shareAttributesBean.shareKey);
        mtopTaobaoShareReportRequest.setUserId(shareAttributesBean.userId);
        // No listener is attached, so the result of the request is not observed here.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(mtopTaobaoShareReportRequest, Constant.TTID).asyncRequest();
    }
    /**
     * Uses the same decoding and type dispatch as the image variant, but without picType or
     * pageType, and logs under H5Generate.
     */
    public static void reportSharePlatFormData(String channel,String object,String url_p) {
        try {
            Map<String, String> map = new HashMap<>();
            object = Uri.decode(object);
            JSONObject jsonObject = JSON.parseObject(object);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            String page = "Page_Share";
            map.put("shareType",String.valueOf(2));
            map.put("channel", channel);
            map.put("url_p",url_p);
            if(type == 0) {
                getUTParam(map, content,"itemId");
            } else if(type == 1) {
                getUTParam(map, content,"meetingId");
                page = "Page_Meeting";
            } else if(type == 2){
                getUTParam(map, content,"shareUserId");
                page = "Page_Mine";
            }else if(type == 5) {
                getUTParam(map, content,"liveId");
                getUTParam(map, content,"accountId");
            }
            TBSUtil.ctrlClickedN(page, "H5Generate", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like reportSharePlatFormData but adds no channel or shareType params; it also logs
     * under the H5Generate control name.
     */
    public static void reportCopyShareData(String object,String url_p) {
        try {
            Map<String, String> map = new HashMap<>();
            object = Uri.decode(object);
            JSONObject jsonObject = JSON.parseObject(object);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            String page = "Page_Share";
            map.put("url_p",url_p);
            if(type == 0) {
                getUTParam(map, content, "itemId");
            } else if(type == 1) {
                getUTParam(map, content, "meetingId");
                page = "Page_Meeting";
            } else if(type == 2){
                getUTParam(map, content, "shareUserId");
                page = "Page_Mine";
            }else if(type == 5) {
                getUTParam(map, content,"liveId");
                getUTParam(map, content,"accountId");
            }
            TBSUtil.ctrlClickedN(page, "H5Generate", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the generated code word as mWord next to url_p and the type-specific ids, and logs
     * under MWordGenerate.
     */
    public static void reportMiaoCodeData(String mWord,String object,String url_p) {
        try {
            Map<String, String> map = new HashMap<>();
            object = Uri.decode(object);
            JSONObject jsonObject = JSON.parseObject(object);
            int type = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            String page = "Page_Share";
            map.put("url_p",url_p);
            map.put("mWord",mWord);
            if(type == 0) {
                getUTParam(map,content,"itemId");
            } else if(type == 1) {
                getUTParam(map, content,"meetingId");
                page = "Page_Meeting";
            } else if(type == 2){
                getUTParam(map, content,"shareUserId");
                page = "Page_Mine";
            }else if(type == 5) {
                getUTParam(map, content,"liveId");
                getUTParam(map, content,"accountId");
            }
            TBSUtil.ctrlClickedN(page, "MWordGenerate", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Here the first argument is the control name passed to ctrlClickedN, so the payload's type is
     * read into shareType to keep the two apart.
     */
    public static void reportImageShareData(String type,String object,String url_p) {
        try {
            Map<String, String> map = new HashMap<>();
            object = Uri.decode(object);
            JSONObject jsonObject = JSON.parseObject(object);
            int shareType = jsonObject.getIntValue("type");
            JSONObject content = jsonObject.getJSONObject("content");
            String page = "Page_Share";
            map.put("url_p",url_p);
            if(shareType == 0) {
                getUTParam(map,content,"itemId");
            } else if(shareType == 1) {
                getUTParam(map, content,"meetingId");
                page = "Page_Meeting";
            } else if(shareType == 2){
                getUTParam(map, content,"shareUserId");
                page = "Page_Mine";
            }else if(shareType == 5) {
                getUTParam(map, content,"liveId");
                getUTParam(map, content,"accountId");
            }
            TBSUtil.ctrlClickedN(page, type, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies content[key] into the map under the same key only when it is non-empty, so absent ids
     * leave no entry; a null object throws NullPointerException.
     */
    public static void getUTParam(Map<String,String> map,JSONObject object,String key) {
        if(!TextUtils.isEmpty(object.getString(key))) {
            map.put(key,object.getString(key));
        }
    }
    /**
     * Maps six platforms to short codes, for example SINA to "wb" and QZONE to "qqkj"; every other
     * platform gives "none".
     */
    public static String getReportChannel(SHARE_MEDIA global_media){
        // The null check is needed because a switch on a null enum throws NullPointerException.
        if(global_media == null){
            return "none";
        }
        String channel = "none";
        switch (global_media) {
            case WEIXIN:
                channel = "wx";
                break;
            case WEIXIN_CIRCLE:
                channel = "wxpyq";
                break;
            case DINGTALK:
                channel = "dd";
                break;
            case SINA:
                channel = "wb";
                break;
            case QQ:
                channel = "qq";
                break;
            case QZONE:
                channel = "qqkj";
                break;
        }
        return channel;
    }

    /**
     * Maps the in-app share operation code to the label stored in the report attributes: 9 gives
     * "link", 7 "singleImg" and 8 "multiImg", and any code not listed, such as 0 or 12, gives an
     * empty string.
     */
    private static String transferShareType(int sourceOperaInApp) {
        switch (sourceOperaInApp) {
            case 9:
                return "link";
            case 10:
                return "miaoPwd";
            case 11:
                return "miniappImg";
            case 3:
                return "dingTalk";
            case 4:
                return "qzone";
            case 1:
                return "custWct";
            case 2:
                return "circlesWct";
            case 5:
                return "custQq";
            case 6:
                return "weibo";
            case 7:
                return "singleImg";
            case 8:
                return "multiImg";

        }
        return "";
    }
}
