package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker panel: one page of stickers per group; a click on a sticker goes to the listener.
 */
public class BottomPasterFragment extends BaseFragment {

    private final List<PasterGroup> groups = new ArrayList<>();
    private PasterPagerAdapter.OnPasterClickListener onPasterClickListener;
    private PasterPagerAdapter adapter;

    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener listener) {
        this.onPasterClickListener = listener;
        if (adapter != null) {
            adapter.setOnPasterClickListener(listener);
        }
    }

    public void setPasterGroups(List<PasterGroup> pasterGroups) {
        groups.clear();
        groups.addAll(pasterGroups);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        adapter = new PasterPagerAdapter(inflater.getContext(), groups);
        adapter.setOnPasterClickListener(onPasterClickListener);
        pager.setAdapter(adapter);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(160 * inflater.getContext().getResources().getDisplayMetrics().density)));
        return pager;
    }
}
