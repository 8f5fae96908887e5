/*
 * Declares callbacks for activity result, destroy, pause and resume that an implementing component
 * receives.
 */
package com.taobao.quatavio.leaguer.interfaces;

import android.content.Intent;

public interface ILifeCycle {
    void onActivityResultCycle(int requestCode, int resultCode, Intent data);

    void onDestroyCycle();

    void onPauseCycle();

    void onResumeCycle();
}
