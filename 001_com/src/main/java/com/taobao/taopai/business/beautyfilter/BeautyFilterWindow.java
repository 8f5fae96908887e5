/*
 * Wires the tab bar and pager inside a given panel. It always builds a filter page, and builds a
 * beauty page only when params.hasFaceBeautifier() is true. It then labels the tabs and attaches
 * the adapter. onShowTrack reports exposure for whichever page is current.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.quatavio.view.NoGestureViewPager;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterWindow implements View.OnClickListener {

    private static final String TAG = "BeautyFilterWindow";
    private final BeautyFilterAdapter filterAdapter;
    private List<BeautyFilterType> types = new ArrayList<>();
    private BFTabBarLayout filterTab;
    private NoGestureViewPager filterPager;

    public BeautyFilterWindow(View view, RecorderModel mRecorderModel,  FilterManager filterManager, TaopaiParams params) {

        filterTab = view.findViewById(R.id.tp_beauty_tab);
        filterPager = view.findViewById(R.id.tp_beauty_page);
        filterAdapter = new BeautyFilterAdapter(mRecorderModel, filterManager, params);

        BeautyFilterType filterType = new BeautyFilterType();
        BeautyFilterType beautyType = new BeautyFilterType();

        Context context = view.getContext();
        filterType.name = context.getResources().getString(R.string.taopai_edit_filter);
        filterType.type = "filter";

        beautyType.name = context.getResources().getString(R.string.taopai_edit_beauty);
        beautyType.type = "beauty";

        types.add(filterType);
        filterTab.setTabOne(filterType.name);

        // Tab three is never set here, so there are at most two pages and two visible tabs.
        if (params.hasFaceBeautifier()) {
            types.add(beautyType);
            filterTab.setTabTwo(beautyType.name);
        }

        // This runs before the adapter is attached, so its onPageSelected(0) call only marks tab
        // one as selected.
        filterTab.setViewPager(filterPager);

        // Types are handed to the adapter before setAdapter, because the pager reads the adapter's
        // count once attached.
        filterAdapter.setTypes(types);
        // A limit equal to the page count keeps every page alive once it has been built.
        filterPager.setOffscreenPageLimit(types.size());

        filterPager.setAdapter(filterAdapter);
    }


    @Override
    public void onClick(View v) {

    }


    public void onShowTrack(){
        if(filterAdapter != null && filterPager != null){
            int position = filterPager.getCurrentItem();
            filterAdapter.trackDependsOnPos(position);
        }
    }
}
