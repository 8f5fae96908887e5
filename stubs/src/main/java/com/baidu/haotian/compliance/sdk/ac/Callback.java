/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.ac;

/** Told how an engine call went. */
public abstract class Callback {
    public Object onBegin(Object... values) {
        return null;
    }

    public Object onEnd(Object... values) {
        return null;
    }

    public Object onError(Object... values) {
        return null;
    }
}
