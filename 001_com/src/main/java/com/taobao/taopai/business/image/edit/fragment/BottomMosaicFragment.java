package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.taobao.quatavio.R;

/**
 * The mosaic panel: the stroke width, undo, and cancel / OK.
 */
public class BottomMosaicFragment extends BaseFragment {

    public interface MosaicCallback {
        void onPaintSizeChanged(int paintWidth);

        void onMosaicUndo();
    }

    /** Stroke widths (px) the slider runs between. */
    static final int MIN_WIDTH = 20;
    static final int MAX_WIDTH = 100;

    private BottomColorFragment.OnBottomClickListener onBottomClickListener;
    private MosaicCallback mosaicCallback;
    private float undoAlpha = 0.3f;
    private View undo;

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        this.onBottomClickListener = listener;
    }

    public void setMosaicCallback(MosaicCallback callback) {
        this.mosaicCallback = callback;
    }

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
        LinearLayout tools = PanelViews.row(inflater.getContext(), Color.BLACK);
        SeekBar size = new SeekBar(inflater.getContext());
        size.setMax(MAX_WIDTH - MIN_WIDTH);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mosaicCallback != null) {
                    mosaicCallback.onPaintSizeChanged(MIN_WIDTH + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tools.addView(size, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        undo = PanelViews.button(tools, R.string.taopai_image_edit_undo, Color.WHITE, v -> {
            if (mosaicCallback != null) {
                mosaicCallback.onMosaicUndo();
            }
        });
        undo.setAlpha(undoAlpha);
        panel.addView(tools);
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
        panel.addView(row);
        return panel;
    }
}
