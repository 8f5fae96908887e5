/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.melranix.queen.menu.model.bean.TabItemInfo;

/** A slider for the value of the current item, within the item's progress range. */
public class BeautyMenuSeekPanel extends FrameLayout {
    public interface OnProgressChangedListener {
        void onProgressChanged(TabItemInfo tabItemInfo, int value);
    }

    private final SeekBar seekBar;
    private TabItemInfo item;
    private int min;
    private OnProgressChangedListener listener;

    public BeautyMenuSeekPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null && item != null) {
                    listener.onProgressChanged(item, progress + min);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the item's range and the given value. */
    public void updateProgressViewData(TabItemInfo tabItemInfo, int value) {
        item = tabItemInfo;
        min = tabItemInfo == null ? 0 : tabItemInfo.progressMin;
        int max = tabItemInfo == null ? 100 : tabItemInfo.progressMax;
        seekBar.setMax(Math.max(0, max - min));
        seekBar.setProgress(Math.max(0, Math.min(max, value) - min));
    }
}
