/* Stand-in for the recycler view helpers the app bundles (com.taobao.shoppingstreets.ui.recyvlerview): written from its callers. */
package com.taobao.shoppingstreets.ui.recyvlerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each item: a line of the given colour and size, or the paint a
 * {@link PaintProvider} gives for the position. Subclasses say where the line lies.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /** Gives the paint (colour and stroke width) of the divider after a position. */
    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    protected final PaintProvider paintProvider;
    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paintProvider = builder.paintProvider;
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        paint.setColor(builder.color);
        paint.setStrokeWidth(size);
    }

    protected Paint paintFor(int position, RecyclerView parent) {
        return paintProvider != null ? paintProvider.dividerPaint(position, parent) : paint;
    }

    protected int sizeFor(int position, RecyclerView parent) {
        return paintProvider != null ? (int) paintProvider.dividerPaint(position, parent).getStrokeWidth() : size;
    }

    /** The divider's rectangle after child. */
    protected abstract Rect bounds(int position, RecyclerView parent, View child, int size);

    /** Sets the space the divider takes after the item. */
    protected abstract void offsets(Rect outRect, int size);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        offsets(outRect, sizeFor(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Paint p = paintFor(position, parent);
            Paint fill = new Paint(p);
            fill.setStyle(Paint.Style.FILL);
            c.drawRect(bounds(position, parent, child, sizeFor(position, parent)), fill);
        }
    }

    /** Collects the divider's settings. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        protected final Context context;
        private PaintProvider paintProvider;
        private int color = 0xFFE5E5E5;
        private int size = 1;
        private int marginStart;
        private int marginEnd;

        protected Builder(Context context) {
            this.context = context;
        }

        public B color(int color) {
            this.color = color;
            return (B) this;
        }

        public B colorResId(int colorRes) {
            return color(context.getResources().getColor(colorRes));
        }

        public B size(int size) {
            this.size = size;
            return (B) this;
        }

        public B margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return (B) this;
        }
    }
}
