/*
 * Builds a sort bar by inflating layout_new_shop_sort into this layout once, binding its three
 * button groups, sending every button click to btnClick, and then calling init. The build
 * factories create the view in code and call onFinishInflate right away, so those instances get
 * their children too.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;

public final class NewShopSortLayout_ extends NewShopSortLayout {
    /**
     * Set once the layout is inflated, so a second onFinishInflate call (for example one from
     * build followed by one from the framework) does not add the children again.
     */
    public boolean alreadyInflated_;

    public NewShopSortLayout_(Context context) {
        super(context);
        this.alreadyInflated_ = false;
        init_();
    }

    public NewShopSortLayout_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.alreadyInflated_ = false;
        init_();
    }

    public static NewShopSortLayout build(Context context) {
        NewShopSortLayout_ newShopSortLayout_ = new NewShopSortLayout_(context);
        // A view created with new is not inflated from XML, so onFinishInflate is called by hand
        // to attach the children and wire the clicks.
        newShopSortLayout_.onFinishInflate();
        return newShopSortLayout_;
    }

    public static NewShopSortLayout build(Context context, AttributeSet attributeSet) {
        NewShopSortLayout_ newShopSortLayout_ = new NewShopSortLayout_(context, attributeSet);
        newShopSortLayout_.onFinishInflate();
        return newShopSortLayout_;
    }

    private void init_() {
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Passing this as the root attaches the inflated children directly into this layout.
            LinearLayout.inflate(getContext(), R.layout.layout_new_shop_sort, this);
            // Must run after the inflate, because it looks up the new children by id.
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        this.btn2 = (ViewGroup) findViewById(R.id.btn_2);
        this.btn0 = (ViewGroup) findViewById(R.id.btn_0);
        this.btn1 = (ViewGroup) findViewById(R.id.btn_1);
        // A button id that is missing from the layout leaves its field null, and that button gets
        // no listener.
        if (this.btn0 != null) {
            this.btn0.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewShopSortLayout_.this.btnClick(view);
                }
            });
        }
        if (this.btn1 != null) {
            this.btn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewShopSortLayout_.this.btnClick(view);
                }
            });
        }
        if (this.btn2 != null) {
            this.btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewShopSortLayout_.this.btnClick(view);
                }
            });
        }
        // Runs last, once all three button fields are bound.
        init();
    }
}
