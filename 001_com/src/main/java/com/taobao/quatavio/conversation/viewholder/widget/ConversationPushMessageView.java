package com.taobao.quatavio.conversation.viewholder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.service.IMConfigManager;
import com.taobao.quatavio.service.IMUnReadInfoFacadeInstance;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

/**
 * Row for a push-message conversation entry, built entirely in code. The icon is on the left, the
 * title row and subtitle sit beside it, and the time and unread badge form a right-hand column.
 */
public class ConversationPushMessageView extends RelativeLayout {
    private CircleImageView mMessageIconIv;
    private ImageView mNewRightsTip;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mTimeView;
    private TextView mUnReadCoundView;

    public ConversationPushMessageView(Context context) {
        super(context);
        addContentView();
    }

    public ConversationPushMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addContentView();
    }

    public ConversationPushMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addContentView();
    }

    private CircleImageView _messageIconIv() {
        CircleImageView messageIconIv = new CircleImageView(getContext());
        messageIconIv.setId(R.id.message_push_item_message_icon);
        messageIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return messageIconIv;
    }

    private ImageView _newRightsTipImageView() {
        ImageView rightsImageView = new ImageView(getContext());
        rightsImageView.setId(R.id.message_push_item_message_new_rights_tip);
        rightsImageView.setImageResource(R.drawable.ic_message_new_rights_tips);
        rightsImageView.setVisibility(GONE);
        return rightsImageView;
    }

    private TextView _subTitleTextView() {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.message_push_item_message_subtitle);
        textView.setTextSize(14f);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private TextView _timeTextView() {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.message_push_item_message_time);
        textView.setTextSize(12f);
        textView.setTextColor(Color.parseColor("#999999"));
        return textView;
    }

    private TextView _titleTextView() {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.message_push_item_message_title);
        textView.setTextSize(15f);
        textView.setPadding(0, 0, 0, UIUtils.dip2px(getContext(), 2));
        textView.setTextColor(Color.parseColor("#2A2A2A"));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setSingleLine();
        return textView;
    }

    private TextView _unReadCountTextView() {
        TextView textView = new TextView(getContext());
        // With 5dp of padding on each side and a 20dp minimum width, a one-digit count stays as
        // wide as the badge is tall (20dp). Longer counts widen it.
        textView.setMinWidth(UIUtils.dip2px(getContext(), 20f));
        textView.setId(R.id.message_push_item_message_unreadcount);
        textView.setTextSize(13f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackgroundResource(R.drawable.life_circle_red_num_point);
        textView.setPadding(UIUtils.dip2px(getContext(), 5), 0, UIUtils.dip2px(getContext(), 5), 0);
        return textView;
    }


    /**
     * Order matters here. Each factory sets the view's ID, and later rules read it through
     * getId(). So an anchor must be created before any rule refers to it: the title before the
     * tip, the container before the subtitle and time, and the time before the badge.
     */
    private void addContentView() {
        mMessageIconIv = _messageIconIv();
        addView(mMessageIconIv, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        UIUtils.dip2px(getContext(), 47), UIUtils.dip2px(getContext(), 47));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.leftMargin = UIUtils.dip2px(getContext(), 10);
                return params;
            }
        }));

        final RelativeLayout titleContainer = new RelativeLayout(getContext());
        titleContainer.setId(R.id.message_push_item_message_title_container);

        mTitleView = _titleTextView();
        titleContainer.addView(mTitleView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                return params;
            }
        }));

        mNewRightsTip = _newRightsTipImageView();
        titleContainer.addView(mNewRightsTip, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        UIUtils.dip2px(getContext(), 34),UIUtils.dip2px(getContext(), 19));
                // The tip follows the title on the same line, 6dp after the end of its text.
                params.addRule(RelativeLayout.RIGHT_OF,mTitleView.getId());
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.leftMargin = UIUtils.dip2px(getContext(), 6);
                return params;
            }
        }));

        addView(titleContainer, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF,mMessageIconIv.getId());
                // The title row starts 3dp below the icon's top edge rather than being centred
                // against the icon.
                params.addRule(RelativeLayout.ALIGN_TOP,mMessageIconIv.getId());
                params.leftMargin = UIUtils.dip2px(getContext(), 12);
                // This 70dp right margin, repeated on the subtitle, keeps text out of the
                // right-hand column holding the time and badge. No left-of rule keeps that column
                // clear.
                params.rightMargin = UIUtils.dip2px(getContext(), 70);
                params.topMargin = UIUtils.dip2px(getContext(), 3);
                return params;
            }
        }));

        mSubTitleView = _subTitleTextView();
        addView(mSubTitleView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW,titleContainer.getId());
                params.addRule(RelativeLayout.ALIGN_LEFT,titleContainer.getId());
                params.topMargin = UIUtils.dip2px(getContext(), 1);
                params.rightMargin = UIUtils.dip2px(getContext(), 70);
                return params;
            }
        }));


        mTimeView = _timeTextView();
        addView(mTimeView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_TOP,titleContainer.getId());
                params.rightMargin = UIUtils.dip2px(getContext(), 10);
                return params;
            }
        }));


        mUnReadCoundView = _unReadCountTextView();
        addView(mUnReadCoundView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<RelativeLayout.LayoutParams>() {
            @Override
            public RelativeLayout.LayoutParams buildParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(),20));
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The badge sits 5dp below the time view, whose visibility is toggled in
                // onRenderView.
                params.addRule(RelativeLayout.BELOW,mTimeView.getId());
                params.topMargin = UIUtils.dip2px(getContext(), 5);
                params.rightMargin = UIUtils.dip2px(getContext(), 10);
                return params;
            }
        }));

    }

    /**
     * Binds one message to the row. An empty or null subtitle shows a fixed placeholder, and a
     * time at or below zero leaves the time slot blank.
     */
    public void onRenderView(String imageUrl,String title,String subTitle,long message_time,int unReadCount,int msgType,String extra){
        mMessageIconIv.setImageUrl(imageUrl);
        mTitleView.setText(title);
        subTitle = TextUtils.isEmpty(subTitle) ? "暂无新消息" : subTitle;
        mSubTitleView.setText(subTitle);
        if (message_time > 0){
            mTimeView.setText(IMConfigManager.long2StringDate(message_time));
            mTimeView.setVisibility(View.VISIBLE);
        }else {
            // The old text is cleared, and the view is made INVISIBLE rather than GONE. It keeps
            // its height, so the badge anchored below it stays in place.
            mTimeView.setText(null);
            mTimeView.setVisibility(View.INVISIBLE);
        }

        IMUnReadInfoFacadeInstance.setUnreadCountText(mUnReadCoundView,unReadCount);

        // Visibility depends only on the count, whatever text was set above. Zero or negative
        // counts hide the badge.
        mUnReadCoundView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        // The listed types replace the image loaded from imageUrl with a bundled icon. Any other
        // value, including 4 and 5, keeps the URL image.
        if(msgType == 1){
            mMessageIconIv.setImageResource(R.drawable.ic_workspace_msg);
        }else if(msgType == 2){
            mMessageIconIv.setImageResource(R.drawable.activity_message);
        }else if(msgType == 3) {
            mMessageIconIv.setImageResource(R.drawable.system_message_icon);
        }else if(msgType == 7){
            mMessageIconIv.setImageResource(R.drawable.ic_message_follower);
        }else if(msgType == 6){
            mMessageIconIv.setImageResource(R.drawable.ic_message_interaction);
        }
        else if(msgType == 8){
            mMessageIconIv.setImageResource(R.drawable.ic_message_rightscenter);
            // The tip shows only when extra is non-empty and differs, ignoring case, from the
            // stored latest guider-rights ID. A matching or empty extra hides it.
            if(!TextUtils.isEmpty(extra)&&!SharePreferenceHelper.getInstance().getLatestNewGuiderRightsID().equalsIgnoreCase(extra)){
                mNewRightsTip.setVisibility(VISIBLE);
            }else{
                mNewRightsTip.setVisibility(GONE);
            }
        }

    }


}
