/*
 * Base fragment for plugin module UIs, shown either as a dialog or embedded, depending on
 * useAsDialog, which onCreate applies through setShowsDialog. finish follows the same choice,
 * either dismissing the dialog or removing the fragment with a transaction. A LoadingView is
 * created on first use and reused for progress display. complete and the abstract hooks receive
 * pipeline completion and module state from the owning module.
 */
package com.taobao.taopai.container.record.module;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.media.task.SequenceBuilder;

public abstract class MediaCaptureToolFragment<T extends IMediaCaptureModule> extends DialogFragment {
    protected T mModule;

    private LoadingView mLoadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The showsDialog flag takes effect only if it is set before the dialog would be created,
        // which is why it is set in onCreate. Overrides of useAsDialog should return a constant so
        // that finish picks the matching path.
        setShowsDialog(useAsDialog());
    }

    public void setModule(T module) {
        mModule = module;
    }


    public boolean useAsDialog() {
        return false;
    }

    public final void finish() {
        if (useAsDialog()) {
            dismiss();
        } else {
            // The non-dialog path needs the fragment to be attached; getFragmentManager returns
            // null otherwise, and the transaction call would then throw.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }


    /**
     * returns a tag for this fragment
     *
     * @return null
     */
    public String getFragmentTag() {
        return null;
    }

    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * The loading view is created once and reused. The progress text is replaced only when the
     * resolved string is non-empty, and getString needs an attached fragment.
     */
    public final void showProgress(@StringRes int id) {
        if (null == mLoadingView) {
            mLoadingView = new LoadingView(getContext());
        }

        mLoadingView.show();
        String text = getString(id);
        if (!TextUtils.isEmpty(text)) {
            mLoadingView.updateProgressText(text);
        }
    }

    /**
     * Does nothing if progress was never shown; any throwable from dismiss is swallowed, so
     * calling this repeatedly is harmless.
     */
    public final void dismissProgress() {
        if (null == mLoadingView) {
            return;
        }

        try {
            mLoadingView.dismiss();
        } catch (Throwable ignore) {
        }
    }

    public final void complete(SequenceBuilder sequenceBuilder) {
        onComplete(sequenceBuilder);
    }


    @Deprecated
    protected abstract void onComplete(SequenceBuilder sequenceBuilder);

    @Deprecated
    protected abstract void onStateUpdated(String stateName, @Nullable Object context);

}
