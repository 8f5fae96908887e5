/*
 * Map point picker for indoor maps made of two parts. This layout holds an address panel with a
 * confirm button. A separate full-screen overlay, with a bouncing pin and a tip, is added to the
 * hosting activity's content half a second after creation. Both start hidden, and show and hide
 * switch them together. The caller supplies the address and coordinates as the map moves. Confirm
 * passes the stored coordinates to the listener.
 */
package com.taobao.shoppingstreets.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

public class IndoorSelectPointLayout extends RelativeLayout {

    private Context mContext;
    private View mOverView;
    private TextView mTvAddress;
    private Button mBtnConfirm;
    private PointConfirmListener mPointConfirmListener;
    private String mAddress = "";
    private Animator mAnimator;
    private TextView mTvTips;
    /**
     * Set only through setLngLat; confirm passes it as is, so it is null until the caller sets it.
     */
    private double[] mLngLat;

    public IndoorSelectPointLayout(Context context) {
        this(context,null);
    }

    public IndoorSelectPointLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndoorSelectPointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.indoor_select_point, null);
        mOverView =  inflater.inflate(R.layout.indoor_select_point_overlayer, null);

        // The bounce animation targets the pin in the overlay; it starts here and starts again on
        // every setAddress.
        mAnimator = AnimatorInflater.loadAnimator(mContext, R.anim.locate_point_bounce);
        ImageView imageView = (ImageView) mOverView.findViewById(R.id.iv_select_point);
        mAnimator.setTarget(imageView);
        mAnimator.start();

        // Runs after mOverView is inflated, because hide also hides the overlay.
        hide();
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPointConfirmListener != null) {
                    mPointConfirmListener.onPointConfirm(mLngLat);
                }
            }
        });

        mTvTips = (TextView) mOverView.findViewById(R.id.tv_move);


        addView(view);

        // Adds the overlay to the activity's content view after 500 ms rather than as a child of
        // this layout. This needs the context to be an Activity, or the cast fails.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity)mContext).addContentView(mOverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        },500);
    }


    public void hide(){
        setVisibility(GONE);
        mOverView.setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
        mOverView.setVisibility(VISIBLE);
    }

    public void setAddress(String placeName, String address) {
        // The text shown is the place name, a space, the address and a suffix, but only the
        // address is stored for getAddress.
        mTvAddress.setText(placeName + " " + address + " 附近");
        mAddress = address;
        mAnimator.start();
    }

    public String getAddress() {
        return mAddress;
    }

    public double[] getLngLat() {
        return mLngLat;
    }

    public void setLngLat(double[] lngLat) {
        mLngLat = lngLat;
    }

    public interface PointConfirmListener{
        void onPointConfirm(double[] lngLat);
    }

    public void hideTips(){
        mTvTips.setVisibility(GONE);
    }

    public void setOnPointConfirmListener(PointConfirmListener listener){
        mPointConfirmListener = listener;
    }

}
