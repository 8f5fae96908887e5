package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The spinner shown while the camera starts; {@link #startAnimAndDismisDialog()} fades it out and closes it. */
public class KakaLibInitAnimDialogFragment extends KaDialogFragment {
    private boolean showing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        root.addView(new ProgressBar(inflater.getContext()));
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), "正在启动相机…", 15));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        showing = false;
    }

    /** Whether the dialog is on screen now. */
    public boolean isShow() {
        return showing;
    }

    /** Fades the dialog out, then dismisses it (at once when it has no view). */
    public void startAnimAndDismisDialog() {
        View view = getView();
        if (view == null) {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            return;
        }
        view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }).start();
    }
}
