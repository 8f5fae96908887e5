/*
 * Shows a parcel code in a dialog built entirely in code. newInstance packs the code, trace list
 * and status into the fragment's arguments, and onCreateView reads them back to show the number
 * and how many traces there are. The continue button first passes its click to the listener held
 * by the base class, then closes the dialog.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrarex.kakalib.express.ExpressResult;

import java.util.ArrayList;

/**
 * Shows a scanned express (parcel) code: the number, and how many carrier traces were found for
 * it (none: it could not be looked up); "继续扫描" closes it.
 */
public class ExpressDialogFragment extends KaDialogFragment {

    public static ExpressDialogFragment newInstance(String code, ArrayList<ExpressResult> traces, int status) {
        ExpressDialogFragment fragment = new ExpressDialogFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putSerializable("traces", traces);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to an empty Bundle, so a fragment made without newInstance still shows, with
        // an empty number and no traces.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<?> traces = (ArrayList<?>) args.getSerializable("traces");
        // A missing list counts as zero: null or an empty list both show 暂未查到物流信息, and three
        // traces show 查到 3 条物流信息.
        int count = traces == null ? 0 : traces.size();
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), "快递单号", 14));
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), args.getString("code", ""), 18));
        root.addView(KakaLibSimpleViews.text(inflater.getContext(),
                count > 0 ? "查到 " + count + " 条物流信息" : "暂未查到物流信息", 14));
        Button next = KakaLibSimpleViews.button(inflater.getContext(), "继续扫描");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener runs before the dismissal, so it still sees the dialog
                // attached.
                ExpressDialogFragment.this.onClick(v);
                dismissAllowingStateLoss();
            }
        });
        root.addView(next);
        return root;
    }
}
