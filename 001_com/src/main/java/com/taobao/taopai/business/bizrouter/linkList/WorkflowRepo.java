/*
 * Holds built Workflow objects keyed by scene name; WorkflowParser fills the map directly through
 * package access, and callers look scenes up by name.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class WorkflowRepo {
    protected Map<String, Workflow> workflowMap;

    public WorkflowRepo() {
        workflowMap = new HashMap<>(32);
    }

    /**
     * Returns null for an empty scene name or one that was never parsed.
     */
    @Nullable
    public Workflow getWorkflow(String scene) {
        if (!TextUtils.isEmpty(scene) && workflowMap.containsKey(scene)) {
            Workflow workflow = workflowMap.get(scene);
            return workflowMap.get(scene);
        }

        return null;
    }
}
