/*
 * Builds the right-hand template view by inflating item_leaguer_daily_right into itself and
 * binding its child views to the parent class's fields. build creates the instance and calls
 * onFinishInflate by hand, and the alreadyInflated_ flag keeps inflation and binding to a single
 * run even if onFinishInflate is called again.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.shoppingstreets.leaguer.view.TemplateRightLayout;

public final class TemplateRightLayout_ extends TemplateRightLayout {
    /**
     * Set on the first onFinishInflate; a second inflate into this view would attach a second copy
     * of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    public TemplateRightLayout_(Context context) {
        super(context);
        init_();
    }

    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ instance = new TemplateRightLayout_(context);
        // A view created in code is not inflated from XML, so the framework does not call
        // onFinishInflate for it; build does.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    /**
     * Must run after inflation, since before it findViewById finds none of these ids.
     */
    public void onViewChanged() {
        picture = (MJUrlImageView) findViewById(R.id.picture);
        icon = (CircleImageView) findViewById(R.id.icon);
        rightBlank = findViewById(R.id.right_blank);
        status = (TextView) findViewById(R.id.status);
        leftBlank = findViewById(R.id.left_blank);
        remainNum = (TextView) findViewById(R.id.remain_num);
        title = (TextView) findViewById(R.id.title);
        newTag = (ImageView) findViewById(R.id.tag_new);
    }
}
