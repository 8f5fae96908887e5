/*
 * Creates NewShopFilterItem instances in code. build constructs the view and calls onFinishInflate
 * itself, which inflates layout_new_shop_filter into the view and then looks up the four child
 * views that bind writes to.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.utils.MJUrlImageView;

public final class NewShopFilterItem_
    extends NewShopFilterItem
{

    private boolean alreadyInflated_ = false;

    public NewShopFilterItem_(Context context) {
        super(context);
        init_();
    }

    public static NewShopFilterItem build(Context context) {
        NewShopFilterItem_ instance = new NewShopFilterItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once, even if onFinishInflate runs again, so the
        // children are not added a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_new_shop_filter, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        title = ((TextView) findViewById(R.id.title));
        originalText = ((PriceTextView) findViewById(R.id.original_text));
        nowText = ((TextView) findViewById(R.id.now_text));
        imageView = ((MJUrlImageView) findViewById(R.id.image));
    }

}
