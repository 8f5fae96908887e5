/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.jsonrpc.protocol;

/**
 * A domain told when its session ends.
 */
public interface LifecycleAwareDevtoolsDomain extends DevtoolsDomain {
    void onDestroy();
}
