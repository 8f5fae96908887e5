package com.taobao.quatavio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A list adapter of sections: each section is a header row (getSectionView) followed by its item
 * rows (getItemView). The flat list position of a row is the count of the rows before it, headers
 * included; getPosition gives the position of a section's header.
 */
public abstract class BaseSectionAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;

    public BaseSectionAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Number of sections. */
    public abstract int getSectionCount();

    /** Number of item rows in the section (its header not counted). */
    public abstract int getCount(int section);

    /** The header row of the section. */
    public abstract View getSectionView(View convertView, int section);

    /** The row of the item at position within the section. */
    protected abstract View getItemView(View convertView, int section, int position);

    /** The item at position within the section. */
    protected abstract Object getItem(int section, int position);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getCount(section);
        }
        return count;
    }

    /** The flat position of the section's header row. */
    public int getPosition(int section) {
        int position = 0;
        for (int i = 0; i < section && i < getSectionCount(); i++) {
            position += 1 + getCount(i);
        }
        return position;
    }

    /**
     * {section, index}: index is -1 for the header row, else the item's position in the section.
     * A position past the end gives {-1, -1}.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = 1 + getCount(section);
            if (position < start + rows) {
                return new int[]{section, position - start - 1};
            }
            start += rows;
        }
        return new int[]{-1, -1};
    }

    /** Whether the row at the flat position is a section header. */
    public boolean isSection(int position) {
        int[] at = locate(position);
        return at[0] >= 0 && at[1] < 0;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at[0] < 0 || at[1] < 0) {
            return null;
        }
        return getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        // Each row is a FrameLayout holding the section's or item's own view as its first child
        // (the lists' click handlers read the row's holder from that child's tag).
        FrameLayout frame = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(activity);
        View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        View row = at[1] < 0 ? getSectionView(old, at[0]) : getItemView(old, at[0], at[1]);
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return frame;
    }
}
