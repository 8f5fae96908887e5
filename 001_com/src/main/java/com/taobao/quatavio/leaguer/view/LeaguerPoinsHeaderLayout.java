/*
 * Header that shows a member's points and a level label with its icon. Its view fields are not set
 * in this class; the LeaguerPoinsHeaderLayout_ subclass assigns them after inflating its layout.
 * bind therefore works only on an instance whose layout has been inflated, such as one made by
 * LeaguerPoinsHeaderLayout_.build.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class LeaguerPoinsHeaderLayout extends LinearLayout {

    ViewGroup layout_2;

    TextView levelText;

    ImageView levelImage;

    TextView pointText;

    public LeaguerPoinsHeaderLayout(Context context) {
        super(context);
    }

    /**
     * Levels 1 to 3 set a label and icon; any other level hides both.
     */
    public void bind(int point, boolean isEmpty, int level, String pointHelpUrl) {
        pointText.setText(String.valueOf(point));
        // Both views are made visible first, so views hidden by an earlier unknown level reappear
        // when a level from 1 to 3 arrives later.
        levelText.setVisibility(VISIBLE);
        levelImage.setVisibility(VISIBLE);
        if (level == 1) {
            levelText.setText("普通会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (level == 2) {
            levelText.setText("黄金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (level == 3) {
            levelText.setText("铂金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            levelText.setVisibility(GONE);
            levelImage.setVisibility(GONE);
        }
    }
}
