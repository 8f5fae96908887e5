/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.core;

import com.baidu.haotian.compliance.shell.tasks.FilterEntry;

import java.util.List;

/** A plugin app of the SDK and the intent filters it registered. */
public class ApkInfo {
    public String appId;
    public List<FilterEntry> intentFilters;
}
