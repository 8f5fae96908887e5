package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** "正在查询…" with a spinner while the scanner asks the server; a tap on it gives up the request (see setOnClickListener). */
public class KakaLibLoadingDialogFragment extends KaDialogFragment {

    public static KakaLibLoadingDialogFragment newInstance() {
        return new KakaLibLoadingDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        root.addView(new ProgressBar(inflater.getContext()));
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), "正在查询…", 15));
        root.setOnClickListener(this);
        return root;
    }
}
