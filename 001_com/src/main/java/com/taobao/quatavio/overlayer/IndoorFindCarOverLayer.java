/*
 * Renders a standalone bubble for the parked car on an indoor map and turns taps on it into a
 * callback. updateOverLayer picks the icon, texts, colours and background from the charge-detail
 * response, then measures the inflated layout and snapshots it into a bitmap. drawOverLayer places
 * that bitmap over the screen position of the object given to setTIndoorObject and stores the
 * point it used. onSingleTap tests taps against that stored point, so it only responds after a
 * draw that had both a bitmap and an object.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.utils.UIUtils;

/**
 * 独立的停取车Bubble
 *
 */
public class IndoorFindCarOverLayer extends IndoorOverLayerBase {
    public interface OverLayerSingleTapListener{
        void onSingleTap();
    }
    public interface OverLayerLocationListener {
        /**
         * 定位点相对Bubble的位置关系
         *
         * @param left  距离左边位置
         * @param up    距离上边位置
         * @param right 距离右边位置
         * @param down  距离下边位置
         */
        void onLocation(float left, float up, float right, float down);
    }

    private Bitmap bitmap;

    private Context context;
    private IndoorMapView mIndoorView;
    private LinearLayout locationIconLl;
    private ImageView locationCarIcon;
    private TextView locationCarOpeTv;
    private LinearLayout locationOperLl;
    private TextView locationInfoTv;
    private LinearLayout locationCarTopll;
    /**
     * Margins of the operation row as inflated, captured in init so restoreDefaultLayout can undo
     * the 20dp/12dp shift made for the video-without-navigation case.
     */
    private int defaultOperLeftMargin;
    private int defaultOperTopMargin;

    private TIndoorObject mIndoorObject;
    /**
     * Null until the first draw that has both an object and a bitmap, which keeps onSingleTap
     * inactive until then.
     */
    private float[] mPointCenter;
    /**
     * Height of the car icon decoded by the last draw, so onSingleTap need not decode it again.
     */
    private int mCarIconHeight;

    private OverLayerSingleTapListener listener;
    private OverLayerLocationListener locationListener;


    private View mRootView;
    private ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model;

    public IndoorFindCarOverLayer(Context context, IndoorMapView IndoorView) {
        mLevel = BUBBLE_LEVEL;
        this.context = context;
        mIndoorView = IndoorView;
        init();
    }

    private void init() {
        // Inflated with no parent, so the view is never attached and must be measured and laid out
        // by hand in convertViewToBitmap before it can be drawn.
        mRootView = LayoutInflater.from(context).inflate(R.layout.parking_find_car_overlayer, null);
        locationIconLl = mRootView.findViewById(R.id.location_car_icon_layout);
        locationCarIcon = mRootView.findViewById(R.id.location_car_icon);
        locationOperLl = mRootView.findViewById(R.id.location_operation_ll);
        locationCarOpeTv = mRootView.findViewById(R.id.location_car_operation_tv);
        locationInfoTv = mRootView.findViewById(R.id.location_info_tv);
        locationCarTopll = mRootView.findViewById(R.id.location_car_top_layout);
        LinearLayout.LayoutParams operParams = (LinearLayout.LayoutParams) locationOperLl.getLayoutParams();
        defaultOperLeftMargin = operParams.leftMargin;
        defaultOperTopMargin = operParams.topMargin;
    }

    /**
     * All branches reuse one set of views, so a branch that expects the default look calls this
     * first to undo the icon hiding and margin shift of the video-without-navigation branch.
     */
    private void restoreDefaultLayout() {
        locationIconLl.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) locationOperLl.getLayoutParams();
        layoutParams.leftMargin = defaultOperLeftMargin;
        layoutParams.topMargin = defaultOperTopMargin;
        locationOperLl.setLayoutParams(layoutParams);
    }

    public void updateOverLayer(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // Video location takes precedence: when it is supported, pin support is not looked at.
        boolean supportVideoPark = model.supportViedoParkLocation;
        boolean supportPinPark = model.supportPinParkLocation;
        boolean supportParkingNav = model.supportParkingNav;
        if (supportVideoPark) {
            boolean hasVideoPark = model.parkedLocationInfo != null;
            // With video support but no parked location none of the views change, yet the bitmap
            // below is still rebuilt from their previous state.
            if (hasVideoPark) {
                if (supportParkingNav) {
                    restoreDefaultLayout();
                    locationCarIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.parking_vehicle_find));
                    locationCarOpeTv.setText(context.getResources().getString(R.string.parking_go_to_find_car));
                    locationCarOpeTv.setTextColor(context.getResources().getColor(R.color.white));
                    String info = model.parkedLocationInfo.location;
                    // An empty or null location hides the info line rather than showing a blank
                    // row.
                    if (!TextUtils.isEmpty(info)) {
                        locationInfoTv.setVisibility(View.VISIBLE);
                        locationInfoTv.setText(info);
                    } else {
                        locationInfoTv.setVisibility(View.GONE);
                    }
                    locationCarTopll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.parking_location_blue_bg));
                } else {
                    // Without navigation the bubble becomes a text-only label on the white
                    // background: the icon row is hidden and the operation row moves to 20dp from
                    // the left and 12dp from the top.
                    locationCarTopll.setBackgroundResource(R.drawable.parking_location_white_bg);
                    locationIconLl.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) locationOperLl.getLayoutParams();
                    layoutParams.leftMargin = UIUtils.dip2px(context, 20);
                    layoutParams.topMargin = UIUtils.dip2px(context, 12);
                    locationOperLl.setLayoutParams(layoutParams);
                    locationCarOpeTv.setText("停车位  " + model.parkedLocationInfo.location);
                    locationCarOpeTv.setTextColor(context.getResources().getColor(R.color.parking_textlight_color));
                }
            }
        } else if (supportPinPark) {
            restoreDefaultLayout();
            boolean hasPinPark = model.parkedLocationInfo != null;
            if (hasPinPark) {
                locationCarIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.parking_vehicle_find));
                locationCarOpeTv.setText(context.getResources().getString(R.string.parking_go_to_find_car));
                locationCarOpeTv.setTextColor(context.getResources().getColor(R.color.white));
                locationInfoTv.setVisibility(View.VISIBLE);
                locationInfoTv.setText(model.parkedLocationInfo.location);
                locationCarTopll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.parking_location_blue_bg));
            } else{
                locationCarIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.locate_small));
                locationCarOpeTv.setText(context.getString(R.string.parking_click_pin_car));
                locationCarOpeTv.setTextColor(context.getResources().getColor(R.color.parking_enable_color));
                locationInfoTv.setVisibility(View.GONE);
                locationCarTopll.setBackground(context.getResources().getDrawable(R.drawable.bg_oval_white));
            }
        }

        mRootView.requestLayout();
        mRootView.invalidate();
        bitmap = convertViewToBitmap(mRootView);
    }

    public void setTIndoorObject(TIndoorObject mIndoorObject) {
        this.mIndoorObject = mIndoorObject;
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        if (mIndoorView == null) {
            return;
        }
        // Without an object or a rendered bubble nothing is drawn and mPointCenter keeps its
        // previous value.
        if (mIndoorObject != null && bitmap != null) {
            // The object's centre is in map canvas coordinates and is converted to screen pixels,
            // the space onSingleTap compares taps against.
            float[] point = mIndoorView.convertCanvasPtToScreenPt(new float[]{mIndoorObject.mIndoorCenter.x, mIndoorObject.mIndoorCenter.y});
            mPointCenter = point;
            // The car icon is decoded only to read its height; the bubble is lowered by half of it
            // so its bottom sits half an icon below the point.
            Bitmap carBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.parking_car_icon);
            int carIconHeight = carBitmap.getHeight();
            mCarIconHeight = carIconHeight;
            // Halves use integer division before the float arithmetic, so odd sizes round down: a
            // 201-pixel-wide bitmap is shifted left by 100.
            canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() + carIconHeight / 2, null);
            if (locationListener != null) {
                // With point (500, 800), a 200x120 bubble and a 40-pixel icon this reports left
                // 400, right 600, up 700 and down 780; down is the point raised by half the icon,
                // not the drawn bottom at 820.
                float left = point[0] - bitmap.getWidth() / 2;
                float right = point[0] + bitmap.getWidth() / 2;
                float up = point[1] + carBitmap.getHeight() / 2 - bitmap.getHeight();
                float down = point[1] - carBitmap.getHeight() / 2;
                locationListener.onLocation(left, up, right, down);
            }
        }
    }

    @Override
    public boolean onSingleTap(float x, float y){
        // Uses the point and icon height stored by the last draw rather than recomputing them.
        if (mIndoorObject != null && mPointCenter != null) {
            // The hit box spans the bitmap width centred on the point, and vertically matches the
            // drawn bubble, lowered by half the car icon height. Example: x
            // 400..600, y 700..820.
            if (x >= mPointCenter[0] - bitmap.getWidth() / 2
                    && x <= mPointCenter[0] + bitmap.getWidth() / 2
                    && y >= mPointCenter[1] - bitmap.getHeight() + mCarIconHeight / 2
                    && y <= mPointCenter[1] + mCarIconHeight / 2) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

        }
        return false;
    }

    public void setListener(OverLayerSingleTapListener listener) {
        this.listener = listener;
    }

    public void setLocationListener(OverLayerLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    private Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED on both axes lets the layout take its natural wrap size, since no parent
        // constrains it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
