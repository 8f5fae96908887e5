package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;

/**
 * The editor's resting bottom bar: one button per tool. The click gives its type: 1 filter,
 * 2 sticker, 3 edit panel (crop, pen, mosaic), 4 tag, 5 goods tag, 6 crop.
 */
public class BottomAdsorbFragment extends BaseFragment {

    public interface OnBottomClickListener {
        void onBottomClick(int type);
    }

    private static final int[][] BUTTONS = {
            {1, R.string.taopai_image_edit_filter},
            {2, R.string.taopai_image_edit_sticker},
            {3, R.string.taopai_image_edit_panel},
            {4, R.string.taopai_image_edit_tag},
            {5, R.string.taopai_image_edit_goods},
            {6, R.string.taopai_image_edit_crop},
    };

    private OnBottomClickListener onBottomClickListener;

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.onBottomClickListener = listener;
    }

    protected int getTextColor() {
        return Color.WHITE;
    }

    protected int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = PanelViews.row(inflater.getContext(), getBackgroundColor());
        for (int[] b : BUTTONS) {
            final int type = b[0];
            PanelViews.button(row, b[1], getTextColor(), v -> {
                if (onBottomClickListener != null) {
                    onBottomClickListener.onBottomClick(type);
                }
            });
        }
        return row;
    }
}
