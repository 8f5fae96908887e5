/*
 * A dialog built in code with one message and one button; newInstance takes no arguments because
 * nothing in it varies. A tap on the button passes the click to the base class listener and then
 * dismisses the dialog, which in turn reports onDismiss to its callback.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/** Tells that the scanned poster matched nothing; "知道了" closes it. */
public class KakaLibPosterNotMatchDialogFragment extends KaDialogFragment {

    public static KakaLibPosterNotMatchDialogFragment newInstance() {
        return new KakaLibPosterNotMatchDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), "未识别到匹配的海报，请重新扫描", 15));
        Button ok = KakaLibSimpleViews.button(inflater.getContext(), "知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KakaLibPosterNotMatchDialogFragment.this.onClick(v);
                // dismissAllowingStateLoss still closes the dialog when the activity has already
                // saved its state, instead of throwing.
                dismissAllowingStateLoss();
            }
        });
        root.addView(ok);
        return root;
    }
}
