/*
 * Shows a membership level as a label beside a round icon, both inflated from leaguer_level_view
 * into this layout. bindData maps the level string to a label and icon, picks the background and
 * icon border from the style, and, given a nonzero mallId, installs a click handler that records a
 * tracking event and navigates to that mall's membership card page. The child views are looked up
 * only in onFinishInflate, so setText and bindData need the view to have been inflated from XML
 * first.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerLevelView extends LinearLayout {

    public static final String LEVEL_1 = "1";
    public static final String LEVEL_2 = "2";
    public static final String LEVEL_3 = "3";
    public static final String STYLE_WHITE = "white";
    public static final String STYLE_BLACK = "black";

    private TextView textView;
    private CircleImageView iconView;

    public LeaguerLevelView(Context context) {
        super(context);
    }

    public LeaguerLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguerLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.leaguer_level_view,this);
        textView = (TextView)findViewById(R.id.text);
        iconView = (CircleImageView)findViewById(R.id.icon);

    }
    public void bindData(String memberTitle, String level, String style) {
        // Passes mallId 0, which leaves the click listener untouched.
        bindData(0, memberTitle, level, style);
    }
    public void setText(String text){
        textView.setText(text);
    }


    public void bindData(final long mallId, final String memberTitle, final String level, final String style) {
        if(LEVEL_1.equals(level)) {
            textView.setText("普通会员");
            iconView.setImageResource(R.drawable.leaguer_icon_normal);
        } else if(LEVEL_2.equals(level)) {
            textView.setText("黄金会员");
            iconView.setImageResource(R.drawable.leaguer_icon_middle);
        } else if(LEVEL_3.equals(level)) {
            textView.setText("铂金会员");
            iconView.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            // Any level other than "1", "2" or "3", null included, falls back to the level 1 label
            // and icon.
            textView.setText("普通会员");
            iconView.setImageResource(R.drawable.leaguer_icon_normal);
        }

        // style must not be null; any value other than "white" gets the black background and no
        // icon border.
        if(style.equals(STYLE_WHITE)) {
            textView.setBackgroundResource(R.drawable.border_white_stoke_gray_solid);
            iconView.setBorderColor(Color.parseColor("#FFFFFF"));
            // The 1 dp border width is converted to pixels for the current screen density.
            iconView.setBorderWidth(UIUtils.dip2px(getContext(),1));
        } else {
            textView.setBackgroundResource(R.drawable.border_black_stoke_gray_solid);
            iconView.setBorderWidth(0);
        }
        // A mallId of 0 sets no listener, so a listener set by an earlier call with a nonzero
        // mallId stays active.
        if ( mallId != 0 ) {
            this.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Properties properties = new Properties();
                    properties.put("mallId","" + mallId);
                    // opened is "true" for any non-null level, including unrecognised ones.
                    if ( level != null ) {
                        properties.put("opened","true");
                    } else {
                        properties.put("opened","false");
                    }
                    TBSUtil.ctrlClicked(LeaguerLevelView.this.getContext(),"MbrCardEnter",properties);
                    NavUtil.startWithUrl(LeaguerLevelView.this.getContext(),"miaojie://membership/membershipCard?mallId=" + mallId);
                }
            });
        }

    }
}
