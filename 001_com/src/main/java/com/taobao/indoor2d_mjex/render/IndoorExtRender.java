/*
 * Loads a building's extension shapes from an asset file and turns their coordinates into offsets
 * from the building's base point, counted in millionths of a degree. It wraps each shape in an
 * IndoorExtRenderObj and draws them on a Canvas. The constructor must run first, because it loads
 * the config, the stylesheet and the measuring paint that init hands to generateRenderObj. After
 * that, setRenderObj sets the floor flag, and refreshRenderInfo and refreshSelectRenderObj update
 * positions and selection. doRender then fills the shapes before doRenderTextAndBitmap puts icons
 * and labels on top. Each drawing or refresh method returns at once until the flag is set and the
 * list holds objects.
 */
package com.taobao.indoor2d_mjex.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtParserUtil;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;
import com.taobao.indoor2d_mjex.model.IndoorExtSymbol;
import com.taobao.indoor2d_mjex.util.DipPixelUtil;
import com.taobao.indoor2d_mjex.util.LogTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class IndoorExtRender {
    public static final String TAG = IndoorExtRender.class.getSimpleName();

    private Context mContext;

    /**
     * 建筑的基准经纬度，扩展数据中的坐标相对于该点进行换算
     */
    private double mBuildLat;
    private double mBuildLon;
    private String mBuildID;

    /**
     * 根据不同纬度，渲染的大小不一样
     */
    private float mXmetersPerDeg6;
    /**
     * Metres covered by one millionth of a degree on each axis at the building's latitude. They
     * are set in init before any render object is built, because generateRenderObj receives them.
     */
    private float mYmetersPerDeg6;

    /**
     * Only init fills this list, and it appends without clearing, so each call to init adds
     * another set of objects. getExtRenderObj returns this same list.
     */
    private ArrayList<IndoorExtRenderObj> mIndoorExtRenderObjs = new ArrayList<IndoorExtRenderObj>();
    private IndoorExtRenderConfig mConfig;
    private IndoorStylesheet mIndoorStyleSheet;
    //高亮的渲染对象，绘制bitmap时需要加光环
    private IndoorExtRenderObj mHighLightRenderObj;
    /**
     * Stays false from construction until setRenderObj turns it on, so nothing is drawn or
     * refreshed before a floor has been set.
     */
    private boolean mIsNeedRender;

    /**
     * Starts as 4 dip and is replaced by its pixel value in the constructor, so every later use of
     * it is in pixels.
     */
    private int BITMAP_RING_WIDTH = 4;//dip为单位

    private Paint mPaint;
    /**
     * Handed to each generateRenderObj call in init; only antialiasing and a stroke width of 1 are
     * set on it.
     */
    private Paint mTextMeasurePaint;


    public IndoorExtRender(Context context) {
        mContext = context;
        // preInit must run here, before init, because init passes the stylesheet and
        // mTextMeasurePaint created in it to generateRenderObj.
        preInit();
        BITMAP_RING_WIDTH = DipPixelUtil.dip2px(mContext, BITMAP_RING_WIDTH);
    }


    public void init(String buildID, double lon, double lat) {
        mBuildID = buildID;
        mBuildLon = lon;
        mBuildLat = lat;
        //根据纬度计算每百万分之一度对应的米数
        initMetersPerDeg6byLatitude(mBuildLat);
        // An empty building ID gives a null path, and initDataFromFile then returns null, so init
        // returns with the list unchanged.
        String filename = IndoorExtRenderUtil.getExtRenderFilePath(mBuildID);
        List<IndoorExtObject> extRenderObjList = initDataFromFile(filename);
        if (extRenderObjList == null || extRenderObjList.isEmpty()) {
            return;
        }
        for (IndoorExtObject extRenderObj : extRenderObjList) {
            // The scale factors must already reflect the building's latitude here, which is why
            // they are computed before the file is read.
            IndoorExtRenderObj extRenderObj2Render = extRenderObj.generateRenderObj(mXmetersPerDeg6, mYmetersPerDeg6, mIndoorStyleSheet, mTextMeasurePaint);
            mIndoorExtRenderObjs.add(extRenderObj2Render);
        }

    }


    /**
     * 是否需要扩展渲染：当前楼层需要渲染且存在渲染对象
     *
     * @return
     */
    private boolean isNeedRender() {
        if (mIsNeedRender && mIndoorExtRenderObjs != null && !mIndoorExtRenderObjs.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void setRenderObj(IndoorFloor curFloor) {
        //是否所有楼层都显示，否则只显示第一层
        if (mConfig.isRenderAllFloor()) {
            mIsNeedRender = true;
        } else {
            // When the config turns off all-floor rendering, only floor number 1 is drawn, and any
            // other floor number clears the flag.
            int floorNo = curFloor.getFloorNo();
            if (floorNo == 1) {
                mIsNeedRender = true;
            } else {
                mIsNeedRender = false;
            }
        }

    }

    /**
     * 根据当前矩阵刷新各渲染对象的渲染信息
     *
     * @param matrix
     */
    public void refreshRenderInfo(Matrix matrix) {
        if (!isNeedRender()) {
            return;
        }
        // Objects whose mIndoorObj is null skip refresh and keep their previous screen position.
        for (IndoorExtRenderObj renderObj : mIndoorExtRenderObjs) {
            if (renderObj == null || renderObj.mIndoorObj == null) {
                continue;
            }
            renderObj.refresh(matrix);
        }
    }

    /**
     * 根据sourceID列表设置渲染对象的选中状态
     *
     * @param selectSouceIDList
     */
    public void refreshSelectRenderObj(List<String> selectSouceIDList) {
        if (!isNeedRender()) {
            return;
        }
        // A null list, an object with mCanSelect false, or a source ID that is not in the list all
        // leave the object unselected, so each call fully replaces the previous selection.
        for (IndoorExtRenderObj renderObj : mIndoorExtRenderObjs) {
            if (renderObj != null && renderObj.mCanSelect && selectSouceIDList != null
                    && selectSouceIDList.contains(renderObj.mIndoorExtObject.mStrSourceID)) {
                renderObj.mIsSelected = true;
            } else if (renderObj != null) {
                renderObj.mIsSelected = false;
            }
        }
    }

    /**
     * 渲染矩形块
     *
     * @param canvas
     * @param tempPaint
     * @param curZoom
     * @param type
     */
    public void doRender(Canvas canvas, Paint tempPaint, float curZoom, IndoorRenderer.EventType type) {
        if (!isNeedRender()) {
            return;
        }
        // Both passes draw with the shared mPaint.
        Paint paint = mPaint;
        // Borders are stroked only for the NOOP event type; for other event types the shapes are
        // filled without outlines.
        boolean needDrawTextShape = (type == IndoorRenderer.EventType.NOOP);
        LogTimeUtil.tagTimeStart("in ext doRender");
        for (IndoorExtRenderObj renderObj : mIndoorExtRenderObjs) {
            if (renderObj == null) {
                continue;
            }
            // Shapes with mIsNeedRenderRect false are skipped in both passes; unselected shapes
            // use their own mStyle.
            if (renderObj.mIsNeedRenderRect && !renderObj.mIsSelected) {
                doDraw(renderObj, canvas, paint, renderObj.mStyle, curZoom, needDrawTextShape);
            }
        }

        // Selected shapes are drawn in a second pass with the CLICK style, so they sit above every
        // unselected shape.
        for (IndoorExtRenderObj renderObj : mIndoorExtRenderObjs) {
            if (renderObj == null) {
                continue;
            }
            if (renderObj.mIsNeedRenderRect && renderObj.mIsSelected) {
                doDraw(renderObj, canvas, paint, mIndoorStyleSheet.getIndoorStyle(IndoorStylesheet.TYPE.CLICK.ordinal()), curZoom, needDrawTextShape);
            }
        }
        LogTimeUtil.tagTimeEnd("in ext doRender");
    }

    /**
     * 设置高亮poi对象信息
     *
     * @param renderObj
     */
    public void setHighLightRenderObj(IndoorRenderObj renderObj) {
        // Only an IndoorExtRenderObj can be highlighted; null or any other kind of render object
        // clears the highlight. drawPubBitmap compares objects against this one by reference.
        if (renderObj == null) {
            mHighLightRenderObj = null;
        } else if (renderObj instanceof IndoorExtRenderObj) {
            mHighLightRenderObj = (IndoorExtRenderObj) renderObj;
        } else {
            mHighLightRenderObj = null;
        }
    }

    /**
     * 因为考虑到文字和bitmap的多样性，所以就在单独写一个函数进行渲染
     *
     * @param canvas
     * @param tempPaint
     * @param curZoom
     * @param baseAngle
     * @param type
     */
    public void doRenderTextAndBitmap(Canvas canvas, Paint tempPaint, float curZoom, float baseAngle, IndoorRenderer.EventType type) {
        if (!isNeedRender()) {
            return;
        }
        // For each object the icon is drawn before its label, so the label lies over its own icon
        // wherever they meet.
        for (IndoorExtRenderObj renderObj : mIndoorExtRenderObjs) {
            if (renderObj == null) {
                continue;
            }
            if (renderObj.mNeedDrawBitmap) {
                LogTimeUtil.tagTimeStart("ext bitmap");
                drawPubBitmap(canvas, tempPaint, renderObj, curZoom);
                LogTimeUtil.tagTimeEnd("ext bitmap");
            }
            if (renderObj.mNeedDrawText) {
                LogTimeUtil.tagTimeStart("ext text");
                drawText(canvas, tempPaint, renderObj, curZoom, baseAngle);
                LogTimeUtil.tagTimeEnd("ext text");
            }

        }
    }

    public ArrayList<IndoorExtRenderObj> getExtRenderObj() {
        return mIndoorExtRenderObjs;
    }

    private void preInit() {
        mConfig = new IndoorExtRenderConfig(mContext);
        // The stylesheet is read from this fixed asset path. Each object's style is looked up in
        // it by style type, and so is the CLICK style used for selection.
        String indoorStyleSheet = "indoor/legend_shop_ext.txt";
        mIndoorStyleSheet = new IndoorStylesheet(mContext, indoorStyleSheet);
        initPaint();
    }

    private void initMetersPerDeg6byLatitude(double lat6) {
        mYmetersPerDeg6 = 0.11119492f;//沿经线移动百万分之一度的米数
        // The X scale shrinks with the cosine of the latitude, which is given in degrees and
        // converted to radians. At 60 degrees the cosine is 0.5, so a millionth of a degree of
        // longitude spans about 0.0556 m against 0.1112 m for latitude.
        mXmetersPerDeg6 = (float) (mYmetersPerDeg6 * Math.cos((double) (lat6 / 180) * Math.PI));
    }

    private void initPaint() {
        mPaint = new Paint();
        mTextMeasurePaint = new Paint();
        mTextMeasurePaint.setAntiAlias(true);
        mTextMeasurePaint.setStrokeWidth(1);
    }

    private void doDraw(IndoorRenderObj renderObj, Canvas canvas, Paint tempPaint, IndoorStyle style, float curZoom, boolean drawTextboundRect) {
        Path path = renderObj.mTheshapePath;
        Paint paint = tempPaint;
        // The fill uses the style's surface colour. The border pass after it runs only when
        // drawTextboundRect is true, and its stroke width grows with curZoom.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.mSurfaceColor);
        canvas.drawPath(path, paint);
        if (drawTextboundRect) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.mSurfaceBorderColor);
            paint.setStrokeWidth(style.mBorderWidth * curZoom);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制图片
     *
     * @param canvas
     * @param tempPaint
     * @param renderObj
     * @param curZoom
     */
    private void drawPubBitmap(Canvas canvas, Paint tempPaint, IndoorExtRenderObj renderObj, float curZoom) {

        // Icons are skipped once curZoom passes 0.9. Below that they are drawn at scale 1 -
        // curZoom, so they grow as curZoom falls.
        if (0.9f < curZoom) {
            return;
        }
        // An object without a bitmap draws nothing here, even when mNeedDrawBitmap is set.
        if (renderObj.mRenderBitmap != null) {
            float scaleX = 1 - curZoom;
            float scaleY = scaleX;
            // Example: curZoom 0.5 gives a scale of 0.5, and a 64 px wide bitmap centred at x 200
            // gets offsetX 200 - 64 * 0.5 * 0.5 = 184. Scaling about (184, offsetY) keeps the
            // top-left corner in place and shrinks the bitmap to 32 px, so it spans 184 to 216,
            // centred on 200.
            float offsetX = renderObj.mCenterInScreen[0] - renderObj.mRenderBitmap.getWidth() * 0.5f * scaleX;
            float offsetY = renderObj.mCenterInScreen[1] - renderObj.mRenderBitmap.getHeight() * 0.5f * scaleY;
            Paint paint = tempPaint;
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.save();
            canvas.scale(scaleX, scaleY, offsetX, offsetY);
            canvas.drawBitmap(renderObj.mRenderBitmap, offsetX, offsetY, paint);
            canvas.restore();//还是需要重新设置回去，如果没有进行复位，后面的canvas操作都会有问题
            //高亮或选中以后，需要加光环特效，以中心点为缩放中心
            if ((renderObj == mHighLightRenderObj) || renderObj.mIsSelected) {
                canvas.save();
                canvas.scale(scaleX, scaleY, renderObj.mCenterInScreen[0], renderObj.mCenterInScreen[1]);
                paint.setStrokeWidth(BITMAP_RING_WIDTH * scaleX);
                paint.setColor(0xccff0000);
                paint.setStyle(Paint.Style.STROKE);
                //这边是需要相对于中心点而言的，
                float radius = renderObj.mRenderBitmap.getWidth() * 0.5f;
                canvas.drawCircle(renderObj.mCenterInScreen[0], renderObj.mCenterInScreen[1], radius, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 绘制名称文本，按地图角度旋转并保持文字不倒置
     *
     * @param canvas
     * @param tempPaint
     * @param renderObj
     * @param curZoom
     * @param angle
     */
    private void drawText(Canvas canvas, Paint tempPaint, IndoorExtRenderObj renderObj, float curZoom, float angle) {
        String text = renderObj.mStrName_zh;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //文本大小根据缩放计算，过小则不绘制
        float textSize = renderObj.mTextFontSize / curZoom;
        // Example: a font size of 12 at curZoom 2 gives 6, which is below 9, so no label is drawn;
        // at curZoom 1 it gives 12 and the label is drawn.
        if (textSize < 9) {
            return;
        }
        //加上当前地图角度
        angle = renderObj.mTextAngle + 360 + (angle - (int) (angle / 360) * 360);
        if (angle > 360) {
            angle = angle % 360;
        }
        if (angle > 90 && angle < 270 || angle < -90 && angle > -270) {
            angle += 180;
        }

        //利用文本的宽高绘制，中心点对齐
        float nameOffsetX = renderObj.mCenterInScreen[0] - renderObj.mNameBoundSize.width() * 0.5f * (textSize / renderObj.mTextSize);
        float nameOffsetY = renderObj.mCenterInScreen[1] + renderObj.mNameBoundSize.height() * 0.5f * (textSize / renderObj.mTextSize);

        Paint textPaint = tempPaint;
        // reset clears the stroke style, colour and width that drawPubBitmap's ring may have left
        // on the shared paint.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2 * curZoom);
        textPaint.setColor(IndoorStylesheet.getTextStyle().mTextColor);
        textPaint.setTextSize(textSize);

        //是否绘制图片，如果绘制图片，文字需要修改位置
        if (renderObj.mIndoorExtObject instanceof IndoorExtPub || renderObj.mIndoorExtObject instanceof IndoorExtSymbol) {
            //logo间隔
            float logoInterval = textSize / 2;
            if (renderObj.mRenderBitmap != null) {
                nameOffsetY += logoInterval + renderObj.mRenderBitmap.getHeight() * 0.5f * (1 - curZoom);
            }
        }
        canvas.save();
        // The rotation is about the object's screen centre, so the label turns in place around its
        // anchor.
        canvas.rotate(angle, renderObj.mCenterInScreen[0], renderObj.mCenterInScreen[1]);
        canvas.drawText(text, nameOffsetX, nameOffsetY, textPaint);
        canvas.restore();
    }

    /**
     * 从assets目录下面读取数据，并将坐标换算为相对于建筑点的坐标
     *
     * @param name
     * @return
     */
    private List<IndoorExtObject> initDataFromFile(String name) {
        // An empty name returns null, which init treats the same as an empty list.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String curData = AssetsManager.getStringFromAssetsFile(mContext, name);
        List<IndoorExtObject> extObjectList = IndoorExtParserUtil.parseIndoorExtObject(curData);
        if (extObjectList != null) {
            // Point x is paired with the building longitude and y with its latitude. Each point is
            // changed in place to its offset from the base point times 1e6 before any render
            // object is built from it.
            Point2dFloat offset = new Point2dFloat(mBuildLon, mBuildLat);
            for (IndoorExtObject extObject : extObjectList) {
                for (ArrayList<Point2dFloat> pointList : extObject.mGeometryList) {
                    for (Point2dFloat point : pointList) {
                        IndoorExtRenderUtil.transPointFromRelativeToAbs(point, offset);//转换坐标
                    }
                }
            }
        }
        return extObjectList;
    }
}
