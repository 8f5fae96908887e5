/*
 * Holds the parsed workflows, filled by WorkflowParser under each workflow's id, and returns one
 * by id, or null when the id is empty or unknown.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class WorkflowRepo {

    public static String WorkFlow_LocalVideoSelectAndCut = "videoLocalSelectCut";

    protected Map<String, Workflow> workflowMap = new HashMap<>(32);

    @Nullable
    public Workflow getWorkflow(String workflowId) {
        if (!TextUtils.isEmpty(workflowId) && workflowMap.containsKey(workflowId)) {
            return workflowMap.get(workflowId);
        }
        return null;
    }

}
