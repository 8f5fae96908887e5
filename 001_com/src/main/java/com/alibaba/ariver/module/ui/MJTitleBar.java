/*
 * Title bar that can overlay a close button on its content view; tapping the button finishes the
 * hosting Activity. The button's layout parameters come from the small ICreater callback, which is
 * run once when the view is added.
 */
package com.alibaba.ariver.module.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.triver.kit.widget.PriTitleBar;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class MJTitleBar extends PriTitleBar {
    public MJTitleBar(Context context) {
        super(context);
    }

    public MJTitleBar(View contentView) {
        super(contentView);

    }

    /**
     * Single-method factory for layout parameters; createLayoutParams only calls its create
     * method.
     */
    interface ICreater {
        ViewGroup.LayoutParams create();
    }

    private ViewGroup.LayoutParams createLayoutParams(ICreater creator) {
        return creator.create();
    }

    /**
     * Does nothing unless the content view is a FrameLayout. Nothing guards against repeats, so
     * each call adds another button.
     */
    public void addCloseButton(){
        if(getContentView() == null || (!(getContentView() instanceof FrameLayout))){
            return;
        }

        ImageView imageView = new ImageView(getContentView().getContext());
        ((FrameLayout) getContentView()).addView(imageView, createLayoutParams(new ICreater() {
            @Override
            public ViewGroup.LayoutParams create() {
                // The button is a 35dp square, converted to pixels for the current display
                // density.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(getContentView().getContext(), 35), UIUtils.dip2px(getContentView().getContext(), 35));
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                // With CENTER_VERTICAL inside a FrameLayout, the top margin moves the centred
                // button down by 20dp rather than pinning it to the top.
                layoutParams.topMargin = UIUtils.dip2px(getContentView().getContext(), 20);
                layoutParams.rightMargin = UIUtils.dip2px(getContentView().getContext(), 20);
                return layoutParams;
            }
        }));
        imageView.setImageResource(R.drawable.alive_close_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity can be finished, so a tap from any other context is ignored.
                if(view == null || view.getContext() == null || !(view.getContext() instanceof Activity)){
                    return;
                }
                ((Activity) view.getContext()).finish();
            }
        });
    }

}
