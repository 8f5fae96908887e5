/*
 * Top bar button that shows either an icon or a text label, plus an unread-count badge and a tag
 * image. All constructors chain to the three-argument one. It reads the iconResId attribute, with
 * the search drawable as default, before inflating, because initView applies that icon. The icon
 * and text setters each make the button visible and hide the other content, and setBtnText resizes
 * the button to fit its text.
 */
package com.quanoto.android.startup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.startup.R;

public class MJTopBarBtn extends RelativeLayout {

    //标题icon文本
    private TextView btnText;
    //标题icon图片
    private ImageView imageIcon;
    //未读消息数
    private TextView msgCount;
    //消息标签
    private ImageView msgTag;
    private ViewGroup rView;
    //默认标题icon
    private int defaultIconResId;

    public MJTopBarBtn(Context context) {
        this(context, null);
    }

    public MJTopBarBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJTopBarBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MJTopBarBtn);
        // Must be set here, before initView, which reads it.
        this.defaultIconResId = typedArray.getResourceId(R.styleable.MJTopBarBtn_iconResId, R.drawable.ic_common_search);
        typedArray.recycle();
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_top_bar_icon, this, true);
        rView = findViewById(R.id.rootView);
        imageIcon = findViewById(R.id.imageIcon);
        imageIcon.setImageResource(this.defaultIconResId);
        imageIcon.setVisibility(VISIBLE);
        btnText = findViewById(R.id.btnText);
        msgCount = (TextView) findViewById(R.id.msg_count);
        msgTag = (ImageView) findViewById(R.id.msg_tag);
    }

    //通过resId 设置icon
    public void setIcon(int resId) {
        setVisibility(VISIBLE);
        // A zero id only makes the button visible and keeps the current image.
        if (resId != 0) {
            //设置资源
            setIconResource(resId);
        }
    }

    /**
     * The text colour is always set; the icon is tinted only when setImageIconColor is true.
     */
    public void setIconColor(int color, boolean setImageIconColor) {
        btnText.setTextColor(color);
        if (setImageIconColor) {
            imageIcon.setColorFilter(color);
        }
    }

    public void setIconColor(int color) {
        btnText.setTextColor(color);
        imageIcon.setColorFilter(color);
    }

    //设置文本
    public void setBtnText(String text) {
        // Switches to text mode. For non-empty text the width becomes the measured text width plus
        // 12dp, with 40dp as the minimum; at density 2, a 60px text gives 60+24=84px, which is
        // over the 80px minimum. The button must already have layout params.
        setVisibility(VISIBLE);
        imageIcon.setVisibility(GONE);//image隐侧
        btnText.setVisibility(VISIBLE);//显示文本
        btnText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            int widthNow = (int) getTextViewLength(btnText, text) + dpToPx(12);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = Math.max(widthNow, dpToPx(40));
            setLayoutParams(layoutParams);
        }
    }

    public static float getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        return paint.measureText(text);
    }


    //设置icon 显示
    public void setIconDrawable(Drawable drawable) {
        setVisibility(VISIBLE);
        imageIcon.setVisibility(VISIBLE);//image显示
        btnText.setVisibility(GONE);//隐侧文本
        imageIcon.setImageDrawable(drawable);
    }

    //设置icon 资源
    public void setIconResource(int resId) {
        setVisibility(VISIBLE);
        btnText.setVisibility(GONE);//隐侧文本
        imageIcon.setVisibility(VISIBLE);//image显示
        imageIcon.setImageResource(resId);
    }


    //设置消息数
    public void setMsgCount(String count) {
        // Empty text makes the count INVISIBLE, so it keeps its space; non-empty text also makes
        // the whole button visible.
        if (TextUtils.isEmpty(count)) {
            msgCount.setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            msgCount.setVisibility(VISIBLE);
            msgCount.setText(count);
        }
    }


    /**
     * 是否显示
     */
    public void show(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    public TextView getMsgCountTv() {
        return msgCount;
    }

    public ImageView getMsgTag() {
        return msgTag;
    }

    public View getRView() {
        return rView;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 3dp at density 2.5 is 7.5,
     * which becomes 8.
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
