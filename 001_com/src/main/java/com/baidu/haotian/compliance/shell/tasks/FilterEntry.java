package com.baidu.haotian.compliance.shell.tasks;

import android.text.TextUtils;

/** A receiver filter of one plugin app (appId), as the registry keeps it per app. */
public class FilterEntry extends ReceiverFilterInfo {
    public String appId;

    /**
     * The same registration: the same receiver class and method for a filter with the same
     * actions, categories, data types and schemes.
     */
    public boolean matches(FilterEntry other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(className, other.className)
                && TextUtils.equals(methodName, other.methodName)
                && TextUtils.equals(ReceiverRegistry.buildFilterKey(filter), ReceiverRegistry.buildFilterKey(other.filter));
    }
}
