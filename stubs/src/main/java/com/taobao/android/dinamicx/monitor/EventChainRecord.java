/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * What is recorded of event chains run by templates.
 */
public class EventChainRecord {

    /** A chain: its id and the template that ran it. */
    public static class EventChainInfo {
        public int uniqueId;
        public DXTemplateItem templateItem;

        public int getUniqueId() {
            return uniqueId;
        }

        public DXTemplateItem getTemplateItem() {
            return templateItem;
        }
    }

    /** A step of a chain: its id, the step before it and the result of a callback to it. */
    public static class EventChainNodeInfo {
        public int uniqueId;
        public Object callbackResult;
        public LastNodeInfo lastNodeInfo;

        public int getUniqueId() {
            return uniqueId;
        }

        public LastNodeInfo getLastNodeInfo() {
            return lastNodeInfo;
        }

        public void setCallbackResult(Object result) {
            callbackResult = result;
        }
    }

    /** The step a step came from, and through which branch ("callback", ...). */
    public static class LastNodeInfo {
        public int uniqueId;
        public String branchType = "";
        public Object result;

        public int getUniqueId() {
            return uniqueId;
        }

        public String getBranchType() {
            return branchType;
        }

        public Object getResult() {
            return result;
        }
    }
}
