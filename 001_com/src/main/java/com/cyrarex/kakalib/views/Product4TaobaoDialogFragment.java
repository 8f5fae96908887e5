package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;

/**
 * The product page of KakaLibProductResultActivity (embedded, not a floating dialog): picture,
 * title, the offline and online prices, and "去搜索" told to the click listener.
 */
public class Product4TaobaoDialogFragment extends KaDialogFragment {
    private ImagePoolBinder imageBinder;

    public static Product4TaobaoDialogFragment newInstance(TBBarcodeResult product) {
        Product4TaobaoDialogFragment fragment = new Product4TaobaoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        fragment.setArguments(args);
        fragment.setShowsDialog(false);
        return fragment;
    }

    public void setImageBinder(ImagePoolBinder imageBinder) {
        this.imageBinder = imageBinder;
    }

    private static String price(String label, TBBarcodeResult product, boolean online) {
        try {
            float p = online ? product.getOnLinePrice() : product.getOffLinePrice();
            return label + "：¥" + p;
        } catch (Exception e) {
            return label + "：暂无";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TBBarcodeResult product = getArguments() == null ? null : (TBBarcodeResult) getArguments().getSerializable("product");
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        if (product != null) {
            ImageView pic = new ImageView(inflater.getContext());
            int size = KakaLibSimpleViews.dp(inflater.getContext(), 160);
            root.addView(pic, new LinearLayout.LayoutParams(size, size));
            if (imageBinder != null && product.getPic() != null) {
                imageBinder.setImageDrawable(product.getPic(), pic);
            }
            root.addView(KakaLibSimpleViews.text(inflater.getContext(), product.getTitle(), 17));
            root.addView(KakaLibSimpleViews.text(inflater.getContext(), price("门店价", product, false), 15));
            root.addView(KakaLibSimpleViews.text(inflater.getContext(), price("网购价", product, true), 15));
        }
        Button search = KakaLibSimpleViews.button(inflater.getContext(), "去搜索");
        search.setOnClickListener(this);
        root.addView(search);
        return root;
    }
}
