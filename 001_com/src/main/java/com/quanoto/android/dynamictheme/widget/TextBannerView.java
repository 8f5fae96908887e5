/*
 * Shows a list of text items one at a time in a ViewFlipper and slides to the next item on a
 * timer. Construction reads XML attributes for interval, text style, gravity, slide direction and
 * animation duration, then subscribes to the shared TimingObserver, which calls doCycle
 * periodically. setDatas or setDatasWithDrawableIcon fills the flipper with one child per entry in
 * list order, and clicks map the displayed child index back to that entry. isStarted and
 * isDetachedFromWindow gate flipping, while attach, detach, resume and pause stop or resume the
 * timer subscription.
 */
package com.quanoto.android.dynamictheme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorInt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.android.dynamictheme.R;
import com.quanoto.android.dynamictheme.utils.IPeriodTask;
import com.quanoto.android.dynamictheme.utils.TimingObserver;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 一行或多行文字轮播组件
 * 支持行与行之间上下滑动
 */
public class TextBannerView extends RelativeLayout implements LifecycleObserver, IPeriodTask {

    /**
     * Raw attribute values; the setFlags switch in init matches these two as the literals 0 and 1.
     */
    private static final int UNDER_LINE = 1;//下划线
    private static final int STRIKE = 0;//删除线
    private static final int TYPE_BOLD = 1;//字体加粗
    private static final int TYPE_ITALIC = 2;//斜体
    private static final int TYPE_ITALIC_BOLD = 3;//斜体 + 加粗
    private static final int TYPE_NORMAL = 0;//正常

    /**
     * Raw setGravity values, translated to Gravity flags in init.
     */
    private static final int GRAVITY_LEFT = 0;
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_RIGHT = 2;

    /**
     * Raw setDirection values; each selects an in and out animation pair in init.
     */
    private static final int DIRECTION_BOTTOM_TO_TOP = 0;
    private static final int DIRECTION_TOP_TO_BOTTOM = 1;
    private static final int DIRECTION_RIGHT_TO_LEFT = 2;
    private static final int DIRECTION_LEFT_TO_RIGHT = 3;

    private ViewFlipper mViewFlipper;
    private List<BannerViewEntity> mDatas;
    private int mInterval = 3000;//动画间隔时间，默认三秒
    private boolean isSingleLine = false;//是否单行显示
    private int mTextColor = Color.BLACK;//文字颜色
    private int mTextSize = 16;//文字大小
    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;//文字gravity
    private boolean hasSetDirection = false;
    /**
     * Only consulted when the attribute is present; without it init uses the right-to-left pair,
     * not this bottom-to-top default.
     */
    private int direction = DIRECTION_BOTTOM_TO_TOP;//动画移动的方向
    private int inAnimResId = R.anim.dynamic_anim_right_in;
    private int outAnimResId = R.anim.dynamic_anim_left_out;
    private boolean hasSetAnimDuration = false;
    private int animDuration = 1500;//动画时间
    private ITextBannerItemClickListener mListener;

    /**
     * Holds the raw attribute value during init, then the complete Paint flag set applied to each
     * TextView.
     */
    private int mFlags = -1;
    private int mTypeface = Typeface.NORMAL;//正常字体

    /**
     * Set by startViewAnimator and cleared by stopViewAnimator; doCycle flips only while it is
     * true.
     */
    private boolean isStarted;//是否正在启动轮播
    private boolean isDetachedFromWindow;

    /**
     * Replaced in init by the creation time in milliseconds and used as the key for every
     * TimingObserver call.
     */
    private String timingTag = "TextBannerView";

    public interface ITextBannerItemClickListener {
        void onItemClick(BannerViewEntity data, int position);
    }

    public static class BannerViewEntity {
        private String title;
        private String targetUrl;

        public BannerViewEntity(String title, String targetUrl) {
            this.title = title;
            this.targetUrl = targetUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLifeCycle(context);
        init(context,attrs,0);
    }

    public TextBannerView(Context context) {
        this(context, null);
    }

    private void initLifeCycle(Context context) {
        // Lifecycle pause and resume handling exists only when the view was created with a
        // LifecycleOwner context; other contexts get none.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            if (owner.getLifecycle() != null) {
                owner.getLifecycle().addObserver(this);
            }
        }
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dynamic_TextBannerViewStyle, defStyleAttr, 0);
        mInterval = typedArray.getInteger(R.styleable.dynamic_TextBannerViewStyle_setInterval, mInterval);
        isSingleLine = typedArray.getBoolean(R.styleable.dynamic_TextBannerViewStyle_setSingleLine, false);
        mTextColor = typedArray.getColor(R.styleable.dynamic_TextBannerViewStyle_setTextColor, mTextColor);
        // getDimension returns pixels while TextView.setTextSize(float) takes sp, so the value
        // passes through UIUtils.px2sp; without the attribute the default 16 is used as is.
        if (typedArray.hasValue(R.styleable.dynamic_TextBannerViewStyle_setTextSize)) {
            mTextSize = (int)typedArray.getDimension(R.styleable.dynamic_TextBannerViewStyle_setTextSize, mTextSize);
            mTextSize = UIUtils.px2sp(context, mTextSize);
        }
        int gravity = typedArray.getInt(R.styleable.dynamic_TextBannerViewStyle_setGravity, GRAVITY_LEFT);
        // Values outside 0 to 2 keep the left, vertically centred default.
        switch (gravity) {
            case GRAVITY_LEFT:
                mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_CENTER:
                mGravity = Gravity.CENTER;
                break;
            case GRAVITY_RIGHT:
                mGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        hasSetAnimDuration = typedArray.hasValue(R.styleable.dynamic_TextBannerViewStyle_setAnimDuration);
        animDuration = typedArray.getInt(R.styleable.dynamic_TextBannerViewStyle_setAnimDuration, animDuration);
        hasSetDirection = typedArray.hasValue(R.styleable.dynamic_TextBannerViewStyle_setDirection);
        direction = typedArray.getInt(R.styleable.dynamic_TextBannerViewStyle_setDirection, direction);
        // An unknown direction value falls to default and keeps the fields' initial right-to-left
        // pair.
        if (hasSetDirection) {
            // 往不同方向滑动的动画
            switch (direction) {
                case DIRECTION_BOTTOM_TO_TOP:
                    // 从下往上
                    inAnimResId = R.anim.dynamic_anim_bottom_in;
                    outAnimResId = R.anim.dynamic_anim_top_out;
                    break;
                case DIRECTION_TOP_TO_BOTTOM:
                    // 从上往下
                    inAnimResId = R.anim.dynamic_anim_top_in;
                    outAnimResId = R.anim.dynamic_anim_bottom_out;
                    break;
                case DIRECTION_RIGHT_TO_LEFT:
                    // 从右向左
                    inAnimResId = R.anim.dynamic_anim_right_in;
                    outAnimResId = R.anim.dynamic_anim_left_out;
                    break;
                case DIRECTION_LEFT_TO_RIGHT:
                    inAnimResId = R.anim.dynamic_anim_left_in;
                    outAnimResId = R.anim.dynamic_anim_right_out;
                    break;
                default:
                    break;
            }
        } else {
            // 默认从右向左
            inAnimResId = R.anim.dynamic_anim_right_in;
            outAnimResId = R.anim.dynamic_anim_left_out;
        }

        mFlags = typedArray.getInt(R.styleable.dynamic_TextBannerViewStyle_setFlags, mFlags);
        //中划线等的设置
        switch (mFlags) {
            case 0://删除线
                mFlags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            case 1://下划线
                mFlags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            default:
                mFlags = Paint.ANTI_ALIAS_FLAG;
                break;
        }
        mTypeface = typedArray.getInt(R.styleable.dynamic_TextBannerViewStyle_setTypeface, mTypeface);
        //字体样式的设置
        switch (mTypeface) {
            case TYPE_BOLD:
                mTypeface = Typeface.BOLD;//加粗
                break;
            case TYPE_ITALIC:
                mTypeface = Typeface.ITALIC;//斜体
                break;
            case TYPE_ITALIC_BOLD:
                mTypeface = Typeface.BOLD_ITALIC;//斜体加粗
                break;
        }
        // The flipper fills this layout and holds one child per data entry, so its child index is
        // the data index.
        mViewFlipper = new ViewFlipper(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewFlipper.setLayoutParams(lp);
        addView(mViewFlipper);
        // With the view neither started nor detached, this sets isStarted, so doCycle may flip as
        // soon as the subscription below fires.
        startViewAnimator();

        mViewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list is null or shorter than the displayed index, the listener gets a
                // null entity with that index.
                int displayPosition = mViewFlipper.getDisplayedChild();
                if (mListener != null) {
                    if (mDatas != null && mDatas.size() > displayPosition) {
                        mListener.onItemClick(mDatas.get(displayPosition), displayPosition);
                    } else {
                        mListener.onItemClick(null, displayPosition);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        timingTag = String.valueOf(System.currentTimeMillis());
        // The period is the integer quotient of interval plus animation duration by 1000: the
        // defaults 3000 + 1500 = 4500 give 4, and a sum below 1000 gives 0.
        TimingObserver.getInstance().addSubscriber(timingTag, (mInterval + animDuration) / 1000, this);
    }

    public void stopViewAnimator(){

        // Pauses the subscription only if started, so a second call does nothing.
        if (isStarted) {
            TimingObserver.getInstance().stopByTag(timingTag);
            isStarted = false;
        }
    }

    public void startViewAnimator(){
        // Resumes at most once per stop, and never while detached.
        if (isStarted || isDetachedFromWindow) {
            return;
        }
        isStarted = true;

        TimingObserver.getInstance().resumeByTag(timingTag);
    }
    /**
     * Loads fresh animations on every cycle and overrides their resource durations with
     * animDuration.
     */
    private void setInAndOutAnimation(int inAnimResId, int outAnimResId) {
        Animation rInAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        rInAnim.setDuration(animDuration);
        mViewFlipper.setInAnimation(rInAnim);

        Animation rOutAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        rOutAnim.setDuration(animDuration);
        mViewFlipper.setOutAnimation(rOutAnim);
    }

    public void setDatas(List<BannerViewEntity> datas) {
        this.mDatas = datas;
        // Null or empty input returns before clearing the flipper, so old items stay visible while
        // clicks report a null entity.
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        mViewFlipper.removeAllViews();

        for (int i = 0; i < mDatas.size(); i++) {
            TextView tv = new TextView(getContext());
            setTextView(tv, i);
            // Adding at index i keeps child order equal to list order, which the click handler
            // relies on.
            mViewFlipper.addView(tv, i);
        }
    }

    /**
     * picSize is in dp, and picDirection is compared with Gravity.LEFT, TOP, RIGHT and BOTTOM; any
     * other value attaches no icon. The same drawable object goes on every item.
     */
    public void setDatasWithDrawableIcon(List<BannerViewEntity> datas, Drawable drawable, int picSize, int picDirection) {
        this.mDatas = datas;
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        mViewFlipper.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            TextView tv = new TextView(getContext());
            setTextView(tv, i);
            //设置文字边距
            tv.setCompoundDrawablePadding(8);
            //设置Drawable的边界，0，0代表在左上角
            int pixelSize = (int) (picSize * getResources().getDisplayMetrics().density + 0.5f);

            if (drawable != null) {
                drawable.setBounds(0, 0, pixelSize, pixelSize);
                if (picDirection == Gravity.LEFT) {
                    tv.setCompoundDrawables(drawable, null, null, null);
                } else if (picDirection == Gravity.TOP) {
                    tv.setCompoundDrawables(null, drawable, null, null);
                } else if (picDirection == Gravity.RIGHT) {
                    tv.setCompoundDrawables(null, null, drawable, null);
                } else if (picDirection == Gravity.BOTTOM) {
                    tv.setCompoundDrawables(null, null, null, drawable);
                }
            }
            // The TextView wraps its content, so this row applies mGravity to position text and
            // icon together; the flipper child is the row.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(mGravity);
            layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mViewFlipper.addView(layout, i);
        }
    }

    /**
     * Applies the shared style fields; a null entity or missing index leaves the text empty but
     * still styles the view.
     */
    private void setTextView(TextView tv, int index) {
        if (mDatas != null && mDatas.size() > index) {
            BannerViewEntity entity = mDatas.get(index);
            if (entity != null) {
                tv.setText(entity.title);
            }
        }
        tv.setSingleLine(isSingleLine);
        tv.setEllipsize(TextUtils.TruncateAt.END);//如果文字超过屏幕，结尾显示省略号
        tv.setTextColor(mTextColor);
        tv.setTextSize(mTextSize);
        tv.setGravity(mGravity);
        // Replaces every paint flag with mFlags, which is why each mFlags value includes
        // anti-aliasing.
        tv.getPaint().setFlags(mFlags);//设置样式（例如设置中划线）
        tv.setTypeface(null, mTypeface);//字体样式
    }

    /**
     * Recolours only current children; mTextColor is unchanged, so items from a later setDatas
     * call use the colour from init.
     */
    public void setTextColor(@ColorInt int color){
        final ViewFlipper vf = mViewFlipper;
        if(vf ==null){
            return;
        }
        foreachViewSetTextViewColor(vf,color);
    }

    /**
     * 递归将所有有关TextView的控件，设置颜色
     * 包括childView的TextView 和 childView的TextView的CompoundDrawables
     * @param vg
     * @param color
     */
    private void foreachViewSetTextViewColor(ViewGroup vg, @ColorInt int color){
        if(vg ==null){
            return;
        }
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = vg.getChildAt(i);
            if(childView ==null){
                continue;
            }
            // The row wrappers from setDatasWithDrawableIcon are ViewGroups, so recursion reaches
            // the TextViews inside them.
            if(childView instanceof ViewGroup){
                foreachViewSetTextViewColor((ViewGroup)childView, color);
            }else if(childView instanceof TextView){
                TextView textView = (TextView)childView;
                textView.setTextColor(color);
                Drawable[] compoundDrawables = textView.getCompoundDrawables();
                if(compoundDrawables ==null || compoundDrawables.length<=0){
                    continue;
                }
                for (Drawable drawable : compoundDrawables) {
                    if(drawable ==null){
                        continue;
                    }
                    // SRC_ATOP tints the icon's opaque pixels with the text colour; because
                    // setDatasWithDrawableIcon shares one drawable, the tint reaches every item.
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before stopping, so startViewAnimator cannot restart the timer until the view is
        // attached again.
        isDetachedFromWindow = true;
        stopViewAnimator();
        // Unregisters the lifecycle observer while detached; onAttachedToWindow registers it
        // again.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first because startViewAnimator returns early while the flag is set.
        isDetachedFromWindow = false;
        startViewAnimator();
        initLifeCycle(getContext());
    }

    @Override
    public void doCycle() {
        // With fewer than two items there is nothing to flip, so this cycle is skipped.
        if (mDatas==null||mDatas.size()<2) {
            return;
        }
        if(isStarted){
            // Reapplies the animations before showNext so the current direction and duration
            // govern this slide.
            setInAndOutAnimation(inAnimResId, outAnimResId);
            mViewFlipper.showNext();
        }else{
            stopViewAnimator();
        }
    }
    /**
     * Removes the subscription entirely, unlike stopViewAnimator, which only pauses it; nothing in
     * this class calls it.
     */
    public void onDestory(){
        //同步销毁TimingObserver的任务标签
        TimingObserver.getInstance().removeSubscriber(timingTag);
    }
    /**
     * Resumes the timer by tag without touching isStarted, so doCycle still flips only while the
     * banner is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        TimingObserver.getInstance().resumeByTag(timingTag);
    }
    /**
     * Pauses the timer by tag without clearing isStarted, so a later resume continues flipping.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        TimingObserver.getInstance().stopByTag(timingTag);
    }
}
