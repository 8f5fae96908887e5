package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;

/**
 * The edit tools: crop, pen and mosaic.
 */
public class BottomEditPanelFragment extends BaseFragment {

    public enum Type {
        CUT, PEN, MOSAIC
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }

    private OnPanelClickListener onPanelClickListener;

    public void setOnPanelClickListener(OnPanelClickListener listener) {
        this.onPanelClickListener = listener;
    }

    private void click(Type type) {
        if (onPanelClickListener != null) {
            onPanelClickListener.onPanelClick(type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = PanelViews.row(inflater.getContext(), Color.BLACK);
        PanelViews.button(row, R.string.taopai_image_edit_crop, Color.WHITE, v -> click(Type.CUT));
        PanelViews.button(row, R.string.taopai_image_edit_pen, Color.WHITE, v -> click(Type.PEN));
        PanelViews.button(row, R.string.taopai_image_edit_mosaic, Color.WHITE, v -> click(Type.MOSAIC));
        return row;
    }
}
