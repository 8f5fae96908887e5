/*
 * Subclass that builds the panel in code: each build factory constructs it and calls
 * onFinishInflate, which on the first call inflates view_category_pop into this view and runs
 * onViewChanged. onViewChanged looks up the two container layouts and the confirm button and wires
 * the button to confirm. Only then does it call init, whose child layouts are added into those
 * containers.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;

public final class CategoryPopView_
    extends CategoryPopView
{

    public boolean alreadyInflated_ = false;

    public CategoryPopView_(Context context) {
        super(context);
        init_();
    }

    public static CategoryPopView build(Context context) {
        CategoryPopView_ instance = new CategoryPopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag keeps a second onFinishInflate from inflating the layout again.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_category_pop, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        tagLayout = (LinearLayout) findViewById(R.id.lt_tags);
        confirmBtn = (Button) findViewById(R.id.open_button);
        brandLayout = (LinearLayout) findViewById(R.id.lt_brands);
        if (confirmBtn!= null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirm();
                }
            });
        }
        init();
    }

    public static CategoryPopView build(Context context, AttributeSet attrs) {
        CategoryPopView_ instance = new CategoryPopView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public CategoryPopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
    }

}
