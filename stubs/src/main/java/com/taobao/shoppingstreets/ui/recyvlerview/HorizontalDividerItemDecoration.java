/* Stand-in for the recycler view helpers the app bundles (com.taobao.shoppingstreets.ui.recyvlerview): written from its callers. */
package com.taobao.shoppingstreets.ui.recyvlerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A divider line under each item of a vertical list, inset by the margins at left and right. */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect bounds(int position, RecyclerView parent, View child, int size) {
        int top = child.getBottom() + (int) child.getTranslationY();
        return new Rect(parent.getPaddingLeft() + marginStart, top,
                parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size);
    }

    @Override
    protected void offsets(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
