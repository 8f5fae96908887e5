/*
 * Pager adapter that builds one FilterPageContentView per page from a list of types. It sends an
 * exposure event when a different page becomes primary. instantiateItem records each page in both
 * a list and a position map, while destroyItem removes it from the list only. setPrimaryItem
 * compares against tabPosition, so tracking fires when the primary page changes and not on every
 * repeat call. trackDependsOnPos is public and is also called from outside for on-demand tracking.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyFilterAdapter extends PagerAdapter {
    private final RecorderModel mRecorderModel;
    private final FilterManager filterManager;
    /**
     * -1 matches no page, so the first setPrimaryItem call always counts as a change and tracks.
     */
    private int tabPosition = -1;
    private List<BeautyFilterType> types = new ArrayList<>();
    private List<FilterPageContentView> contentViews = new ArrayList<>();
    private Map<Integer, FilterPageContentView> viewMap = new HashMap<>();
    private TaopaiParams params;

    public BeautyFilterAdapter(RecorderModel recorderModel,  FilterManager filterManager, TaopaiParams params) {
        this.mRecorderModel = recorderModel;
        this.filterManager = filterManager;
        this.params = params;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes types directly, so a position past the end of the list throws.
        return types == null ? super.getPageTitle(position) : types.get(position).name;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the content-view wrapper, not the view itself, so matching compares
        // against its view field.
        return o instanceof FilterPageContentView && view == ((FilterPageContentView) o).view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((FilterPageContentView) object).view);
        contentViews.remove(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page receives the whole types list together with its position.
        FilterPageContentView contentView = new FilterPageContentView(container,position,mRecorderModel, types, filterManager,params);

        container.addView(contentView.view);
        contentViews.add(contentView);
        viewMap.put(position, contentView);

        return contentView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (tabPosition != position) {
            trackDependsOnPos(position);
        }
        tabPosition = position;
    }

    /**
     * The list is stored by reference and no notifyDataSetChanged call is made, so it should be
     * set before the adapter is attached to a pager, as BeautyFilterWindow does.
     */
    public void setTypes(List<BeautyFilterType> types) {
        this.types = types;
    }


    /**
     * Position 0 sends the filter-tab exposure and, if that page has been built, starts the page's
     * own exposure tracking. Positions 1 and 2 send the beauty and face events, and any other
     * position does nothing.
     */
    public void trackDependsOnPos(int position){
        if(position == 0){
            RecordPageTracker.TRACKER.filterTabExposure(params);
            //上报
            FilterPageContentView filterPageContentView = viewMap.get(position);
            if (filterPageContentView != null) {
                filterPageContentView.startExposureTrack();
            }
        }
        else if(position == 1){
            RecordPageTracker.TRACKER.beautyTabExposure(params);
        }
        else if(position == 2){
            RecordPageTracker.TRACKER.faceTabExposure(params);
        }
    }
}
