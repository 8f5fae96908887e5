/*
 * Masks the viewfinder outside its content area by resizing four curtain layers of the view's
 * LayerDrawable background. Insets come from ContentAreaLayoutBinding's listener. Each inset value
 * is the thickness of the band on that side, and its curtain is sized to cover just that band.
 * Layers missing from the drawable are skipped, and a background that is not a LayerDrawable is
 * left alone.
 */
package com.taobao.taopai.business.record;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.util.DrawableCompat1;

public class ViewfinderBinding implements ContentAreaLayoutBinding.OnInsetChangeListener {

    private final View view;

    public ViewfinderBinding(View view) {
        this.view = view;
    }

    @Override
    public void onInsetChange(View view, int left, int top, int right, int bottom) {
        final Drawable background = this.view.getBackground();
        if (!(background instanceof LayerDrawable)) {
            return;
        }

        final LayerDrawable layerDrawable = (LayerDrawable) background;
        // Mutating first keeps the inset changes from reaching other drawables that share the same
        // constant state.
        layerDrawable.mutate();

        final int width = this.view.getWidth();
        final int height = this.view.getHeight();

        final int indexLeft = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_left);
        if (indexLeft >= 0) {
            // E.g. width 1080 and left 60: the right inset is 1020, so the left curtain covers x 0
            // to 60.
            layerDrawable.setLayerInset(indexLeft, 0, 0, width - left, 0);
        }

        final int indexRight = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_right);
        if (indexRight >= 0) {
            // E.g. width 1080 and right 60: the left inset is 1020, so the right curtain covers x
            // 1020 to 1080.
            layerDrawable.setLayerInset(indexRight, width - right, 0, 0, 0);
        }

        final int indexTop = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_top);
        if (indexTop >= 0) {
            // Same rule vertically: with height 1920 and top 100, the top curtain covers y 0 to
            // 100.
            layerDrawable.setLayerInset(indexTop, 0, 0, 0, height - top);
        }

        final int indexBottom = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_bottom);
        if (indexBottom >= 0) {
            layerDrawable.setLayerInset(indexBottom, 0, height - bottom, 0, 0);
        }

        // invalidate the layers and reset the background so the new insets are drawn
        DrawableCompat1.invalidate(layerDrawable);

        // Setting the same drawable again would be ignored by the view, so clearing first makes it
        // re-attach the background and redraw with the new insets.
        this.view.setBackground(null);
        this.view.setBackground(layerDrawable);
    }

}
