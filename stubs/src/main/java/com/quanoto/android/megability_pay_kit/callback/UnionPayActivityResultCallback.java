/* Stand-in for the app's UnionPay bridge (com.quanoto.android.megability_pay_kit.callback/provider), not in the tree: hands the pay screen's result to the waiting pay call. See README. */
package com.quanoto.android.megability_pay_kit.callback;

import android.content.Intent;

/**
 * Receives the result of the UnionPay screen.
 */
public interface UnionPayActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
