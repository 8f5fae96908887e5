/*
 * Shows the linked goods count on a TextView, using the plain string for zero and the numbered
 * string otherwise.
 */
package com.taobao.taopai.business.share;

import android.content.res.Resources;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class PublishBindingAdapters {
    public static void setLinkedGoodsCount(TextView view, int count) {
        Resources resources = view.getContext().getResources();
        String text;
        if (0 == count) {
            text = resources.getString(R.string.taopai_share_link_goods);
        } else {
            text = resources.getString(R.string.taopai_share_link_goods_numbered, count);
        }

        view.setText(text);
        // The activated state marks a non-zero count, so styling can differ once goods are linked.
        view.setActivated(0 != count);
    }
}
