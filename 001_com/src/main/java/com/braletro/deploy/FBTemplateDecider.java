package com.braletro.deploy;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;
import com.braletro.support.utility.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Decides which template version a business uses; one decider per business type, kept in {@link #instances}. */
public class FBTemplateDecider {
    public static final Map<String, FBTemplateDecider> instances = new ConcurrentHashMap<>();

    public final String bizType;
    public final FBTemplateDeciderCreateOptions options;
    /** The template engine's handle of this decider: this build has no engine library, so it is 0. */
    public final long handle = 0;
    /** The templates downloads have brought, in the order they came. */
    public final List<FBTemplateContent> templates = Collections.synchronizedList(new ArrayList<FBTemplateContent>());

    private FBTemplateDecider(String bizType, FBTemplateDeciderCreateOptions options) {
        this.bizType = bizType;
        this.options = options;
    }

    /** The decider of the business type: the one made earlier, else a new one with these options. */
    public static synchronized FBTemplateDecider create(String bizType, FBTemplateDeciderCreateOptions options) {
        FBTemplateDecider decider = instances.get(bizType);
        if (decider == null) {
            decider = new FBTemplateDecider(bizType, options);
            instances.put(bizType, decider);
        }
        return decider;
    }

    /** Reports a template error event (code) of this business, with the template id and message. */
    public void report(String tplId, String code, String detail, String message) {
        LogUtils.error("report " + bizType + " " + code + " tpl:" + tplId + " " + detail + " " + message);
    }

    /** Takes a download's template (null: the download failed, nothing is kept). */
    public void handleTemplateResult(FBTemplateContent content, FBTemplateDeciderCallback.CallbackContext context) {
        if (content != null) {
            templates.add(content);
        }
    }

    /**
     * Downloads the template the info (JSON) names through the engine. This build has no engine and
     * fetches nothing, so the download fails at once: no template, status 1.
     */
    public static void basicDownloadTplByTplInfo(long handle, String tplInfo, FBTemplateDeciderTemplateModelCallback callback) {
        callback.call(null, null, 0, 0L, 1, 0);
    }
}
