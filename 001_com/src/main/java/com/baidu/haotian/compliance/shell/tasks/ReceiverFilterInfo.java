package com.baidu.haotian.compliance.shell.tasks;

import android.content.IntentFilter;

/**
 * An intent filter a plugin registered and the receiver it names: the class (loaded with the host
 * receiver's class loader) and its method taking (Context, Intent) that a matching intent is
 * handed to.
 */
public class ReceiverFilterInfo {
    public IntentFilter filter;
    public String className;
    public String methodName;
}
