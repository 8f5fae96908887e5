/*
 * Plain-fragment counterpart of ResponseDialogFragment with the same routing. sendResult merges
 * the builder's extras into the Intent and calls onActivityResult on the target fragment; when
 * none is set, it calls the hosting activity with the request code from the arguments.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ResponseFragment extends Fragment {

    private void sendResultToActivity(int resultCode, Intent intent) {
        Bundle arguments = getArguments();
        int requestCode = arguments.getInt(FragmentBuilder.KEY_REQUEST_CODE);
        // Requires the activity to implement OnActivityResult; there is no fallback when it does
        // not.
        OnActivityResult activity = (OnActivityResult) getActivity();
        activity.onActivityResult(requestCode, resultCode, intent);
    }

    private boolean sendResultToFragment(int resultCode, Intent intent) {
        Fragment targetFragment = getTargetFragment();
        if (null == targetFragment) {
            return false;
        }
        int requestCode = getTargetRequestCode();
        targetFragment.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    protected void sendResult(int resultCode, @Nullable Intent intent) {
        Bundle extras = getArguments().getBundle(FragmentBuilder.KEY_EXTRAS);
        if (null != extras) {
            if (null == intent) {
                intent = new Intent();
            }
            intent.putExtras(extras);
        }
        if (!sendResultToFragment(resultCode, intent)) {
            sendResultToActivity(resultCode, intent);
        }
    }
}
