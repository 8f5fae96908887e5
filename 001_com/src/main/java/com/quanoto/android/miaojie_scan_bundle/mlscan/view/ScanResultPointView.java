/*
 * Lays a bitmap over a black background, scaled to fit and centered, and puts a cancel label in
 * the top-start corner. It adds one round point for each recognized item that has a bounding box,
 * placed at that box's center as mapped onto the screen. setData rebuilds the points and asks for
 * a layout, and onLayout then moves each point, pairing items with point views by walking both
 * lists in the same order. Taps go to the one listener set through setOnResultPointClickListener,
 * and with none set they do nothing.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the frame a recognition ran on, with a tappable point on each recognized item (code or
 * text line) and a cancel button. Tapping a point reports that item's text and format.
 */
public class ScanResultPointView extends FrameLayout {

    /** What the user picked. */
    public interface OnResultPointClickListener {
        /**
         * Gets the tapped item's own text and format, read when the tap happens.
         */
        void onPointClick(String result, String format);

        void onCancel();
    }

    /**
     * Diameter of each point in dp; dp() turns it into pixels, for example 84 px at density 3.
     */
    private static final int POINT_DP = 28;

    private final RecognitionType recognitionType;
    private final ImageView frameView;
    /**
     * Holds one view for each entity with a non-null bounding box, in the same order as entities;
     * onLayout relies on this pairing.
     */
    private final List<View> pointViews = new ArrayList<>();
    private List<ScanActionEntity> entities = new ArrayList<>();
    private Bitmap bitmap;
    private MJScanConfig scanConfig;
    private OnResultPointClickListener listener;

    public ScanResultPointView(Context context) {
        this(context, RecognitionType.MIX_SCAN);
    }

    public ScanResultPointView(Context context, RecognitionType recognitionType) {
        super(context);
        this.recognitionType = recognitionType;
        setBackgroundColor(Color.BLACK);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    public void setOnResultPointClickListener(OnResultPointClickListener listener) {
        this.listener = listener;
    }

    public void setScanConfig(MJScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    /** Shows the frame and one point per item; items without a box get no point. */
    public void setData(List<ScanActionEntity> entities, Bitmap bitmap) {
        // Copies the list, so a caller who later changes theirs cannot break the pairing with
        // pointViews; null gives an empty list and no points.
        this.entities = entities == null ? new ArrayList<ScanActionEntity>() : new ArrayList<>(entities);
        this.bitmap = bitmap;
        frameView.setImageBitmap(bitmap);
        // Clears the earlier points first, so calling setData again does not stack a second set.
        removeAllPoints();
        for (final ScanActionEntity entity : this.entities) {
            // onLayout skips exactly the same entities, which keeps its index in step with
            // pointViews.
            if (entity.getBoundingBox() == null) {
                continue;
            }
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFF00C853);
            dot.setStroke(dp(3), Color.WHITE);
            point.setBackground(dot);
            point.setContentDescription(entity.getText());
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPointClick(entity.getText(), entity.getFormat());
                    }
                }
            });
            pointViews.add(point);
            // Added after the frame view, so each point is drawn above the bitmap.
            addView(point, new LayoutParams(dp(POINT_DP), dp(POINT_DP)));
        }
        // Only onLayout gives points their real position, so a new layout pass is needed.
        requestLayout();
    }

    /** Takes the points away; the frame stays. */
    public void removeAllPoints() {
        for (View point : pointViews) {
            removeView(point);
        }
        pointViews.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout first puts every child, points included, at its default top-start place;
        // the loop below then moves the points. With no bitmap they stay where super put them.
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap == null || pointViews.isEmpty()) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // Uses the same rule as FIT_CENTER: a 1000×1000 bitmap in a 1080×1920 view gives scale
        // 1.08, offsetX 0 and offsetY 420, so a box centered at (500,500) maps to (540,960).
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float offsetX = (width - bitmap.getWidth() * scale) / 2f;
        float offsetY = (height - bitmap.getHeight() * scale) / 2f;
        int index = 0;
        for (ScanActionEntity entity : entities) {
            Rect box = entity.getBoundingBox();
            if (box == null) {
                continue;
            }
            View point = pointViews.get(index++);
            // Treats box coordinates as pixels of the bitmap, scaled and then shifted by the
            // letterbox offset.
            int cx = Math.round(offsetX + box.exactCenterX() * scale);
            int cy = Math.round(offsetY + box.exactCenterY() * scale);
            // Centers a square of the measured diameter on the mapped point.
            int half = point.getMeasuredWidth() / 2;
            point.layout(cx - half, cy - half, cx + half, cy + half);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
