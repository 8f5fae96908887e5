/*
 * Point-picking layout made of two views: an inflated panel with an address line and a confirm
 * button, added to this layout, and a full-screen overlay with a bouncing marker and a hint,
 * attached to the Activity's content about 500 ms after construction. hide and show toggle both
 * views together. setAddress updates the text and replays the bounce, and confirm hands the stored
 * coordinates to the listener.
 */
package com.taobao.quatavio.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class IndoorSelectPointLayout extends RelativeLayout
{
    private Context mContext;
    private TextView mTvAddress;
    private Button mBtnConfirm;
    private Animator mAnimator;
    private String mAddress = "";
    /**
     * Null until setLngLat is called; confirm passes whatever is stored, so the listener can
     * receive null.
     */
    private double[] mLngLat;
    private View mOverView;
    private TextView mTvTips;

    public interface PointConfirmListener
    {
        public void onPointConfirm(double[] lngLat);
    }

    private PointConfirmListener mPointConfirmListener;

    public IndoorSelectPointLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IndoorSelectPointLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public IndoorSelectPointLayout(Context context)
    {
        this(context, null);
    }

    /**
     * TargetApi(11) matches the Animator APIs used here. The bounce animator targets the marker
     * inside the overlay, not inside this layout.
     */
    @TargetApi(11)
    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.indoor_select_point, null);

        mOverView = inflater.inflate(R.layout.indoor_select_point_overlayer, null);

        mAnimator = AnimatorInflater.loadAnimator(mContext, R.anim.locate_point_bounce);
        ImageView imageView = (ImageView) mOverView.findViewById(R.id.iv_select_point);
        mAnimator.setTarget(imageView);
        mAnimator.start();

        // Runs before the overlay is attached, so once attached it stays GONE until show is
        // called.
        hide();

        mTvAddress = (TextView) v.findViewById(R.id.tv_address);
        mBtnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mPointConfirmListener != null)
                {
                    mPointConfirmListener.onPointConfirm(mLngLat);
                }
            }
        });
        mTvTips = (TextView) mOverView.findViewById(R.id.tv_move);


        addView(v);
        // The overlay is added to the Activity's content view, not to this layout, 500 ms later;
        // the context must be an Activity for this cast. Calls to hide or show before then still
        // set its visibility.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ((Activity) mContext).addContentView(mOverView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, 500);
    }

    /**
     * Sets this layout and the overlay to GONE together.
     */
    public void hide()
    {
        setVisibility(View.GONE);
        mOverView.setVisibility(View.GONE);
    }

    public void show()
    {
        setVisibility(View.VISIBLE);
        mOverView.setVisibility(View.VISIBLE);
    }

    @TargetApi(11)
    public void setAddress(String floorName, String address)
    {
        // For floorName "F2" and address "North gate" the text reads "F2 North gate 附近"; only the
        // address part is kept for getAddress.
        mTvAddress.setText(floorName + " " + address + " 附近");
        mAddress = address;
        // Restarting the animator replays the marker bounce for each new address.
        mAnimator.start();
    }

    public String getAddress()
    {
        return mAddress;
    }

    public double[] getLngLat()
    {
        return mLngLat;
    }

    public void setLngLat(double[] lngLat)
    {
        mLngLat = lngLat;
    }

    public void hideTips()
    {
        // Hides the hint inside the overlay; show does not bring it back.
        mTvTips.setVisibility(View.GONE);
    }

    public void setOnPointConfirmListener(PointConfirmListener pointConfirmListener)
    {
        mPointConfirmListener = pointConfirmListener;
    }
}
