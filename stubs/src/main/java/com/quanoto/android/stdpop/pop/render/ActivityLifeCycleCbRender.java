/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.pop.render;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.stdpop.model.AKUIAbilityRuntimeContext;
import com.quanoto.android.stdpop.pop.model.AKPopParams;

/**
 * Makes a pop's content view and tells it of its page's pause and resume ("onPaused",
 * "onResume") until the view is detached.
 */
public abstract class ActivityLifeCycleCbRender<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> {

    protected PARAMS mParams;

    private Application.ActivityLifecycleCallbacks lifecycle;
    private Application app;

    /** Keeps the params, follows the page's life cycle and makes the view. */
    public void render(CONTEXT ctx, PARAMS params, View containerView, IAKPopRenderCallback callback) {
        mParams = params;
        Context context = ctx == null ? null : ctx.getContext();
        if (context instanceof Activity && lifecycle == null) {
            final Activity page = (Activity) context;
            app = page.getApplication();
            lifecycle = new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) {
                    if (a == page) onActivityLifeCycleEvent("onResume", null);
                }
                public void onActivityPaused(Activity a) {
                    if (a == page) onActivityLifeCycleEvent("onPaused", null);
                }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            };
            app.registerActivityLifecycleCallbacks(lifecycle);
        }
        doCreateView(ctx, params, containerView, callback);
    }

    public abstract void doCreateView(CONTEXT ctx, PARAMS params, View containerView, IAKPopRenderCallback renderCompletion);

    public abstract void onSizeChanged(int w, int h);

    public abstract boolean canContentViewScrollVertically(View view, int direction);

    public abstract void onActivityLifeCycleEvent(String event, Bundle bundle);

    /** The content view left the screen: stop following the page. */
    public void onViewDetached(View view) {
        if (lifecycle != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycle);
            lifecycle = null;
        }
    }

    /** An event of the pop's own life (shown, hidden, moved...). */
    public void onLifecycleCallback(String lifecycleEvent, JSONObject params) {
    }
}
