/*
 * Base AppCompat activity that wraps lifecycle callbacks in LaunchManager and PageManger tracing
 * calls and tracks destruction itself. onCreate, onStart, onResume and onPause place the
 * superclass call between PageManger begin and end markers, while LaunchManager records create,
 * start, restart, resume and stop. isDestroyed, required by ActivityCompatJellyBean, prefers the
 * framework answer and falls back to the flag set in onDestroy.
 */
package com.quanoto.android.runtime.compat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class ActionBarActivityCompat extends AppCompatActivity implements ActivityCompatJellyBean {

    private boolean mDestroyed = false;

    public ActionBarActivityCompat() {
    }

    /**
     * Falls back to the locally tracked destroyed flag if the framework call fails.
     *
     * @return whether the activity has been destroyed
     */
    @Override
    public boolean isDestroyed() {
        try {
            return super.isDestroyed();
        } catch (Throwable throwable) {
            return mDestroyed;
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so the fallback in isDestroyed already reports true while teardown
        // runs.
        mDestroyed = true;
        super.onDestroy();
    }

    private ApplicationCompat getApplicationCompat() {
        return ((ApplicationCompat) getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        LaunchManager.onTracePage(this, "page_onCreate", true);


        // The launch trace runs first, then the begin/end pair encloses only the superclass
        // onCreate.
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);

        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    protected void onRestart() {

        LaunchManager.onTracePage(this, "page_onReStart", true);

        super.onRestart();
    }

    @Override
    protected void onResume() {

        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);

        // Unlike the other launch traces this one runs after super and passes false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {

        LaunchManager.onTracePage(this, "page_onStart", true);

        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {

        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }

}
