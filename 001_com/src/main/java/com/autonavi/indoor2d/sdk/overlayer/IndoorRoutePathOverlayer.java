/*
 * Draws an indoor route on the map canvas from longitude/latitude pairs given to setPath.
 * renderReady, which also runs on a floor switch, converts those pairs into local building
 * coordinates, drops repeated points and records their bounding rectangle. Each drawOverLayer pass
 * turns the local points into a screen-space Path, saves the first two and last two screen points,
 * and strokes the route with three paints. It then draws start and end markers, and tip bubbles
 * whose corner follows the slope of the first or last segment. The first draw after renderReady
 * asks the view to fit the bounding rectangle. Marker and bubble bitmaps are built lazily and kept
 * in fields, so type and floor setters only shape them before the first draw that uses them.
 */
package com.autonavi.indoor2d.sdk.overlayer;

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
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

import java.util.ArrayList;

/**
 * 绘制路线.
 */
public class IndoorRoutePathOverlayer implements IndoorOverLayerImp {

    /**
     * Gates drawing of the start bubble in drawTips.
     */
    private boolean isNeedStartBubble = false;

    /**
     * Each entry is {longitude, latitude} copied from setPath. convertRouteCoordinate subtracts
     * building.mLon and building.mLat times 1E6 from these values, so they are compared in that
     * same unit.
     */
    private ArrayList<double[]> mPathLonLat = new ArrayList<double[]>(); // 经纬度点
    /**
     * Stays null until convertRouteCoordinate runs with a non-empty path. It holds local offsets
     * from the building centre with repeated points removed, and drawPath converts them to screen
     * points on each call.
     */
    private ArrayList<float[]> mRoutePoints; // 画布坐标点

    /**
     * Min/max of mRoutePoints in the same local coordinates (top is the smallest y), handed to the
     * view for fitting on the first draw after renderReady.
     */
    private RectF mBoundRectF = new RectF(); // 路线范围

    private Path mPath = new Path(); // 路线路径

    /**
     * Type codes compared with mStartType and mEndType in the switches below. setType only accepts
     * bytes 57 to 69, while the switches also handle 1 to 6 from setActionType.
     */
    public final static byte START = 57;
    public final static byte END = 64;
    /**
     * -1 means unset; while both a type is -1 and its mStart/mEnd flag is false,
     * setStartAndEndPoints leaves that anchor untracked and nothing is drawn there.
     */
    private byte mStartType = -1;
    private byte mEndType = -1;
    /**
     * When true, the route start/end pin images are drawn with their bottom centre on the point
     * instead of a centred action icon.
     */
    private boolean mStart = false;
    private boolean mEnd = false;

    // 起点终点跟气泡方向判断逻辑
    private float[] mStartPoint;
    /**
     * Screen coordinates refreshed on every drawPath, allocated once in setStartAndEndPoints.
     */
    private float[] mEndPoint;
    /**
     * Second route point on screen; with mStartPoint it gives the first segment's slope used to
     * pick the start bubble's corner.
     */
    private float[] mStartBehindPoint;
    /**
     * Second-to-last route point on screen, or the end point itself when the route has a single
     * point.
     */
    private float[] mEndBeforePoint;

    /**
     * 0 means not yet chosen; once set to 1 to 4 the set*TipsType methods skip recomputation, so
     * the corner is fixed at the first draw.
     */
    private int mStartTipsType = 0;// 起点气泡方向类型
    private int mEndTipsType = 0;// 终点气泡方向类型

    /**
     * Each value names the corner of the bubble bitmap that holds the pointer tail; getTipsTrans
     * shifts the bitmap so that corner lands on the route point.
     */
    private final int mTipsLeftTop = 1; // 气泡从左上增长
    private final int mTipsRightTop = 2; // 气泡从右上增长
    private final int mTipsLeftBottom = 3; // 气泡从左下增长
    private final int mTipsRightBottom = 4; // 气泡从右下增长

    /**
     * Shared by both branches of drawEndPoint, so whichever image is decoded first is kept;
     * moveToFitPosition also reads it.
     */
    private Bitmap mEndBitmap;
    private Bitmap mStartBitmap;
    /**
     * Action icon for mStartType, decoded on the first drawStartPoint that needs it and then
     * reused.
     */
    private Bitmap mStartActionBitmap;

    private Bitmap mStartTipsBitmap;// 起点位置气泡
    private Bitmap mEndTipsBitmap;// 终点位置气泡

    /**
     * Offsets from getTipsTrans, computed together with the matching bubble bitmap and reused with
     * it.
     */
    private float[] mStartTran;
    private float[] mEndTran;

    /**
     * Used for the end bubble label only when no non-empty floor name has been set.
     */
    private Integer mNextFloorId = null; // 下一楼层Id
    private String mNextFloorName = null; // 下一楼层名称

    private IndoorMapView mIndoorView;
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mPaint3;
    private Paint mPaint4;

    /**
     * Set by renderReady and cleared by the next drawOverLayer once the view has been asked to fit
     * mBoundRectF, so fitting happens once per render.
     */
    private volatile boolean isFirst = false;

    /**
     * With a null view no paints are created; drawOverLayer then returns at once because
     * mIndoorView stays null.
     */
    public IndoorRoutePathOverlayer(IndoorMapView mapView) {
        if (mapView != null) {
            this.mIndoorView = mapView;
            initPaint();
            initPaint2();
            initPaint3();
            initPaint4();
        }
    }

    /**
     * White paint that stamps the arrow-and-circle shape from makePathDash every 60 px along the
     * route. ComposePathEffect applies the dash stamp first and then rounds corners of the stamped
     * result by 6.
     */
    protected void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);// 路径点的颜色
            mPaint.setStyle(Paint.Style.STROKE);// 空心
            CornerPathEffect cornerPathEffect = new CornerPathEffect(6);
            PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(makePathDash(), 60, 0,
                    PathDashPathEffect.Style.ROTATE);
            mPaint.setPathEffect(new ComposePathEffect(cornerPathEffect, pathDashPathEffect));
            mPaint.setStrokeWidth(IndoorUtility.dipTopx(mIndoorView.getContext(), 8));// 宽度
        }
    }

    /**
     * Solid blue stroke with rounded corners, drawn first as the continuous route line under the
     * stamps.
     */
    protected void initPaint2() {
        if (mPaint2 == null) {
            mPaint2 = new Paint();
            mPaint2.setAntiAlias(true);
            mPaint2.setColor(Color.parseColor("#4c90f9"));
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setPathEffect(new CornerPathEffect(10));
            mPaint2.setStrokeWidth(IndoorUtility.dipTopx(mIndoorView.getContext(), 8));
        }
    }

    /**
     * Blue paint stamping a radius-17 circle every 60 px, with the same spacing and zero phase as
     * mPaint. Each blue circle therefore sits behind a white radius-15 one and shows as a blue
     * rim.
     */
    protected void initPaint3() {
        if (mPaint3 == null) {
            mPaint3 = new Paint();
            mPaint3.setAntiAlias(true);
            mPaint3.setColor(Color.parseColor("#4c90f9"));// 路径点的颜色
            mPaint3.setStyle(Paint.Style.STROKE);// 空心
            CornerPathEffect cornerPathEffect = new CornerPathEffect(6);
            PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(makePathDash3(), 60, 0,
                    PathDashPathEffect.Style.ROTATE);
            mPaint3.setPathEffect(new ComposePathEffect(cornerPathEffect, pathDashPathEffect));
            mPaint3.setStrokeWidth(IndoorUtility.dipTopx(mIndoorView.getContext(), 8));// 宽度
        }
    }

    /**
     * Text and bubble paint sized at 15 dp; getAChineseBound measures with it, so every bubble
     * dimension scales with this size.
     */
    protected void initPaint4() {
        if (mPaint4 == null) {
            mPaint4 = new Paint();
            mPaint4.setAntiAlias(true);
            mPaint4.setColor(Color.WHITE);
            mPaint4.setTextSize(IndoorUtility.dipTopx(mIndoorView.getContext(), 15));// 字体大小
        }
    }

    /**
     * Arrowhead with its tip at (10,0) pointing along +x, which ROTATE turns to follow the route
     * direction, plus a circle of radius 15 centred on (5,0).
     */
    private Path makePathDash() {
        Path p = new Path();
        p.moveTo(5, 0);
        p.lineTo(0, -5);
        p.lineTo(0, -9);
        p.lineTo(10, 0);
        p.lineTo(0, 9);
        p.lineTo(0, 5);
        p.addCircle(5, 0, 15, Path.Direction.CCW);

        return p;
    }

    private Path makePathDash3() {
        Path p = new Path();
        p.addCircle(5, 0, 17, Path.Direction.CCW);

        return p;
    }

    /**
     * 设置路径经纬度列表.
     *
     * @param longitude 经度列表
     * @param latitude  纬度列表
     */
    public void setPath(double[] longitude, double[] latitude) {
        // Clearing comes first, so invalid input leaves an empty path rather than the old one. The
        // points are only stored; they reach the screen after renderReady or switchFloorEnd
        // converts them.
        mPathLonLat.clear();
        // Mismatched lengths or a null array leave the path empty; equal empty arrays do too.
        if (longitude == null || latitude == null || longitude.length != latitude.length) {
            return;
        }
        for (int i = 0; i < latitude.length; i++) {
            double[] point = new double[2];
            point[0] = longitude[i];
            point[1] = latitude[i];
            mPathLonLat.add(point);
        }
    }

    /**
     * 起点终点类型.
     *
     * @param start 起点
     * @param end   终点
     */
    public void setType(byte start, byte end) {
        // Values outside 57 to 69 are ignored and the previous type is kept.
        if (start >= 57 && start <= 69) {
            mStartType = start;
        }
        if (end >= 57 && end <= 69) {
            mEndType = end;
        }
    }

    /**
     * 起点终点动作类型.
     *
     * @param start 起点
     * @param end   终点
     */
    public void setActionType(byte start, byte end) {
        // No range check: codes such as 3 (lift), which setType rejects, are stored, and -1 turns
        // tracking of that anchor off again.
        mStartType = start;
        mEndType = end;
    }

    /**
     * 下一楼层Id.
     *
     * @param floorId 楼层Id
     */
    public void setNextFloor(Integer floorId) {
        // A null argument is ignored, so a floor id once set cannot be cleared here.
        if (floorId != null) {
            this.mNextFloorId = floorId;
        }
    }

    /**
     * 下一楼层名字.
     *
     * @param floorName 楼层名字
     */
    public void setNextFloorName(String floorName) {
        if (floorName != null) {
            this.mNextFloorName = floorName;
        }
    }

    /**
     * 获取标准汉字尺寸
     */
    private Rect getAChineseBound() {
        // Measures one CJK character with mPaint4; bubble width, height, padding and text position
        // are all multiples of this box.
        Rect r = new Rect();
        // 一个测量汉字的尺寸
        mPaint4.getTextBounds("汉", 0, 1, r);
        r.set(r.left, r.top, r.right, r.bottom);
        return r;
    }

    /**
     * The slope uses screen coordinates, where y grows downward. Example: start (100,200), next
     * (150,150) gives k = -50/50 = -1, and 100 is not greater than 150, so LeftTop. A vertical
     * first segment divides by zero and gives an infinite k whose sign picks the branch.
     */
    private void setStartTipsType() {
        if (mStartTipsType == 0 && mStartPoint != null) {
            float k;

            if (mStartPoint != null && mStartBehindPoint != null) {
                k = (mStartPoint[1] - mStartBehindPoint[1]) / (mStartPoint[0] - mStartBehindPoint[0]);
            } else {
                k = 0;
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

    /**
     * Mirrors setStartTipsType using the last segment. Example: end (150,150), previous (100,200)
     * gives k = -1, and 150 is not below 100, so RightBottom. With one route point both points
     * coincide, k is NaN, the k < 0 test fails and the type becomes RightTop.
     */
    private void setEndTipsType() {
        if (mEndTipsType == 0 && mEndPoint != null) {
            float k;

            if (mEndPoint != null && mEndBeforePoint != null) {
                k = (mEndPoint[1] - mEndBeforePoint[1]) / (mEndPoint[0] - mEndBeforePoint[0]);
            } else {
                k = 0;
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

    /**
     * An unknown type, such as 0, yields (0,0), which places the bitmap's top-left on the point.
     */
    private float[] getTipsTrans(int type, Bitmap startTipsBitmap) {
        float[] trans = new float[2];

        switch (type) {
            case mTipsLeftTop:
                trans[0] = 0;
                trans[1] = 0;
                break;
            case mTipsRightBottom:
                trans[0] = -startTipsBitmap.getWidth();
                trans[1] = -startTipsBitmap.getHeight();
                break;

            case mTipsRightTop:
                trans[0] = -startTipsBitmap.getWidth();
                trans[1] = 0;
                break;

            case mTipsLeftBottom:
                trans[0] = 0;
                trans[1] = -startTipsBitmap.getHeight();
                break;

            default:
                break;
        }

        return trans;
    }

    /**
     * Unlisted codes, END (64) among them, give an empty label.
     */
    private String startTipsName(byte mStartType) {
        String name = "";
        switch (mStartType) {
            case START:
                name = "起点";
                break;
            case 3:
            case 67:
                name = "出电梯";
                break;
            case 4:
            case 68:
                name = "出楼梯";
                break;
            case 5:
            case 69:
                name = "出扶梯";
                break;
            case 65:
            case 66:
                name = "进门";
                break;
            case 1:
                name = "进入建筑物";
                break;
            case 2:
                name = "离开建筑物";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * The floor suffix is used only for the lift, stair and escalator labels. Example: type 67
     * with floor "3" gives "坐电梯到3层". An empty or null floor name adds nothing.
     */
    private String endTipsName(byte type, String floorName) {
        String name = "";
        if (floorName != null && !"".equals(floorName)) {
            floorName = "到" + floorName + "层";
        } else {
            floorName = "";
        }
        try {
            switch (type) {
                case END:
                case 6:
                    name = "终点";
                    break;
                case 65:
                case 66:
                    name = "出门";
                    break;
                case 3:
                case 67:
                    name = "坐电梯" + floorName;
                    break;
                case 4:
                case 68:
                    name = "走楼梯" + floorName;
                    break;
                case 5:
                case 69:
                    name = "坐扶梯" + floorName;
                    break;
                case 1:
                    name = "进入建筑物";
                    break;
                case 2:
                    name = "离开建筑物";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * The bubble is 5 character widths wide and 4 heights tall, plus one height when the text
     * exceeds 3 characters. In that case the first 3 characters go on line one and all the rest on
     * line two, with no further wrapping. Example: "坐电梯到3层" becomes "坐电梯" / "到3层" in a 5-height
     * bitmap.
     */
    private Bitmap getTipsBitmap(String tipsStr, int tipsType) {
        String slip1, slip2;

        Rect bounds = getAChineseBound();
        int bitmap_width = bounds.width() * 5;// 宽为5个汉字
        int bitmap_height = bounds.height() * 4;

        if (tipsStr.length() > 3) {
            slip1 = tipsStr.substring(0, 3);
            slip2 = tipsStr.substring(3);
            bitmap_height += bounds.height();
        } else {
            slip1 = tipsStr;
            slip2 = null;
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Path path = getTipsPath(tipsType, bitmap);
        // The body is filled in translucent black (alpha 180) and then outlined in opaque black.
        mPaint4.setColor(Color.BLACK);
        mPaint4.setAlpha(180);
        mPaint4.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint4);

        mPaint4.setAlpha(255);
        mPaint4.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint4);

        // Resets mPaint4 to white fill, the state initPaint4 gave it, before drawing the text.
        mPaint4.setStyle(Paint.Style.FILL);
        mPaint4.setColor(Color.WHITE);
        canvas.drawText(slip1, bounds.width() * 0.7f, bounds.height() * 2.3f, mPaint4);
        if (slip2 != null) {
            canvas.drawText(slip2, bounds.width() * 0.7f, bounds.height() * 3.4f, mPaint4);
        }

        return bitmap;
    }

    /**
     * The body is a rectangle inset half a character width from the sides and one character height
     * from the top and bottom. The tail triangle runs from the body corner, 1.2 widths along its
     * edge, out to the bitmap corner named by tipsType. An unknown type returns an empty path.
     */
    private Path getTipsPath(int tipsType, Bitmap bitmap) {
        Path path = new Path();

        Rect bounds = getAChineseBound();

        switch (tipsType) {
            case mTipsLeftTop:
                path.moveTo(bounds.width() * 0.5f, bounds.height());
                path.lineTo(bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bounds.height());
                path.lineTo(bounds.width() * 1.2f, bounds.height());
                path.lineTo(0, 0);
                path.close();
                break;

            case mTipsRightBottom:
                path.moveTo(bitmap.getWidth() - bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bounds.height());
                path.lineTo(bounds.width() * 0.5f, bounds.height());
                path.lineTo(bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 1.2f, bitmap.getHeight() - bounds.height());
                path.lineTo(bitmap.getWidth(), bitmap.getHeight());
                path.close();
                break;

            case mTipsRightTop:
                path.moveTo(bitmap.getWidth() - bounds.width() * 0.5f, bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bounds.width() * 0.5f, bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 1.2f, bounds.height());
                path.lineTo(bitmap.getWidth(), 0);
                path.close();
                break;

            case mTipsLeftBottom:
                path.moveTo(bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bounds.width() * 0.5f, bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bounds.height());
                path.lineTo(bitmap.getWidth() - bounds.width() * 0.5f, bitmap.getHeight() - bounds.height());
                path.lineTo(bounds.width() * 1.2f, bitmap.getHeight() - bounds.height());
                path.lineTo(0, bitmap.getHeight());
                path.close();
                break;

            default:
                break;
        }
        return path;
    }

    /**
     * Decodes a new bitmap on every call; callers keep the result. Returns null for a null view or
     * an unlisted code. Codes 1, 2, 65 and 66 share the passageway image; 6 and END share the end
     * image.
     */
    protected Bitmap getActionBitmap(byte poiActionType) {
        if (mIndoorView == null) {
            return null;
        }

        switch (poiActionType) {
            case START:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_start);
            case 3:
            case 67:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_lift);
            case 4:
            case 68:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_stair);
            case 5:
            case 69:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_escalator);
            case 1:
            case 2:
            case 65:
            case 66:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_passageway);
            case 6:
            case END:
                return BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_end);
            default:
                break;
        }
        return null;
    }

    /**
     * 绘制路线.
     *
     * @param canvas canvas
     */
    public void drawPath(Canvas canvas) {
        // mRoutePoints stays null until renderReady converts a non-empty path; mPath itself is
        // never reassigned.
        if (mPath == null || mRoutePoints == null) {
            return;
        }

        mPath.reset();
        for (int i = 0; i < mRoutePoints.size(); i++) {
            float[] p = mRoutePoints.get(i);
            // Points are converted on every call, so mPath holds screen coordinates for this draw
            // only.
            float[] p1 = mIndoorView.convertCanvasPtToScreenPt(p);

            if (i == 0) {
                mPath.moveTo(p1[0], p1[1]);
            } else {
                mPath.lineTo(p1[0], p1[1]);
            }
        }

        // Refreshes the anchors that drawStartPoint, drawEndPoint and drawTips read next in
        // drawOverLayer.
        setStartAndEndPoints();

        // Draw order stacks the blue line, then blue circles, then white arrows on top.
        canvas.drawPath(mPath, mPaint2);
        canvas.drawPath(mPath, mPaint3);
        canvas.drawPath(mPath, mPaint);
    }

    private void setStartAndEndPoints() {
        if (mRoutePoints == null || mRoutePoints.size() < 1) {
            return;
        }

        // The start anchor needs at least two points for its slope; with a single point only the
        // end is tracked.
        if (mRoutePoints.size() > 1 && (mStart || mStartType != -1)) {
            if (mStartPoint == null) {
                mStartPoint = new float[2];
                mStartBehindPoint = new float[2];
            }

            float[] p = mRoutePoints.get(0);
            float[] p1 = mIndoorView.convertCanvasPtToScreenPt(p);
            mStartPoint[0] = p1[0];
            mStartPoint[1] = p1[1];

            float[] p2 = mRoutePoints.get(1);
            float[] p22 = mIndoorView.convertCanvasPtToScreenPt(p2);
            mStartBehindPoint[0] = p22[0];
            mStartBehindPoint[1] = p22[1];
        }

        if (mEnd || mEndType != -1) {
            // Arrays are created once and overwritten on each draw.
            if (mEndPoint == null) {
                mEndPoint = new float[2];
                mEndBeforePoint = new float[2];
            }

            float[] p = mRoutePoints.get(mRoutePoints.size() - 1);
            float[] p1 = mIndoorView.convertCanvasPtToScreenPt(p);
            mEndPoint[0] = p1[0];
            mEndPoint[1] = p1[1];

            if (mRoutePoints.size() == 1) {
                mEndBeforePoint[0] = p1[0];
                mEndBeforePoint[1] = p1[1];
            } else {
                float[] p2 = mRoutePoints.get(mRoutePoints.size() - 2);
                float[] p22 = mIndoorView.convertCanvasPtToScreenPt(p2);
                mEndBeforePoint[0] = p22[0];
                mEndBeforePoint[1] = p22[1];
            }
        }
    }

    /**
     * Example trace: with building.mLon 120.0, centerXDouble is 120000000, so a longitude value of
     * 120000010 gives posXD = 10 × getXmetersPerDeg6(). The y axis works the same with latitude.
     */
    private void convertRouteCoordinate() {
        if (mRoutePoints != null) {
            mRoutePoints.clear();
        }
        // The early return leaves mBoundRectF at its previous value and mRoutePoints empty if it
        // already existed.
        if (mIndoorView == null || mPathLonLat.size() == 0) {
            return;
        }
        if (mRoutePoints == null) {
            mRoutePoints = new ArrayList<float[]>(mPathLonLat.size());
        }
        // Requires the view to have a building loaded; its coordinates are the origin of the local
        // system.
        IndoorBuilding building = mIndoorView.getIndoorBuilding();
        double centerXDouble = building.mLon * 1E6;
        double centerYDouble = building.mLat * 1E6;
        float minx = 0.0f;
        float miny = 0.0f;
        float maxx = 0.0f;
        float maxy = 0.0f;
        for (int i = 0; i < mPathLonLat.size(); i++) {
            double[] pos = mPathLonLat.get(i);
            double posXD = (pos[0] - centerXDouble) * building.getXmetersPerDeg6();
            double posYD = (pos[1] - centerYDouble) * building.getYmetersPerDeg6();
            // The first point seeds all four bounds so they do not start from 0.
            if (i == 0) {
                minx = (float) posXD;
                miny = (float) posYD;
                maxx = (float) posXD;
                maxy = (float) posYD;
            }
            // 跳过已存在的重复点
            boolean bFound = false;
            // Each point is checked against every point kept so far, not only the previous one,
            // within 1e-5 on both axes. A route that revisits a spot therefore loses the later
            // visit. mRoutePoints is cleared first, so calling this again with the same path
            // rebuilds the same points.
            for (float[] p : mRoutePoints) {
                if (Math.abs(posXD - p[0]) < 1e-5 && Math.abs(posYD - p[1]) < 1e-5) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                float[] p = new float[2];
                p[0] = (float) posXD;
                p[1] = (float) posYD;
                mRoutePoints.add(p);
                if (p[0] < minx) {
                    minx = p[0];
                }
                if (p[0] > maxx) {
                    maxx = p[0];
                }
                if (p[1] < miny) {
                    miny = p[1];
                }
                if (p[1] > maxy) {
                    maxy = p[1];
                }
            }
        }
        mBoundRectF.left = minx;
        mBoundRectF.top = miny;
        mBoundRectF.right = maxx;
        mBoundRectF.bottom = maxy;
    }

    /**
     * Decodes the route start image once and keeps it in mStartBitmap.
     */
    public Bitmap getStartBitmap() {
        if (mStartBitmap == null) {
            mStartBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_route_start);
        }
        return mStartBitmap;
    }

    /**
     * 画起点
     *
     * @param canvas
     */
    private void drawStartPoint(Canvas canvas) {
        // getStartBitmap caches the route-start image (moveToFitPosition reads it), drawn when
        // mStart is set. Otherwise the action bitmap for the start type is drawn.
        Bitmap startBitmap = getStartBitmap();
        if (mStartPoint != null) {
            if (mStart) {
                if (startBitmap == null) {
                    startBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(),
                            R.drawable.indoor_route_start);
                }
                if (startBitmap != null) {
                    canvas.drawBitmap(startBitmap, mStartPoint[0] - startBitmap.getWidth() / 2, mStartPoint[1] - startBitmap.getHeight(), mPaint);
                }
            } else {
                if (mStartActionBitmap == null) {
                    mStartActionBitmap = getActionBitmap(mStartType);
                }
                startBitmap = mStartActionBitmap;
                if (startBitmap != null) {
                    canvas.drawBitmap(startBitmap, mStartPoint[0] - startBitmap.getWidth() / 2,
                            mStartPoint[1] - startBitmap.getHeight() / 2, mPaint);
                }
            }
        }
    }

    /**
     * With mEnd the pin's bottom centre sits on the point; otherwise the action icon is centred on
     * it.
     */
    protected void drawEndPoint(Canvas canvas) {
        if (mEndPoint != null) {
            if (mEnd) {
                if (mEndBitmap == null) {
                    mEndBitmap = BitmapFactory.decodeResource(mIndoorView.getResources(), R.drawable.indoor_route_end);
                }
                if (mEndBitmap != null) {
                    canvas.drawBitmap(mEndBitmap, mEndPoint[0] - mEndBitmap.getWidth() / 2, mEndPoint[1] - mEndBitmap.getHeight(), mPaint);

                }

            } else {
                if (mEndBitmap == null) {
                    mEndBitmap = getActionBitmap(mEndType);
                }
                if (mEndBitmap != null) {
                    canvas.drawBitmap(mEndBitmap, mEndPoint[0] - mEndBitmap.getWidth() / 2, mEndPoint[1] - mEndBitmap.getHeight() / 2, mPaint);

                }
            }
        }
    }

    /**
     * Bubble bitmaps and offsets are built on the first draw and reused, so later changes to types
     * or floor do not alter them.
     */
    private void drawTips(Canvas canvas) {
        if (mStartPoint != null && isNeedStartBubble) {
            setStartTipsType();
            // 画起点气泡
            if (mStartTipsBitmap == null) {
                mStartTipsBitmap = getTipsBitmap(startTipsName(mStartType), mStartTipsType);
                mStartTran = getTipsTrans(mStartTipsType, mStartTipsBitmap);
            }
            canvas.drawBitmap(mStartTipsBitmap, mStartPoint[0] + mStartTran[0], mStartPoint[1] + mStartTran[1], mPaint);
        }

        // Plain end points (END or 6) get no bubble; only transfer points such as lifts or doors
        // show one.
        if (mEndPoint != null && mEndType != END && mEndType != 6) {
            setEndTipsType();
            // 画终点气泡
            if (mEndTipsBitmap == null) {
                String floorName = "";
                // A non-empty floor name wins over the id; e.g. id 5 with no name gives the label
                // "坐电梯到5层" for code 67.
                if (mNextFloorName != null && mNextFloorName.length() > 0) {
                    floorName = mNextFloorName;
                } else if (mNextFloorId != null) {
                    floorName = String.valueOf(mNextFloorId);
                }

                mEndTipsBitmap = getTipsBitmap(endTipsName(mEndType, floorName), mEndTipsType);
                mEndTran = getTipsTrans(mEndTipsType, mEndTipsBitmap);
            }
            canvas.drawBitmap(mEndTipsBitmap, mEndPoint[0] + mEndTran[0], mEndPoint[1] + mEndTran[1], mPaint);
        }
    }

    /**
     * Requires both start and end bitmaps to be cached. With scale zero, scaleToSet reduces to
     * twice the larger of width/viewWidth and height/viewHeight. Example: a 100 by 50 rectangle in
     * a 1000 by 500 view gives 0.1, so 0.2 is set. The view then centres the rectangle's middle
     * and resets rotation to 0.
     */
    private void moveToFitPosition() {
        if (mStartBitmap == null || mEndBitmap == null) {
            return;
        }
        int offsetX = 0;
        int offsetY = 0;
        int bitmapWidth = Math.max(mStartBitmap.getWidth(), mEndBitmap.getWidth());
        int bitmapHeight = Math.max(mStartBitmap.getHeight(), mEndBitmap.getHeight());

        float ratioX = (0.0f + mBoundRectF.width()) / mIndoorView.getWidth();
        float ratioY = (0.0f + mBoundRectF.height()) / mIndoorView.getHeight();
        float borderRatio;

        borderRatio = Math.max(ratioX, ratioY);

        float scale = 0;
        scale = borderRatio * scale;

        float scaleToSet = Math.max((mBoundRectF.width() + scale) / mIndoorView.getWidth(), (mBoundRectF.height() + scale) / mIndoorView.getHeight());
        scaleToSet = scaleToSet * 2.0f;

        mIndoorView.setMapScale(scaleToSet);
        offsetX += (bitmapWidth * 0.5f);
        offsetY += (bitmapHeight * 0.5f);
        PointF centerPoint = new PointF(mBoundRectF.left + mBoundRectF.width() * 0.5f, mBoundRectF.top + mBoundRectF.height() * 0.5f);
        mIndoorView.movePointToViewCenter(centerPoint, false);
        mIndoorView.setMapRotateAngle(0);
    }

    /**
     * 清除轨迹数据.
     */

    public void clearRouteData() {
        // Cached bitmaps, type codes, floor data and mBoundRectF are kept.
        if (mPathLonLat != null) {
            mPathLonLat.clear();
        }
        if (mRoutePoints != null) {
            mRoutePoints.clear();
        }
    }

    /**
     * Every floor switch reconverts the same stored path.
     */
    @Override
    public void switchFloorEnd(int indoorFloorId) {
        renderReady();
    }

    @Override
    public void renderReady() {
        // Set before converting so that the draw following this render fits the new bounds.
        isFirst = true;
        convertRouteCoordinate();
        if (mIndoorView != null) {
            // Called after conversion so any redraw it causes sees the new points.
            mIndoorView.refreshIndoorMap();
        }
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        // Order matters: drawPath refreshes the anchors the marker and tip methods read, and the
        // tips are drawn last so they sit on top.
        if (mIndoorView != null) {
            drawPath(canvas);
            drawStartPoint(canvas);
            drawEndPoint(canvas);
            drawTips(canvas);
            if (isFirst) {
                // Fitting goes through the view's own method with the local-coordinate bounds;
                // this class's private moveToFitPosition is a separate routine.
                mIndoorView.moveToFitPosition(mBoundRectF);
                isFirst = false;
            }
        }
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        // Taps are never consumed by this overlay.
        return false;
    }
}
