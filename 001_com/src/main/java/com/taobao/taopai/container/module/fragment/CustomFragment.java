/*
 * A DialogFragment tied to the CustomModule that created it. It shows as a dialog only when
 * useAsDialog returns true, and takes its enter and exit animations from the module. Subclasses
 * override the empty draft, commit, rollback, completion and state hooks. A loading overlay is
 * created on first use and reused.
 */
package com.taobao.taopai.container.module.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.media.task.SequenceBuilder;

public class CustomFragment<T extends CustomModule> extends DialogFragment {

    private T mModule;

    private LoadingView mLoadingView;

    public final void setModule(T module) {
        this.mModule = module;
    }

    public final T getModule() {
        return this.mModule;
    }

    public boolean useAsDialog() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view is built, so DialogFragment knows whether to show a
        // dialog or embed the view.
        this.setShowsDialog(this.useAsDialog());
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return this.mModule.getEnterAnimation();
        } else {
            return this.mModule.getHideAnimation();
        }
    }

    public void restoreDraft(int clipIndex, Object config) {

    }

    public void saveDraft(DraftHelperV2 draftHelper) {

    }

    public void commit() {

    }

    public void rollback() {

    }

    public void onComplete(SequenceBuilder sequenceBuilder) {

    }

    public void onStateUpdated(String key, Object value) {

    }

    /**
     * Final entry points called by CustomModule; they forward to the overridable on-hooks.
     */
    public final void complete(SequenceBuilder sequenceBuilder) {
        this.onComplete(sequenceBuilder);
    }

    public final void stateUpdated(String key, Object value) {
        this.onStateUpdated(key, value);
    }

    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * The loading view is built once and reused. Its text is replaced only when the resolved
     * string is not empty.
     */
    public final void showProgress(@StringRes int stringId) {
        if (this.mLoadingView == null) {
            this.mLoadingView = new LoadingView(getContext());
        }
        this.mLoadingView.show();
        String loadingText = getString(stringId);
        if (!TextUtils.isEmpty(loadingText)) {
            this.mLoadingView.updateProgressText(loadingText);
        }
    }

    public final void dismissProgress() {
        // Any error while dismissing is swallowed. The loading view is kept so the next
        // showProgress can reuse it.
        Dialog loadingView = this.mLoadingView;
        if (loadingView != null) {
            try {
                loadingView.dismiss();
            } catch (Throwable ignore) {
            }
        }
    }
}
