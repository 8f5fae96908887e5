/*
 * Draws an indoor route on an IndoorMapView. setPath stores longitude/latitude pairs, and
 * renderReady converts them once into map-canvas points relative to the building centre. Each
 * drawOverLayer call then maps those points to screen coordinates, strokes a green base line with
 * white arrow stamps on top, places start and end marker bitmaps, and draws bubble tips with text
 * labels. Marker bitmaps, tip bitmaps and tip orientation are cached on first use. Later changes
 * to the type codes or to the path therefore do not show once these caches are filled. The first
 * draw after renderReady also scales and centres the view on the route.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;

import java.util.ArrayList;

public class IndoorRoutePathOverlayer extends IndoorOverLayerBase {

    /**
     * Each entry is a {longitude, latitude} pair; setPath replaces the whole list.
     */
    private ArrayList<double[]> mPathLonLat = new ArrayList<double[]>();      // 室内地图路径坐标
    /**
     * Stays null until convertRouteCoordinate runs, then is never rebuilt; holds map-canvas points
     * with duplicates removed, converted to screen points again on every draw.
     */
    private ArrayList<float[]> mRoutePoints;         // 将室内地图路径转换到画布坐标点
    /**
     * Filled by convertRouteCoordinate and read by moveToFitPosition to pick the map scale and
     * centre.
     */
    private RectF mBoundRectF = new RectF();            // 室内地图路径画布坐标点的范围矩形

    private Paint mPaint;                   // 路径箭头画笔
    private Paint mPaint2;                  // 路径底色画笔
    private Paint mPaint3;

    private Path mPath = new Path();                // 路径轨迹

    public static final byte START = 57;
    /**
     * -1 means no type is set; a start marker and its screen points are produced only when mStart
     * is true or this is not -1.
     */
    private byte mStartType = -1;

    public static final byte END = 64;
    private byte mEndType = -1;

    /**
     * When true, the route pin drawable is drawn above the point instead of the icon chosen by
     * type code.
     */
    private boolean mStart = false;
    private boolean mEnd = false;
    private Bitmap mStartBitmap, mEndBitmap;    // 起点/终点位图
    /**
     * The four screen-point arrays are allocated once and overwritten on each draw, so they follow
     * pan, zoom and rotation.
     */
    private float[] mStartBehindPoint;        //起点后屏幕点
    private float[] mEndBeforePoint;          //终点前屏幕点
    private float[] mStartPoint;                // 起点屏幕点
    private float[] mEndPoint;                  // 终点屏幕点
    private IndoorMapView mIndoorView;

    /**
     * 0 means not chosen yet; once a quadrant code 1 to 4 is set it is kept, so tip orientation is
     * fixed after the first draw.
     */
    private int mStartTipsType = 0;
    private int mEndTipsType = 0;
    private Paint mPaint4;
    private Bitmap mStartTipsBitmap;
    private Bitmap mEndTipsBitmap;
    /**
     * Screen offsets that put the tip bitmap's tail corner on its point; computed together with
     * the cached tip bitmap.
     */
    private float[] mStartTran;
    private float[] mEndTran;

    /**
     * Quadrant codes naming the bubble corner that carries the tail; getTipsPath and getTipsTrans
     * switch on them.
     */
    private final int mTipsLeftTop = 1;
    private final int mTipsRightTop = 2;
    private final int mTipsLeftBottom = 3;
    private final int mTipsRightBottom = 4;

    /**
     * drawTips prefers mNextFloorName when it is non-empty and falls back to this id.
     */
    private Integer mNextFloorId = null;    //终点楼层id
    private String mNextFloorName = null;   //终点楼层名
    /**
     * Set by renderReady and cleared by the next drawOverLayer, so the view is fitted once per
     * renderReady.
     */
    private volatile boolean isFirst = false;

    /**
     * With a null view no paints are created and drawOverLayer draws nothing, since it checks
     * mIndoorView first.
     */
    public IndoorRoutePathOverlayer(IndoorMapView view) {
        super();
        this.mLevel = 1;
        if (view != null) {
            mIndoorView = view;
            initPaint();
            initPaint2();
            initPaint4();
        }
    }

    /**
     * The arrow paint: ComposePathEffect applies the inner dash stamp first and then rounds the
     * stamped shapes' corners with a radius of 6.
     */
    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            CornerPathEffect pe1 = new CornerPathEffect(6f);
            // Stamps the makePathDash shape every 60 pixels from phase 0; ROTATE turns each stamp
            // to follow the path direction.
            PathDashPathEffect pe = new PathDashPathEffect(this.makePathDash(), 60f, 0f,
                    PathDashPathEffect.Style.ROTATE);
            mPaint.setPathEffect(new ComposePathEffect(pe1, pe));

            mPaint.setStrokeWidth(IndoorUtility.dipTopx(mIndoorView.getContext(), 8));
        }
    }

    /**
     * The base line paint uses the same 8 dp width as the arrow paint, so the arrows sit on top of
     * it.
     */
    private void initPaint2() {
        if (mPaint2 == null) {
            mPaint2 = new Paint();
            mPaint2.setAntiAlias(true);
            mPaint2.setColor(Color.parseColor("#2cde6e"));
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setPathEffect(new CornerPathEffect(10));

            mPaint2.setStrokeWidth(IndoorUtility.dipTopx(mIndoorView.getContext(), 8));
        }
    }


    /**
     * Used for tip text and bubble outlines; getTipsBitmap changes its colour, alpha and style and
     * leaves it white with FILL style.
     */
    private void initPaint4() {
        if (mPaint4 == null) {
            mPaint4 = new Paint();
            mPaint4.setAntiAlias(true);
            mPaint4.setColor(Color.WHITE);

            mPaint4.setTextSize(IndoorUtility.dipTopx(mIndoorView.getContext(), 14));
        }
    }

    /**
     * An arrowhead pointing along +x: 10 units long, 18 units wide, with a notch at the back
     * between y -5 and 5.
     */
    private Path makePathDash() {
        Path p = new Path();
        p.moveTo(5, 0);
        p.lineTo(0, -5);
        p.lineTo(0, -9);
        p.lineTo(10, 0);
        p.lineTo(0, 9);
        p.lineTo(0, 5);
        return p;
    }

    private Path makePathDash3() {
        Path p = new Path();
        p.addCircle(5, 0, 17, Path.Direction.CCW);
        return p;
    }


    /**
     * Null arrays or arrays of different lengths leave the path empty; for example, lengths 3 and
     * 2 give no points.
     */
    public void setPath(double[] longitude, double[] latitude) {
        mPathLonLat.clear();
        if (longitude != null && latitude != null) {
            if (longitude.length == latitude.length) {
                for (int i = 0; i < latitude.length; i++) {
                    double[] dd = new double[2];
                    dd[0] = longitude[i];
                    dd[1] = latitude[i];
                    mPathLonLat.add(dd);
                }
            }
        }
    }

    /**
     * Only codes from 0x39 to 0x045 (57 to 69) are accepted; a value outside that range keeps the
     * previous type. setActionType stores values without this check.
     */
    public void setType(byte startType, byte endType) {
        if (startType >= 0x39 && startType <= 0x045) {
            this.mStartType = startType;
        }
        if (endType >= 0x39 && endType <= 0x045) {
            this.mEndType = endType;
        }
    }

    public void setActionType(byte startType, byte endType) {
        this.mStartType = startType;
        this.mEndType = endType;
    }

    /**
     * A null argument is ignored, so the previous floor id stays.
     */
    public void setNextFloor(Integer next) {
        if (next != null) {
            mNextFloorId = next;
        }
    }

    public void setNextFloorName(String nextName) {
        if (nextName != null)
            mNextFloorName = nextName;
    }

    /**
     * Measures one CJK glyph at mPaint4's text size; its width and height are the unit used for
     * tip bitmap size, text position and bubble shape.
     */
    private Rect getAChineseBound() {
        Rect rect = new Rect();
        mPaint4.getTextBounds("汉", 0, 1, rect);
        rect.set(rect.left, rect.top, rect.right, rect.bottom);
        return rect;
    }

    /**
     * Picks the start bubble's quadrant from the sign of the first segment's screen slope and its
     * x direction. Example: start (100,100), next (150,50) gives k = 50 / -50 = -1; the start x is
     * not greater than 150, so the result is LeftTop. Equal x values give an infinite slope, and
     * identical points give NaN, which falls into the else branch.
     */
    private void setStartTipsType() {
        if (mStartTipsType == 0) {
            if (mStartPoint != null) {
                float k = 0f;
                if (mStartPoint != null && mStartBehindPoint != null) {
                    k = (mStartPoint[1] - mStartBehindPoint[1]) / (mStartPoint[0] - mStartBehindPoint[0]);
                }
                if (k < 0) {
                    if (mStartPoint[0] > mStartBehindPoint[0]) {
                        mStartTipsType = mTipsRightBottom;
                    } else {
                        mStartTipsType = mTipsLeftTop;
                    }
                } else {
                    if (mStartPoint[0] > mStartBehindPoint[0]) {
                        mStartTipsType = mTipsRightTop;
                    } else {
                        mStartTipsType = mTipsLeftBottom;
                    }
                }
            }
        }
    }

    /**
     * Same rule as the start, but uses the previous point before the end. Example: previous (0,0),
     * end (10,-10) gives k = -1; 10 is not less than 0, so the result is RightBottom. With a
     * one-point route both points are equal, k is NaN, and the result is RightTop.
     */
    private void setEndTipsType() {
        if (mEndTipsType == 0) {
            if (mEndPoint != null) {
                float k = 0f;
                if (mEndPoint != null && mEndBeforePoint != null) {
                    k = (mEndPoint[1] - mEndBeforePoint[1]) / (mEndPoint[0] - mEndBeforePoint[0]);
                }
                if (k < 0) {
                    if (mEndPoint[0] < mEndBeforePoint[0]) {
                        mEndTipsType = mTipsLeftTop;
                    } else {
                        mEndTipsType = mTipsRightBottom;
                    }
                } else {
                    if (mEndPoint[0] < mEndBeforePoint[0]) {
                        mEndTipsType = mTipsLeftBottom;
                    } else {
                        mEndTipsType = mTipsRightTop;
                    }
                }
            }
        }
    }

    /**
     * Shifts the bitmap so its tail corner lands on the point: RightBottom moves it by (-width,
     * -height). Type 0 or any other unmatched value gives (0,0).
     */
    private float[] getTipsTrans(int type, Bitmap bit) {
        float[] arr = new float[2];
        switch (type) {
            case mTipsLeftTop:
                arr[0] = 0;
                arr[1] = 0;
                break;
            case mTipsRightTop:
                arr[0] = -bit.getWidth();
                arr[1] = 0;
                break;
            case mTipsLeftBottom:
                arr[0] = 0;
                arr[1] = -bit.getHeight();
                break;
            case mTipsRightBottom:
                arr[0] = -bit.getWidth();
                arr[1] = -bit.getHeight();
                break;
        }
        return arr;
    }

    /**
     * The floor suffix is added only for a non-empty floor string, and only the lift, stair and
     * escalator labels use it. Codes not listed return an empty label.
     */
    private String endTipsName(byte type, String floornum) {
        String ret = "";
        if (floornum != null && !"".equals(floornum))
            floornum = "到" + floornum + "层";
        else
            floornum = "";
        try {
            switch (type) {
                case 1:
                    ret = "进入建筑物";
                    break;
                case 2:
                    ret = "离开建筑物";
                    break;
                case 3:
                case 67:
                    ret = "坐电梯" + floornum;
                    break;
                case 4:
                case 68:
                    ret = "走楼梯" + floornum;
                    break;
                case 5:
                case 69:
                    ret = "坐扶梯" + floornum;
                    break;
                case 6:
                case END:
                    ret = "终点";
                    break;
                case 65:
                case 66:
                    ret = "出门";
                    break;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * The bitmap is 5 glyph widths wide and 4 glyph heights tall, or 5 tall when the label has
     * more than 3 characters. In that case characters from index 3 onward go on a second line.
     * Example: with 20x20 glyphs, a 5-character label gives a 100x100 bitmap with lines of 3 and 2
     * characters.
     */
    private Bitmap getTipsBitmap(String tipsName, int tipsType) {
        String name2 = null;
        Rect r = getAChineseBound();
        byte ww = 5;
        byte hh = 4;
        if (tipsName.length() > 3) {
            hh = 5;
            name2 = tipsName.substring(3);
            tipsName = tipsName.substring(0, 3);
        }
        Bitmap bit = Bitmap.createBitmap(r.width() * ww, r.height() * hh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        Path path = getTipsPath(tipsType, bit);
        // The bubble is filled at alpha 180, then the same path is stroked opaque to give a solid
        // outline.
        mPaint4.setColor(Color.BLACK);

        mPaint4.setAlpha(180);
        mPaint4.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint4);

        mPaint4.setAlpha(255);
        mPaint4.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint4);

        mPaint4.setStyle(Paint.Style.FILL);
        mPaint4.setColor(Color.WHITE);
        // The baseline sits 2.3 glyph heights down, 0.7 glyph widths in from the left; a second
        // line goes 3.4 glyph heights down.
        canvas.drawText(tipsName, r.width() * 0.7f, r.height() * (2 + 0.3f), mPaint4);
        if (name2 != null) {
            canvas.drawText(name2, r.width() * 0.7f, r.height() * (3 + 0.4f), mPaint4);
        }
        return bit;
    }

    /**
     * Builds a rectangle inset half a glyph from the sides and one glyph from the top and bottom,
     * with a tail running to the chosen bitmap corner. Example for LeftTop: the tail goes from
     * (1.2w, h) to (0,0), and close() returns to (0.5w, h).
     */
    private Path getTipsPath(int type, Bitmap bit) {
        Rect r = getAChineseBound();
        Path path = new Path();

        switch (type) {
            case mTipsLeftTop:
                path.moveTo(r.width() * 0.5f, r.height());
                path.lineTo(r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, r.height());
                path.lineTo(r.width() * 1.2f, r.height());
                path.lineTo(0, 0);
                path.close();
                break;
            case mTipsRightTop:
                path.moveTo(bit.getWidth() - r.width() * 0.5f, r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(r.width() * 0.5f, r.height());
                path.lineTo(bit.getWidth() - r.width() * 1.2f, r.height());
                path.lineTo(bit.getWidth(), 0);
                path.close();
                break;
            case mTipsLeftBottom:
                path.moveTo(r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(r.width() * 0.5f, r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(r.width() * 1.2f, bit.getHeight() - r.height());
                path.lineTo(0, bit.getHeight());
                path.close();
                break;
            case mTipsRightBottom:
                path.moveTo(bit.getWidth() - r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(bit.getWidth() - r.width() * 0.5f, r.height());
                path.lineTo(r.width() * 0.5f, r.height());
                path.lineTo(r.width() * 0.5f, bit.getHeight() - r.height());
                path.lineTo(bit.getWidth() - r.width() * 1.2f, bit.getHeight() - r.height());
                path.lineTo(bit.getWidth(), bit.getHeight());
                path.close();
                break;
        }
        return path;
    }

    /**
     * Decodes a new bitmap on each call. It returns null for codes not listed or when there is no
     * view, and the caller then draws no marker.
     */
    private Bitmap getActionBitmap(byte type) {
        Bitmap all = null;
        if (mIndoorView == null) return all;
        switch (type) {
            case START:     //起点"我的位置"
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_start);
                break;

            case END:        //终点"终点"
            case 6:          //终点"终点"
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_end);
                break;

            case 1:         //进入建筑物
            case 2:         //离开建筑物
            case 65:
            case 66:
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_passageway);
                break;

            case 3:
            case 67:        //出电梯
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_lift);
                break;

            case 4:
            case 68:        //出楼梯
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_stair);
                break;

            case 5:
            case 69:        //出扶梯
                all = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_escalator);
                break;

        }
        return all;
    }

    /**
     * Returns until renderReady has converted the route. After that it rebuilds mPath each frame
     * from screen-converted points, so the line follows the current map transform.
     */
    public void drawPath(Canvas canvas) {
        if (mPath == null || mRoutePoints == null) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < mRoutePoints.size(); i++) {
            float[] point = mRoutePoints.get(i);
            point = mIndoorView.convertCanvasPtToScreenPt(point);
            if (i == 0) {
                mPath.moveTo(point[0], point[1]);
            } else {
                mPath.lineTo(point[0], point[1]);
            }
        }
        // Refreshes the marker screen points here, before drawStartPoint, drawEndPoint and
        // drawTips read them in the same frame.
        setStartAndEndPoints();
        // 先画底色路径，再叠加箭头
        canvas.drawPath(mPath, mPaint2);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * A start point needs at least two route points so the next point can orient the tip; the end
     * point works with one point by using itself as its previous point.
     */
    private void setStartAndEndPoints() {

        if (mRoutePoints == null || mRoutePoints.size() < 1)
            return;

        // 起点位图
        if (mRoutePoints.size() > 1 && (mStart || mStartType != -1)) {
            if (mStartPoint == null) {
                mStartPoint = new float[2];
                mStartBehindPoint = new float[2];
            }
            float[] point = mRoutePoints.get(0);
            point = mIndoorView.convertCanvasPtToScreenPt(point);
            mStartPoint[0] = point[0];
            mStartPoint[1] = point[1];

            point = mRoutePoints.get(1);
            point = mIndoorView.convertCanvasPtToScreenPt(point);
            mStartBehindPoint[0] = point[0];
            mStartBehindPoint[1] = point[1];
        }

        if (mEnd || mEndType != -1) {
            if (mEndPoint == null) {
                mEndPoint = new float[2];
                mEndBeforePoint = new float[2];
            }
            float[] point = mRoutePoints.get(mRoutePoints.size() - 1);
            point = mIndoorView.convertCanvasPtToScreenPt(point);
            mEndPoint[0] = point[0];
            mEndPoint[1] = point[1];
            if (mRoutePoints.size() == 1) {
                mEndBeforePoint[0] = point[0];
                mEndBeforePoint[1] = point[1];
            } else {
                point = mRoutePoints.get(mRoutePoints.size() - 2);
                point = mIndoorView.convertCanvasPtToScreenPt(point);
                mEndBeforePoint[0] = point[0];
                mEndBeforePoint[1] = point[1];
            }
        }
    }

    /**
     * Runs only once, while mRoutePoints is null; later setPath calls do not reach drawing. Path
     * values are compared with the building centre multiplied by 1e6, so they must use that same
     * scale. Example: centre longitude 120.0 becomes 120000000, and a point at 120000100 gives x =
     * 100 times the building's X factor.
     */
    private void convertRouteCoordinate() {
        if (mIndoorView == null || mPathLonLat.size() == 0) {
            return;
        } else if (mRoutePoints != null) {
            return;
        }

        mRoutePoints = new ArrayList<float[]>(mPathLonLat.size());

        IndoorBuilding building = mIndoorView.getIndoorBuilding();
        double cenAirportLon = building.mLon * 1e6d;
        double cenAirportLat = building.mLat * 1e6d;
        float minX = 0, maxX = 0, minY = 0, maxY = 0;
        for (int i = 0; i < mPathLonLat.size(); i++) {
            double[] point = mPathLonLat.get(i);
            double x = (point[0] - cenAirportLon) * mIndoorView.getIndoorBuilding().getXmetersPerDeg6();
            double y = (point[1] - cenAirportLat) * mIndoorView.getIndoorBuilding().getYmetersPerDeg6();

            // Seeds the bounds with the first point; it is always kept because the list is empty,
            // so the origin never widens the box.
            if (i == 0) {
                minX = maxX = (float) x;
                minY = maxY = (float) y;
            }
            // 跳过重复的坐标点
            boolean exist = false;
            // Checks each new point against every kept point, not just the previous one. A route
            // that comes back to an earlier spot loses the repeated point, and each check costs
            // time that grows with the list.
            for (float[] f : mRoutePoints) {
                if (Math.abs(x - f[0]) < 1e-5 && Math.abs(y - f[1]) < 1e-5) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                float[] point1 = new float[2];
                point1[0] = (float) x;
                point1[1] = (float) y;
                mRoutePoints.add(point1);
                minX = point1[0] < minX ? point1[0] : minX;
                maxX = point1[0] > maxX ? point1[0] : maxX;
                minY = point1[1] < minY ? point1[1] : minY;
                maxY = point1[1] > maxY ? point1[1] : maxY;
            }
        }
        mBoundRectF.left = minX;
        mBoundRectF.right = maxX;
        mBoundRectF.top = minY;
        mBoundRectF.bottom = maxY;
    }

    /**
     * The bitmap is cached after the first decode, so a later type change does not replace it. The
     * route pin is anchored at its bottom centre; the action icon is centred on the point.
     */
    private void drawStartPoint(Canvas canvas) {
        if (mStartPoint != null) {
            if (mStart) {
                if (mStartBitmap == null) {
                    mStartBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_route_start);
                }
                if (mStartBitmap != null)
                    canvas.drawBitmap(mStartBitmap, mStartPoint[0] - mStartBitmap.getWidth() / 2, mStartPoint[1] - mStartBitmap.getHeight(), mPaint);
            } else {
                if (mStartBitmap == null) {
                    mStartBitmap = getActionBitmap(mStartType);
                }
                if (mStartBitmap != null) {
                    canvas.drawBitmap(mStartBitmap, mStartPoint[0] - mStartBitmap.getWidth() / 2, mStartPoint[1] - mStartBitmap.getHeight() / 2, mPaint);
                }
            }
        }
    }

    /**
     * Mirrors drawStartPoint for the end marker, with the same caching and anchoring rules.
     */
    private void drawEndPoint(Canvas canvas) {
        if (mEndPoint != null) {
            if (mEnd) {
                if (this.mEndBitmap == null) {
                    mEndBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_route_end);
                }
                if (this.mEndBitmap != null)
                    canvas.drawBitmap(mEndBitmap, mEndPoint[0] - mEndBitmap.getWidth() / 2, mEndPoint[1] - mEndBitmap.getHeight(), mPaint);
            } else {
                if (this.mEndBitmap == null) {
                    mEndBitmap = getActionBitmap(mEndType);
                }
                if (this.mEndBitmap != null) {
                    canvas.drawBitmap(mEndBitmap, mEndPoint[0] - mEndBitmap.getWidth() / 2, mEndPoint[1] - mEndBitmap.getHeight() / 2, mPaint);
                }
            }
        }
    }

    /**
     * Each tip bitmap and its offset are built together on first use and reused; afterwards only
     * the screen position changes.
     */
    private void drawTips(Canvas canvas) {

        if (mStartPoint != null) {
            setStartTipsType();
            if (mStartTipsBitmap == null) {
                mStartTipsBitmap = getTipsBitmap(startTipsName(mStartType), mStartTipsType);
                mStartTran = getTipsTrans(mStartTipsType, mStartTipsBitmap);
            }
            canvas.drawBitmap(mStartTipsBitmap, mStartPoint[0] + mStartTran[0], mStartPoint[1] + mStartTran[1], mPaint);
        }

        if (mEndPoint != null) {
            setEndTipsType();
            if (mEndTipsBitmap == null) {
                String floor = "";
                if (mNextFloorName != null && mNextFloorName.length() > 0)
                    floor = mNextFloorName;
                else if (mNextFloorId != null)
                    floor = String.valueOf(mNextFloorId);

                mEndTipsBitmap = getTipsBitmap(endTipsName(mEndType, floor), mEndTipsType);
                mEndTran = getTipsTrans(mEndTipsType, mEndTipsBitmap);
            }
            canvas.drawBitmap(mEndTipsBitmap, mEndPoint[0] + mEndTran[0], mEndPoint[1] + mEndTran[1], mPaint);
        }
    }

    /**
     * 使当前室内地图路径画布坐标点的范围矩形全部显示在屏幕中，
     * 并将地图旋转到正北。
     */
    private void moveToFitPosition() {
        // Needs both marker bitmaps to add padding, so nothing is fitted on a frame where either
        // is missing.
        if (mStartBitmap == null || mEndBitmap == null)
            return;
        float maxX = Math.max(mStartBitmap.getWidth(), mEndBitmap.getWidth());
        float maxY = Math.max(mStartBitmap.getHeight(), mEndBitmap.getHeight());

        // scale0 is the larger ratio of route extent to view size; the marker size times scale0 is
        // added as padding, and the result is doubled. Example: bounds 200x100, view 1000x1000,
        // markers up to 50 pixels gives scale0 = 0.2, scale = max(210, 110) / 1000 = 0.21, and
        // 0.42 is passed on.
        float scale0 = Math.max(0 + mBoundRectF.width() / mIndoorView.getWidth(), 0 + mBoundRectF.height() / mIndoorView.getHeight());
        float scale = Math.max((mBoundRectF.width() + maxX * scale0) / mIndoorView.getWidth(), (mBoundRectF.height() + maxY * scale0) / mIndoorView.getHeight());
        scale *= 2;
        mIndoorView.setMapScale(scale);
        // The centre of the route bounds, in the same map-canvas coordinates as mRoutePoints.
        PointF point = new PointF(mBoundRectF.left + mBoundRectF.width() * 0.5f, mBoundRectF.top + mBoundRectF.height() * 0.5f);
        mIndoorView.movePointToViewCenter(point, true);
        mIndoorView.setMapRotateAngle(0f);
    }

    /**
     * Re-arms the one-time fit. Route points are not recomputed because they are already cached.
     */
    @Override
    public void switchFloorEnd(int floorId) {
        renderReady();
    }

    /**
     * isFirst is set before the refresh so that the draw this refresh triggers performs the fit.
     */
    @Override
    public void renderReady() {
        isFirst = true;
        convertRouteCoordinate();
        if (mIndoorView != null) {
            mIndoorView.refreshIndoorMap();
        }
    }

    /**
     * The path is drawn first because it refreshes the marker screen points. The markers are drawn
     * next because they create the bitmaps that moveToFitPosition needs. isFirst is cleared even
     * if the fit returned early.
     */
    @Override
    public void drawOverLayer(Canvas canvas) {
        if (mIndoorView != null) {
            drawPath(canvas);
            drawStartPoint(canvas);
            drawEndPoint(canvas);
            drawTips(canvas);
            if (isFirst) {
                moveToFitPosition();
                isFirst = false;
            }
        }
    }

    /**
     * Labels for the start tip: each code shares its label group with its paired code (1, 2,
     * 65/66, 3/67, 4/68, 5/69), START has its own label, and any other code gives an empty string.
     */
    private String startTipsName(byte type) {
        String ret = "";
        switch (type) {
            case 1:
                ret = "进入建筑物";
                break;
            case 2:
                ret = "离开建筑物";
                break;
            case 65:
            case 66:
                ret = "进门";
                break;
            case 3:
            case 67:
                ret = "出电梯";
                break;
            case 4:
            case 68:
                ret = "出楼梯";
                break;
            case 5:
            case 69:
                ret = "出扶梯";
                break;
            case START:
                ret = "我的位置";
                break;
        }
        return ret;
    }

    /**
     * Returns false, so taps are never consumed by this overlay.
     */
    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }
}
