/*
 * Base class for capture plugins with two lazily created fragments, an overlay over the preview
 * and an inside content view. Each fragment is bound to this module and receives the shared
 * mBundle as its arguments every time it is fetched. Activity results, completion and state
 * updates go to whichever fragments exist, overlay first. closeModule finishes both fragments and
 * then asks the editor session, by module name, to close this module; destroy only drops the
 * references before onDestroy runs.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureToolModule extends IMediaCaptureModule {

    public static final String ACTION_HIDE_ENTRANCE = "action_hide_entrance";
    public static final String ACTION_SHOW_ENTRANCE = "action_show_entrance";
    public final TaopaiParams taopaiParams;

    public MediaEditorSession editorSession;

    public MediaCaptureToolModule(String name,
                                  TaopaiParams params,
                                  MediaEditorSession session) {
        super();
        mModuleName = name;
        taopaiParams = params;
        editorSession = session;
    }

    /**
     * Applied when a fragment is fetched, not when the bundle is set, so a fragment sees a new
     * bundle only on the next getter call.
     */
    public Bundle mBundle;
    private MediaCaptureToolFragment mOverlayFragment;
    private MediaCaptureToolFragment mInsideFragment;

    /**
     * Each fragment is finished only if it was fetched and not yet cleared; the close command is
     * sent in every case.
     */
    public final void closeModule() {
        if (null != mOverlayFragment) {
            mOverlayFragment.finish();
            mOverlayFragment = null;
        }
        if (null != mInsideFragment) {
            mInsideFragment.finish();
            mInsideFragment = null;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("action", "closeCustomModule");
        data.put("module_name", mModuleName);
        editorSession.runCommand("plugin_module", data);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mOverlayFragment) {
            mOverlayFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (null != mInsideFragment) {
            mInsideFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void complete(SequenceBuilder sequenceBuilder) {
        if (null != mOverlayFragment) {
            mOverlayFragment.complete(sequenceBuilder);
        }
        if (null != mInsideFragment) {
            mInsideFragment.complete(sequenceBuilder);
        }
    }

    @Override
    public final void destroy() {
        // The fragments are forgotten here but not finished, unlike in closeModule.
        mOverlayFragment = null;
        mInsideFragment = null;
        onDestroy();
    }

    @Override
    public final void updateState(String stateName, Object context) {
        if (null != mOverlayFragment) {
            mOverlayFragment.onStateUpdated(stateName, context);
        }
        if (null != mInsideFragment) {
            mInsideFragment.onStateUpdated(stateName, context);
        }
    }

    protected void onDestroy() {

    }

    /**
     * create a fragment to show as overlay over the preview
     *
     * @return null
     */
    protected MediaCaptureToolFragment createOverlayFragment() {
        return null;
    }

    /**
     * A null result from the factory is not cached, so creation is retried on each call; the
     * arguments are reassigned on every call, even when mBundle is null.
     */
    public final MediaCaptureToolFragment getOverlayFragment() {
        if (null == mOverlayFragment) {
            mOverlayFragment = createOverlayFragment();
            if (null != mOverlayFragment) {
                mOverlayFragment.setModule(this);
            }
        }

        if (null != mOverlayFragment) {
            mOverlayFragment.setArguments(mBundle);
        }

        return mOverlayFragment;
    }

    /**
     * create a fragment to show content of this plugin
     *
     * @return null
     */
    protected MediaCaptureToolFragment createInsideContentFragment() {
        return null;
    }

    /**
     * Same lazy-creation and argument rules as getOverlayFragment, applied to the inside content
     * fragment.
     */
    public final MediaCaptureToolFragment getInsideContentFragment() {
        if (null == mInsideFragment) {
            mInsideFragment = createInsideContentFragment();
            if (null != mInsideFragment) {
                mInsideFragment.setModule(this);
            }
        }

        if (null != mInsideFragment) {
            mInsideFragment.setArguments(mBundle);
        }

        return mInsideFragment;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }
}
