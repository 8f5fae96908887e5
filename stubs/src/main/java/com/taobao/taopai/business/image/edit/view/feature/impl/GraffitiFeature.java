/* Stand-in for the image editor's drawing layers (com.taobao.taopai.business.image.edit.view.feature.impl): free-hand pen strokes. See README. */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.feature.Feature;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pen strokes in view coordinates. Strokes drawn since the pen panel opened are "current": the
 * panel's OK keeps them (completeCurrent), cancel drops them (resetCurrent), undo drops the last.
 */
public class GraffitiFeature extends Feature {

    public interface OnSegmentChangeListener {
        /** The current strokes (those undo can still take back). */
        void onSegmentChange(List<Segment> segments);
    }

    /** One stroke: its points with their times (ms from the stroke's start) and its paint. */
    public static class Segment {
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

        Segment(Paint paint) {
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

        public Paint getPaint() {
            return paint;
        }
    }

    private final List<Segment> committed = new ArrayList<>();
    private final List<Segment> current = new ArrayList<>();
    private Segment drawing;
    private long drawingStart;
    private int color = Color.RED;
    private float strokeWidth = 12;
    private OnSegmentChangeListener listener;

    public void setOnSegmentChangeListener(OnSegmentChangeListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        return paint;
    }

    /** All strokes: the kept ones, then the current ones. */
    public List<Segment> getSegments() {
        List<Segment> all = new ArrayList<>(committed);
        all.addAll(current);
        return all;
    }

    private void changed() {
        if (listener != null) {
            listener.onSegmentChange(Collections.unmodifiableList(new ArrayList<>(current)));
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

    /** Puts back the strokes of a draft: each drawing of the track is a path with a solid paint. */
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
            Object paint = d.getObjectProperty(AbstractDrawing2D.PROPERTY_STROKE_PAINT);
            if (!(path instanceof Path2D)) {
                continue;
            }
            Segment s = new Segment(newPaint(paint instanceof CanvasMake.SolidColor
                    ? ((CanvasMake.SolidColor) paint).color : color));
            float[] p = ((Path2D) path).getTimedPoints();
            for (int i = 0; i + 2 < p.length; i += 3) {
                s.add(p[i], p[i + 1], p[i + 2]);
            }
            committed.add(s);
        }
        changed();
    }

    @Override
    public void draw(Canvas canvas) {
        for (Segment s : getSegments()) {
            canvas.drawPath(s.getPath(), s.getPaint());
        }
    }

    @Override
    public boolean onTouch(MotionEvent event, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new Segment(newPaint(color));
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
