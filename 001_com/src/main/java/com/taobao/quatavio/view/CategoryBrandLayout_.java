/*
 * Subclass whose build factory constructs a CategoryBrandLayout and then calls onFinishInflate
 * itself, because a view made in code is not inflated from XML; alreadyInflated_ only records that
 * this has run.
 */
package com.taobao.quatavio.view;

import android.content.Context;

public final class CategoryBrandLayout_
    extends CategoryBrandLayout
{

    public boolean alreadyInflated_ = false;

    public CategoryBrandLayout_(Context context) {
        super(context);
        init_();
    }

    public static CategoryBrandLayout build(Context context) {
        CategoryBrandLayout_ instance = new CategoryBrandLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

}
