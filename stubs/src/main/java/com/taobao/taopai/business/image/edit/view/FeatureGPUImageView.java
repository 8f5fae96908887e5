/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view): the edited image with its drawing layers (graffiti, mosaic). See README. */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.Feature;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The image with its layers. In GRAFFITI or MOSAIC mode touches draw on that layer; in NONE mode
 * a tap clicks the view and tells the label callback where, relative to the image.
 */
public class FeatureGPUImageView extends GpuImageView {

    public enum Mode {
        NONE, GRAFFITI, MOSAIC
    }

    private final List<Feature> features = new ArrayList<>();
    private Mode mode = Mode.NONE;
    private ClickForLabelCallback clickForLabelCallback;
    private TaopaiParams params;

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParams(TaopaiParams params) {
        this.params = params;
    }

    public void setClickForLabelCallback(ClickForLabelCallback callback) {
        this.clickForLabelCallback = callback;
    }

    public void addFeature(Feature feature) {
        features.add(feature);
        feature.attach(this);
    }

    private <T extends Feature> T find(Class<T> type) {
        for (Feature f : features) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public GraffitiFeature getGraffitiFeature() {
        return find(GraffitiFeature.class);
    }

    public MosaicFeature getMosaicFeature() {
        return find(MosaicFeature.class);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Feature f : features) {
            f.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Feature target = mode == Mode.GRAFFITI ? getGraffitiFeature()
                : mode == Mode.MOSAIC ? getMosaicFeature() : null;
        if (target != null) {
            return target.onTouch(event, event.getX(), event.getY());
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            if (clickForLabelCallback != null) {
                Rect rect = getImageRect();
                clickForLabelCallback.onClick((int) event.getX() - rect.left, (int) event.getY() - rect.top);
            }
        }
        return true;
    }
}
