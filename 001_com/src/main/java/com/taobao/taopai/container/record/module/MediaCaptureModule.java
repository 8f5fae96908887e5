/*
 * Base class for capture plugins that own at most one tool fragment, created lazily through a
 * subclass hook. getHubFragment builds that fragment and binds it to this module. closeModule
 * finishes the fragment and asks the editor session, via a "plugin_module" command carrying this
 * module's name, to close the module. destroy only drops the fragment reference before onDestroy
 * runs. Activity results are passed on only while a fragment exists.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureModule extends IMediaCaptureModule {

    public final TaopaiParams taopaiParams;

    public RecorderModel recorderModel;

    public MediaEditorSession editorSession;

    public MediaCaptureModule(String name,
                              TaopaiParams params,
                              RecorderModel model,
                              MediaEditorSession session) {
        super();
        mModuleName = name;
        taopaiParams = params;
        recorderModel = model;
        editorSession = session;
    }

    /**
     * Set only by getHubFragment and cleared by closeModule or destroy.
     */
    private MediaCaptureToolFragment mHubFragment;

    public final void closeModule() {
        if (null != mHubFragment) {
            mHubFragment.finish();
            mHubFragment = null;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("action", "closeCustomModule");
        data.put("module_name", mModuleName);
        editorSession.runCommand("plugin_module", data);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mHubFragment) {
            mHubFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void destroy() {
        // Unlike closeModule, this does not finish the fragment; it only forgets it.
        mHubFragment = null;
        onDestroy();
    }

    protected void onDestroy() {

    }

    /**
     * creates a tool fragment
     *
     * @return null
     */
    protected MediaCaptureToolFragment createHubFragment() {
        return null;
    }

    /**
     * If createHubFragment returns null, nothing is cached, so every later call tries creation
     * again.
     */
    public final MediaCaptureToolFragment getHubFragment() {
        if (null == mHubFragment) {
            mHubFragment = createHubFragment();
            if (null != mHubFragment) {
                mHubFragment.setModule(this);
            }
        }

        return mHubFragment;
    }

}
