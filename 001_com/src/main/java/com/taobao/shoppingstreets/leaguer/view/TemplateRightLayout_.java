/*
 * Builds a TemplateRightLayout in code by inflating the item_leaguer_daily_right layout into
 * itself and assigning the parent's public view fields from the result.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

public final class TemplateRightLayout_ extends TemplateRightLayout {

    private boolean alreadyInflated_ = false;

    public TemplateRightLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because a view created with new is never inflated from XML;
     * without this call every view field stays null.
     */
    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ instance = new TemplateRightLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if the framework also calls
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    /**
     * Must run after inflation, since each lookup searches the children just added.
     */
    public void onViewChanged() {
        picture = ((MJUrlImageView) findViewById(R.id.picture));
        icon = ((CircleImageView) findViewById(R.id.icon));
        rightBlank = findViewById(R.id.right_blank);
        status = ((TextView) findViewById(R.id.status));
        leftBlank = findViewById(R.id.left_blank);
        remainNum = ((TextView) findViewById(R.id.remain_num));
        title = ((TextView) findViewById(R.id.title));
        newTag = ((ImageView) findViewById(R.id.tag_new));
    }

    private void init_() {
    }

}
