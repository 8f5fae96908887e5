/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.shell.handler;

import android.os.Bundle;

/** Handles a result bundle of the SDK. */
public interface BundleHandler {
    void handle(Bundle bundle);
}
