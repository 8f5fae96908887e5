/*
 * Page-level analytics for an activity. On resume it names the page and uploads page properties
 * built from TaopaiParams, the logged-in user and the page's spm; on pause it passes the spm on
 * for the next page. Button and exposure helpers build UT hits from the same TaopaiParams fields.
 * Subclasses add page keys by overriding getPageProperties, which runs after the defaults are set.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import androidx.annotation.CallSuper;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker extends PageTracker {

    public ActivityTracker(String page, String spmPage) {
        super(page, spmPage);
    }

    @CallSuper
    public void onActivityPause(Activity activity) {
        Map<String, String> pageProperties = new HashMap<>();
        pageProperties.put("spm-url", spm);
        tracker.updateNextPageProperties(pageProperties);
    }

    @CallSuper
    public void onActivityResume(Activity activity, TaopaiParams params) {
        tracker.updatePageName(activity, page);

        Map<String, String> pageProperties = null;

        // Without params, the upload holds only userId (when a login adapter exists), spm-cnt and
        // whatever getPageProperties adds.
        if (null != params) {
            // Here getParameters() is written to directly; a null map is replaced by a new one.
            pageProperties = params.getParameters();
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }
            pageProperties.put("biz_type", params.bizType);
            pageProperties.put("biz_scene", params.bizScene);
            pageProperties.put("umiPubSession", params.umiMissionId);
            pageProperties.put("missionID", params.missionId);
        } else {
            pageProperties = new HashMap<>();
        }

        {
            ITPLoginAdapter loginManager = TPAdapterInstance.mLoginAdapter;
            // userId is added only when a login adapter has been installed; otherwise the key is
            // absent rather than empty.
            if (null != loginManager) {
                pageProperties.put("userId", loginManager.getUserId());
            }
        }

        pageProperties.put("spm-cnt", spm);
        // The hook runs after spm-cnt and userId are set, so an override can both add keys and
        // replace these defaults.
        getPageProperties(pageProperties);

        tracker.updatePageProperties(activity, pageProperties);
    }

    /**
     * Empty by default; subclasses put extra page keys into the map passed in.
     */
    protected void getPageProperties(Map<String, String> pageProperties) {

    }

    protected void onButtonHit(String arg1, TaopaiParams params) {
        // Sends a control hit named after CT.Button, so onButtonHit("deletevideo", params)
        // produces the control name Button-deletevideo on this page.
        UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, arg1, params).build());
    }

    protected void onButtonHit(String arg1, TaopaiParams params, Map<String, String> track) {
        UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, arg1, params, track).build());
    }

    protected UTHitBuilders.UTHitBuilder onControlHit(CT controlType, String arg1, TaopaiParams params) {
        Map<String, String> pageProperties = null;

        if (null != params) {
            pageProperties = params.getParameters();
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }
            pageProperties.put("biz_type", params.bizType);
            pageProperties.put("biz_scene", params.bizScene);
            pageProperties.put("umiPubSession", params.umiMissionId);
            pageProperties.put("missionID", params.missionId);
            // trackParams entries are copied after the biz keys, so a trackParams key such as
            // biz_type overrides the value from params.bizType.
            if (params.trackParams != null && params.trackParams.size() > 0) {
                for (int i = 0; i < params.trackParams.size(); i++) {
                    for (String key : params.trackParams.keySet()) {
                        pageProperties.put(key, params.trackParams.get(key));
                    }
                }
            }
        }

        // With null params, only spm-cnt is set on the hit.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(this.page, controlType.name() + "-" + arg1);
        builder.setProperty("spm-cnt", spm);
        if (null != pageProperties) {
            builder.setProperties(pageProperties);
        }

        return builder;
    }

    protected UTHitBuilders.UTHitBuilder onControlHit(CT controlType, String arg1, TaopaiParams params, Map<String, String> track) {
        Map<String, String> pageProperties = null;

        if (null != params) {
            pageProperties = params.getParameters();
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }
            pageProperties.put("biz_type", params.bizType);
            pageProperties.put("biz_scene", params.bizScene);
            pageProperties.put("umiPubSession", params.umiMissionId);
            pageProperties.put("missionID", params.missionId);
            if (params.trackParams != null && params.trackParams.size() > 0) {
                for (int i = 0; i < params.trackParams.size(); i++) {
                    for (String key : params.trackParams.keySet()) {
                        pageProperties.put(key, params.trackParams.get(key));
                    }
                }
            }
        }

        // The track map is applied last, so its entries win over params keys of the same name.
        // track itself must be non-null.
        if (pageProperties == null) {
            pageProperties = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : track.entrySet()) {
            pageProperties.put(entry.getKey(), entry.getValue());
        }

        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(this.page, controlType.name() + "-" + arg1);
        builder.setProperty("spm-cnt", spm);
        if (null != pageProperties) {
            builder.setProperties(pageProperties);
        }

        return builder;
    }

    /**
     * Final, so every exposure name from this tracker carries the page prefix: for page
     * Page_VideoImportCut, onExposure("show") passes Page_VideoImportCut_show to PageTracker.
     */
    @Override
    protected final UTHitBuilders.UTHitBuilder onExposure(String arg) {
        return super.onExposure(page + "_" + arg);
    }

    /**
     * Unlike the one-argument form, arg0 is used as the event name without the page prefix and the
     * page is set separately as the event page. trackParams are not copied.
     */
    protected UTHitBuilders.UTHitBuilder onExposure(String arg0, TaopaiParams params) {
        Map<String, String> pageProperties = null;

        if (null != params) {
            pageProperties = params.getParameters();
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }

            pageProperties.put("biz_type", params.bizType);
            pageProperties.put("biz_scene", params.bizScene);
            pageProperties.put("umiPubSession", params.umiMissionId);
            pageProperties.put("missionID", params.missionId);
        }

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg0);
        builder.setEventPage(page);
        builder.setProperty("_field_event_id", "2201");

        if (null != pageProperties) {
            builder.setProperties(pageProperties);
        }

        return builder;
    }

}
