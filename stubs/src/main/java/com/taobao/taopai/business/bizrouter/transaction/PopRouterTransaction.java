/* Stand-in for the shooting SDK's router transactions (com.taobao.taopai.business.bizrouter.transaction, a package the first commit lacks). See README. */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes the given number of further pages, one on each result that comes back, handing the
 * result on to the page below.
 */
public class PopRouterTransaction extends RouterTransaction {

    private int remaining;

    public PopRouterTransaction(int count) {
        this.remaining = count;
    }

    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity activity) {
        if (remaining <= 0 || activity == null) {
            return;
        }
        remaining--;
        activity.setResult(resultCode, data);
        activity.finish();
    }

    @Override
    public boolean isFinished() {
        return remaining <= 0;
    }
}
