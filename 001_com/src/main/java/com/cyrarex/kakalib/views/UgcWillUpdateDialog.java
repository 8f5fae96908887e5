package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/** Tells that the scanned barcode is not in the product library yet and will be added soon; "知道了" closes it. */
public class UgcWillUpdateDialog extends KaDialogFragment {

    public static UgcWillUpdateDialog newInstance(String barcode) {
        UgcWillUpdateDialog dialog = new UgcWillUpdateDialog();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String barcode = getArguments() == null ? "" : getArguments().getString("barcode", "");
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), "该商品即将录入商品库", 16));
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), barcode, 14));
        Button ok = KakaLibSimpleViews.button(inflater.getContext(), "知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgcWillUpdateDialog.this.onClick(v);
                dismissAllowingStateLoss();
            }
        });
        root.addView(ok);
        return root;
    }
}
