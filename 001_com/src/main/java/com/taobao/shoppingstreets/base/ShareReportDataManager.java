/*
 * Sends share analytics in two ways: reportShare posts a share record to the server through an
 * Mtop request, and the report*Data methods log click events through TBSUtil. reportShare is gated
 * by a remote config switch and by required fields on the share bean, and it tags the record with
 * a label from transferShareType. Each click method takes a URL-encoded JSON string holding an int
 * type and a content object. It decodes and parses that string, picks the page name and the id to
 * copy from the type, and sends the event under a fixed or caller-given control name. Parse
 * failures in the click methods are caught and printed, so nothing is logged for that call.
 */
package com.taobao.shoppingstreets.base;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.helper.ActivityHelper;
import com.quanoto.android.megability_sharepanel_kit.share.report.MtopTaobaoShareReportRequest;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class ShareReportDataManager {

    /**
     * Maps a channel to its short report code; for example QZONE gives "qqkj". A null channel or
     * any channel not listed gives "none".
     */
    public static String getReportChannel(SHARE_MEDIA share_media) {
        String channel = "none";
        if (share_media == null) {
            return channel;
        }
        switch (share_media) {
            case WEIXIN:
                channel = "wx";
                break;
            case WEIXIN_CIRCLE:
                channel = "wxpyq";
                break;
            case QQ:
                channel = "qq";
                break;
            case QZONE:
                channel = "qqkj";
                break;
            case SINA:
                channel = "wb";
                break;
            case DINGTALK:
                channel = "dd";
                break;
        }
        return channel;
    }

    /**
     * Copies key from jsonObject into param only when its value is non-null and non-empty, so an
     * absent id leaves no entry. jsonObject must not be null; when the content object is missing,
     * the callers fall through to their catch block.
     */
    public static void getUTParam(Map<String, String> param, JSONObject jsonObject, String key) {
        if (!TextUtils.isEmpty(jsonObject.getString(key))) {
            param.put(key, jsonObject.getString(key));
        }
    }

    public static void reportShare(MShare mShare, int shareType) {

        // The switch is on when the config value is "1", which is also the default when no value
        // is set; any other value turns reporting off. Each early return here and below logs the
        // current page name.
        if (!"1".equals(OrangeConfigUtil.getConfig("SHARE_NATIVE_UPLOAD", "1"))) {
            MJLogUtil.tlogE("reportShare", "开关未打开,pageName = " + ActivityHelper.getCurrentPageName());
            return;
        }
        if (mShare == null) {
            MJLogUtil.tlogE("reportShare", "mShare == null,pageName = " + ActivityHelper.getCurrentPageName());
            return;
        }
        if (mShare.getShareAttributesBean() == null) {
            MJLogUtil.tlogE("reportShare", "shareAttributesBean == null,pageName = " + ActivityHelper.getCurrentPageName());
            return;
        }
        ShareItem.ShareAttributesBean shareBean = mShare.getShareAttributesBean();

        // All three ids go into the request, so if any one is empty the report stops rather than
        // sending a partial record.
        if (TextUtils.isEmpty(shareBean.shareKey) || TextUtils.isEmpty(shareBean.userId) || TextUtils.isEmpty(shareBean.itemIds)){
            MJLogUtil.tlogE("reportShare", "shareBean缺少参数,pageName = " + ActivityHelper.getCurrentPageName());
            return;
        }

        MtopTaobaoShareReportRequest request = new MtopTaobaoShareReportRequest();
        // Starts empty, so a bean without attributes still sends a JSON object that carries only
        // sourceOperaInApp.
        JSONObject json = new JSONObject();
        if(!TextUtils.isEmpty(shareBean.attributes)){
            json = JSON.parseObject(shareBean.attributes);
        }
        // For example, shareType 5 with attributes {"a":1} sends an object holding a=1 and
        // sourceOperaInApp=custQq.
        json.put("sourceOperaInApp",transferShareType(shareType));
        request.setAttributes(json.toString());
        request.setItemIds(shareBean.itemIds);
        request.setShareKey(shareBean.shareKey);
        request.setUserId(shareBean.userId);

        // The call is fire-and-forget: no listener is attached, so the result is never checked.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .asyncRequest();
    }

    /**
     * Turns the numeric share type into the label sent as sourceOperaInApp. The case order does
     * not matter; for example 4 gives "qzone" and 3 gives "dingTalk". Any value outside 1 to 11
     * gives an empty string.
     */
    private static String transferShareType(int shareType){
        String shareTypeStr = "";
        switch (shareType){
            case 1 :
                shareTypeStr = "custWct";
                break;
            case 2 :
                shareTypeStr = "circlesWct";
                break;
            case 5 :
                shareTypeStr = "custQq";
                break;
            case 4 :
                shareTypeStr = "qzone";
                break;
            case 6 :
                shareTypeStr = "weibo";
                break;
            case 3 :
                shareTypeStr = "dingTalk";
                break;
            case 7 :
                shareTypeStr = "singleImg";
                break;
            case 8 :
                shareTypeStr = "multiImg";
                break;
            case 9 :
                shareTypeStr = "link";
                break;
            case 10 :
                shareTypeStr = "miaoPwd";
                break;
            case 11 :
                shareTypeStr = "miniappImg";
                break;
        }
        return shareTypeStr;
    }
    public static void reportSharePlatFormData(String controlName, String platFormName, String url) {
        try {
            Map<String, String> param = new HashMap<>();

            // platFormName is URL-encoded JSON. getIntValue yields 0 when type is absent, so such
            // input is treated like an item share.
            JSONObject textObject = JSON.parseObject(Uri.decode(platFormName));
            int type = textObject.getIntValue("type");
            JSONObject jsonObject = textObject.getJSONObject("content");
            // shareType is always "2" for this event, and channel is the caller's control name.
            param.put("shareType", 2 + "");
            param.put("channel", controlName);
            param.put("url_p", url);
            String page_name = "Page_Share";

            // The type picks the page and the id. 0 keeps Page_Share with itemId, 1 gives
            // Page_Meeting with meetingId, 2 gives Page_Mine with shareUserId, 5 keeps Page_Share
            // with liveId and accountId, and any other type keeps Page_Share with no id.
            if (type == 0) {
                getUTParam(param, jsonObject, "itemId");
            } else if (type == 1) {
                getUTParam(param, jsonObject, "meetingId");
                page_name = "Page_Meeting";
            } else if (type == 2) {
                getUTParam(param, jsonObject, "shareUserId");
                page_name = "Page_Mine";
            } else if (type == 5) {
                getUTParam(param, jsonObject, "liveId");
                getUTParam(param, jsonObject, "accountId");
            }
            TBSUtil.ctrlClickedN(page_name, "H5Generate", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportImageSharePlatFormData(String controlName, String platFormName, String url, boolean isMpic) {
        try {
            Map<String, String> param = new HashMap<>();

            JSONObject JSONObject = com.alibaba.fastjson.JSON.parseObject(Uri.decode(platFormName));
            int type = JSONObject.getIntValue("type");
            JSONObject jsonObject = JSONObject.getJSONObject("content");
            param.put("shareType", 2 + "");
            param.put("channel", controlName);
            param.put("url_p", url);
            // picType tells a multi-picture share from a single-picture one.
            param.put("picType", isMpic ? "mPicGenerate" : "picGenerate");
            // Unlike the type branches, this reads content for every type, so a payload without
            // content fails at this line and no event is sent.
            if (!TextUtils.isEmpty(jsonObject.getString("nick"))) {
                param.put("pageType", jsonObject.getString("nick"));
            }
            String page_name = "Page_Share";

            // Uses the same type-to-page mapping as reportSharePlatFormData.
            if (type == 0) {
                getUTParam(param, jsonObject, "itemId");

            } else if (type == 1) {
                getUTParam(param, jsonObject, "meetingId");
                page_name = "Page_Meeting";

            } else if (type == 2) {
                getUTParam(param, jsonObject, "shareUserId");
                page_name = "Page_Mine";

            } else if (type == 5) {
                getUTParam(param, jsonObject, "liveId");
                getUTParam(param, jsonObject, "accountId");

            }
            TBSUtil.ctrlClickedN(page_name, "PicShareEnter", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same H5Generate control as reportSharePlatFormData but without shareType or
     * channel, so the two events differ only in their parameters.
     */
    public static void reportCopyShareData(String securedId, String url) {
        try {
            Map<String, String> param = new HashMap<>();

            JSONObject JSONObject = JSON.parseObject(Uri.decode(securedId));
            int type = JSONObject.getIntValue("type");

            JSONObject jsonObject = JSONObject.getJSONObject("content");
            param.put("url_p", url);
            String page_name = "Page_Share";

            if (type == 0) {
                getUTParam(param, jsonObject, "itemId");
            } else if (type == 1) {
                getUTParam(param, jsonObject, "meetingId");
                page_name = "Page_Meeting";
            } else if (type == 2) {
                getUTParam(param, jsonObject, "shareUserId");
                page_name = "Page_Mine";
            } else if (type == 5) {
                getUTParam(param, jsonObject, "liveId");
                getUTParam(param, jsonObject, "accountId");
            }
            TBSUtil.ctrlClickedN(page_name, "H5Generate", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The control name comes from the caller; the type mapping matches the other click reports.
     */
    public static void reportImageShareData(String controlName, String securedId, String url) {
        try {
            Map<String, String> param = new HashMap<>();
            JSONObject JSONObject = JSON.parseObject(Uri.decode(securedId));
            int type = JSONObject.getIntValue("type");
            JSONObject jsonObject = JSONObject.getJSONObject("content");
            param.put("url_p", url);
            String page_name = "Page_Share";

            if (type == 0) {
                getUTParam(param, jsonObject, "itemId");
            } else if (type == 1) {
                getUTParam(param, jsonObject, "meetingId");
                page_name = "Page_Meeting";
            } else if (type == 2) {
                getUTParam(param, jsonObject, "shareUserId");
                page_name = "Page_Mine";
            } else if (type == 5) {
                getUTParam(param, jsonObject, "liveId");
                getUTParam(param, jsonObject, "accountId");
            }
            TBSUtil.ctrlClickedN(page_name, controlName, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the caller's mWord to the type-mapped parameters and reports them under MWordGenerate.
     * A null mWord is stored as a null value, which HashMap accepts.
     */
    public static void reportMiaoCodeData(String mWord, String securedId, String url) {
        try {
            Map<String, String> param = new HashMap<>();

            JSONObject JSONObject = JSON.parseObject(Uri.decode(securedId));
            int type = JSONObject.getIntValue("type");

            JSONObject jsonObject = JSONObject.getJSONObject("content");
            String page_name = "Page_Share";

            param.put("url_p", url);
            param.put("mWord", mWord);
            if (type == 0) {
                getUTParam(param, jsonObject, "itemId");
            } else if (type == 1) {
                getUTParam(param, jsonObject, "meetingId");
                page_name = "Page_Meeting";
            } else if (type == 2) {
                getUTParam(param, jsonObject, "shareUserId");
                page_name = "Page_Mine";
            } else if (type == 5) {
                getUTParam(param, jsonObject, "liveId");
                getUTParam(param, jsonObject, "accountId");
            }
            TBSUtil.ctrlClickedN(page_name, "MWordGenerate", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
