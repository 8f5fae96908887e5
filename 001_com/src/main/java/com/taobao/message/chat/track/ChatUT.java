/*
 * Sets up page analytics for one chat activity and passes the chat context to ChatTBSUtil for
 * later clicks. beforeRender must come first: it takes the page config's track info, binds the
 * intent extras into its SPM, registers page name and SPM with UTWrapper under the bizType, then
 * calls enterPage. enterPage picks one of two paths from the activity's data URI. Both paths set
 * the tracker's page name and fill ChatTBSUtil's static context. If enterPage is called without
 * beforeRender, mInfo is null and mParam is the empty Bundle from the constructor.
 */
package com.taobao.message.chat.track;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.chat.page.chat.chatparser.LoadIMBAProfileTransformer;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatUT {
    private Activity mActivity;
    private static final String TAG = "ChatUT";
    private Bundle mParam;
    private PageConfigInfo.UserTrackInfo mInfo;

    private static final String UPDATE_SPM_URL_EVERY_TIME = "update_spm_url_every_time";

    /**
     * When the remote config turns off per-call updates, this flag limits record4NextPage to one
     * call per ChatUT instance.
     */
    private boolean mSPMFlag = true;

    public ChatUT(Activity activity) {
        this.mParam = new Bundle();
        this.mActivity = activity;
    }

    public void beforeRender(DynamicContainer container, PageConfigInfo info) {
        mInfo = info.userTrack;

        // The bound SPM replaces mInfo.spm in the shared config object, so both enterPage paths
        // read the bound value.
        Intent activityIntent = container.getContext().getIntent();
        if (activityIntent != null && mInfo != null) {
            mInfo.spm = URLUtil.bindParamWith$(mInfo.spm, activityIntent.getExtras());
            // A missing bizType gives -1, so the name and SPM are registered under the key "-1".
            int bizType = container.getParam().getInt("bizType", -1);
            UTWrapper.addPageName(String.valueOf(bizType),mInfo.pageName);
            UTWrapper.addSpm(String.valueOf(bizType),mInfo.spm);
            // Copies the final SPM and page name into the intent extras, where later readers of
            // this activity's intent can find them.
            activityIntent.putExtra("mpm_page_spm", mInfo.spm);
            activityIntent.putExtra("mpm_page_name", mInfo.pageName);
        }


        // Replaces the constructor's empty Bundle, so both enterPage paths read the container's
        // parameters.
        mParam = container.getParam();
        enterPage();

    }

    public void enterPage() {
        MessageLog.e(TAG, "enterPage");
        Uri pageUri = mActivity.getIntent().getData();
        if (LoadIMBAProfileTransformer.isOfficialUri(pageUri)) {
            enterPage4IMBA(mParam);
        } else {
            enterPage4IM(mParam);
        }
    }

    /**
     * Page name starts as the tracker's current page and is replaced by the configured name when
     * one exists. The tracker page name, the msgtypeid property and the SPM are set only when
     * mInfo exists.
     */
    private void enterPage4IMBA(final Bundle data) {
        String targetId = null;
        if (data == null) {
            targetId = null;
        } else {
            targetId = data.getString("targetId");
        }

        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (mInfo != null) {
            if (mInfo.pageName != null) {
                pageName = mInfo.pageName;
            }
       
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(mActivity, pageName);

            final String targetIdValue = targetId;
        
            UTAnalytics.getInstance().getDefaultTracker()
                .updatePageProperties(mActivity, new HashMap<String, String>() {
                    {
                        put("msgtypeid", targetIdValue);
                    }
                });

            TraceUtils.burySpmCntForCurrentPage(mActivity, mInfo.spm, null);
            ChatTBSUtil.updateSPM(mInfo.spm);

        }

        // data.getInt gives 0 for a missing bizType. If data is null, the first call throws and is
        // logged, so none of the ChatTBSUtil updates below run.
        try {
            String bizType = String.valueOf(data.getInt("bizType"));
            UTWrapper.record4NextPage(mActivity,bizType, null, null);
            ChatTBSUtil.updatePageName(pageName);
            ChatTBSUtil.updateTarget(Integer.valueOf(bizType), targetId);
            // String.valueOf turns a missing conversation_code into the text "null". That text is
            // not empty, so appendTargetId sends it as conversationId.
            String ccode = String.valueOf(data.get("conversation_code"));
            ChatTBSUtil.updateCCode(ccode);
        } catch (Exception e) {
            MessageLog.e("IMBAChatActivityHook", e.toString());
        }
    }

    private void enterPage4IM(Bundle param) {
        int bizType;
        String ccode;
        String targetId;
        String source;
        boolean isLiteChat;
        // A null param gives bizType -1 and empty strings, so UTWrapper lookups use the key "-1".
        if (param != null) {
            bizType = param.getInt("bizType");
            ccode = param.getString("ccode");
            targetId = param.getString("targetId");
            source = param.getString("source");
            isLiteChat = param.getBoolean("isLightChat", false);
        } else {
            bizType = -1;
            ccode = "";
            targetId = "";
            source = "";
            isLiteChat = false;
        }
        String pageName = UTWrapper.getPageName(isLiteChat ? "Page_LiteChat" : "Page_Chat", String.valueOf(bizType));
        String spm = UTWrapper.getSpm(String.valueOf(bizType), "0", "0");

        // Configured page names override the UTWrapper name only for normal chats; lite chats keep
        // the Page_LiteChat lookup. The configured SPM below overrides for either kind.
        if (param != null && !isLiteChat) {
            if (mInfo != null && !TextUtils.isEmpty(mInfo.pageName)) {
                pageName = mInfo.pageName;
            }
        }


        if (param != null) {
            if (mInfo != null && !TextUtils.isEmpty(mInfo.spm)) {
                spm = mInfo.spm;
            }
        }


        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this,pageName);
        ChatTBSUtil.updatePageName(pageName);
        ChatTBSUtil.updateTarget(bizType, targetId);
        ChatTBSUtil.updateSPM(spm);
        ChatTBSUtil.updateCCode(ccode);
        // The page-view record carries ccode under both GroupID and ChatID, plus the SPM and
        // source. appendTargetId then adds the context just stored.
        Map<String, String> properties = new HashMap(1);
        properties.put("GroupID", ccode);
        properties.put("ChatID", ccode);
        properties.put("spm-cnt", spm);
        properties.put("source", source);

        ChatTBSUtil.appendTargetId(properties);
        UTWrapper.record4PageWithSPM(mActivity, pageName, String.valueOf(bizType),spm, properties);

        // Config value "1", also the default, records the next-page SPM on every entry. Any other
        // value records it only on the first entry with a known bizType.
        if ("1".equals(ConfigCenterManager.getBusinessConfig(UPDATE_SPM_URL_EVERY_TIME, "1"))) {
            if (bizType != -1) {
                UTWrapper.record4NextPage(mActivity,String.valueOf(bizType), null, null);
            }
        } else {
            if (mSPMFlag) {
                if (bizType != -1) {
                    mSPMFlag = false;
                    UTWrapper.record4NextPage(mActivity,String.valueOf(bizType), null, null);
                }
            }
        }

        // Attaches the conversation code and the chosen SPM as UT params of the current page.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", ccode);
        map.put("bizspm",spm);
        TraceUtils.buryUtParamForCurrentPage(this,map);
    }

}
