/*
 * Builds a full-width, translucent dark overlay that stacks two rows vertically. The first is a
 * 46dp row with the user's avatar, a green status dot and a label with a right arrow. The second
 * is a 40dp row with a hint text and a guide image. Every constructor calls addContentView, so
 * both rows are built during construction and the avatar URL is read only then. Tapping anywhere
 * on the overlay hides it; nothing in this class shows it again.
 */
package com.taobao.quatavio.conversation.viewholder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

public class StatusChangeGuiderMaskView extends LinearLayout {

    public StatusChangeGuiderMaskView(Context context) {
        super(context);
        addContentView();
    }

    public StatusChangeGuiderMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addContentView();
    }

    public StatusChangeGuiderMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addContentView();
    }

    /**
     * The user row is added before the guider row, so the vertical layout places the status row
     * above the hint. The clickable flag and listener make the overlay take every touch while it
     * is visible, so views beneath it get none.
     */
    private void addContentView(){
        setOrientation(LinearLayout.VERTICAL);
        addView(createUserView(getContext()));
        addView(createGuiderView(getContext()));
        // The ARGB value has alpha 0xcc (204 of 255, about 80% opaque) over dark grey, so content
        // behind stays faintly visible.
        setBackgroundColor(Color.parseColor("#cc333333"));
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE, unlike INVISIBLE, removes the overlay from layout, so it stops taking
                // space and touches.
                setVisibility(GONE);
            }
        });
    }



    private ImageView getGuiderImage(Context context) {
        ImageView guiderLOGoImage = new ImageView(context);
        guiderLOGoImage.setImageResource(R.drawable.ic_im_user_guider_logo);
        guiderLOGoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return guiderLOGoImage;
    }


    private TextView getGuiderText(Context context) {
        TextView guiderTextView = new TextView(context);
        // The 8dp top padding pushes the text down inside its background drawable.
        guiderTextView.setPadding(0,UIUtils.dip2px(context, 8),0,0);
        guiderTextView.setTextSize(14f);
        guiderTextView.setTextColor(Color.parseColor("#333333"));
        guiderTextView.setGravity(Gravity.CENTER);
        guiderTextView.setText("点击头像更改在线服务状态");
        guiderTextView.setBackgroundResource(R.drawable.ic_im_user_guider_textbg);

        return guiderTextView;
    }

    private CircleImageView serviceStateImageView(Context context) {
        CircleImageView messageIconIv = new CircleImageView(context);
        messageIconIv.setId(R.id.message_push_item_message_icon);
        messageIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return messageIconIv;
    }

    private View serviceStatePointView(Context context) {
        View view = new View(context);
        view.setBackgroundResource(R.drawable.customer_state_point_green);
        return view;
    }

    private TextView serviceStateTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(13f);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        // setCompoundDrawables draws with the drawable's current bounds, so they are set here to a
        // 13dp square first.
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.arrow_right);
        rightDrawable.setBounds(0, 0, UIUtils.dip2px(context, 13), UIUtils.dip2px(context, 13));
        textView.setCompoundDrawables(null, null, rightDrawable, null);
        textView.setCompoundDrawablePadding(UIUtils.dip2px(context, 5));
        return textView;
    }

    public LinearLayout createGuiderView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // The 30dp left padding starts the hint near the avatar and status dot in the row above.
        root.setPadding(UIUtils.dip2px(context,30),0,0,0);
        root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(context, 40)));
        // Without explicit params, both children get LinearLayout defaults and sit left to right,
        // text first.
        root.addView(getGuiderText(context));
        root.addView(getGuiderImage(context));

        return root;

    }
    public FrameLayout createUserView(Context context) {
        FrameLayout root = new FrameLayout(context);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,46));
        root.setLayoutParams(layoutParams);

        TextView serviceState = serviceStateTextView(getContext());
        serviceState.setText("开始接单");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.leftMargin = UIUtils.dip2px(root.getContext(), 40);
        root.addView(serviceState, params);

        CircleImageView iconImageView = serviceStateImageView(root.getContext());
        // The URL comes from the PersonalModel singleton when the overlay is built, so later
        // changes to it do not appear here.
        iconImageView.setImageUrl(PersonalModel.getInstance().getLogoUrl());
        params = new FrameLayout.LayoutParams(UIUtils.dip2px(root.getContext(), 27),
                UIUtils.dip2px(root.getContext(), 27));
        // The avatar spans 10dp to 37dp horizontally and is centred in the 46dp row, so it spans
        // 9.5dp to 36.5dp vertically. The label at 40dp starts just past it.
        params.leftMargin = UIUtils.dip2px(root.getContext(), 10);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        root.addView(iconImageView, params);


        View point = serviceStatePointView(root.getContext());
        params = new FrameLayout.LayoutParams(UIUtils.dip2px(root.getContext(), 9),
                UIUtils.dip2px(root.getContext(), 9));
        // The 9dp dot spans 30dp to 39dp across and 25dp to 34dp down, so it overlaps the avatar's
        // lower-right edge.
        params.leftMargin = UIUtils.dip2px(root.getContext(), 30);
        params.topMargin = UIUtils.dip2px(root.getContext(), 25);
        params.gravity = Gravity.LEFT;
        root.addView(point, params);


        return root;

    }


}
