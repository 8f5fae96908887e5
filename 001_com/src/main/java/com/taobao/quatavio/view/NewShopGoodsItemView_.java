/*
 * Creates NewShopGoodsItemView in code. build makes the instance and invokes onFinishInflate
 * directly, which inflates view_new_shop_goods_item into it on the first call and binds the four
 * child fields by id.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

public final class NewShopGoodsItemView_
    extends NewShopGoodsItemView
{

    private boolean alreadyInflated_ = false;

    public NewShopGoodsItemView_(Context context) {
        super(context);
        init_();
    }

    public static NewShopGoodsItemView build(Context context) {
        NewShopGoodsItemView_ instance = new NewShopGoodsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeated onFinishInflate calls from inflating the layout into the same
        // parent a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_new_shop_goods_item, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    /**
     * Each lookup is cast to the field's declared type, so the layout ids must hold views of those
     * classes or a ClassCastException follows.
     */
    public void onViewChanged() {
        originalText = ((PriceTextView) findViewById(R.id.original_text));
        title = ((TextView) findViewById(R.id.title));
        nowText = ((TextView) findViewById(R.id.now_text));
        imageView = ((RectMJUrlImageView) findViewById(R.id.image));
    }

}
