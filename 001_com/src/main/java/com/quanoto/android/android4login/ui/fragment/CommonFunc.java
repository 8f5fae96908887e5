/*
 * Keeps the privacy-agreement checkbox and the in-memory agreement state in step. The state is
 * always saved first; then, if the view is an ImageView, it gets the Boolean as its tag and the
 * matching checked or unchecked drawable.
 */
package com.quanoto.android.android4login.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.mjlauncher.R;

public class CommonFunc {
    public static void changeAgreeState(boolean agreeState, View selectView) {
        RemoteLoginImpl.getInstance().saveLoginUserAgreeStateForMemory(agreeState);

        if (selectView != null) {
            if (selectView instanceof ImageView) {
                ImageView imageView = (ImageView) selectView;
                // The fragment's checkbox listener casts this tag back to boolean, so it must be
                // set before that listener runs.
                imageView.setTag(agreeState);
                if (agreeState) {
                    imageView.setImageResource(R.drawable.a4login_select_s);
                } else {
                    imageView.setImageResource(R.drawable.a4login_unselect_u);
                }
            }
        }
    }
}
