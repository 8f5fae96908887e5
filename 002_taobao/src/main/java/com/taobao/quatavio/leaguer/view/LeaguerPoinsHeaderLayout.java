/*
 * Fills a points header with the point total, a membership level label and icon, and an optional
 * help icon. The view fields are set by the underscore subclass after inflation, so bind must come
 * after build.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;

public class LeaguerPoinsHeaderLayout extends LinearLayout{

    ImageView helper;

    TextView pointText;

    ViewGroup layout_3;

    ImageView levelImage;

    TextView levelText;

    public LeaguerPoinsHeaderLayout(Context context) {
        super(context);
    }

    /**
     * Levels 1, 2 and 3 each pick a fixed label and icon, and any other value, such as 0 or 4,
     * hides both. Both are made visible first, so a later call with a valid level shows them
     * again. The help icon gets a single-click listener that opens helperUrl only when the URL is
     * non-empty; otherwise it is hidden.
     */
    public void bind(int point,boolean isAd,int level, final String helperUrl){
        pointText.setText(String.valueOf(point));
        levelText.setVisibility(View.VISIBLE);
        levelImage.setVisibility(View.VISIBLE);
        if(level == 1){
            levelText.setText("普通会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_normal);
        }else if(level == 2){
            levelText.setText("黄金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_middle);
        }else if(level == 3){
            levelText.setText("铂金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_high);
        }else {
            levelText.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(helperUrl)){
            helper.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    NavUtil.startWithUrl(getContext(),helperUrl);
                }
            });
            helper.setVisibility(VISIBLE);
        }else {
            helper.setVisibility(GONE);
        }
    }
}
