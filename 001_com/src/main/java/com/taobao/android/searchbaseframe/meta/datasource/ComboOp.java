/*
 * Records one range change on a data list as a half-open [from, end) span, and later replays it on
 * a RecyclerView adapter shifted past the header items.
 */
package com.taobao.android.searchbaseframe.meta.datasource;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComboOp {
    @IntDef({CHANGE, REMOVE, INSERT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {}
    /**
     * The kinds are private, so only the three factory methods can create a ComboOp, and each
     * passes one of them.
     */
    private static final int CHANGE = 1;
    private static final int REMOVE = 2;
    private static final int INSERT = 3;
    private final @Behavior int behavior;
    private final int from;
    private final int end;

    // [from, end)
    private ComboOp(int behavior, int from, int end) {
        this.behavior = behavior;
        this.from = from;
        this.end = end;
    }


    public static ComboOp change(int from, int end) {
        return new ComboOp(CHANGE, from, end);
    }

    public static ComboOp insert(int from, int end) {
        return new ComboOp(INSERT, from, end);
    }

    public static ComboOp remove(int offset, int length, int start) {
        return new ComboOp(REMOVE, start + offset, offset + length);
    }

    /**
     * Positions are moved by headerCount, and the count is end minus from: change(2, 5) with one
     * header calls notifyItemRangeChanged(3, 3).
     */
    public void apply(int headerCount, RecyclerView.Adapter<?> adapter) {
        switch (behavior) {
            case CHANGE:
                adapter.notifyItemRangeChanged(from + headerCount, end - from);
                break;
            case INSERT:
                adapter.notifyItemRangeInserted(from + headerCount, end - from);
                break;
            case REMOVE:
                adapter.notifyItemRangeRemoved(from + headerCount, end - from);
                break;
            default:
                break;
        }
    }
}
