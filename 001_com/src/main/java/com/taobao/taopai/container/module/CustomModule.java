/*
 * Abstract base for a module that takes part in capture, video editing and image editing. It holds
 * the session, recorder model, parameters and bundle passed through chained setters. It lazily
 * creates one fragment and forwards draft, commit, rollback, completion, state and activity-result
 * calls to it. Animations default to none, so both durations default to 0.
 */
package com.taobao.taopai.container.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.media.task.SequenceBuilder;

public abstract class CustomModule
    implements IMediaCaptureModule, IVideoEditorModule, IImageEditorModule
{
    private CustomFragment mFragment;

    private MediaEditorSession mEditorSession;

    private RecorderModel mRecorderModel;

    private TaopaiParams mTaopaiParams;

    private Bundle mBundle;

    protected abstract CustomFragment createFragment();

    protected void onDestroy() {

    }

    /**
     * Package-private, so only code in this package, such as CustomModuleGroup.destroy, can
     * trigger the onDestroy hook.
     */
    void destroy() {
        this.onDestroy();
    }

    /**
     * The first call creates the fragment and binds it back to this module, and later calls return
     * the same instance. createFragment must not return null, because setModule is called on the
     * result at once.
     */
    public final CustomFragment getFragment() {
        if (mFragment == null) {
            mFragment = createFragment();
            mFragment.setModule(this);
        }
        return mFragment;
    }

    /**
     * Gives the hide animation's duration in milliseconds, or 0 while getHideAnimation is not
     * overridden. getEnterDuration below follows the same rule for the enter animation.
     */
    public long getHideDuration() {
        Animation anim = this.getHideAnimation();
        if (anim == null) {
            return 0;
        }
        return anim.getDuration();
    }

    public Animation getHideAnimation() {
        return null;
    }


    public long getEnterDuration() {
        Animation anim = this.getEnterAnimation();
        if (anim == null) {
            return 0;
        }
        return anim.getDuration();
    }

    public Animation getEnterAnimation() {
        return null;
    }

    /**
     * Setters return this so they can be chained, for example
     * module.setEditSession(s).setBundle(b).
     */
    public final CustomModule setEditSession(MediaEditorSession session) {
        this.mEditorSession = session;
        return this;
    }

    public final CustomModule setRecorderModel(RecorderModel model) {
        this.mRecorderModel = model;
        return this;
    }

    public final CustomModule setTaopaiParameters(TaopaiParams taopaiParams) {
        this.mTaopaiParams = taopaiParams;
        return this;
    }

    public MediaEditorSession getEditorSession() {
        return this.mEditorSession;
    }

    public RecorderModel getRecorderModel() {
        return this.mRecorderModel;
    }

    public TaopaiParams getTaopaiParams() {
        return this.mTaopaiParams;
    }


    public final CustomModule setBundle(Bundle bundle) {
        this.mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    /**
     * Every forwarding method goes through getFragment. A draft restore or commit therefore
     * creates the fragment if it does not exist yet, even if it has never been shown.
     */
    public void restoreDraft(int type, Object data) {
        this.getFragment().restoreDraft(type, data);
    }

    public void saveDraft(DraftHelperV2 draftHelper) {
        this.getFragment().saveDraft(draftHelper);
    }

    public void commit() {
        this.getFragment().commit();
    }


    public void rollback() {
        this.getFragment().rollback();
    }

    public void complete(SequenceBuilder sequenceBuilder) {
        this.getFragment().complete(sequenceBuilder);
    }

    public void updateState(String key, Object value) {
        this.getFragment().stateUpdated(key, value);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.getFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Size getCandidateSize(int width, int height) {
        return null;
    }

    /**
     * Empty by default, so the merge callback is never invoked unless a subclass overrides this.
     */
    @Override
    public void merge(int renderId, Context context, int maxSize, int taskIndex, Object extParams, ImageMergeCallback imageMergeCallback) {

    }

}
