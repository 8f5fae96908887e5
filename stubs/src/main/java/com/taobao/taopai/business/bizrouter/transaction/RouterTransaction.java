/* Stand-in for the shooting SDK's router transactions (com.taobao.taopai.business.bizrouter.transaction, a package the first commit lacks). See README. */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

/**
 * A step of unwinding the page stack, queued by the router and run on each activity result
 * until it reports itself finished.
 */
public abstract class RouterTransaction {

    public abstract void execute(int requestCode, int resultCode, Intent data, Activity activity);

    public abstract boolean isFinished();
}
