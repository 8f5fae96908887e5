/* Stand-in for the shooting SDK's router transactions (com.taobao.taopai.business.bizrouter.transaction, a package the first commit lacks). See README. */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes every page of the flow as the results come back, handing the result on; it ends
 * with the flow (the router clears its queue at the entrance page).
 */
public class PopAllRouterTransaction extends RouterTransaction {

    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
