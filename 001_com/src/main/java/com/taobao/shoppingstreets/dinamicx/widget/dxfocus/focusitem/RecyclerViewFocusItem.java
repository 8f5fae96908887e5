/*
 * Implements the focus carousel with a RecyclerView that SnapPagerLayoutManager pages and
 * HomeFocusAdapter fills. The layout manager reports each snap to onItemSelected, which records
 * currentPosition and forwards real changes to the outer OnFocusItemSelectedListener.
 * setCurrentItem jumps to an index without animation, and updateData hands the list to the
 * adapter.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;
import com.taobao.quatavio.dinamicx.widget.dxfocus.HomeFocusAdapter;
import com.taobao.quatavio.dinamicx.widget.dxfocus.OnItemSelectedListener;
import com.taobao.quatavio.dinamicx.widget.dxfocus.SnapPagerLayoutManager;

import java.util.List;

public class RecyclerViewFocusItem implements IFocusItem, OnItemSelectedListener {

    public OnFocusItemSelectedListener onItemSelectedListener;

    public RecyclerView focusRecyclerView;

    public HomeFocusAdapter mFocusAdapter;

    /**
     * -1 means nothing has been chosen yet, so the first setCurrentItem call with any index of 0
     * or more scrolls.
     */
    public int currentPosition = -1;

    public RecyclerViewFocusItem(Context context, OnFocusItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;

        mFocusAdapter = new HomeFocusAdapter(context);

        focusRecyclerView = new RecyclerView(context);
        focusRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        focusRecyclerView.setHasFixedSize(true);
        focusRecyclerView.setDrawingCacheEnabled(true);
        focusRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        focusRecyclerView.setAdapter(mFocusAdapter);

        SnapPagerLayoutManager snapPagerLayoutManager = new SnapPagerLayoutManager(context, false);
        snapPagerLayoutManager.attach(focusRecyclerView);
        snapPagerLayoutManager.setOnItemSelectedListener(this);
    }

    @Override
    public View getView() {
        return focusRecyclerView;
    }

    @Override
    public void onItemSelected(View view, int currentIndex, int oldIndex) {
        // A snap that lands on the same index, or any snap when no outer listener was given,
        // leaves currentPosition unchanged and reports nothing.
        if (onItemSelectedListener != null && currentIndex != oldIndex) {
            currentPosition = currentIndex;
            onItemSelectedListener.onFocusItemSelected(view, currentIndex);
        }
    }

    @Override
    public void setCurrentItem(int index) {
        // Because onItemSelected also updates currentPosition, a call that repeats the latest snap
        // index scrolls nothing.
        if (currentPosition != index) {
            currentPosition = index;
            focusRecyclerView.scrollToPosition(currentPosition);
        }
    }

    @Override
    public void updateData(List<DXHomeFocusGrallyModel> datas) {
        mFocusAdapter.updateDatas(datas);
    }
}
