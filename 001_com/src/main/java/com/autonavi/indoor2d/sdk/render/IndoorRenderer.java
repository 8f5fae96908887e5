/*
 * Draws a 2D indoor map of one building onto an Android Canvas and turns screen gestures into a
 * view transform. Loading a building and then a floor turns each model object into an
 * IndoorRenderObj, stores it in an 85-node, four-level quadtree and fits the transform to the
 * floor's bounds. Each doRender call rebuilds the transform from the pending pan, zoom, rotate or
 * move-to request, queries the quadtree for objects inside the view, merges their paths by style
 * into per-type queues, draws fills and borders in map coordinates, then draws labels and icons in
 * screen pixels. Click hit tests reuse the same quadtree and the inverse transform, and an
 * optional extension renderer is called at fixed points in each frame.
 */
package com.autonavi.indoor2d.sdk.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorLonlat;
import com.autonavi.indoor2d.sdk.model.IndoorModel;
import com.autonavi.indoor2d.sdk.model.IndoorModelLine;
import com.autonavi.indoor2d.sdk.model.IndoorModelPoint;
import com.autonavi.indoor2d.sdk.model.IndoorModelPolygon;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;
import com.autonavi.indoor2d.sdk.request.ImageDownLoader;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.render.IndoorExtRender;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderUtil;
import com.taobao.indoor2d_mjex.util.ImageLoader;
import com.taobao.indoor2d_mjex.util.Log;
import com.taobao.indoor2d_mjex.util.LogTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives brand-icon download results through onImageLoadingEnded. The expected call order is
 * initIndoorRenderer, then loadBuilding, then loadFloor or switchFloor, before doRender; doRender
 * draws nothing while isInitOk is false or the queues are unallocated.
 */
public class IndoorRenderer implements ImageDownLoader.ImageLoaderCallback {

    /**
     * Defaults copied into mMaxScale and mMinScale by initIndoorRenderer. The scale is map units
     * per screen pixel, so MAX_SCALE is the smallest allowed value (closest zoom) and MIN_SCALE
     * the largest; setRenderViewSize later replaces mMinScale with three times the fit-to-view
     * scale.
     */
    public static final float MAX_SCALE = 0.01f;
    public static final float MIN_SCALE = 1.5f;
    /**
     * Fraction of the remaining distance covered per refreshMatrix call during an ATMOVING
     * animation; 0.25 leaves 75% of the gap after each frame.
     */
    public static final float ATMOVE_FACTOR = 0.25f;
    private int mViewWidth;
    private int mViewHeight;
    private Context mContext;
    private IndoorMapView mIndoorView;
    /**
     * Screen-space rectangles of the pub icons accepted in the current frame; isInsertDirtyArea
     * rejects any icon overlapping one of them. Cleared at the start of each
     * refreshVisibleRenderObj.
     */
    private List<RectF> mDirtyRectList = new ArrayList<>();
    /**
     * Objects of render types 2, 3 and 6 that passed this frame's visibility pass; doRender draws
     * labels, icons and selections from it and the pick methods hit-test against it, so it
     * reflects the last drawn frame.
     */
    private List<IndoorRenderObj> mVisiableObjList = new ArrayList<>();
    /**
     * Copy of the loaded floor outline; its bounds decide whether the drag methods update
     * mCurrentInBuildingPoint and mDestinationPoint.
     */
    private Path mBuildBoundPath;
    /**
     * Render object of the loaded building; getIndoorBuilding reads the building model from it,
     * and loadFloor needs it for the per-degree factors.
     */
    private IndoorRenderObj mBuildingRenderObj;
    /**
     * Function polygon drawn with the CLICK style at about 30% alpha over the map; set by clicks
     * and by the search match in refreshVisibleRenderObj.
     */
    private IndoorRenderObj mHighlightFucObj;


    // 渲染队列, 按照类型分队列, 每个类型按照面、线、箭头及样式进行分割
    private ArrayList<ArrayList<BezierCategory>> mRenderPrique;

    // 通过四叉树 + 优先队列。 加速特定可视渲染范围的查找。
    private ArrayList<ArrayList<IndoorRenderObj>> mVisiableQueue;

    /**
     * Flat breadth-first array of all nodes: level L occupies indices countQuadtreeNodes(L - 1) to
     * countQuadtreeNodes(L) - 1, so level 0 is index 0, level 1 is 1–4, level 2 is 5–20 and level
     * 3 is 21–84. The visibility arithmetic addresses each level as a 2^L by 2^L grid stored row
     * by row from that first index.
     */
    private QuadtreeNode[] mQuadtreeRoot;  //四叉树根节点
    private int mQuadnodeNumber = 0;                   //4层四叉树 节点个数

    /**
     * Set from the floor outline in initRenderByObj and fitted to the view by setRenderViewSize.
     * After resetSpatialindexMapBound the root node holds this same instance as its bound, so
     * changing its fields moves the root bound as well.
     */
    private Rect2dFloat mIndoorMapMBR = new Rect2dFloat();      // 室内地图绘制范围内最小边界
    /**
     * Axis-aligned box around the four view corners mapped into map coordinates, recomputed by
     * refreshViewBoundbyCurrentMatrix. With rotation it is larger than the visible area, so the
     * visibility query may include objects just off screen.
     */
    private Rect2dFloat mViewMBR = new Rect2dFloat();           // 当前视口范围内最小边界

    // 风格样式
    public IndoorStylesheet mStylesheet;

    // 初始化标志
    public volatile boolean isInitOk = false;

    /**
     * Target rotation in degrees. refreshMatrix applies only its difference from mLastRotateAngle,
     * so setting this field takes effect on the next refreshMatrix call.
     */
    public float mCurrentRotateAngle;
    public float mMaxScale;
    public float mMinScale;
    /**
     * Current zoom as map units per screen pixel; the matrix scales map units by 1 /
     * mCurrentScale. Gesture and setter methods mostly change only this value, and refreshMatrix
     * turns it into a relative scale step.
     */
    public float mCurrentScale = 0.0f;
    /**
     * Scale step applied in the last matrix update, (1 / mCurrentScale) / mLastScale, which is the
     * old scale over the new one: going from 0.4 to 0.2 gives 2.
     */
    private float mCurrentScaleRatio = 0.0f;
    /**
     * Inverse of the scale already baked into mCurrentMatrix (1 / scale), used to turn the
     * absolute scale into a relative step.
     */
    private float mLastScale = 0.0f;
    /**
     * Rotation already baked into mCurrentMatrix.
     */
    private float mLastRotateAngle;
    /**
     * Last raw gesture angle, so each rotate callback adds only the change since the previous one.
     */
    private float mRotateAngleFromGesture;

    /**
     * Interaction state read by refreshMatrix to choose the pan source, and by doRender to turn
     * off fill anti-aliasing and skip most borders while it is not NOOP.
     */
    public EventType mEventType;
    // 初始化时地图的offset
    private PointF mBoundCenterPoint = new PointF(); // 初始化时Bound数据的形心（室内2D坐标系）
    /**
     * Offset applied first when setRenderViewSize builds the matrix; its y uses the bound centre
     * with the opposite sign to x because mFinalMatrix later flips y.
     */
    private PointF mInitOffsetPoint = new PointF(); // 初始化时Bound的offset（室内2D坐标系）
    /**
     * Pending drag delta: screen pixels rotated into map axes by draggingIndoorMapWithOffset,
     * multiplied by mCurrentScale and zeroed by refreshMatrix, so each delta is applied once.
     */
    private PointF mOffsetPoint = new PointF(); // 当前的offset（室内2D坐标系）
    /**
     * Target of ATMOVING and MOVETO in map coordinates. The drag methods may assign mCurrentPoint
     * itself here, making both names refer to one PointF.
     */
    private PointF mDestinationPoint = new PointF(); // 目标
    /**
     * Moved by each pan in refreshMatrix; it is the pivot for scaling and rotation.
     */
    public PointF mCurrentPoint = new PointF(); // 当前view正中心对应的室内2D坐标
    /**
     * Last view centre seen inside the floor outline's bounds; may refer to the same PointF as
     * mCurrentPoint.
     */
    PointF mCurrentInBuildingPoint;

    // 屏幕中心点
    private float[] mScreenCenterPoint = new float[2];

    // 地图平移旋转
    private Matrix mCurrentMatrix = new Matrix();  // (视图屏幕坐标系)
    /**
     * Inverse of mFinalMatrix: maps screen pixels to map coordinates for picking and for the view
     * box. Recomputed whenever mFinalMatrix is.
     */
    private Matrix mInvertMatrix = new Matrix();   // 上面的逆矩阵（室内2D坐标系）
    /**
     * mCurrentMatrix with y flipped, so map y grows upward on screen; it is set on the canvas for
     * drawing and used to place labels.
     */
    private Matrix mFinalMatrix;                   // (反转将室内2D转到视图屏幕坐标系)

    private Map<String, Bitmap> mBrandBitmaps = null;
    /**
     * Pub icon cache keyed by type code, plus key 88888 for the mark image drawn under selected
     * pubs; created lazily by addIconImageFromAssets and dropped on floor switch.
     */
    private Map<Integer, Bitmap> mPubBitmaps;
    /**
     * Paint handed to each render object's setZhNameAndBoundsize to measure its name.
     */
    private Paint mMeasureTextPaint;
    private ImageDownLoader mImageDownload = null;
    /**
     * Selected model index, -1 for none. An object whose own mModelIndex is not -1 is kept only
     * when it equals this value, and when this is non-negative an object's matching
     * mRenderModeList entry replaces its style key.
     */
    public int nModelIndex = -1;
    /**
     * Floor number of the last loaded floor; stamped onto model points as mFromFloor.
     */
    private int mCurrentFloorId = 1;
    /**
     * Find ids drawn with the selection colours; doRender tolerates null.
     */
    private List<String> mSelectObjList = new ArrayList<>();
    private int mSelectColor = 0xff0000ff;
    private int mBorderColor = 0xff0000ff;

    /**
     * Returns the live list, so changes made by the caller show in the next frame.
     */
    public List<String> getSelectObjList() {
        return mSelectObjList;
    }

    /**
     * Fill and border colours for selected objects; doRender overrides both alphas with 229.
     */
    public void setSelectColor(int color, int boderColor) {
        mSelectColor = color;
        mBorderColor = boderColor;
    }

    /**
     * Keeps the caller's list object, so addSelectObj and clearSelectObj later modify that same
     * list. The list is also pushed to the extension renderer.
     */
    public void setSelectObjList(List<String> selectObjList) {
        mSelectObjList = selectObjList;
        refreshExtRenderSelectObj();
    }

    /**
     * Appends without a duplicate check; a repeated id changes nothing in drawing because the
     * match loop stops at the first hit.
     */
    public void addSelectObj(String findId) {
        if (mSelectObjList == null) {
            mSelectObjList = new ArrayList<>();
        }
        mSelectObjList.add(findId);
        refreshExtRenderSelectObj();
    }

    /**
     * Empties the list in place rather than replacing it, then notifies the extension renderer.
     */
    public void clearSelectObj() {
        if (mSelectObjList == null) {
            mSelectObjList = new ArrayList<>();
        }
        mSelectObjList.clear();
        refreshExtRenderSelectObj();
    }

    /**
     * NOOP is idle. refreshMatrix reacts to ATMOVING and MOVETO, and any state other than NOOP
     * makes doRender draw the cheaper interactive look.
     */
    public enum EventType {
        NOOP, DRGGING, MOVETO, ROTATING, ZOOMMING, ATMOVING, PINCH // 双指放大， 缩小
    }

    /**
     * The view must be an IndoorMapView, since attachView casts it. The paint is kept only for
     * text measurement.
     */
    public IndoorRenderer(View indoorview, Paint paint) {

        mContext = indoorview.getContext();
        attachView(indoorview);

        mMeasureTextPaint = paint;
    }

    public void setModelIndex(int modelIndex) {
        nModelIndex = modelIndex;
    }

    public void attachView(View view) {
        mIndoorView = (IndoorMapView) view;
    }

    // 不初始化屏幕
    public void retsetRenderSize(int width, int height) {
        // Updates only the stored size; matrices and the view box keep their old values until
        // setRenderViewSize runs.
        mViewWidth = width;
        mViewHeight = height;
    }

    /**
     * Allocates what the load methods and doRender index into: 85 quadtree nodes (levels 0–3) and
     * five visibility queues with matching render queues, one per render-type bucket 0–4. Each
     * render queue holds three categories in fixed order, geoType 2 fills, geoType 1 lines and
     * geoType 3 arrow caps, and refreshVisibleRenderObj reads them by position 0, 1, 2. Calling it
     * again discards all loaded objects.
     */
    public void initIndoorRenderer(int width, int height) {

        mViewWidth = width;
        mViewHeight = height;
        mMaxScale = MAX_SCALE;
        mMinScale = MIN_SCALE;

        // countQuadtreeNodes(3) = 1 + 4 + 16 + 64 = 85.
        mQuadnodeNumber = countQuadtreeNodes(3);
        mQuadtreeRoot = new QuadtreeNode[mQuadnodeNumber];
        for (int i = 0; i < mQuadnodeNumber; ++i) {
            mQuadtreeRoot[i] = new QuadtreeNode();
        }

        mVisiableQueue = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            ArrayList<IndoorRenderObj> objQueue = new ArrayList<>();
            mVisiableQueue.add(objQueue);
        }

        mRenderPrique = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            ArrayList<BezierCategory> B = new ArrayList<>();
            BezierCategory bezier0 = new BezierCategory();
            bezier0.mGeoType = 2;
            B.add(bezier0);
            BezierCategory bezier1 = new BezierCategory();
            bezier1.mGeoType = 1;
            B.add(bezier1);
            BezierCategory bezier2 = new BezierCategory();
            bezier2.mGeoType = 3;
            B.add(bezier2);
            mRenderPrique.add(B);
        }
    }

    /**
     * Null until loadBuilding runs.
     */
    public IndoorBuilding getIndoorBuilding() {
        if (mBuildingRenderObj != null) {
            return (IndoorBuilding) mBuildingRenderObj.mIndoorObj;
        }
        return null;
    }

    /**
     * Rebuilds the whole quadtree around the building's bounds before inserting it, so any
     * previous building and floors leave the index. Requires initIndoorRenderer to have run. The
     * stylesheet is loaded once and kept across buildings.
     */
    public void loadBuilding(IndoorBuilding building) {

        mCurrentFloorId = building.mDefaultFloor;
        if (mStylesheet == null) {
            // 此处导入样式表
            mStylesheet = new IndoorStylesheet(mContext, "indoor/legend_shop.txt");
        }

        IndoorRenderObj buildingRenderObj = new IndoorRenderObj(building, mStylesheet);
        buildingRenderObj.generatePathWithXmetersPerDeg6(building.getXmetersPerDeg6(), building.getYmetersPerDeg6());
        mBuildingRenderObj = buildingRenderObj;

        // Must come before insertRenderObj: it clears every node and sets the root bound.
        constructSpatialIndex(buildingRenderObj.mIndoorObj.mMinBoundRect);
        mQuadtreeRoot[0].insertRenderObj(buildingRenderObj);
        buildingRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);
        addToVisiableQueue(buildingRenderObj);

        initExtRender(building);
    }

    /**
     * Clears the previous floor but keeps the building in the tree. clearFloorsRenderData runs
     * before isInitOk is set, so it empties the tree only when a floor was loaded before. Setting
     * isInitOk true before loadFloor makes initRenderByObj keep the current rotation and scale
     * instead of resetting them.
     */
    public void switchFloor(IndoorFloor floor) {
        // 清楚图片高亮
        setHighlightFucObj(null);
        clearFloorsRenderData(true);
        isInitOk = true;

        if (null != mBuildingRenderObj) {
            RectF bounds = new RectF();
            // Uses the transform from before the new floor is loaded; if this map point lies
            // outside the building outline's bounds the view is asked to reset to its default.
            float[] canvaspt = convertScreenPtToCanvasPt(mScreenCenterPoint);
            mBuildingRenderObj.mTheshapePath.computeBounds(bounds, true);
            if (!bounds.contains(canvaspt[0], canvaspt[1])){
                mIndoorView.resetMapToDefault();
            }
        }

        loadFloor(floor);
    }

    /**
     * The building must already be loaded: every object's path is generated with the building's
     * per-degree factors from getIndoorBuilding(). The floor outline goes first because
     * initRenderByObj rebounds the quadtree and the view to it; pubs, functions and models are
     * inserted afterwards and so are indexed against those bounds. Returns silently on null.
     */
    public void loadFloor(IndoorFloor floor) {

        if (floor == null)
            return;
        mCurrentFloorId = floor.getFloorNo();

        IndoorRenderObj floorRenderObj = new IndoorRenderObj(floor, mStylesheet);
        floorRenderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());

        initRenderByObj(floorRenderObj);

        mQuadtreeRoot[0].insertRenderObj(floorRenderObj);
        floorRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);
        addToVisiableQueue(floorRenderObj);

        int number = floor.mIndoorPubList.size();
        for (int i = 0; i < number; ++i) {
            IndoorPub indoorpub = floor.mIndoorPubList.get(i);
            IndoorRenderObj pubRenderObj = new IndoorRenderObj(indoorpub, mStylesheet);
            pubRenderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
            // Only point-shaped pubs get an icon.
            if (pubRenderObj.isPoint())
                addIconImageFromAssets(pubRenderObj);
            mQuadtreeRoot[0].insertRenderObj(pubRenderObj);
            pubRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);
            addToVisiableQueue(pubRenderObj);
        }

        number = floor.mIndoorfuncList.size();
        for (int i = 0; i < number; ++i) {
            IndoorFunc indoorfunc = floor.mIndoorfuncList.get(i);
            IndoorRenderObj funcRenderObj = new IndoorRenderObj(indoorfunc, mStylesheet);
            funcRenderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
            mQuadtreeRoot[0].insertRenderObj(funcRenderObj);
            funcRenderObj.setZhNameAndBoundsize(mMeasureTextPaint);

            // 加载图标
            if (IndoorStylesheet.TYPE.EMPTY.ordinal() != funcRenderObj.getIndoorStyleType()
                    && !funcRenderObj.mIndoorObj.isNullType() && !funcRenderObj.mIndoorObj.isFloorBoundType()
                    && !funcRenderObj.mIndoorObj.isClosedType()) {
                // Functions with an EMPTY style or a null, floor-bound or closed type get no icon.
                addIconImageFromAssets(funcRenderObj);
            }
            addToVisiableQueue(funcRenderObj);
        }

        // Model polygons, lines and points are inserted and queued like other objects;
        // addToVisiableQueue applies the nModelIndex filter.
        int modelNumber = floor.mModelList.size();

        for (int i = 0; i < modelNumber; ++i) {
            IndoorModel indoorModel = floor.mModelList.get(i);
            loadModelData(indoorModel);
        }

        // Overrides the false that initRenderByObj stores when the floor is not render type 1 or
        // no building is loaded, so doRender runs in either case.
        isInitOk = true;

        setExtRenderInfo(floor);
    }

    /**
     * Casts each polygon and line entry to its concrete model class; an entry of any other class
     * would throw ClassCastException.
     */
    private void loadModelData(IndoorModel indoorModel) {
        int number = indoorModel.mModelPolygonList.size();
        for (int i = 0; i < number; ++i) {
            IndoorModelPolygon indoorPolygon = (IndoorModelPolygon) indoorModel.mModelPolygonList.get(i);
            loadModelObject(indoorPolygon);
        }

        number = indoorModel.mModelLineList.size();
        for (int i = 0; i < number; ++i) {
            IndoorModelLine indoorLine = (IndoorModelLine) indoorModel.mModelLineList.get(i);
            loadModelObject(indoorLine);
        }

        number = indoorModel.mModelPointList.size();
        for (int i = 0; i < number; ++i) {
            IndoorModelPoint indoorPoint = indoorModel.mModelPointList.get(i);
            // Tags each model point with the floor being loaded before it becomes a render object.
            indoorPoint.mFromFloor = mCurrentFloorId;
            loadModelObject(indoorPoint);
        }
    }

    /**
     * Shared path for model objects: each one also gets an icon attempt, which yields a bitmap
     * only for render types 2, 3 and 6.
     */
    private void loadModelObject(IndoorObject object) {
        IndoorRenderObj renderObj = new IndoorRenderObj(object, mStylesheet);
        renderObj.generatePathWithXmetersPerDeg6(getIndoorBuilding().getXmetersPerDeg6(), getIndoorBuilding().getYmetersPerDeg6());
        mQuadtreeRoot[0].insertRenderObj(renderObj);
        renderObj.setZhNameAndBoundsize(mMeasureTextPaint);
        addIconImageFromAssets(renderObj);
        addToVisiableQueue(renderObj);
    }

    /**
     * Only a floor of render type 1, with a building loaded, defines the map extent. Its outline
     * bounds become mIndoorMapMBR (bounds left 10, top 20, width 300, height 150 give x 10–310, y
     * 20–170), the quadtree bounds are redivided to it and the transform is refitted: fully reset
     * on the first load, keeping rotation and scale once isInitOk is true.
     */
    private void initRenderByObj(IndoorRenderObj floorRenderObj) {
        if (1 == floorRenderObj.getIndoorRenderType()
                && null != mBuildingRenderObj) {

            mBuildBoundPath = new Path();
            mBuildBoundPath.addPath(floorRenderObj.mTheshapePath);
            RectF bounds = new RectF();
            mBuildBoundPath.computeBounds(bounds, true);
            mIndoorMapMBR.xmin = bounds.left;
            mIndoorMapMBR.xmax = mIndoorMapMBR.xmin + bounds.width();
            mIndoorMapMBR.ymin = bounds.top;
            mIndoorMapMBR.ymax = mIndoorMapMBR.ymin + bounds.height();

            resetSpatialindexMapBound(mIndoorMapMBR);
            if (!isInitOk) {
                setRenderViewSize(mViewWidth, mViewHeight, true, true);
            } else {
                setRenderViewSize(mViewWidth, mViewHeight, false, false);
            }
        } else {
            isInitOk = false;
        }
    }

    /**
     * Same level walk as constructSpatialIndex but only rebounds the nodes through
     * setChildrenMapBound, leaving their object lists in place. The root receives the given
     * rectangle object itself, not a copy.
     */
    private void resetSpatialindexMapBound(Rect2dFloat boundRect) {
        int index = 0;
        int k = 0;
        for (int i = 0; i < mQuadnodeNumber; ++i) {
            if (i == 0) {
                mQuadtreeRoot[i].mMapBoundRect = boundRect;
                k = 1;
            } else {
                // k is one past the last index of the current level; crossing it starts a new
                // level: at i = 1 k becomes 5, at i = 5 it becomes 21, at i = 21 it becomes 85.
                if (i > k - 1) {
                    index += 1;
                    k += (int) Math.pow(4, index);
                }
            }
            mQuadtreeRoot[i].setChildrenMapBound(k);
        }
    }

    /**
     * 加载品牌图标、公共设施图标以及模型点的提示图片
     */
    private void addIconImageFromAssets(IndoorRenderObj renderObj) {

        // Creates the pub cache on first use and preloads the mark image under key 88888, which
        // drawPubBitmap draws under selected or clicked icons.
        if (null == mPubBitmaps) {
            mPubBitmaps = new HashMap<>();
            Bitmap bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "88888.png");
            if (bitmap != null)
                mPubBitmaps.put(88888, bitmap);
        }
        Bitmap bitmap = null;
        // Functions: a brand icon is requested only when the object has an icon id and
        // IndoorCache.isRequestBrandIcon is set. When downloadImage returns null, drawFuncLabel
        // can still pick the icon up later from mImageDownload's memory cache, which
        // onImageLoadingEnded fills.
        if (2 == renderObj.getIndoorRenderType()) {
            String BrandIconId = ((IndoorFunc) renderObj.mIndoorObj).mStrBrandIconID;

            if (!TextUtils.isEmpty(BrandIconId) && IndoorCache.isRequestBrandIcon) {
                // URL = icon base URL + separator + id + "@2x.png"; the id alone is the cache key.
                String suffix = ((IndoorServer.getRequestIconURL() + File.separator) + BrandIconId) + "@2x.png";

                if (null == mImageDownload) {
                    mImageDownload = new ImageDownLoader(this);
                }

                bitmap = mImageDownload.downloadImage(suffix, BrandIconId);
            }
        } else if (3 == renderObj.getIndoorRenderType()) {
            int pubType = renderObj.mIndoorObj.mGdTypeCode;
            bitmap = mPubBitmaps.get(pubType);
            if (null == bitmap) {
                bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, pubType + ".png");
                if (null == bitmap) {
                    bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "0.png");
                }

                if (null != bitmap) {
                    mPubBitmaps.put(pubType, bitmap);
                }
            }
        } else if (6 == renderObj.getIndoorRenderType()) {
            // Model points get a generated tip bitmap; drawModelPoint requires it to be set.
            bitmap = ((IndoorModelPoint) renderObj.mIndoorObj).generateTips(mContext);
        }

        if (null != bitmap) {
            renderObj.setRenderBitmap(bitmap);
        }
    }

    /**
     * Clears all nodes and rebuilds the level structure: each node gets its array index, its depth
     * (0 to 3) and, through setChildren, the end index k of its level along with the node array;
     * the root takes the given bounds.
     */
    private void constructSpatialIndex(Rect2dFloat boundRect) {
        int index = 0;
        int k = 0;
        for (int i = 0; i < mQuadnodeNumber; ++i) {
            mQuadtreeRoot[i].clear();
            mQuadtreeRoot[i].mIndex = i;
            if (i == 0) {
                mQuadtreeRoot[i].mMapBoundRect = boundRect;
                k = 1;
            } else {
                if (i > k - 1) {
                    index += 1;
                    k += (int) Math.pow(4, index);
                }
            }
            mQuadtreeRoot[i].mDepthvalue = index;
            mQuadtreeRoot[i].setChildren(k, mQuadtreeRoot);
        }
    }

    /**
     * The bucket index is the render type, with types 4, 5 and 6 sharing bucket 4 and so one draw
     * priority; doRender draws buckets 1 to 4 in order, so later buckets paint over earlier ones.
     * Called at load time and by every visibility pass, which clears the queues first.
     */
    private void addToVisiableQueue(IndoorRenderObj renderObj) {

        if (nModelIndex != renderObj.mIndoorObj.mModelIndex && -1 != renderObj.mIndoorObj.mModelIndex) {
            return;
        }

        int eType = renderObj.getIndoorRenderType();

        // 内车立面多边形、线、点 同一渲染优先级
        if (5 == eType || 6 == eType || 4 == eType) {
            eType = 4;
        }

        // 异常，待处理
        if (eType > 4) {
            // Types above 6 land here and are only logged.
            System.out.println(String.format("_strName_zh = %s 数据异常 m_eType = %d,疑被访问修改", renderObj.mStrName_zh, eType));
        } else if (eType < mVisiableQueue.size()) {
            mVisiableQueue.get(eType).add(renderObj);
        }
    }

    /**
     * 初始化投影FLAT，或reset
     *
     * @param width
     * @param height
     * @param defaultRotate
     * @param defaultScale
     */
    public void setRenderViewSize(int width, int height, boolean defaultRotate, boolean defaultScale) {
        mViewWidth = width;
        mViewHeight = height;

        // 保存当前的旋转角度和缩放
        float lastRotateAngle = !defaultRotate ? mCurrentRotateAngle : 0.0f;
        // Rotation and scale are saved before being reset, and restored after the centring below
        // when the flags ask to keep them.
        float lastScale = !defaultScale ? mCurrentScale : 0.0f;

        mEventType = EventType.NOOP;

        mOffsetPoint.x = 0.0f;
        mOffsetPoint.y = 0.0f;

        mCurrentRotateAngle = 0.0f;
        mLastRotateAngle = 0.0f;
        mRotateAngleFromGesture = 0.0f;

        // 计算屏幕视野内桌面的最小尺寸，然后进行缩放到屏幕上
        float screenWidth = (float) mViewWidth;
        // The usable height excludes 50 dp at the top and at the bottom.
        float screenHeight = (float) mViewHeight - (float)IndoorUtility.dipTopx(mContext, 50.0f) * 2;
        float mapWidth = mIndoorMapMBR.width();
        float mapHeight = mIndoorMapMBR.height();

        // 当前缩放
        mCurrentScale = Math.max(mapWidth / screenWidth, mapHeight / screenHeight);
        // 最大支持拉近 3级
        mMinScale = 3.f * mCurrentScale;

        // mScaleFullView keeps the fit scale for setScaleRatio. Example: a 300 x 600 map in a 1080
        // x 1920 view with 150 px margins gives max(300/1080, 600/1620) = max(0.278, 0.370) =
        // 0.370 units per pixel, so the whole map fits and mMinScale becomes 1.11.
        mScaleFullView = mCurrentScale;

        // Set to 1 so the first scale ratio below equals 1 / mCurrentScale.
        mLastScale = 1.0f; // 用来转换比例关系

        // 得到bound重心点，进行旋转，平移等
        mBoundCenterPoint.x = mIndoorMapMBR.xmin + 0.5f * mapWidth;
        mBoundCenterPoint.y = mIndoorMapMBR.ymin + 0.5f * mapHeight;

        // mapView中心相对于bound平移的距离
        mInitOffsetPoint.x = (0.5f * mapWidth) - mBoundCenterPoint.x;
        mInitOffsetPoint.y = (0.5f * mapHeight) + mBoundCenterPoint.y;

        mCurrentMatrix = new Matrix();
        // 初始化变换矩阵 先进行缩放
        mCurrentScaleRatio = (1.0f / mCurrentScale) / mLastScale;
        // Pre-operations apply to points before the existing matrix, so a map point is first
        // translated by mInitOffsetPoint and then scaled by 1 / mCurrentScale.
        mCurrentMatrix.preScale(mCurrentScaleRatio, mCurrentScaleRatio);
        mCurrentMatrix.preTranslate(mInitOffsetPoint.x, mInitOffsetPoint.y);

        // Records the baked-in scale so later refreshMatrix calls apply only relative steps.
        mLastScale = 1.0f / mCurrentScale;
        mLastRotateAngle = mCurrentRotateAngle;

        // mFinalMatrix adds the y flip on top of mCurrentMatrix, so every later translation on
        // mCurrentMatrix uses negated map y, as the dy signs below do.
        mFinalMatrix = new Matrix(mCurrentMatrix);
        // 应用到接口时， mFinalMatrix 再次需要进行corners准换
        mFinalMatrix.preScale(1.0f, -1.0f);

        // 得到反转矩阵
        mFinalMatrix.invert(mInvertMatrix);

        mScreenCenterPoint[0] = (float) (0.5f * (float) mViewWidth);
        mScreenCenterPoint[1] = (float) (0.5f * (float) mViewHeight);


        // 求出上面的中心点在室内地图坐标系中的坐标
        float[] canvasCenterOfView = new float[2];
        // Maps the screen centre back into map coordinates to measure how far it lies from the
        // bound centre.
        mInvertMatrix.mapPoints(canvasCenterOfView, mScreenCenterPoint);

        // 将屏幕的中心点调整到bound的中心点
        float dx = (canvasCenterOfView[0] - mBoundCenterPoint.x);
        float dy = (mBoundCenterPoint.y - canvasCenterOfView[1]);
        // Shifts mCurrentMatrix so the bound centre lands on the screen centre; mFinalMatrix and
        // mInvertMatrix are next rebuilt by refreshMatrix.
        mCurrentMatrix.preTranslate(dx, dy);

        // 保持之前的旋转和缩放时，恢复保存的值
        if (!defaultRotate) {
            // The restored angle differs from mLastRotateAngle (0), so the next refreshMatrix
            // rotates by the whole saved angle.
            mCurrentRotateAngle = lastRotateAngle;
        }

        if (!defaultScale) {
            // When keeping scale, the matrix also moves from the bound centre to the previous
            // mCurrentPoint. The saved scale is only stored here; the next refreshMatrix applies
            // it as the step fit / saved, e.g. 0.37 / 0.185 = 2.
            dx = mBoundCenterPoint.x - mCurrentPoint.x;
            dy = mCurrentPoint.y - mBoundCenterPoint.y;
            mCurrentMatrix.preTranslate(dx, dy);
            mCurrentScale = lastScale;
        } else {
            // Default path: a new PointF, so references held by mCurrentInBuildingPoint or
            // mDestinationPoint stop following it.
            mCurrentPoint = new PointF(mBoundCenterPoint.x, mBoundCenterPoint.y);
        }

        // Uses mInvertMatrix as built above, before the centring translations.
        refreshViewBoundbyCurrentMatrix();

        // 当前位置在屏幕中心
        mCurrentInBuildingPoint = mCurrentPoint;
    }


    /**
     * Reads the rotation back from mFinalMatrix's first row, where values[0] and values[1] hold
     * the scaled cosine and sine terms. asin gives -90 to 90 degrees, values[0] < 0 moves the
     * result into the other half-turn, and negatives are shifted by 360, so an unrotated matrix
     * gives 0. Returns 0 before any transform exists.
     */
    public float getCurrentMatrixAngle() {
        if (null == mFinalMatrix) {
            return 0;
        }
        float angle = 0;
        float[] mapValues = new float[9];
        mFinalMatrix.getValues(mapValues);
        float scale = (float) Math.sqrt(mapValues[0] * mapValues[0] + mapValues[1] * mapValues[1]);
        //得到旋转的角度
        angle = (float) (Math.asin(-mapValues[1] / scale) * 180.0 / Math.PI);

        if (mapValues[0] < 0) {
            angle = 180 - angle;
        }
        angle = angle < 0 ? angle + 360 : angle;
        return angle;
    }

    float mScaleFullView;

    /***
     *
     * @param ratio , radio in mapVeiw
     */
    public void setScaleRatio(float ratio) {
        // The ratio is a zoom factor relative to the fit-to-view scale: ratio 2 gives half of
        // mScaleFullView, twice as close, clamped between mMaxScale and mMinScale. Takes effect at
        // the next refreshMatrix.
        float scale = mScaleFullView * 1.0f / ratio;
        if (scale < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if (scale > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = scale;
        }
    }

    /**
     * Clamps like setScaleRatio but rebuilds the matrix at once.
     */
    public void setScale(float scale) {
        if (scale < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if (scale > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = scale;
        }
        refreshMatrix();
    }

    //旋转
    public void setRotateAngel(float angle) {
        // Absolute angle in degrees; refreshMatrix rotates by its difference from the angle
        // already applied.
        mCurrentRotateAngle = angle;
        refreshMatrix();
    }

    /**
     * Maps the four view corners through mInvertMatrix and keeps their minimum and maximum, giving
     * an axis-aligned box in map coordinates. For a square view rotated 45 degrees the box side is
     * about 1.41 times the view's own side.
     */
    private void refreshViewBoundbyCurrentMatrix() {
        float[] ltCanvaspt = {0, mViewHeight};
        mInvertMatrix.mapPoints(ltCanvaspt, ltCanvaspt);

        float[] rtCanvaspt = {mViewWidth, mViewHeight};
        mInvertMatrix.mapPoints(rtCanvaspt, rtCanvaspt);

        float[] rbCanvaspt = {mViewWidth, 0};
        mInvertMatrix.mapPoints(rbCanvaspt, rbCanvaspt);

        float[] lbCanvaspt = {0, 0};
        mInvertMatrix.mapPoints(lbCanvaspt, lbCanvaspt);

        mViewMBR.xmin = Math.min(Math.min(ltCanvaspt[0], rtCanvaspt[0]), Math.min(rbCanvaspt[0], lbCanvaspt[0]));
        mViewMBR.ymin = Math.min(Math.min(ltCanvaspt[1], rtCanvaspt[1]), Math.min(rbCanvaspt[1], lbCanvaspt[1]));
        mViewMBR.xmax = Math.max(Math.max(ltCanvaspt[0], rtCanvaspt[0]), Math.max(rbCanvaspt[0], lbCanvaspt[0]));
        mViewMBR.ymax = Math.max(Math.max(ltCanvaspt[1], rtCanvaspt[1]), Math.max(rbCanvaspt[1], lbCanvaspt[1]));
    }

    /**
     * Turns the pending requests into matrix steps. The pan dx, dy depends on mEventType: ATMOVING
     * moves a quarter of the remaining distance, MOVETO covers it all at once, and otherwise the
     * drag offset in pixels is multiplied by mCurrentScale. Scaling and rotation are then applied
     * about mCurrentPoint by translating it to the origin, applying the step and translating back,
     * with map y negated because of the flip in mFinalMatrix.
     */
    private Matrix refreshMatrix() {

        mCurrentScaleRatio = (1.0f / mCurrentScale) / mLastScale;
        float dx;
        float dy;

        if (EventType.ATMOVING == mEventType) {
            dx = mCurrentPoint.x - mDestinationPoint.x;
            dy = mDestinationPoint.y - mCurrentPoint.y;
            // Once both parts are under 0.5 map units the animation ends and the remainder is
            // applied in full; before that, 8 units gives steps of 2, 1.5, 1.125 and so on.
            if ((Math.abs(dx) < 0.5) && (Math.abs(dy) < 0.5)) {
                mEventType = EventType.NOOP;
            } else {
                dx = dx * ATMOVE_FACTOR;
                dy = dy * ATMOVE_FACTOR;
            }
        } else if (EventType.MOVETO == mEventType) {
            dx = mCurrentPoint.x - mDestinationPoint.x;
            dy = mDestinationPoint.y - mCurrentPoint.y;
            mEventType = EventType.NOOP;
        } else {
            // 按照当前变换比例，重新调整下 移动量
            dx = mOffsetPoint.x * mCurrentScale;
            dy = mOffsetPoint.y * mCurrentScale;
        }

        // Consumes the drag delta so a redraw without new input does not pan again.
        mOffsetPoint.x = 0.0f;
        mOffsetPoint.y = 0.0f;

        // mCurrentPoint becomes the map point at the view centre after this pan; y is added
        // because dy was taken with flipped sign.
        mCurrentPoint.x -= dx;
        mCurrentPoint.y += dy;

        mCurrentMatrix.preTranslate(mCurrentPoint.x, -1 * mCurrentPoint.y);
        //新的平移放大比例
        mCurrentMatrix.preScale(mCurrentScaleRatio, mCurrentScaleRatio);

        mCurrentMatrix.preTranslate(dx, dy);
        mCurrentMatrix.preTranslate(-mCurrentPoint.x, mCurrentPoint.y);

        mCurrentMatrix.preTranslate(mCurrentPoint.x, -1 * mCurrentPoint.y);
        mCurrentMatrix.preRotate(mCurrentRotateAngle - mLastRotateAngle);

        mCurrentMatrix.preTranslate(-mCurrentPoint.x, mCurrentPoint.y);

        // The matrix now holds scale 1 / mCurrentScale and angle mCurrentRotateAngle; the next
        // call starts from these.
        mLastScale = 1.0f / mCurrentScale;
        mLastRotateAngle = mCurrentRotateAngle;
        mFinalMatrix = new Matrix(mCurrentMatrix);
        // 应用到接口时， 是需要将y轴进行反转
        mFinalMatrix.preScale(1.0f, -1.0f);

        mFinalMatrix.invert(mInvertMatrix);
        return mFinalMatrix;
    }

    // 屏幕的四个角在当前变换后的 标准坐标系中的左边的最小外接矩形 是3D场景里中物体的可见范围。

    private int refreshVisibleRenderObj() {

        // Rebuilds all per-frame state from scratch: view box, render paths, visibility queues,
        // dirty rects and the visible object list. For each level 0 to 3 it finds the cells under
        // the view-box corners, turns them into a block (start index, rows, columns) and queues
        // that block's objects, testing each object's bounds unless the cell lies fully inside the
        // view. Each queued object's path is then merged by style key, its screen centre refreshed
        // and label candidates filtered. Returns the number of queued objects.
        refreshViewBoundbyCurrentMatrix();

        clearRenderQueue();
        clearVisiableQueue();

        mDirtyRectList.clear();
        mVisiableObjList.clear();

        int visibleCount = 0;

        // point0 is (min x, min y), point1 (max x, min y), point2 (min x, max y), point3 (max x,
        // max y); in the index arithmetic below rows grow with y and columns with x.
        Point2dFloat point0 = new Point2dFloat(mViewMBR.xmin, mViewMBR.ymin);
        Point2dFloat point1 = new Point2dFloat(mViewMBR.xmax, mViewMBR.ymin);
        Point2dFloat point2 = new Point2dFloat(mViewMBR.xmin, mViewMBR.ymax);
        Point2dFloat point3 = new Point2dFloat(mViewMBR.xmax, mViewMBR.ymax);

        for (int i = 0; i < 4; ++i) {

            // 根据point 得到所在各个层的四区的 index 每层的响应节点使用根节点查找
            int c0 = locationPoint(point0, mQuadtreeRoot[0], i);
            int c1 = locationPoint(point1, mQuadtreeRoot[0], i);
            int c2 = locationPoint(point2, mQuadtreeRoot[0], i);
            int c3 = locationPoint(point3, mQuadtreeRoot[0], i);

            // 所在的index, 上一层Numbers
            int parentNumber = countQuadtreeNodes(i - 1);

            // parentNumber is the first index of level i and numbers the cells per row; level 2
            // starts at 5 with 4 x 4 cells.
            int numbers = (int) Math.pow(2, i);

            // 起始节点index
            int startIndex = c0;
            int offset;
            boolean isPointsOutMap;
            int yalignment;
            int xalignment;

            // 视口的四个角均在地图之外的情况下
            if ((-1 == c0) && (-1 == c1) && (-1 == c2) && (-1 == c3)) {

                //确定地图完全在视口的范围内的情况，如整体缩放时
                if (!mViewMBR.isIntersect(mIndoorMapMBR)) {
                    // The view box misses the map entirely, so nothing is visible and the queues
                    // stay empty.
                    return 0;
                }

                // Every corner is outside but the box overlaps the map, so the view straddles it.
                // Row or column counts come from the overlap length divided by the cell size at
                // this level (taken from the level's first node), plus one, capped at numbers.
                isPointsOutMap = true;

                // 视口左右完全被左右包围
                if (mViewMBR.xmin < mIndoorMapMBR.xmin && mViewMBR.xmax > mIndoorMapMBR.xmax) {
                    xalignment = numbers;
                    if (mViewMBR.ymax < mIndoorMapMBR.ymax) {
                        // Example at level 2 with cells 25 high: a bottom overlap of 60 gives
                        // (int)(60 / 25 + 1) = 3 rows starting at the first row.
                        yalignment = (int) ((mViewMBR.ymax - mIndoorMapMBR.ymin) / mQuadtreeRoot[parentNumber].mMapBoundRect.height() + 1.0f);

                        // 渲染缩放过度时，可能不成立
                        if (yalignment > numbers) {
                            yalignment = numbers;
                        }
                        offset = parentNumber;
                    } else {
                        yalignment = (int) ((mIndoorMapMBR.ymax - mViewMBR.ymin) / mQuadtreeRoot[parentNumber].mMapBoundRect.height() + 1.0f);

                        // 渲染缩放过度时，可能不成立
                        if (yalignment > numbers) {
                            yalignment = numbers;
                        }
                        // The overlap is at the top, so the block ends at the last row and starts
                        // yalignment rows before it.
                        offset = parentNumber + (numbers - yalignment) * numbers;
                    }
                } else if (mViewMBR.xmax < mIndoorMapMBR.xmax) {
                    // The view's right edge lies inside the map's x range, so the block starts at
                    // column 0 and spans every row.
                    xalignment = (int) ((mViewMBR.xmax - mIndoorMapMBR.xmin) / mQuadtreeRoot[parentNumber].mMapBoundRect.width() + 1.0f);

                    // 渲染缩放过度时，可能不成立
                    if (xalignment > numbers) {
                        xalignment = numbers;
                    }
                    yalignment = numbers;
                    offset = parentNumber;
                } else {
                    // Otherwise the view covers the map's right side and the block ends at the
                    // last column.
                    xalignment = (int) ((mIndoorMapMBR.xmax - mViewMBR.xmin) / mQuadtreeRoot[parentNumber].mMapBoundRect.width()) + 1;

                    // 渲染缩放过度时，可能不成立
                    if (xalignment > numbers) {
                        xalignment = numbers;
                    }
                    yalignment = numbers;
                    offset = parentNumber + numbers - xalignment;
                }
            } else {
                // At least one corner lies inside the map; the cases below derive the block from
                // the corner cells.
                offset = -1;
                isPointsOutMap = false;
                yalignment = -1;
                xalignment = -1;
            }

            // 根据四个角所在的节点，求起始节点以及行数、列数
            if ((-1 == c0) && (-1 == c1) && (-1 == c2) && (-1 != c3)) {
                // Only c3 is inside: the block runs from the level's first cell to c3's cell.
                // Example at level 1 (numbers 2, cells 1–4): c3 = 4 gives delta 3, 2 rows, 2
                // columns, start 1.
                int delta = c3 - parentNumber;
                yalignment = delta / numbers + 1;
                xalignment = delta - (yalignment - 1) * numbers + 1;
                startIndex = parentNumber;

            } else if ((-1 == c0) && (-1 == c1) && (-1 != c2) && (-1 == c3)) {
                // Only c2 is inside: rows from the first to c2's row, columns from c2's column to
                // the last.
                int delta = c2 - parentNumber;
                yalignment = delta / numbers + 1;
                int rowOffset = (yalignment - 1) * numbers;
                xalignment = numbers - (delta - rowOffset);
                startIndex = c2 - rowOffset;

            } else if ((-1 == c0) && (-1 != c1) && (-1 == c2) && (-1 == c3)) {
                // Only c1 is inside: rows from c1's row to the last, columns from the first to
                // c1's.
                int delta = c1 - parentNumber;
                yalignment = numbers - delta / numbers;
                xalignment = delta - (numbers - yalignment) * numbers + 1;
                startIndex = c1 - xalignment + 1;

            } else if ((-1 != c0) && (-1 == c1) && (-1 == c2) && (-1 == c3)) {
                // Only c0 is inside: the block starts at c0 and extends to the last row and
                // column; startIndex keeps c0.
                int delta = c0 - parentNumber;
                yalignment = numbers - delta / numbers;
                xalignment = numbers - (delta - (numbers - yalignment) * numbers);

            } else if ((-1 == c0) && (-1 != c1) && (-1 == c2) && (-1 != c3)) {
                // c1 and c3 inside: columns from the first to their shared column, rows from c1's
                // to c3's.
                yalignment = (c3 - c1) / numbers + 1;
                int delta = c1 - parentNumber;
                xalignment = delta - delta / numbers * numbers + 1;
                startIndex = c1 - xalignment + 1;

            } else if ((-1 != c0) && (-1 == c1) && (-1 != c2) && (-1 == c3)) {
                // c0 and c2 inside: rows from c0's to c2's, columns from their column to the last;
                // the start stays c0.
                yalignment = (c2 - c0) / numbers + 1;
                int delta = c0 - parentNumber;
                xalignment = numbers - (delta - delta / numbers * numbers);

            } else if ((-1 != c0) && (-1 != c1) && (-1 == c2) && (-1 == c3)) {
                // c0 and c1 inside: rows from theirs to the last, columns from c0 to c1.
                yalignment = numbers - (c0 - parentNumber) / numbers;
                xalignment = c1 - c0 + 1;
                startIndex = c1 - xalignment + 1;

            } else if ((-1 == c0) && (-1 == c1) && (-1 != c2) && (-1 != c3)) {
                // c2 and c3 inside: rows from the first to theirs, columns from c2 to c3.
                yalignment = (c2 - parentNumber) / numbers + 1;
                xalignment = c3 - c2 + 1;
                startIndex = c2 - (yalignment - 1) * numbers;

            } else if (!isPointsOutMap) {
                // Remaining cases with a corner inside, including all four: rows between c1 and
                // c3, columns between c2 and c3, starting at c0. At level 1, corners in cells 1,
                // 2, 3, 4 give 2 rows and 2 columns from 1.
                yalignment = (c3 - c1) / numbers + 1;
                xalignment = c3 - c2 + 1;

            } else {
                // All corners outside: use the block start computed above.
                startIndex = offset;
            }

            // Cells are addressed as start + row * numbers + column.
            for (int j = 0; j < yalignment; ++j) {
                int levelIndex = startIndex + j * numbers;

                for (int k = 0; k < xalignment; ++k) {
                    int levelIndex_temp = levelIndex + k;

                    int nCount = mQuadtreeRoot[levelIndex_temp].mRenderObjList.size();
                    // A cell wholly inside the view box contributes all its objects without
                    // per-object tests.
                    boolean isContain = mViewMBR.isFullyContainRect(mQuadtreeRoot[levelIndex_temp].mMapBoundRect);
                    for (int k0 = 0; k0 < nCount; ++k0) {
                        IndoorRenderObj renderObj = mQuadtreeRoot[levelIndex_temp].mRenderObjList.get(k0);
                        if (isContain) {
                            addToVisiableQueue(renderObj);
                        } else {
                            if (renderObj.mIndoorObj.mMinBoundRect.isIntersect(mViewMBR)) {
                                addToVisiableQueue(renderObj);
                            }
                        }
                    }
                }
            }
        }

        // Second pass: merges each queued object's path into its bucket's path for the style key,
        // so each key costs one draw call per category in doRender.
        int N = mVisiableQueue.size();
        for (int i = 0; i < N; ++i) {

            ArrayList<IndoorRenderObj> renderOboQueue = mVisiableQueue.get(i);
            ArrayList<BezierCategory> beCates = mRenderPrique.get(i);

            BezierCategory beCate0 = beCates.get(0);
            BezierCategory beCate1 = beCates.get(1);
            BezierCategory beCate2 = beCates.get(2);

            int nCount = renderOboQueue.size();
            visibleCount += nCount;

            Map<Integer, Path> pathquiqe = null;
            for (int j = 0; j < nCount; ++j) {
                IndoorRenderObj renderObj = renderOboQueue.get(j);

                // The style key defaults to mStyleType; with a model selected, the first
                // mRenderModeList entry whose mModeIndex matches supplies the key instead.
                int key = renderObj.mIndoorObj.mStyleType;
                int modeNumber = renderObj.mIndoorObj.mRenderModeList.size();
                if (modeNumber > 0  && nModelIndex >= 0) {
                    for (int modeIndex = 0; modeIndex < modeNumber; ++modeIndex) {
                        if (nModelIndex == renderObj.mIndoorObj.mRenderModeList.get(modeIndex).mModeIndex) {
                            key = renderObj.mIndoorObj.mRenderModeList.get(modeIndex).mStyleType;
                            break;
                        }
                    }
                }

                // Geo type 2 goes to fills; types 1 and 0 go to the line category, and type 1 also
                // gets an arrow cap on its last segment.
                if (2 == renderObj.getIndoorGeoType()) {
                    pathquiqe = beCate0.mPathHashMap;
                } else if (1 == renderObj.getIndoorGeoType()) {
                    pathquiqe = beCate1.mPathHashMap;

                    // The arrow uses the last two points of the first geometry part, so such a
                    // line needs at least two points.
                    ArrayList<Point2dFloat> pointsArray = renderObj.mIndoorObj.mGeometryList.get(0);
                    int count = pointsArray.size();

                    PointF startKeypt = new PointF();
                    startKeypt.x = pointsArray.get(count - 2).x;
                    startKeypt.y = pointsArray.get(count - 2).y;

                    PointF endKeypt = new PointF();
                    endKeypt.x = pointsArray.get(count - 1).x;
                    endKeypt.y = pointsArray.get(count - 1).y;

                    // Caps are built in screen pixels (15 px wings, 100 degrees apart) and kept in
                    // category 2, which doRender draws without the map matrix.
                    Path arrowCap = generateArrowCapWithStartPoint(startKeypt, endKeypt, 15.f, 100f);

                    Map<Integer, Path> arrogPathQuiqe = beCate2.mPathHashMap;

                    Path post_path;
                    if (!arrogPathQuiqe.containsKey(key)) {
                        post_path = new Path();
                        arrogPathQuiqe.put(key, post_path);
                    } else {
                        post_path = arrogPathQuiqe.get(key);
                    }
                    post_path.addPath(arrowCap);

                } else if (0 == renderObj.getIndoorGeoType()) {

                    pathquiqe = beCate1.mPathHashMap;
                }

                // Negative keys are not drawn.
                if (key >= 0) {
                    Path post_path;
                    if (!pathquiqe.containsKey(key)) {
                        post_path = new Path();
                        pathquiqe.put(key, post_path);
                    } else {
                        post_path = pathquiqe.get(key);
                    }
                    post_path.addPath(renderObj.mTheshapePath);
                }

                // 再计算 中心点在屏幕(标准坐标系)中的值
                renderObj.refreshCenterPtInScreen(mFinalMatrix);

                // Label candidates: functions always, pubs only after the overlap check (or
                // without it when their type matches the selected pub type), model points always.
                // The screen centres were refreshed just above from mFinalMatrix, which already
                // holds this frame's transform.
                if (2 == renderObj.getIndoorRenderType()) {

                    mVisiableObjList.add(renderObj);
                } else if (3 == renderObj.getIndoorRenderType()) {
                    // 计算新的边界方向区域
                    IndoorRenderUtil.refreshPubBitmapPosition(renderObj);
                    // Pubs of the selected type claim their rectangle without being tested, so
                    // they show even over icons placed earlier, and later icons must avoid them.
                    String strType = mPubType;
                    if (strType != null && strType.equalsIgnoreCase(((IndoorPub) renderObj.mIndoorObj).mStrSNDTType)) {
                        mDirtyRectList.add(renderObj.mBoundRect);
                        mVisiableObjList.add(renderObj);
                    } else {
                        // 判断矩形区域是否存在相交（当前选中除外）
                        if (isInsertDirtyArea(renderObj.mBoundRect))
                            mVisiableObjList.add(renderObj);
                    }
                } else if (6 == renderObj.getIndoorRenderType()) {
                    // 计算新的边界方向区域
                    IndoorRenderUtil.refreshPubBitmapPosition(renderObj);
                    mVisiableObjList.add(renderObj);
                }

                // Re-highlights the searched POI whenever it is visible and marked as a function.
                if (mIndoorView.getSearchPoiObj() != null && mIndoorView.getSearchPoiObj().mStrID.equals(renderObj.mIndoorObj.mStrSourceID)) {
                    if (mIndoorView.getSearchPoiObj().isFunc )
                    setHighlightFucObj(renderObj);
                }
            }
        }

        return visibleCount;
    }

    /**
     * Accepts an icon rectangle only if it touches the view and overlaps none accepted earlier
     * this frame, then records it. The first icon in queue order wins: with A at (0,0,40,40)
     * accepted, B at (30,30,70,70) intersects it and is hidden. Null is rejected.
     */
    private boolean isInsertDirtyArea(RectF rect) {
        if (null == rect) return false;

        boolean outirsect = false;
        // 判断是否在可视范围之内
        RectF viewRect = new RectF(0, 0, mViewWidth, mViewHeight);
        outirsect = RectF.intersects(viewRect, rect);
        if (!outirsect)
            return outirsect;

        outirsect = false;
        for (int i = 0; i < mDirtyRectList.size(); ++i) {
            outirsect = RectF.intersects(mDirtyRectList.get(i), rect);
            if (outirsect)
                break;
        }

        if (!outirsect)
            mDirtyRectList.add(rect);

        return !outirsect;
    }

    /**
     * Returns the index of a node at the given level that contains the point, or -1. It descends
     * through every branch regardless of the parents' bounds and tests containment only at the
     * target level, so level 3 may test all 64 leaves; the first match in child order wins.
     */
    private int locationPoint(Point2dFloat point, QuadtreeNode parentNode, int level) {

        if (level == parentNode.mDepthvalue) {
            if (parentNode.mMapBoundRect.isContainPoint(point))
                return parentNode.mIndex;
            else
                return -1;
        }

        int index = -1;
        for (int i = 0; i < 4; ++i) {
            index = locationPoint(point, parentNode.mChildren[i], level);
            if (-1 != index)
                return index;
        }
        return index;
    }

    /**
     * Same lookup for a screen point, converted through mInvertMatrix.
     */
    private int locationScreenPoint(float[] screenPt, QuadtreeNode parentNode, int level) {
        float[] canvaspt = convertScreenPtToCanvasPt(screenPt);
        int index = locationPoint(new Point2dFloat(canvaspt[0], canvaspt[1]), parentNode, level);
        return index;
    }

    /**
     * Sum of 4^0 up to 4^level: -1 gives 0, 0 gives 1, 1 gives 5, 2 gives 21, 3 gives 85. Used
     * both as a node count and as the first index of level level + 1.
     */
    private int countQuadtreeNodes(int level) {
        if (-1 == level) return 0;
        if (0 == level) return (int) Math.pow(4, level);
        return countQuadtreeNodes(level - 1) + (int) Math.pow(4, level);
    }


    /**
     * Counts nodes reachable from root down to depth 3; a full tree from the root gives 85.
     */
    public int traverseQuadtree(QuadtreeNode root) {
        if (4 == root.mDepthvalue + 1)
            return 1;
        else {
            return 1 + traverseQuadtree(root.mChildren[0]) + traverseQuadtree(root.mChildren[1]) +
                    traverseQuadtree(root.mChildren[2]) + traverseQuadtree(root.mChildren[3]);
        }
    }

    /**
     * Draws one frame. refreshMatrix runs first and its matrix is set on the canvas, so the
     * visibility pass, screen centres and view box all see this frame's transform. Map-space work
     * (extension paths, style paths, selections, highlight) happens under that matrix; after
     * canvas.restore, extension text and then labels and icons are drawn in screen pixels. Nothing
     * is drawn while isInitOk is false.
     */
    public void doRender(Canvas canvas, Paint mPaint) {

        LogTimeUtil.tagTimeStart("doRender");
        LogTimeUtil.tagTimeStart("refresh");

        if (isInitOk && null != mRenderPrique) {

            Path path;

            canvas.save();

            // setMatrix replaces the canvas matrix rather than combining with it.
            canvas.setMatrix(refreshMatrix());

            mVisibleObjCount = refreshVisibleRenderObj();

            LogTimeUtil.tagTimeEnd("refresh");

            LogTimeUtil.tagTimeStart("doExtRender rect");
            doExtRender(canvas, mPaint, mCurrentScale);
            LogTimeUtil.tagTimeEnd("doExtRender rect");

            LogTimeUtil.tagTimeStart("rect");
            int typeNumber = mVisiableQueue.size();
            mMergerCount = 0;
            // Bucket 0 holds the building and is skipped; buckets 1 to 4 paint in order and
            // mMergerCount counts them.
            for (int i = 0; i < typeNumber; ++i) {

                // 第0类队列不绘制
                if (0 == i)
                    continue;
                mMergerCount += 1;

                ArrayList<BezierCategory> beCates = mRenderPrique.get(i);

                for (int beC = 0; beC < beCates.size(); ++beC) {
                    BezierCategory cate = beCates.get(beC);
                    // Sorting the keys makes lower style keys paint first, underneath higher ones,
                    // independent of HashMap order.
                    Object[] typekeys = cate.mPathHashMap.keySet().toArray();
                    Arrays.sort(typekeys); // 排序
                    for (Object typekey : typekeys) {
                        int key = (Integer) typekey;
                        path = cate.mPathHashMap.get(typekey);
                        if (key < 0 || null == path)
                            continue;

                        IndoorStyle style = mStylesheet.getIndoorStyle(key);
                        if (null == style)
                            continue;

                        // 交互时关闭抗锯齿
                        {
                            // During interaction anti-aliasing is off for the fills.
                            if (EventType.NOOP != mEventType) {
                                mPaint.setAntiAlias(false);
                            } else {
                                mPaint.setAntiAlias(true);
                            }
                        }

                        // 绘制填充颜色
                        {
                            mPaint.setStyle(Paint.Style.FILL);
                            mPaint.setColor(style.mSurfaceColor);

                            // 面填充颜色
                            if (2 == cate.mGeoType) {
                                canvas.drawPath(path, mPaint);
                            }

                        }

                        // 交互时除建筑和楼层外的面不绘制边线
                        if ((EventType.NOOP != mEventType) && (IndoorStylesheet.TYPE.BUILDING.ordinal() != style.mType && IndoorStylesheet.TYPE.FLOOR.ordinal() != style.mType)) {
                            // While interacting, only building and floor polygons keep their
                            // borders; lines and arrow caps are still stroked.
                            if (2 == cate.mGeoType)
                                continue;
                        }

                        // 绘制边线颜色
                        {
                            mPaint.setAntiAlias(true);
                            mPaint.setStyle(Paint.Style.STROKE);
                            mPaint.setColor(style.mSurfaceBorderColor);

                            // 绘制线状箭头
                            if (3 == cate.mGeoType) {
                                // Arrow caps are in screen pixels: restore drops the map matrix,
                                // save reopens a level so the final restore stays balanced, and
                                // the map matrix is set again afterwards.
                                canvas.restore();
                                canvas.save();

                                mPaint.setStrokeWidth(2f);
                                canvas.drawPath(path, mPaint);
                                canvas.setMatrix(mFinalMatrix);
                            } else {
                                // 线
                                if (1 == cate.mGeoType) {
                                    // Widths are in map units and the matrix scales by 1 /
                                    // mCurrentScale, so multiplying by mCurrentScale keeps them
                                    // constant on screen: 2 px for lines and mBorderWidth px for
                                    // borders. At scale 0.5 a 1 px border is 0.5 map units.
                                    mPaint.setStrokeWidth(mCurrentScale*2f);
                                } else {
                                    mPaint.setStrokeWidth(style.mBorderWidth*mCurrentScale);
                                }
                                canvas.drawPath(path, mPaint);
                            }
                        }
                    }
                }
            }

            boolean isFind = false;


            // Selections are drawn only for objects in this frame's visible list (functions, model
            // points and accepted pubs), with fill and border at alpha 229 of 255, about 90%. The
            // border width comes from the CLICK style.
            if (null  != mVisiableObjList && mVisiableObjList.size() > 0 && null != mSelectObjList && mSelectObjList.size() > 0) {
                for (int i = 0; i < mVisiableObjList.size(); i++) {
                    IndoorRenderObj orr = mVisiableObjList.get(i);
                    if (orr != null) {
                        String findId = orr.mIndoorObj.mStrFindID;
                        if (TextUtils.isEmpty(findId))
                            continue;
                        isFind = false;
                        for (String strId : mSelectObjList) {
                            if (findId.equals(strId)) {
                                isFind = true;
                                break;
                            }
                        }

                        if (isFind) {
                            IndoorStyle style = mStylesheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal());
                            mPaint.setAntiAlias(false);
                            mPaint.setStyle(Paint.Style.FILL);
                            // 绘制选中面
                            mPaint.setColor(mSelectColor);
                            mPaint.setAlpha(229);
                            canvas.drawPath(orr.mTheshapePath, mPaint);

                            mPaint.setAntiAlias(true);
                            mPaint.setStyle(Paint.Style.STROKE);
                            // 绘制边框
                            mPaint.setStrokeWidth(style.mBorderWidth*mCurrentScale);
                            mPaint.setColor(mBorderColor);
                            mPaint.setAlpha(229);
                            canvas.drawPath(orr.mTheshapePath, mPaint);
                        }
                    }
                }
            }


            //处理点击后多边形高亮显示
            if(mHighlightFucObj != null){
                // Click highlight uses the CLICK style colours at alpha 76, about 30%, so the
                // polygon shows through.
                IndoorStyle style = mStylesheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal());

                    mPaint.setAntiAlias(false);
                    mPaint.setStyle(Paint.Style.FILL);
                    // 绘制选中面
                    mPaint.setColor(style.mSurfaceColor);
                    mPaint.setAlpha(76);
                    canvas.drawPath(mHighlightFucObj.mTheshapePath, mPaint);

                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.STROKE);
                    // 绘制边框
                    mPaint.setStrokeWidth(style.mBorderWidth*mCurrentScale);
                    mPaint.setColor(style.mSurfaceBorderColor);
                    mPaint.setAlpha(76);
                    canvas.drawPath(mHighlightFucObj.mTheshapePath, mPaint);
            }

            // reset returns alpha and stroke settings to defaults before screen-space drawing;
            // restore returns the canvas to screen pixels.
            mPaint.reset();
            canvas.restore();
            LogTimeUtil.tagTimeEnd("rect");

            // 绘制扩展元素的文字和图片
            LogTimeUtil.tagTimeStart("renderExt bitmap");
            drawExtElement(canvas, mPaint, mCurrentScale, mCurrentRotateAngle);
            LogTimeUtil.tagTimeEnd("renderExt bitmap");

            // 绘制bitmap
            LogTimeUtil.tagTimeStart("render bitmap");
            // Functions get a brand icon or name unless null, closed, empty or help type; pubs get
            // an icon; type 4 objects except help type get a text label; model points get a tip
            // image. Positions come from mCenterInScreen refreshed this frame.
            if (null != mVisiableObjList && mVisiableObjList.size() > 0) {

                for (int i = 0; i < mVisiableObjList.size(); i++) {
                    IndoorRenderObj orr = mVisiableObjList.get(i);


                    if (orr != null) {

                        if (2 == orr.getIndoorRenderType()
                                && !(orr.mIndoorObj.isNullType() || orr.mIndoorObj.isClosedType() || (orr.mIndoorObj.isEmptyType()) || (orr.mIndoorObj.isHelpType()))) {
                            drawFuncLabel(canvas, mPaint, orr);
                        } else if (3 == orr.getIndoorRenderType()) {
                            drawPubBitmap(canvas, mPaint, orr);
                        }else if (4 == orr.getIndoorRenderType() && !(orr.mIndoorObj.isHelpType())) {
                            drawTextLabel(canvas, mPaint, orr);
                        }else if(6 == orr.getIndoorRenderType()){
                            drawModelPoint(canvas, mPaint, orr);
                        }

                    }
                }
            }
            LogTimeUtil.tagTimeEnd("render bitmap");

            LogTimeUtil.tagTimeEnd("doRender");
            LogTimeUtil.printAllTagStat();
        }
    }

    /**
     * Prefers a brand icon: one found in the download cache is attached to the object once and
     * reused. The icon is drawn as a square whose side is the object's diameter in screen pixels
     * (2 * mMaxRadius / mCurrentScale), skipped below 20 px and capped at the icon's width; radius
     * 3 at scale 0.2 gives 30 px, so a 64 px icon shrinks to 30 x 30. Without an icon the name is
     * drawn instead.
     */
    private void drawFuncLabel(Canvas canvas, Paint mPaint, IndoorRenderObj renderObj) {

        IndoorFunc indoorFunc = (IndoorFunc)renderObj.mIndoorObj;

        if (mImageDownload != null && !TextUtils.isEmpty(indoorFunc.mStrBrandIconID)) {
            Bitmap bitamp = null;
            bitamp = mImageDownload.getBitmapFromMemCache(indoorFunc.mStrBrandIconID);
            if(bitamp != null) {
                if(renderObj.mRenderBitmap == null){
                    renderObj.mRenderBitmap = bitamp;
                }
            }
        }

        Bitmap bitamp = renderObj.mRenderBitmap;
        if(bitamp != null) {

            int wIcon = bitamp.getWidth();
            int hIcon = bitamp.getHeight();
            float maxEdgeLength = 2f*renderObj.mMaxRadius/mCurrentScale;
            // 图标边长不足20，不渲染图标
            if (maxEdgeLength < 20f) {
                return;
            }

            maxEdgeLength = maxEdgeLength > wIcon? wIcon:maxEdgeLength;
            float scaleW = maxEdgeLength/wIcon;
            float scaleH = maxEdgeLength/hIcon;

            float px = renderObj.mCenterInScreen[0] - 0.5f*wIcon*scaleW;
            float py = renderObj.mCenterInScreen[1] - 0.5f*hIcon*scaleH;

            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            //bitmap
            canvas.save();
            // Scaling about (px, py) keeps the top-left corner fixed, and px, py were chosen so
            // the scaled icon is centred.
            canvas.scale(scaleW, scaleH, px, py);
            canvas.drawBitmap(bitamp, px, py, mPaint);
            canvas.restore();

        } else {
            drawTextLabel(canvas, mPaint, renderObj);
        }
    }

    /**
     * Same fitting as drawTextLabel with wider margins: A–Z and a–z count half, the size is the
     * smaller of the width-based and height-based limits each reduced by 20 px, dropped below 9 px
     * and capped at 100 px. The baseline sits at the centre plus the unscaled name height minus 36
     * times the size ratio.
     */
    private void drawPubTextLabel(Canvas canvas, Paint mPaint, IndoorRenderObj renderObj) {

        char[] chs = renderObj.mStrName_zh.toCharArray();
        int cnLength = 0;
        int enLength = 0;
        for (int i = 0; i < chs.length; ++i) {
            if ((chs[i] >= 'A' && chs[i] <= 'Z') || (chs[i] >= 'a' && chs[i] <= 'z')) {
                cnLength += 1;
            } else {
                enLength += 1;
            }
        }

        int nameSize = (cnLength + 1) / 2 + enLength;
        float maxTextSize0 = (float) renderObj.mMaxTextWidthRatio / mCurrentScale;
        float maxTextSize1 = (float) renderObj.mMaxTextHeightRatio / mCurrentScale;

        float maxTextSize = (maxTextSize0 / nameSize) * 1.3f - 20.0f;

        float result_maxTextSize = maxTextSize1 - 20.0f;

        result_maxTextSize = result_maxTextSize < maxTextSize ? result_maxTextSize : maxTextSize;
        if (result_maxTextSize <= 0.f) {
            result_maxTextSize = maxTextSize;
        }

        if (result_maxTextSize < 9.0f) return;
        if (result_maxTextSize > 100.0f) result_maxTextSize = 100.0f;

        // Adds the map rotation, reduced by whole turns, to 360 minus the object's text angle; a
        // result over 360 drops one turn.
        float drawTextAngle = (float) (mCurrentRotateAngle - (int) (mCurrentRotateAngle / 360.0f) * 360 + (360 - renderObj.mTextAngle));
        if (drawTextAngle > 360) {
            drawTextAngle = drawTextAngle - 360.f;
        }

        // 翻转角度处理
        if ((drawTextAngle > 90 && drawTextAngle < 270) || (drawTextAngle < -90 && drawTextAngle > -270)) {
            drawTextAngle = (float) (drawTextAngle + 180.f);
        }

        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mCurrentScale*2f);
        mPaint.setColor(IndoorStylesheet.getTextStyle().mTextColor);
        mPaint.setTextSize(result_maxTextSize);

        float scale = result_maxTextSize / renderObj.mTextSize;
        float px = renderObj.mCenterInScreen[0] - 0.5f*renderObj.mNameBoundSize.width()*scale;
        float py = renderObj.mCenterInScreen[1] + renderObj.mNameBoundSize.height() - scale * 36.0f;

        canvas.save();
        // 以中心点旋转文字
        canvas.rotate(drawTextAngle, renderObj.mCenterInScreen[0], renderObj.mCenterInScreen[1]);
        canvas.drawText(renderObj.mStrName_zh, px, py, mPaint);
        canvas.restore();
    }

    // 功能点文本标记
    private void drawTextLabel(Canvas canvas, Paint mPaint, IndoorRenderObj renderObj) {

        // A–Z and a–z go into cnLength and all other characters into enLength; the estimated width
        // in slots is (cnLength + 3) / 2 + enLength, so two Latin letters take one slot. For
        // "Abc店" that is (3 + 3) / 2 + 1 = 4 slots.
        char[] chs = renderObj.mStrName_zh.toCharArray();
        int cnLength = 0;
        int enLength = 0;
        for (int i = 0; i < chs.length; ++i) {
            if ((chs[i] >= 'A' && chs[i] <= 'Z') || (chs[i] >= 'a' && chs[i] <= 'z')) {
                cnLength += 1;
            } else {
                enLength += 1;
            }
        }

        int forecastNlength = (cnLength + 3) / 2 + enLength;
        float maxTextSize0 = (float) renderObj.mMaxTextWidthRatio / mCurrentScale;
        float maxTextSize1 = (float) renderObj.mMaxTextHeightRatio / mCurrentScale;

        // Width-based size: the allowed width in pixels (mMaxTextWidthRatio / mCurrentScale)
        // shared among the slots, times 1.3, minus 5. The height-based limit wins when smaller,
        // unless the result is not positive.
        float maxTextSize = (maxTextSize0 / forecastNlength) * 1.3f - 5.0f;

        float result_maxTextSize = maxTextSize < maxTextSize1 ? maxTextSize : maxTextSize1;

        if (result_maxTextSize <= 0.f) {
            result_maxTextSize = maxTextSize;
        }

        // Labels under 9 px are not drawn.
        if (result_maxTextSize < 9.0f) return;


        // Angle = map rotation reduced by whole turns plus (360 - text angle), minus 360 when over
        // 360: rotation 30 with text angle 0 gives 390, then 30.
        float mPresentTextAngle = (float) (mCurrentRotateAngle - (int) (mCurrentRotateAngle / 360.0f) * 360 + (360 - renderObj.mTextAngle));

        if (mPresentTextAngle > 360) {
            mPresentTextAngle = mPresentTextAngle - 360.f;
        }

        //显示文字正反反转
        if ((mPresentTextAngle > 90 && mPresentTextAngle < 270) || (mPresentTextAngle < -90 && mPresentTextAngle > -270)) {
            // Angles strictly between 90 and 270 turn half a turn so text is never upside down:
            // 200 becomes 380, which draws like 20.
            mPresentTextAngle = (float) (mPresentTextAngle + 180.f);
        }

        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mCurrentScale*2f);
        mPaint.setColor(IndoorStylesheet.getTextStyle().mTextColor);
        mPaint.setTextSize(result_maxTextSize);

        // mNameBoundSize is scaled by the new size over mTextSize to estimate the drawn width and
        // height; the text is centred horizontally with its baseline half a height below the
        // centre.
        float scale = result_maxTextSize / renderObj.mTextSize;

        float px = renderObj.mCenterInScreen[0] - 0.5f * (renderObj.mNameBoundSize.width() * scale);
        float py = renderObj.mCenterInScreen[1] + 0.5f * renderObj.mNameBoundSize.height() * scale;

        canvas.save();
        // 以中心点旋转文字
        canvas.rotate(mPresentTextAngle, renderObj.mCenterInScreen[0], renderObj.mCenterInScreen[1]);
        canvas.drawText(renderObj.mStrName_zh, px, py, mPaint);
        canvas.restore();
    }


    /**
     * Anchors the tip image by its bottom centre at the object's screen centre, so it sits above
     * the point. Requires mRenderBitmap, set from generateTips when the object was loaded.
     */
    private void drawModelPoint(Canvas canvas, Paint mPaint, IndoorRenderObj renderObj) {
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        //bitmap
        canvas.save();
        float px = renderObj.mCenterInScreen[0] - 0.5f*renderObj.mRenderBitmap.getWidth();
        float py = renderObj.mCenterInScreen[1] - renderObj.mRenderBitmap.getHeight();
        canvas.drawBitmap(renderObj.mRenderBitmap, px, py, mPaint);
        canvas.restore();
    }

    /**
     * 绘制公共设施图标
     *
     * @param renderObj
     */
    private void drawPubBitmap(Canvas canvas, Paint mPaint, IndoorRenderObj renderObj) {

        // 缩放比例大于0.9，不渲染
        if (0.9f < mCurrentScale) return;

        // Pubs whose mStrSNDTType is "AM1013" are shown only when that is the selected pub type.
        if ("AM1013".equalsIgnoreCase(((IndoorPub) renderObj.mIndoorObj).mStrSNDTType)
                && (mPubType == null || !mPubType.equalsIgnoreCase("AM1013")))
            return;

        //bitmap
        if (null != renderObj.mRenderBitmap) {
            // No pub icons are drawn above 0.9 units per pixel (checked above). The icon scale
            // reduces to 1 - mCurrentScale: at 0.4 it is drawn at 60% size, shrinking as the view
            // zooms out.
            float wIcon = renderObj.mRenderBitmap.getWidth();
            float hIcon = renderObj.mRenderBitmap.getHeight();

            // 按照当前缩放调整图标大小
            float scale = wIcon * (1.0f - mCurrentScale) / wIcon;

            float px = renderObj.mCenterInScreen[0] - 0.5f*wIcon*scale;
            float py = renderObj.mCenterInScreen[1] - 0.5f*hIcon*scale;

            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            //bitmap
            canvas.save();
            canvas.scale(scale, scale, px, py);
            canvas.drawBitmap(renderObj.mRenderBitmap, px, py, mPaint);
            canvas.restore();

            // 底部mark图片叠加
            {
                // The mark image goes on the clicked pub, or on every pub of the selected type;
                // other pubs return here.
                boolean isClicked = false;
                // 当前点击的图标优先级最高
                TIndoorObject clickPOIObj = mIndoorView.getClickedPoiObj();
                if (null != clickPOIObj && TextUtils.equals(clickPOIObj.mStrID, renderObj.mIndoorObj.mStrSourceID)) {
                    isClicked = true;
                }

                if (!isClicked) {
                    String strType = mPubType;
                    if (strType == null || !strType.equalsIgnoreCase(((IndoorPub) renderObj.mIndoorObj).mStrSNDTType))
                        return;
                }

                canvas.save();
                int pubID = 88888;
                Bitmap bitmap = mPubBitmaps.get(pubID);
                // Reloads the asset if the cache entry is gone or recycled, as after
                // clearRenderData recycled and cleared the cache.
                if (null == bitmap || bitmap.isRecycled()) {
                    bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "88888.png");
                }

                float wMark = bitmap.getWidth();
                float hMark = bitmap.getHeight();

                // Scaled by 1 - mCurrentScale like the icon and centred on the same point.
                float markScale = wMark * (1.0f - mCurrentScale) / wMark;
                float markX = renderObj.mCenterInScreen[0] - 0.5f*wMark*markScale;
                float markY = renderObj.mCenterInScreen[1] - 0.5f*hMark*markScale;

                canvas.scale(markScale, markScale, markX, markY);
                canvas.drawBitmap(bitmap, markX, markY, mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Selected pub type, matched case-insensitively against mStrSNDTType; null selects none.
     */
    private String mPubType;
    public void setSelectedPubType(String pubType) {
        mPubType = pubType;
    }

    /**
     * Only marks the drag state; the offsets arrive through draggingIndoorMapWithOffset.
     */
    public void dragIndoormapBeginWithOffset(float distansex, float distansey) {
        // 开始拖动，先进行标志处理
        mEventType = EventType.DRGGING;
    }

    /**
     * Stores a screen drag delta rotated by the current map angle into map axes, for the next
     * refreshMatrix to apply. At 90 degrees a delta of (10, 0) becomes (0, -10).
     */
    public void draggingIndoorMapWithOffset(float distansex, float distansey) {

        mOffsetPoint.x = distansex;
        mOffsetPoint.y = distansey;

        float tempDX, tempDY;

        // 按当前旋转角度换算偏移量
        tempDX = (float) (mOffsetPoint.x * Math.cos(mCurrentRotateAngle * Math.PI / 180)) +
                (float) (mOffsetPoint.y * Math.sin(mCurrentRotateAngle * Math.PI / 180));

        tempDY = (float) (-mOffsetPoint.x * Math.sin(mCurrentRotateAngle * Math.PI / 180)) +
                (float) (mOffsetPoint.y * Math.cos(mCurrentRotateAngle * Math.PI / 180));

        mOffsetPoint.x = tempDX;
        mOffsetPoint.y = tempDY;

        // While the view centre stays inside the floor outline's bounds, both tracking fields are
        // pointed at mCurrentPoint itself.
        if (null != mBuildBoundPath) {
            RectF bounds = new RectF();
            mBuildBoundPath.computeBounds(bounds, true);
            if (bounds.contains(mCurrentPoint.x, mCurrentPoint.y)) {
                mCurrentInBuildingPoint = mCurrentPoint;
                mDestinationPoint = mCurrentPoint;
            }
        }
    }

    /**
     * Returns to NOOP and, only when the centre is inside the floor bounds, stores the final
     * delta; the next refreshMatrix applies it through its default branch.
     */
    public void dragIndoorMapEndedWithOffset(float distansex, float distansey) {

        mEventType = EventType.NOOP;
        if (null != mBuildBoundPath) {
            RectF bounds = new RectF();
            mBuildBoundPath.computeBounds(bounds, true);
            if (bounds.contains(mCurrentPoint.x, mCurrentPoint.y)) {
                mCurrentInBuildingPoint = mCurrentPoint;
                mDestinationPoint = mCurrentPoint;
                draggingIndoorMapWithOffset(distansex, distansey);
            }
        }
    }

    /**
     * Stores the starting gesture angle so rotatingIndoorMap adds only later changes; the state is
     * set to DRGGING, not ROTATING.
     */
    public void rotateIndoorMapBegin(float angle) {
        // 开始拖动前,将角度先存起来
        mEventType = EventType.DRGGING;
        mRotateAngleFromGesture = angle;
    }

    /**
     * Adds the change since the last callback: going from 10 to 25 degrees adds 15.
     */
    public void rotatingIndoorMap(float angle) {
        mEventType = EventType.ROTATING;
        // gesture的角度转十view的旋转角度
        mCurrentRotateAngle += (angle - mRotateAngleFromGesture);
        mRotateAngleFromGesture = angle;
    }

    public void rotateIndoorMapEnded(float angle) {
        mEventType = EventType.NOOP;
        mCurrentRotateAngle += (angle - mRotateAngleFromGesture);
        mRotateAngleFromGesture = angle;
    }

    public void scaleIndoorMapBegin(float distancefactor) {
        mEventType = EventType.ZOOMMING;
    }

    /**
     * A distancefactor above 1 zooms in: the scale is divided by it and clamped, so 0.4 with
     * factor 2 gives 0.2. Applied on the next refreshMatrix.
     */
    public void beingScaleIndoorMap(float distancefactor) {

        mEventType = EventType.ZOOMMING;

        if ((mCurrentScale / distancefactor) < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if ((mCurrentScale / distancefactor) > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = mCurrentScale / distancefactor;
        }
    }
    ///@param: distancefactor 当前zoom与上一次zoom的比值(缩小就是<1 增大就是 >1)
    public void scaleIndoorMapEnded(float distancefactor) {


        // Applies the final factor with the same clamp, written as max(mMaxScale, min(mMinScale,
        // ...)).
        mEventType = EventType.NOOP;
        mCurrentScale = Math.max(mMaxScale, Math.min(mMinScale, mCurrentScale / distancefactor));
    }

    /**
     * Picks in priority order: pub and model point icons by their screen rectangles (no
     * highlight), then function polygons through the quadtree (highlighted unless null, closed,
     * floor-bound or empty type, in which case null is returned), then clickable extension
     * objects. Uses the last frame's visible list and transform.
     */
    public IndoorRenderObj singleClickIndoorMap(float screenX, float screenY) {

        IndoorRenderObj uRenderObj = pickupPubObjAtScreenPoint(screenX, screenY);
        if (null != uRenderObj) {
            // 公共设施点击不进行高亮显示
            setHighlightFucObj(null);
        } else {

            uRenderObj = pickupFuncObjAtScreenPoint(screenX, screenY);
            if (null != uRenderObj && null != uRenderObj.mIndoorObj) {
                if (!(uRenderObj.mIndoorObj.isNullType() || uRenderObj.mIndoorObj.isClosedType() || uRenderObj.mIndoorObj.isFloorBoundType())
                        && !uRenderObj.mIndoorObj.isEmptyType())
                    setHighlightFucObj(uRenderObj);
                else {
                    setHighlightFucObj(null);
                    uRenderObj = null;
                }
            } else {
                uRenderObj = handleExtObjectClick(screenX, screenY);
                if (uRenderObj != null) {
                    setHighlightFucObj(uRenderObj);
                } else {
                    setHighlightFucObj(null);
                }
            }
        }

        return uRenderObj;
    }

    /**
     * Zooms in one step by halving the scale, clamped, so 0.4 becomes 0.2; the matrix is rebuilt
     * on the next refreshMatrix.
     */
    public void doubleClickIndoorMap(float screenX, float screenY) {

        // 放大一级
        if (0.5 * mCurrentScale < mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if ((0.5 * mCurrentScale) > mMinScale) {
            mCurrentScale = mMinScale;
        } else {
            mCurrentScale = (float)(0.5 * mCurrentScale);
        }
    }

    /**
     * Also forwards the object, or null, to the extension renderer.
     */
    public void setHighlightFucObj(IndoorRenderObj mHighlightFucObj) {
        this.mHighlightFucObj = mHighlightFucObj;
        setExtRenderHightLight(mHighlightFucObj);
    }

    // 从可见对象队列进行命中判断
    private IndoorRenderObj pickupPubObjAtScreenPoint(float screenX, float screenY) {
        // Hit-tests only objects drawn in the last frame, in list order, so the first accepted
        // icon under the point wins. Any exception in the loop is swallowed and yields null; the
        // loop also stops if the list turns empty.
        if (null == mVisiableObjList || mVisiableObjList.isEmpty()) {
            return null;
        }

        try {
            for (int i = 0; i < mVisiableObjList.size(); ++i) {
                if (mVisiableObjList.isEmpty())
                    break;

                IndoorRenderObj renderObj = mVisiableObjList.get(i);
                // 公共设施点,室内模型点
                if ((renderObj != null && 3 == renderObj.getIndoorRenderType()) ||
                        (renderObj != null && 6 == renderObj.getIndoorRenderType()) ){
                    if (renderObj.mBoundRect.contains(screenX, screenY)) {
                        return renderObj;
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Walks the quadtree from level 0 to 3 at the touch point, stopping at the first level where
     * the point falls outside the map. In each node it tests render type 2 objects by
     * point-in-polygon on their outline in map coordinates and returns the first hit, so an object
     * stored at a shallower level is found before deeper ones.
     */
    private IndoorRenderObj pickupFuncObjAtScreenPoint(float screenX, float screenY) {

        if (null == mQuadtreeRoot)
            return null;

        IndoorRenderObj renderobj = null;
        float[] screenPt = new float[]{screenX, screenY};
        float[] canvaspt = convertScreenPtToCanvasPt(screenPt);
        int index = -1;
        for (int i = 0; i < 4; ++i) {
            index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);

            if (-1 == index)
                break;

            ArrayList<IndoorRenderObj> renderObjQueue = mQuadtreeRoot[index].mRenderObjList;
            if (null == renderObjQueue || 0 == renderObjQueue.size())
                continue;

            // 房间, 走廊面时，高亮
            for (IndoorRenderObj renderObj : renderObjQueue) {
                if (2 != renderObj.getIndoorRenderType())
                    continue;

                if (null != renderObj.mPointList && isTouchPointInPolygon(new IndoorLonlat(canvaspt[0], canvaspt[1]), renderObj.mPointList)) {
                    renderobj = renderObj;
                    break;
                }
            }
            if (null != renderobj)
                break;
        }
        return renderobj;
    }

    /**
     * 获取某屏幕点包含的楼层
     *
     * @param screenX
     * @param screenY
     * @return null表示非室内区域
     */
    public IndoorRenderObj pickupFloorObjAtScreenPoint(float screenX, float screenY) {

        // Same level walk as pickupFuncObjAtScreenPoint, matching render type 1 outlines; requires
        // initIndoorRenderer to have allocated the tree.
        float[] screenPt = new float[]{screenX, screenY};
        float[] canvaspt = convertScreenPtToCanvasPt(screenPt);
        int index = -1;
        for (int i = 0; i < 4; ++i) {
            index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);

            if (-1 == index)
                break;

            ArrayList<IndoorRenderObj> renderObjQueue = mQuadtreeRoot[index].mRenderObjList;

            // 点是否在楼层的面中
            for (IndoorRenderObj renderObj : renderObjQueue) {
                if (1 != renderObj.getIndoorRenderType())
                    continue;

                if (isTouchPointInPolygon(new IndoorLonlat(canvaspt[0], canvaspt[1]), renderObj.mPointList)) {
                    return renderObj;
                }
            }
        }
        return null;
    }


    /**
     * 获取某屏幕点包含的建筑
     *
     * @param screenX
     * @param screenY
     * @return null表示非室内区域
     */
    public IndoorRenderObj pickupBuildingObjAtScreenPoint(float screenX, float screenY) {

        // Same walk, matching render type 0 outlines.
        float[] screenPt = new float[]{screenX, screenY};
        float[] canvaspt = convertScreenPtToCanvasPt(screenPt);
        int index = -1;
        for (int i = 0; i < 4; ++i) {
            index = locationScreenPoint(screenPt, mQuadtreeRoot[0], i);

            if (-1 == index)
                break;

            ArrayList<IndoorRenderObj> renderObjQueue = mQuadtreeRoot[index].mRenderObjList;

            // 点是否在建筑的面中
            for (IndoorRenderObj renderObj : renderObjQueue) {
                if (0 != renderObj.getIndoorRenderType())
                    continue;

                if (isTouchPointInPolygon(new IndoorLonlat(canvaspt[0], canvaspt[1]), renderObj.mPointList)) {
                    return renderObj;
                }
            }
        }
        return null;
    }

    /**
     * 得到某点的室内坐标
     *
     * @param screenPt
     * @return
     */
    public double[] convertScreenPtToLonlat(float[] screenPt) {

        // Inverse of convertLonlatToScreenPt: map x = (lon - building lon) * 1e6 *
        // getXmetersPerDeg6(), so x = 200 with factor 2 gives building lon + 0.0001; y works the
        // same with latitude. Returns null before a building is loaded.
        if (null == mBuildingRenderObj) return null;

        IndoorBuilding renderObj = (IndoorBuilding) mBuildingRenderObj.mIndoorObj;

        float[] canvaspt = convertScreenPtToCanvasPt(screenPt);
        double lon = renderObj.mLon + (canvaspt[0] / renderObj.getXmetersPerDeg6()) / 1000000.0f;
        double lat = renderObj.mLat + (canvaspt[1] / renderObj.getYmetersPerDeg6()) / 1000000.0f;

        return new double[]{lon, lat};
    }

    /**
     * 经纬度变换为屏幕坐标
     *
     * @param lonlat
     * @return
     */
    public float[] convertLonlatToScreenPt(double[] lonlat) {
        // Degree offsets from the building origin times 1e6 times the per-deg6 factors give map
        // units, which mFinalMatrix turns into pixels.
        if (null == mBuildingRenderObj) return null;
        IndoorBuilding building = (IndoorBuilding) mBuildingRenderObj.mIndoorObj;
        float dx = (float) ((lonlat[0] - building.mLon));
        float dy = (float) ((lonlat[1] - building.mLat));
        return convertCanvasPtToScreenPt(new float[]{(dx * 1000000) * building.getXmetersPerDeg6(), dy * 1000000 * building.getYmetersPerDeg6()});
    }

    /**
     * Uses mInvertMatrix from the last matrix update.
     */
    public float[] convertScreenPtToCanvasPt(float[] screenpt) {
        float[] canvasPt = new float[2];
        mInvertMatrix.mapPoints(canvasPt, screenpt);
        return canvasPt;
    }

    public float[] convertCanvasPtToScreenPt(float[] canvaspt) {

        float[] screenpt = new float[2];
        mFinalMatrix.mapPoints(screenpt, canvaspt);

        return screenpt;
    }

    public PointF convertCanvasPtToScreenPt(PointF canvaspt) {

        float[] screenpt = new float[2];
        float[] pt = new float[2];
        pt[0] = canvaspt.x;
        pt[1] = canvaspt.y;

        mFinalMatrix.mapPoints(screenpt, pt);

        return new PointF(screenpt[0], screenpt[1]);
    }

    /**
     * Starts an animated pan toward the object's centre; each refreshMatrix covers a quarter of
     * the remaining distance, so the view must keep redrawing for the pan to finish.
     */
    public void aimAtTargetObj(IndoorRenderObj targetObj) {
        if (null == targetObj) return;

        float[] centerPt = targetObj.getCenterPointInCanvas();

        mEventType = EventType.ATMOVING;
        mDestinationPoint = new PointF(centerPt[0], centerPt[1]);
    }

    /**
     * Keeps the caller's PointF as the target.
     */
    public void aimAtTargetPoint(PointF pf) {
        mEventType = EventType.ATMOVING;
        mDestinationPoint = pf;
    }

    /**
     * 目标点 移动到屏幕中心
     *
     * @param pf
     */
    public void moveToCanvasPoint(PointF pf) {
        // Jumps at once: MOVETO makes refreshMatrix apply the full distance and return to NOOP.
        mDestinationPoint = pf;
        mCurrentInBuildingPoint = mCurrentPoint;
        mEventType = EventType.MOVETO;

        refreshMatrix();
    }

    /**
     * Empties each node's list down to depth 3; with isKeepBuilding the render type 0 object is
     * put back, the last one if there are several.
     */
    private void clearQuadtree(QuadtreeNode root, boolean isKeepBuilding) {
        if (null == root || null == root.mRenderObjList) return;

        int n = root.mRenderObjList.size();
        IndoorRenderObj buildingObj = null;
        for (int i = 0; i < n; ++i) {
            IndoorRenderObj obj = root.mRenderObjList.get(i);
            if (isKeepBuilding && obj.getIndoorRenderType() == 0) {
                buildingObj = obj;
            }
        }
        root.mRenderObjList.clear();
        if (isKeepBuilding && buildingObj != null) {
            root.mRenderObjList.add(buildingObj);
        }
        if (4 == root.mDepthvalue + 1)
            return;
        clearQuadtree(root.mChildren[0], isKeepBuilding);
        clearQuadtree(root.mChildren[1], isKeepBuilding);
        clearQuadtree(root.mChildren[2], isKeepBuilding);
        clearQuadtree(root.mChildren[3], isKeepBuilding);
    }

    /**
     * Empties the tree only once a floor has been loaded (isInitOk), keeping the building when
     * asked. The pub icon cache is dropped without recycling, so addIconImageFromAssets rebuilds
     * it for the next floor.
     */
    private void clearFloorsRenderData(boolean isKeepBuilding) {
        if (isInitOk == true) {
            for (int i = 0; i < 4; ++i) {
                clearQuadtree(mQuadtreeRoot[i], isKeepBuilding);
            }
        }
        if (mDirtyRectList != null) {
            mDirtyRectList.clear();
        }
        if (mVisiableObjList != null) {
            mVisiableObjList.clear();
        }
        if (mPubBitmaps != null) {
            mPubBitmaps.clear();
            mPubBitmaps = null;
        }
        clearRenderQueue();
        clearVisiableQueue();
    }

    /**
     * Full teardown: stops drawing, recycles cached bitmaps, empties the tree and queues and
     * cancels pending icon downloads; a later brand icon request creates a new downloader.
     */
    public void clearRenderData() {
        isInitOk = false;
        if (mDirtyRectList != null) {
            mDirtyRectList.clear();
        }
        if (mVisiableObjList != null) {
            mVisiableObjList.clear();
        }
        if (mBrandBitmaps != null) {
            for (Bitmap bitmap : mBrandBitmaps.values()) {
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }
            mBrandBitmaps.clear();
        }
        if (mPubBitmaps != null) {
            for (Bitmap bitmap : mPubBitmaps.values()) {
                if (null != mPubBitmaps) {
                    bitmap.recycle();
                }
            }
            mPubBitmaps.clear();
        }
        if (mQuadtreeRoot != null) {
            for (int i = 0; i < 4; ++i) {
                clearQuadtree(mQuadtreeRoot[i], false);
            }
        }
        clearRenderQueue();
        clearVisiableQueue();

        if (mImageDownload != null) {
            mImageDownload.cancelTask();
            mImageDownload = null;
        }
    }

    /**
     * Same teardown as clearRenderData except isInitOk is left unchanged and errors while clearing
     * the tree and queues are swallowed.
     */
    public void  destroyCurRender(){
        if (mDirtyRectList != null) {
            mDirtyRectList.clear();
        }
        if (mVisiableObjList != null) {
            mVisiableObjList.clear();
        }
        if (mBrandBitmaps != null) {
            for (Bitmap bitmap : mBrandBitmaps.values()) {
                bitmap.recycle();
            }
            mBrandBitmaps.clear();
        }
        if (mPubBitmaps != null) {
            for (Bitmap bitmap : mPubBitmaps.values()) {
                bitmap.recycle();
            }
            mPubBitmaps.clear();
        }

        try {
            if(mQuadtreeRoot != null){
                for (int i = 0; i < 4; ++i) {
                    clearQuadtree(mQuadtreeRoot[i], false);
                }
            }

            clearRenderQueue();
            clearVisiableQueue();
        }catch (Exception e){

        }

        if (mImageDownload != null) {
            mImageDownload.cancelTask();
            mImageDownload = null;
        }
    }

    /**
     * Empties the merged paths in every category while keeping the category objects that doRender
     * relies on.
     */
    private void clearRenderQueue() {
        if (null == mRenderPrique) return;

        int N = mRenderPrique.size();
        for (int i = 0; i < N; ++i) {

            ArrayList<BezierCategory> beCates = mRenderPrique.get(i);
            for (BezierCategory cate : beCates) {
                cate.mPathHashMap.clear();
            }
        }
    }

    private void clearVisiableQueue() {
        if (null == mVisiableQueue) return;

        int N = mVisiableQueue.size();
        for (int i = 0; i < N; ++i) {
            ArrayList<IndoorRenderObj> renderoObjQueue = mVisiableQueue.get(i);
            renderoObjQueue.clear();
        }
    }

    // 判断多边形几何的点是否在多边形内。横坐标光线法
    private boolean isTouchPointInPolygon(IndoorLonlat point, ArrayList<IndoorLonlat> polygon) {
        // Ray casting toward larger longitude: counts edges whose latitude span contains the
        // point's latitude (half-open, so a shared vertex counts once) and whose crossing lies
        // beyond the point; an odd count means inside, and horizontal edges are skipped. For
        // corners (0,0),(0,2),(2,2),(2,0) as (longitude, latitude) and point (1,1), only the edge
        // at longitude 2 counts, so the point is inside. An empty polygon gives false.
        int n = polygon.size();
        IndoorLonlat point0, point1;
        int count = 0;
        for (int i = 0; i < n; ++i) {

            point0 = polygon.get(i);
            point1 = polygon.get((i + 1) % n);

            if (point0.mLatitude == point1.mLatitude) continue;

            // 在平行边的上下方。
            if (point.mLatitude < Math.min(point0.mLatitude, point1.mLatitude)
                    || point.mLatitude >= Math.max(point0.mLatitude, point1.mLatitude)) continue;

            // 该点的经度坐标在点经度的左边
            double longititude = 0.f;
            longititude = point0.mLongitude + ((point.mLatitude - point0.mLatitude) * (point1.mLongitude - point0.mLongitude)) / (point1.mLatitude - point0.mLatitude);

            if (longititude > point.mLongitude) {
                count++;// 统计交点总数
            }
        }

        // 1表示在多边形内，0在多边形外
        return ((count % 2) == 1);
    }

    // 图标bitmap异步下载完成后回调
    @Override
    public void onImageLoadingEnded(String imageUri, Bitmap loadedImage) {

        // Caches the icon for drawFuncLabel, triggers a redraw and stores it through IndoorCache;
        // ignored once the downloader has been dropped.
        if (null != loadedImage && null != mImageDownload) {
            mImageDownload.addBitmapToMemoryCache(imageUri, loadedImage);
            mIndoorView.refreshIndoorMap();
            IndoorCache.saveBrandIconToCache(imageUri, loadedImage);
        }
    }


    /**
     * Path buckets keyed by style for one geometry category: 2 fills, 1 lines, 3 screen-space
     * arrow caps.
     */
    class BezierCategory {
        public int mGeoType;
        public Map<Integer, Path> mPathHashMap = new HashMap<>();
    }

    /**
     * Builds a V-shaped cap in screen pixels with its tip at the line's end point: the two wings
     * point back from the tip at the line's direction plus 180 degrees, plus and minus half of
     * aAngle. A segment pointing right (0 degrees) with aAngle 100 gets wings at 130 and 230
     * degrees. The points are multiplied by the per-deg6 factors before mFinalMatrix is applied.
     */
    private Path generateArrowCapWithStartPoint(PointF startPt, PointF endPt, float aLength, float aAngle) {

        float[] origin = new float[2];
        float[] destination = new float[2];
        float[] arrowLine0_dest = new float[2];


        origin[0] = endPt.x * getIndoorBuilding().getXmetersPerDeg6();
        origin[1] = endPt.y * getIndoorBuilding().getYmetersPerDeg6();

        destination[0] = startPt.x * getIndoorBuilding().getXmetersPerDeg6();
        destination[1] = startPt.y * getIndoorBuilding().getYmetersPerDeg6();

        float[] originScreenpt = convertCanvasPtToScreenPt(origin);
        float[] destinationScreenpt = convertCanvasPtToScreenPt(destination);

        // 当前绘制一个等腰三角形，

        float macDistance = 0.5f * (float) Math.sqrt((destinationScreenpt[1] - originScreenpt[1]) * (destinationScreenpt[1] - originScreenpt[1]) +
                (destinationScreenpt[0] - originScreenpt[0]) * (destinationScreenpt[0] - originScreenpt[0]));

        // Caps the wing at half the on-screen segment length, so a 20 px segment gets 10 px wings.
        if (aLength > macDistance) aLength = macDistance;

        float arrowDegree = calculateDegreeFromPoint(destinationScreenpt, originScreenpt);

        // 箭头两边的端点，尖点为origin

        float arrowLine0Degree = arrowDegree + (180.f + 0.5f * aAngle);
        arrowLine0_dest[0] = (float) (originScreenpt[0] + aLength * Math.cos((arrowDegree + 180.f - 0.5f * aAngle) * Math.PI / 180.f));
        arrowLine0_dest[1] = (float) (originScreenpt[1] - aLength * Math.sin((arrowDegree + 180.f - 0.5f * aAngle) * Math.PI / 180.f));

        float[] arrowLine1_dest = new float[2];
        arrowLine1_dest[0] = (float) (originScreenpt[0] + aLength * Math.cos(arrowLine0Degree * Math.PI / 180.f));
        arrowLine1_dest[1] = (float) (originScreenpt[1] - aLength * Math.sin(arrowLine0Degree * Math.PI / 180.f));

        Path triangleRBPath = new Path();
        triangleRBPath.moveTo(arrowLine0_dest[0], arrowLine0_dest[1]);
        triangleRBPath.lineTo(originScreenpt[0], originScreenpt[1]);
        triangleRBPath.lineTo(arrowLine1_dest[0], arrowLine1_dest[1]);
        return triangleRBPath;
    }

    /**
     * Returns the direction from origin to destination in degrees, counterclockwise from screen
     * right with screen up at 90, since screen y grows downward. atanv is the angle from the
     * vertical, and each quadrant turns it into that convention: straight right gives 0, up 90,
     * left 180, down 270.
     */
    private float calculateDegreeFromPoint(float[] origin, float[] destination) {
        float degree = 0;
        float atanv = 0;

        // 两点连线与竖直方向的夹角（角度）
        atanv = (float) (Math.atan2(Math.abs(destination[0] - origin[0]), Math.abs(destination[1] - origin[1])) * 180.0 / Math.PI);

        if (destination[1] <= origin[1]) {
            if (destination[0] >= origin[0]) {
                degree = 90 - atanv;
            } else {
                degree = 90 + atanv;
            }
        } else {
            if (destination[0] <= origin[0]) {
                degree = 270 - atanv;
            } else {
                degree = 270 + atanv;
            }
        }
        return degree;
    }

    /**
     * Objects queued in the last frame, as returned by refreshVisibleRenderObj.
     */
    public int mVisibleObjCount = 0;
    /**
     * Number of render buckets drawn in the last frame.
     */
    public int mMergerCount = 0;




    /**
     * Computes for one level the same grid block refreshVisibleRenderObj iterates: out[0] start
     * index, out[1] rows, out[2] columns, so out needs three slots. Returns 0 without writing when
     * the view box misses the map, otherwise 1. Requires mViewMBR to be current.
     */
    int  getClipRangeBoundInDepth(int level, Point2dFloat point0, Point2dFloat point1, Point2dFloat point2, Point2dFloat point3, int numbers, int []out) {

        // 根据point 得到所在各个层的四区的 index 每层的响应节点使用根节点查找
        int c0 = locationPoint(point0, mQuadtreeRoot[0], level);
        int c1 = locationPoint(point1, mQuadtreeRoot[0], level);
        int c2 = locationPoint(point2, mQuadtreeRoot[0], level);
        int c3 = locationPoint(point3, mQuadtreeRoot[0], level);

        // 所在的index, 上一层Numbers
        int parentNumber = countQuadtreeNodes(level - 1);

        // 起始节点index
        int startIndex = c0;
        int offset;
        boolean isPointsOutMap;
        int yalignment;
        int xalignment;

        // 视口的四个角均在地图之外的情况下
        if ((-1 == c0) && (-1 == c1) && (-1 == c2) && (-1 == c3)) {

            //确定地图完全在视口的范围内的情况，如整体缩放时
            if (!mViewMBR.isIntersect(mIndoorMapMBR)) {
                return 0;
            }

            isPointsOutMap = true;

            // 视口左右完全被左右包围
            if (mViewMBR.xmin < mIndoorMapMBR.xmin && mViewMBR.xmax > mIndoorMapMBR.xmax) {
                xalignment = numbers;
                if (mViewMBR.ymax < mIndoorMapMBR.ymax) {
                    yalignment = (int) ((mViewMBR.ymax - mIndoorMapMBR.ymin) / mQuadtreeRoot[parentNumber].mMapBoundRect.height() + 1.0f);

                    // 渲染缩放过度时，可能不成立
                    if (yalignment > numbers) {
                        yalignment = numbers;
                    }
                    offset = parentNumber;
                } else {
                    yalignment = (int) ((mIndoorMapMBR.ymax - mViewMBR.ymin) / mQuadtreeRoot[parentNumber].mMapBoundRect.height() + 1.0f);

                    // 渲染缩放过度时，可能不成立
                    if (yalignment > numbers) {
                        yalignment = numbers;
                    }
                    offset = parentNumber + (numbers - yalignment) * numbers;
                }
            } else if (mViewMBR.xmax < mIndoorMapMBR.xmax) {
                xalignment = (int) ((mViewMBR.xmax - mIndoorMapMBR.xmin) / mQuadtreeRoot[parentNumber].mMapBoundRect.width() + 1.0f);

                // 渲染缩放过度时，可能不成立
                if (xalignment > numbers) {
                    xalignment = numbers;
                }
                yalignment = numbers;
                offset = parentNumber;
            } else {
                xalignment = (int) ((mIndoorMapMBR.xmax - mViewMBR.xmin) / mQuadtreeRoot[parentNumber].mMapBoundRect.width()) + 1;

                // 渲染缩放过度时，可能不成立
                if (xalignment > numbers) {
                    xalignment = numbers;
                }
                yalignment = numbers;
                offset = parentNumber + numbers - xalignment;
            }
        } else {
            offset = -1;
            isPointsOutMap = false;
            yalignment = -1;
            xalignment = -1;
        }

        // 根据四个角所在的节点，求起始节点以及行数、列数
        if ((-1 == c0) && (-1 == c1) && (-1 == c2) && (-1 != c3)) {
            int delta = c3 - parentNumber;
            yalignment = delta / numbers + 1;
            xalignment = delta - numbers * (yalignment - 1) + 1;
            startIndex = parentNumber;

        } else if ((-1 == c0) && (-1 == c1) && (-1 != c2) && (-1 == c3)) {
            int delta = c2 - parentNumber;
            yalignment = delta / numbers + 1;
            int rowOffset = (yalignment - 1) * numbers;
            xalignment = numbers - (delta - rowOffset);
            startIndex = c2 - rowOffset;

        } else if ((-1 == c0) && (-1 != c1) && (-1 == c2) && (-1 == c3)) {
            int delta = c1 - parentNumber;
            yalignment = numbers - delta / numbers;
            xalignment = delta - numbers * (numbers - yalignment) + 1;
            startIndex = c1 - xalignment + 1;

        } else if ((-1 != c0) && (-1 == c1) && (-1 == c2) && (-1 == c3)) {
            int delta = c0 - parentNumber;
            yalignment = numbers - delta / numbers;
            xalignment = numbers - (delta - (numbers - yalignment) * numbers);

        } else if ((-1 == c0) && (-1 != c1) && (-1 == c2) && (-1 != c3)) {
            yalignment = (c3 - c1) / numbers + 1;
            int delta = c1 - parentNumber;
            xalignment = delta - numbers * (delta / numbers) + 1;
            startIndex = c1 - xalignment + 1;

        } else if ((-1 != c0) && (-1 == c1) && (-1 != c2) && (-1 == c3)) {
            yalignment = (c2 - c0) / numbers + 1;
            int delta = c0 - parentNumber;
            xalignment = numbers - (delta - delta / numbers * numbers);

        } else if ((-1 != c0) && (-1 != c1) && (-1 == c2) && (-1 == c3)) {
            yalignment = numbers - (c0 - parentNumber) / numbers;
            xalignment = c1 - c0 + 1;
            startIndex = c1 - xalignment + 1;

        } else if ((-1 == c0) && (-1 == c1) && (-1 != c2) && (-1 != c3)) {
            yalignment = (c2 - parentNumber) / numbers + 1;
            xalignment = c3 - c2 + 1;
            startIndex = c2 - numbers * (yalignment - 1);

        } else if (!isPointsOutMap) {
            yalignment = (c3 - c1) / numbers + 1;
            xalignment = c3 - c2 + 1;

        } else {
            startIndex = offset;
        }

        // 起始节点index，行数，列数
        out[0] = startIndex;
        out[1] = yalignment;
        out[2] = xalignment;

        // 当前level满足四叉树查找条件
        return 1;
    }

    /**
     * Optional extension renderer; null when initExtRender finds the building needs none, and
     * every ext call is then skipped.
     */
    private IndoorExtRender mRenderExtManager;

    /**
     * Decides per building PID; when enabled, images finished by ImageLoader trigger a map
     * refresh.
     */
    private void initExtRender(IndoorBuilding indoorBuilding) {
        if (IndoorExtRenderUtil.isNeedExtRender(indoorBuilding.mStrAutonaviPID)) {
            Log.logError("ext initExtRender", "success");
            mRenderExtManager = new IndoorExtRender(mContext);
            ImageLoader mImageLoader = ImageLoader.createInstance(mContext);
            mImageLoader.setImageLoaderListener(new ImageLoader.ImageLoaderListener() {
                @Override
                public void onImageLoadingFinish(String url, Bitmap bitmap) {
                    mIndoorView.refreshIndoorMap();
                }
            });
            mRenderExtManager.init(indoorBuilding.mStrAutonaviPID, indoorBuilding.mLon, indoorBuilding.mLat);
        } else {
            mRenderExtManager = null;
            Log.logError("ext initExtRender", "none");
        }

    }

    private void setExtRenderInfo(IndoorFloor indoorFloor) {
        if (mRenderExtManager != null) {
            mRenderExtManager.setRenderObj(indoorFloor);
        }
    }


    private void refreshExtRenderSelectObj() {
        if (mRenderExtManager != null) {
            mRenderExtManager.refreshSelectRenderObj(mSelectObjList);
        }
    }

    private void setExtRenderHightLight(IndoorRenderObj indoorFunc) {
        if (mRenderExtManager != null) {
            mRenderExtManager.setHighLightRenderObj(indoorFunc);
        }
    }

    /**
     * Extension paths are drawn under the map matrix before the built-in style paths; its
     * exceptions are logged and the frame continues.
     */
    private void doExtRender(Canvas canvas, Paint mPaint, float currentScale) {
        if (mRenderExtManager != null) {
            try {
                LogTimeUtil.tagTimeStart("in ext refresh");
                mRenderExtManager.refreshRenderInfo(mFinalMatrix);
                LogTimeUtil.tagTimeEnd("in ext refresh");
                mRenderExtManager.doRender(canvas, mPaint, currentScale, mEventType);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logError("IndoorRender", "doExtRender error!");
            }

        }
    }

    /**
     * Extension text and bitmaps, drawn after the map matrix is removed and before the built-in
     * labels.
     */
    private void drawExtElement(Canvas canvas, Paint mPaint, float currentScale, float rotateAngle) {
        if (mRenderExtManager != null) {
            try {
                mRenderExtManager.doRenderTextAndBitmap(canvas, mPaint, currentScale, rotateAngle, mEventType);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logError("IndoorRender", "drawExtElement error!");
            }

        }
    }

    /**
     * Clickable extension pubs are hit-tested first by screen rectangle, then other clickable
     * extension objects by point-in-polygon in map coordinates. Exceptions are logged and give
     * null.
     */
    private IndoorRenderObj handleExtObjectClick(float screenX, float screenY) {
        if (mRenderExtManager == null || mRenderExtManager.getExtRenderObj() == null)
            return null;
        try {
            float[] canvaspt = convertScreenPtToCanvasPt(new float[]{screenX, screenY});
            ArrayList<IndoorExtRenderObj> indoorExtRenderObjs = mRenderExtManager.getExtRenderObj();
            for (IndoorExtRenderObj obj : indoorExtRenderObjs) {
                if (obj.mIsClick && obj.isPub()) {
                    if (obj.mBoundRect.contains(screenX, screenY)) {
                        return obj;
                    }
                }
            }

            for (IndoorExtRenderObj obj : indoorExtRenderObjs) {

                IndoorLonlat P = new IndoorLonlat(canvaspt[0], canvaspt[1]);
                if (obj.mIsClick && !obj.isPub() && isTouchPointInPolygon(P, obj.mPointList)) {
                    return obj;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("IndoorRender", "handleExtObjectClick error!");
            return null;
        }

        return null;
    }
}
