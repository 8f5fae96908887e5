/* Stand-in for the image editor's drawing layers (com.taobao.taopai.business.image.edit.view.feature.impl): mosaic strokes that pixelate the image under them. See README. */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.feature.Feature;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mosaic strokes in view coordinates: along each stroke the image shows in coarse blocks. Current
 * strokes (since the mosaic panel opened) can be kept, dropped or undone as for graffiti.
 */
public class MosaicFeature extends Feature {

    /** Pixels of the view per mosaic block. */
    private static final int BLOCK = 24;

    public interface OnMosaicChangeListener {
        void onMosaicChange(List<MosaicSegment> segments);
    }

    public static class MosaicSegment {
        public static class PointAndTime {
            public PointF point;
            public float time;

            public PointAndTime(PointF point, float time) {
                this.point = point;
                this.time = time;
            }
        }

        public Paint paint;
        public List<PointAndTime> pointAndTimes = new ArrayList<>();
        private final Path path = new Path();

        MosaicSegment(Paint paint) {
            this.paint = paint;
        }

        void add(float x, float y, float time) {
            if (pointAndTimes.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            pointAndTimes.add(new PointAndTime(new PointF(x, y), time));
        }

        public Path getPath() {
            return path;
        }
    }

    private final List<MosaicSegment> committed = new ArrayList<>();
    private final List<MosaicSegment> current = new ArrayList<>();
    private MosaicSegment drawing;
    private long drawingStart;
    private float strokeWidth = 40;
    private OnMosaicChangeListener listener;

    public void setOnMosaicChangeListener(OnMosaicChangeListener listener) {
        this.listener = listener;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    private Paint newPaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }

    public List<MosaicSegment> getSegments() {
        List<MosaicSegment> all = new ArrayList<>(committed);
        all.addAll(current);
        return all;
    }

    private void changed() {
        if (listener != null) {
            listener.onMosaicChange(Collections.unmodifiableList(new ArrayList<>(current)));
        }
        invalidate();
    }

    public void completeCurrent() {
        committed.addAll(current);
        current.clear();
        changed();
    }

    public void resetCurrent() {
        current.clear();
        changed();
    }

    public void undoCurrent() {
        if (!current.isEmpty()) {
            current.remove(current.size() - 1);
            changed();
        }
    }

    public void reset() {
        committed.clear();
        current.clear();
        changed();
    }

    /** Puts back the strokes of a draft: each drawing of the track is a path with a stroke width. */
    public void restore(Project project, DrawingTrack drawings) {
        if (drawings == null) {
            return;
        }
        for (Node n = drawings.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof AbstractDrawing2D)) {
                continue;
            }
            AbstractDrawing2D d = (AbstractDrawing2D) n;
            Object path = d.getObjectProperty(AbstractDrawing2D.PROPERTY_PATH);
            if (!(path instanceof Path2D)) {
                continue;
            }
            MosaicSegment s = new MosaicSegment(newPaint(
                    d.getFloatProperty(AbstractDrawing2D.PROPERTY_STROKE_WIDTH, strokeWidth)));
            float[] p = ((Path2D) path).getTimedPoints();
            for (int i = 0; i + 2 < p.length; i += 3) {
                s.add(p[i], p[i + 1], p[i + 2]);
            }
            committed.add(s);
        }
        changed();
    }

    /**
     * The strokes filled with the pixelated image, on a transparent bitmap of the view's size;
     * null when there is no stroke or no image.
     */
    public Bitmap getCompositeBitmap() {
        List<MosaicSegment> segments = getSegments();
        if (segments.isEmpty() || host == null || host.getBitmap() == null
                || host.getWidth() == 0 || host.getHeight() == 0) {
            return null;
        }
        int w = host.getWidth();
        int h = host.getHeight();
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect rect = host.getImageRect();
        Bitmap small = Bitmap.createScaledBitmap(host.getBitmap(),
                Math.max(1, rect.width() / BLOCK), Math.max(1, rect.height() / BLOCK), true);
        new Canvas(image).drawBitmap(small, null, rect, null);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        for (MosaicSegment s : segments) {
            Paint p = new Paint(s.paint);
            p.setShader(shader);
            canvas.drawPath(s.getPath(), p);
        }
        return out;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = getCompositeBitmap();
        if (b != null) {
            canvas.drawBitmap(b, 0, 0, null);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new MosaicSegment(newPaint(strokeWidth));
                drawingStart = SystemClock.uptimeMillis();
                drawing.add(x, y, 0);
                current.add(drawing);
                changed();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    drawing.add(x, y, SystemClock.uptimeMillis() - drawingStart);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = null;
                return true;
        }
        return false;
    }
}
