package com.taobao.quatavio.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.gaode.LocatingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The route of the floor shown, for walking it with the user's position: the path line, the end
 * marker at the target, and the user's picture (round logo) where the user is. It tells the screen
 * the point of the path the user is at and the heading the route goes on from there.
 */
public class IndoorRouteNewPathOverlayer extends IndoorOverLayerBase {

    private final IndoorMapView mIndoorView;
    /** Screen y below which the bottom panel covers the map. */
    private final int mBottomLimitPx;

    /** Path points, longitude and latitude in degrees times 1e6. */
    private final List<double[]> mPathLonLat = new ArrayList<>();
    /** Path points on the map's canvas; null until renderReady. */
    private List<float[]> mRoutePoints;
    private double[] mTarget;

    private LocatingResult mStart;
    private Bitmap mLogo;
    private boolean mRotating;
    private Bitmap mEndBitmap;

    private final Paint mLinePaint;
    private final Paint mLineEdgePaint;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public IndoorRouteNewPathOverlayer(IndoorMapView view, int bottomLimitPx) {
        super();
        mLevel = PATH_LEVEL;
        mIndoorView = view;
        mBottomLimitPx = bottomLimitPx;

        mLineEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLineEdgePaint.setColor(Color.WHITE);
        mLineEdgePaint.setStyle(Paint.Style.STROKE);
        mLineEdgePaint.setPathEffect(new CornerPathEffect(10));
        mLineEdgePaint.setStrokeWidth(IndoorUtility.dipTopx(view.getContext(), 10));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#2cde6e"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new CornerPathEffect(10));
        mLinePaint.setStrokeWidth(IndoorUtility.dipTopx(view.getContext(), 6));
    }

    /**
     * The picture cut to a circle of the given radius (about its centre) with a white ring of
     * borderPx around it; the result is (radius + borderPx) * 2 wide. A null picture gives null.
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap src, int radius, int borderPx) {
        if (src == null || radius <= 0) {
            return src;
        }
        int size = (radius + borderPx) * 2;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float c = size / 2f;
        if (borderPx > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(c, c, c, paint);
        }
        // The picture's centre square, scaled into the inner circle.
        int side = Math.min(src.getWidth(), src.getHeight());
        Rect from = new Rect((src.getWidth() - side) / 2, (src.getHeight() - side) / 2,
                (src.getWidth() + side) / 2, (src.getHeight() + side) / 2);
        RectF to = new RectF(c - radius, c - radius, c + radius, c + radius);
        int layer = canvas.saveLayer(0, 0, size, size, null);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(c, c, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, from, to, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        return out;
    }

    /**
     * The path (longitude and latitude in degrees times 1e6) and the target {longitude, latitude}
     * in degrees. Takes effect at the next renderReady.
     */
    public void setPath(double[] xs, double[] ys, double[] target) {
        mPathLonLat.clear();
        if (xs != null && ys != null && xs.length == ys.length) {
            for (int i = 0; i < xs.length; i++) {
                mPathLonLat.add(new double[]{xs[i], ys[i]});
            }
        }
        mTarget = target;
        mRoutePoints = null;
    }

    /**
     * The user's position (x longitude, y latitude in degrees) and picture; rotating turns the map
     * so that the route ahead points up.
     */
    public void setResult(LocatingResult start, Bitmap logo, boolean rotating) {
        mStart = start;
        mLogo = logo;
        mRotating = rotating;
        if (mRotating) {
            float[] direct = getDirectPoint();
            if (direct != null) {
                // Turning the map by the heading's opposite brings the route ahead to the top.
                mIndoorView.setMapRotateAngle(mIndoorView.getCurrentRotateAngle() - direct[2]);
            }
        }
        mIndoorView.refreshIndoorMap();
    }

    /**
     * The point of the path nearest the user on screen (x, y) and, at [2], the heading in degrees
     * (clockwise from up) from there to the next path point; null before a path (or with a path of
     * one point). Without a user position the path's start is taken.
     */
    public float[] getDirectPoint() {
        List<float[]> screen = screenPoints();
        if (screen.size() < 2) {
            return null;
        }
        int nearest = 0;
        if (mStart != null) {
            float[] me = mIndoorView.convertLonlatToScreenPt(new double[]{mStart.x, mStart.y});
            double best = Double.MAX_VALUE;
            for (int i = 0; i < screen.size(); i++) {
                float[] p = screen.get(i);
                double d = Math.hypot(p[0] - me[0], p[1] - me[1]);
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
        }
        if (nearest == screen.size() - 1) {
            nearest--;
        }
        float[] from = screen.get(nearest);
        float[] to = screen.get(nearest + 1);
        double heading = Math.toDegrees(Math.atan2(to[0] - from[0], -(to[1] - from[1])));
        if (heading < 0) {
            heading += 360;
        }
        return new float[]{from[0], from[1], (float) heading};
    }

    @Override
    public void renderReady() {
        convertRouteCoordinate();
        mIndoorView.refreshIndoorMap();
    }

    @Override
    public void switchFloorEnd(int floorIndex) {
        renderReady();
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        List<float[]> screen = screenPoints();
        if (screen.isEmpty()) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < screen.size(); i++) {
            float[] p = screen.get(i);
            if (i == 0) {
                mPath.moveTo(p[0], p[1]);
            } else {
                mPath.lineTo(p[0], p[1]);
            }
        }
        canvas.drawPath(mPath, mLineEdgePaint);
        canvas.drawPath(mPath, mLinePaint);

        if (mTarget != null && mTarget.length >= 2) {
            if (mEndBitmap == null) {
                mEndBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_route_end);
            }
            float[] end = mIndoorView.convertLonlatToScreenPt(new double[]{mTarget[0], mTarget[1]});
            if (mEndBitmap != null) {
                canvas.drawBitmap(mEndBitmap, end[0] - mEndBitmap.getWidth() / 2f, end[1] - mEndBitmap.getHeight(), mBitmapPaint);
            }
        }
        if (mStart != null && mLogo != null) {
            float[] me = mIndoorView.convertLonlatToScreenPt(new double[]{mStart.x, mStart.y});
            // Kept above the bottom panel so the user's picture is not hidden under it.
            float top = Math.min(me[1] - mLogo.getHeight() / 2f, mBottomLimitPx - mLogo.getHeight());
            canvas.drawBitmap(mLogo, me[0] - mLogo.getWidth() / 2f, top, mBitmapPaint);
        }
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    private List<float[]> screenPoints() {
        List<float[]> out = new ArrayList<>();
        if (mRoutePoints == null) {
            return out;
        }
        for (float[] p : mRoutePoints) {
            out.add(mIndoorView.convertCanvasPtToScreenPt(p));
        }
        return out;
    }

    /** Path points to the map's canvas, skipping repeats (as the older route overlay does). */
    private void convertRouteCoordinate() {
        IndoorBuilding building = mIndoorView.getIndoorBuilding();
        if (building == null || mPathLonLat.isEmpty()) {
            return;
        }
        double cenLon = building.mLon * 1e6d;
        double cenLat = building.mLat * 1e6d;
        List<float[]> points = new ArrayList<>(mPathLonLat.size());
        for (double[] ll : mPathLonLat) {
            float x = (float) ((ll[0] - cenLon) * building.getXmetersPerDeg6());
            float y = (float) ((ll[1] - cenLat) * building.getYmetersPerDeg6());
            float[] last = points.isEmpty() ? null : points.get(points.size() - 1);
            if (last == null || Math.abs(last[0] - x) >= 1e-5 || Math.abs(last[1] - y) >= 1e-5) {
                points.add(new float[]{x, y});
            }
        }
        mRoutePoints = points;
    }
}
