/*
 * Subclass of the CategorySelectedLayout from another package that builds it in code. Each of the
 * three build factories matches one constructor, creates the view and calls onFinishInflate. That
 * call inflates layout_catergory_selected into this view on the first call only, then assigns the
 * inherited text field from the inflated layout. text is therefore set once any build factory
 * returns.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.view.CategorySelectedLayout;

public final class CategorySelectedLayout_
    extends CategorySelectedLayout
{

    public boolean alreadyInflated_ = false;

    public CategorySelectedLayout_(Context context) {
        super(context);
        init_();
    }

    public static CategorySelectedLayout build(Context context) {
        CategorySelectedLayout_ instance = new CategorySelectedLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // Guards against inflating the layout twice if onFinishInflate is called again.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_catergory_selected, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        text = ((TextView) findViewById(R.id.text));
    }

    public static CategorySelectedLayout build(Context context, AttributeSet attrs) {
        CategorySelectedLayout_ instance = new CategorySelectedLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public CategorySelectedLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CategorySelectedLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategorySelectedLayout_ instance = new CategorySelectedLayout_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public CategorySelectedLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
    }

}
