/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

import android.content.Intent;

/** Hands an intent to the service it is meant for. */
public interface IServiceDispatch {
    void dispatchIntentToService(Intent intent);
}
