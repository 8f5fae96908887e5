/*
 * Editor tab for cutting the video, built on the shared edit-feature base fragment. Its layout is
 * inflated in onCreateView. Once the activity exists, it hands the view and the edit model to a
 * TPCutFeatureManager and forwards player state, time and completion events to it. The manager is
 * null until onActivityCreated, so events that arrive earlier are dropped. onBeforeDelete shows a
 * confirmation dialog tied to this fragment by a request code. The dialog's answer comes back
 * through onActivityResult.
 */
package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.cut.TPCutFeatureManager;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

public class CutFeatureFragment extends TPEditFeatureBaseFragment {
    /**
     * Request code that ties the delete dialog's result back to this fragment in onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRM_DELETE = 1;

    /**
     * Created in onActivityCreated because it needs the inflated view and the model; every
     * forwarding method checks it for null.
     */
    private TPCutFeatureManager cutManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cutManager = new TPCutFeatureManager(this, getView(), getModel());
    }

    @Override
    void utTabVisible() {
        // Records a tracking event for this tab becoming visible.
        TPUTUtil.cutEntryClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_DELETE: {
                // the delete confirmation result is consumed without further action
            }
            break;
            default:
                 // Results for any other request code go to the base fragment.
                 super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_cut_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 source) {
        if (cutManager != null) {
            cutManager.onTimelineChanged(source);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        // The base class is notified first, then the cut manager.
        super.onPrimaryCompletion();
        if (cutManager != null) {
            cutManager.onPrimaryCompletion();
        }
    }

    @Override
    public void onTimeChanged(MediaPlayer2 source, long timeMillis) {
        if (cutManager != null) {
            cutManager.onTimeChanged(timeMillis);
        }
    }

    public void onBeforeDelete() {
        final FragmentManager fragmentManager = getFragmentManager();
        // The dialog cannot be dismissed by touching outside it, so the user must press confirm or
        // cancel. Showing it with state loss allowed lets it appear even after the fragment's
        // state has been saved.
        new AlertDialogFragment.Builder()
                .setPositiveButton(R.string.tp_common_confirm)
                .setNegativeButton(R.string.tp_common_cancel)
                .setMessage(R.string.taopai_cut_delete_confirm)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_CONFIRM_DELETE)
                .showAllowingStateLoss(fragmentManager, null);
    }
}
