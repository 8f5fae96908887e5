/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.core;

/** The result slot of an engine call. */
public class CallArgs {
    public Object result;
}
