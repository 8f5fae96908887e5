package com.taobao.quatavio.conversation.viewholder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.service.IMConfigManager;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

/**
 * Row for a chat conversation, built in code like {@link ConversationPushMessageView}: the
 * partner's picture on the left; the title (with the store name, an official tag and a VIP logo)
 * and the last message beside it; the time and the unread badge (or a muted dot) on the right.
 */
public class ConversationChatMessageView extends RelativeLayout {
    private CircleImageView mIconView;
    private TextView mTitleView;
    private TextView mStoreNameView;
    private TextView mOfficialTagView;
    private ImageView mVipLogoView;
    private TextView mSubTitleView;
    private TextView mTimeView;
    private TextView mUnReadCountView;
    private View mShieldDotView;

    public ConversationChatMessageView(Context context) {
        super(context);
        addContentView();
    }

    public ConversationChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addContentView();
    }

    public ConversationChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addContentView();
    }

    private int dp(float value) {
        return UIUtils.dip2px(getContext(), value);
    }

    private TextView text(float size, String color) {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        textView.setTextSize(size);
        textView.setTextColor(Color.parseColor(color));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private static GradientDrawable round(String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private void addContentView() {
        mIconView = new CircleImageView(getContext());
        mIconView.setId(View.generateViewId());
        mIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(47), dp(47));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = dp(10);
        addView(mIconView, iconParams);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setId(View.generateViewId());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        mTitleView = text(15f, "#2A2A2A");
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleRow.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVipLogoView = new ImageView(getContext());
        LinearLayout.LayoutParams vipParams = new LinearLayout.LayoutParams(dp(16), dp(16));
        vipParams.leftMargin = dp(4);
        mVipLogoView.setVisibility(GONE);
        titleRow.addView(mVipLogoView, vipParams);

        mOfficialTagView = text(10f, "#FFFFFF");
        mOfficialTagView.setText("官方");
        mOfficialTagView.setBackground(round("#FF5000", dp(2)));
        mOfficialTagView.setPadding(dp(3), 0, dp(3), 0);
        mOfficialTagView.setVisibility(GONE);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = dp(4);
        titleRow.addView(mOfficialTagView, tagParams);

        mStoreNameView = text(12f, "#999999");
        mStoreNameView.setVisibility(GONE);
        LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        storeParams.leftMargin = dp(6);
        titleRow.addView(mStoreNameView, storeParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());
        titleParams.addRule(RelativeLayout.ALIGN_TOP, mIconView.getId());
        titleParams.leftMargin = dp(12);
        titleParams.rightMargin = dp(70);
        titleParams.topMargin = dp(3);
        addView(titleRow, titleParams);

        mSubTitleView = text(14f, "#999999");
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.addRule(RelativeLayout.BELOW, titleRow.getId());
        subParams.addRule(RelativeLayout.ALIGN_LEFT, titleRow.getId());
        subParams.topMargin = dp(1);
        subParams.rightMargin = dp(70);
        addView(mSubTitleView, subParams);

        mTimeView = text(12f, "#999999");
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.addRule(RelativeLayout.ALIGN_TOP, titleRow.getId());
        timeParams.rightMargin = dp(10);
        addView(mTimeView, timeParams);

        mUnReadCountView = text(13f, "#FFFFFF");
        mUnReadCountView.setMinWidth(dp(20));
        mUnReadCountView.setGravity(Gravity.CENTER);
        mUnReadCountView.setBackground(round("#FF3B30", dp(10)));
        mUnReadCountView.setPadding(dp(5), 0, dp(5), 0);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(20));
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countParams.addRule(RelativeLayout.BELOW, mTimeView.getId());
        countParams.topMargin = dp(5);
        countParams.rightMargin = dp(10);
        addView(mUnReadCountView, countParams);

        mShieldDotView = new View(getContext());
        mShieldDotView.setBackground(round("#FF3B30", dp(4)));
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(8), dp(8));
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.addRule(RelativeLayout.BELOW, mTimeView.getId());
        dotParams.topMargin = dp(10);
        dotParams.rightMargin = dp(16);
        mShieldDotView.setVisibility(GONE);
        addView(mShieldDotView, dotParams);
    }

    /**
     * Binds one conversation to the row. An empty last message shows a placeholder, a time at or
     * below zero leaves the time blank; a muted (shielded) conversation shows a dot instead of the
     * count. isFirst (the list's first row) changes nothing in the row itself.
     */
    public void onRenderView(String imageUrl, String title, String subTitle, long messageTime, int unReadCount,
                             boolean isFirst, boolean isShield, boolean isOfficial, String storeName, int vvipLogoRes) {
        mIconView.setImageUrl(imageUrl);
        mTitleView.setText(title);
        mSubTitleView.setText(TextUtils.isEmpty(subTitle) ? "暂无新消息" : subTitle);
        if (messageTime > 0) {
            mTimeView.setText(IMConfigManager.long2StringDate(messageTime));
            mTimeView.setVisibility(VISIBLE);
        } else {
            mTimeView.setText(null);
            mTimeView.setVisibility(INVISIBLE);
        }
        mStoreNameView.setText(storeName);
        mStoreNameView.setVisibility(TextUtils.isEmpty(storeName) ? GONE : VISIBLE);
        mOfficialTagView.setVisibility(isOfficial ? VISIBLE : GONE);
        if (vvipLogoRes != 0) {
            mVipLogoView.setImageResource(vvipLogoRes);
            mVipLogoView.setVisibility(VISIBLE);
        } else {
            mVipLogoView.setVisibility(GONE);
        }
        if (unReadCount > 0 && isShield) {
            mUnReadCountView.setVisibility(GONE);
            mShieldDotView.setVisibility(VISIBLE);
        } else if (unReadCount > 0) {
            mUnReadCountView.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
            mUnReadCountView.setVisibility(VISIBLE);
            mShieldDotView.setVisibility(GONE);
        } else {
            mUnReadCountView.setVisibility(GONE);
            mShieldDotView.setVisibility(GONE);
        }
    }
}
