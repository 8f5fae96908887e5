/* Stand-in for the recycler view helpers the app bundles (com.taobao.shoppingstreets.ui.recyvlerview): written from its callers. */
package com.taobao.shoppingstreets.ui.recyvlerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A divider line right of each item of a horizontal list, inset by the margins at top and bottom. */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect bounds(int position, RecyclerView parent, View child, int size) {
        int left = child.getRight() + (int) child.getTranslationX();
        return new Rect(left, parent.getPaddingTop() + marginStart, left + size,
                parent.getHeight() - parent.getPaddingBottom() - marginEnd);
    }

    @Override
    protected void offsets(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
