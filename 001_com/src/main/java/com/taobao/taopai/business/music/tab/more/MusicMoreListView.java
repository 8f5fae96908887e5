/*
 * Vertical container that puts a bold white "more" title above a list view it is given. The whole
 * layout is built in the constructor. Android refuses to add a child that already has a parent, so
 * the list view passed in must not already belong to another container.
 */
package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;

public class MusicMoreListView extends LinearLayout {
    public MusicMoreListView(Context context, View listView) {
        super(context);

        initView(listView);
    }

    private void addListView(View listView) {
        // The list is stretched to the container's full width and height.
        addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView(View listView) {
        setOrientation(LinearLayout.VERTICAL);
        // The title is added first so it sits above the list in the vertical order.
        addTitleView();
        addListView(listView);
    }

    private void addTitleView() {
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(18f);//In Sp
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getResources().getString(R.string.taopai_music_title_more));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        // Margins are converted from dp to pixels: 27 above, 15 on the left and 8 below the title.
        layoutParams.topMargin = Utils.dip2px(getContext(), 27);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 8);
        addView(titleView, layoutParams);
    }
}
