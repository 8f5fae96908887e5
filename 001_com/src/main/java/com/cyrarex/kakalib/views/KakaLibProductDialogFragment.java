/*
 * Shows a scanned product in a dialog built in code. newInstance stores the product and barcode as
 * arguments, and onCreateView reads them back to add the picture, title, barcode and a search
 * button. The picture loads only if setImageBinder was called before the view is created, and that
 * binder is destroyed together with the fragment. The search button goes through the base class
 * onClick to the listener set with setOnClickListener.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrarex.kakalib.api.beans.ProductInfo;

/**
 * The product a scanned barcode stands for: its picture, title and barcode; "搜索同款" is told to
 * the click listener.
 */
public class KakaLibProductDialogFragment extends KaDialogFragment {
    private ImagePoolBinder imageBinder;

    public static KakaLibProductDialogFragment newInstance(ProductInfo product, String barCode) {
        KakaLibProductDialogFragment fragment = new KakaLibProductDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        args.putString("barCode", barCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** Loads the product's picture. */
    public void setImageBinder(ImagePoolBinder imageBinder) {
        this.imageBinder = imageBinder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Without a product, the picture and title are left out; only the barcode and the button
        // show.
        ProductInfo product = (ProductInfo) args.getSerializable("product");
        LinearLayout root = KakaLibSimpleViews.panel(inflater.getContext());
        if (product != null) {
            ImageView pic = new ImageView(inflater.getContext());
            // 120 dp converted to pixels gives a square frame that keeps its size across screen
            // densities.
            int size = KakaLibSimpleViews.dp(inflater.getContext(), 120);
            root.addView(pic, new LinearLayout.LayoutParams(size, size));
            if (imageBinder != null && product.getPic() != null) {
                imageBinder.setImageDrawable(product.getPic(), pic);
            }
            root.addView(KakaLibSimpleViews.text(inflater.getContext(), product.getTitle(), 16));
        }
        root.addView(KakaLibSimpleViews.text(inflater.getContext(), args.getString("barCode", ""), 13));
        Button search = KakaLibSimpleViews.button(inflater.getContext(), "搜索同款");
        // Unlike the other dialogs' buttons, this one only forwards the tap and does not dismiss
        // the dialog itself.
        search.setOnClickListener(this);
        root.addView(search);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed only if one was set; the binder's work ends with the fragment.
        if (imageBinder != null) {
            imageBinder.destroy();
        }
    }
}
