/* Stand-in for the video SDK's effect timeline (com.taobao.taopai.business.edit.effect): paints the effect tracks over the thumbnail strip. See README. */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

/**
 * Paints each effect track of the committed track group, then those of the overlay (the effect
 * being held down), as a band of the effect's colour over the times it covers.
 */
public class EffectTrackVisualizer extends RecyclerView.ItemDecoration {

    private final TimelineAdapter timeline;
    private final SparseIntArray colors = new SparseIntArray();
    private final Paint paint = new Paint();
    private final ArrayList<Band> track = new ArrayList<>();
    private final ArrayList<Band> overlay = new ArrayList<>();

    /** The times (seconds) an effect covers and its colour. */
    static final class Band {
        final float inPoint;
        final float outPoint;
        final int color;

        Band(float inPoint, float outPoint, int color) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.color = color;
        }
    }

    public EffectTrackVisualizer(TimelineAdapter timeline) {
        this.timeline = timeline;
    }

    /**
     * @param alpha the bands' opacity (0..255)
     */
    public void setEffectList(EffectRes[] effectList, int alpha) {
        colors.clear();
        for (EffectRes effect : effectList) {
            colors.put(effect.effect, (effect.color & 0x00ffffff) | (alpha << 24));
        }
    }

    /** @param duration the video's length in seconds: bands end there at the latest */
    public void setEffectTrack(TrackGroup group, float duration) {
        fill(track, group, duration);
    }

    public void setEffectTrackOverlay(TrackGroup group, float duration) {
        fill(overlay, group, duration);
    }

    ArrayList<Band> getBands() {
        ArrayList<Band> all = new ArrayList<>(track);
        all.addAll(overlay);
        return all;
    }

    private void fill(ArrayList<Band> bands, TrackGroup group, float duration) {
        bands.clear();
        if (group != null) {
            for (Node node : group.getChildNodes()) {
                if (node instanceof EffectTrack) {
                    EffectTrack effect = (EffectTrack) node;
                    float out = Math.min(effect.getOutPoint(), duration);
                    if (out > effect.getInPoint()) {
                        bands.add(new Band(effect.getInPoint(), out,
                                colors.get(effect.getEffect(), Color.TRANSPARENT)));
                    }
                }
            }
        }
        RecyclerView view = timeline.getRecyclerView();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (Band band : getBands()) {
            paint.setColor(band.color);
            c.drawRect(timeline.timeToX(band.inPoint), 0, timeline.timeToX(band.outPoint), parent.getHeight(), paint);
        }
    }
}
