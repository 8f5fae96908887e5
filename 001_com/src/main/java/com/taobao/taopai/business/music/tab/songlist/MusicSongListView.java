/*
 * Vertical container with a bold playlist title above a horizontally scrolling
 * ExposureDetectRecyclerView. The adapter and the exposure listener come from the presenter and
 * are attached during construction. The view holds no data of its own, so every change of content
 * comes through the adapter.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView.OnItemExposureListener;

public class MusicSongListView extends LinearLayout {
    public MusicSongListView(Context context, RecyclerView.Adapter adapter, OnItemExposureListener itemExposureListener) {
        super(context);
        initView(adapter, itemExposureListener);
    }

    private void addRecycleView(RecyclerView.Adapter adapter, OnItemExposureListener itemExposureListener) {
        ExposureDetectRecyclerView recyclerView = new ExposureDetectRecyclerView(getContext());
        // Exposure events go to the listener passed in, which in this package is
        // MusicSongListPresenter.
        recyclerView.setOnItemExposureListener(itemExposureListener);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Full width, with the height taken from the cards.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15 dp left margin lines the row up with the title's 15 dp left margin; 20 dp is left
        // below the row.
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 15);
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 20);
        addView(recyclerView, layoutParams);
    }

    private void initView(RecyclerView.Adapter adapter, OnItemExposureListener itemExposureListener) {
        setOrientation(LinearLayout.VERTICAL);
        addTitleView();
        // The title is added before the list so it sits on top.
        addRecycleView(adapter, itemExposureListener);
    }

    private void addTitleView() {
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(18f);//In Sp
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getContext().getResources().getString(R.string.taopai_music_title_list));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        // Margins are converted from dp: 40 above, 15 on the left and 24 below the title.
        layoutParams.topMargin = Utils.dip2px(getContext(), 40);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 24);
        addView(titleView, layoutParams);
    }
}
