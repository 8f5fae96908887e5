package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * The pen panel: a row of colours, undo, and cancel / OK.
 */
public class BottomColorFragment extends BaseFragment {

    public interface OnBottomClickListener {
        void onClickOk();

        void onClickCancel();
    }

    public interface ColorCallback {
        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    private OnBottomClickListener onBottomClickListener;
    private ColorCallback colorCallback;
    private float undoAlpha = 0.3f;
    private View undo;

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.onBottomClickListener = listener;
    }

    public void setColorCallback(ColorCallback callback) {
        this.colorCallback = callback;
    }

    /** Dims the undo button (0.3) when there is nothing to undo. */
    public void setUndoAlpha(float alpha) {
        undoAlpha = alpha;
        if (undo != null) {
            undo.setAlpha(alpha);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout colors = PanelViews.row(inflater.getContext(), Color.DKGRAY);
        for (final int color : COLORS) {
            TextView swatch = PanelViews.button(colors, R.string.taopai_image_edit_pen, color, v -> {
                if (colorCallback != null) {
                    colorCallback.onColorSelected(color);
                }
            });
            swatch.setText("\u25CF");
        }
        undo = PanelViews.button(colors, R.string.taopai_image_edit_undo, Color.WHITE, v -> {
            if (colorCallback != null) {
                colorCallback.onGraffitiUndo();
            }
        });
        undo.setAlpha(undoAlpha);
        panel.addView(colors);
        panel.addView(okCancelRow(inflater));
        return panel;
    }

    LinearLayout okCancelRow(LayoutInflater inflater) {
        LinearLayout row = PanelViews.row(inflater.getContext(), Color.BLACK);
        PanelViews.button(row, R.string.taopai_image_edit_cancel, Color.WHITE, v -> {
            if (onBottomClickListener != null) {
                onBottomClickListener.onClickCancel();
            }
        });
        PanelViews.button(row, R.string.taopai_pissarro_ensure, Color.WHITE, v -> {
            if (onBottomClickListener != null) {
                onBottomClickListener.onClickOk();
            }
        });
        return row;
    }
}
