/*
 * Builds the view of one panel page as soon as it is constructed, choosing by the type of
 * types.get(position). A "filter" type gives a horizontal list of the filter manager's resources;
 * any other type gives a single switch. Both kinds of page act on the same RecorderModel: the list
 * sets the tapped filter, and the switch turns the face beautifier on or off. startExposureTrack
 * reports only the list rows on screen. It does nothing on a beauty page, since the list fields
 * stay null there.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import java.util.List;

/**
 * The content of one page of the beauty/filter panel. A "filter" page lists the recorder's
 * filters (tapping one sets it on the recorder); a "beauty" page switches the skin beautifier.
 */
public class FilterPageContentView {

    public final View view;
    private final RecorderModel mRecorderModel;
    private FilterBeautyAdapter mFilterAdapter;
    private RecyclerView mFilterList;

    public FilterPageContentView(ViewGroup container, int position, RecorderModel recorderModel,
                                 List<BeautyFilterType> types, FilterManager filterManager, TaopaiParams params) {
        mRecorderModel = recorderModel;
        Context context = container.getContext();
        // Any other type, null included, falls to the beauty page. position must lie inside types.
        if ("filter".equals(types.get(position).type)) {
            view = createFilterPage(context, filterManager);
        } else {
            view = createBeautyPage(context);
        }
    }

    private View createFilterPage(Context context, FilterManager filterManager) {
        mFilterList = new RecyclerView(context);
        mFilterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int selected = mRecorderModel.getFilterIndex();
        List<FilterRes1> filters = filterManager.getResArrayList();
        // An index outside the list gives no current filter instead of an exception. For example,
        // -1, or 3 with three filters, gives null.
        FilterRes1 current = selected >= 0 && selected < filters.size() ? filters.get(selected) : null;
        mFilterAdapter = new FilterBeautyAdapter(context, filterManager, filterManager.getResArrayList(),
                selected, current, FilterBeautyAdapter.TYPE_RECORD);
        // The tapped index is looked up in the manager's list again at tap time, not in the list
        // read above.
        mFilterAdapter.setFilterInterface(index -> mRecorderModel.setFilter(filterManager.getResArrayList().get(index)));
        mFilterList.setAdapter(mFilterAdapter);
        return mFilterList;
    }

    private View createBeautyPage(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        Switch beautySwitch = new Switch(context);
        beautySwitch.setText(R.string.taopai_edit_beauty);
        // The switch starts checked; it does not read the recorder's state.
        beautySwitch.setChecked(true);
        beautySwitch.setOnCheckedChangeListener((CompoundButton button, boolean checked) ->
                mRecorderModel.setFaceBeautifierEnable(checked));
        page.addView(beautySwitch, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return page;
    }

    /** Reports the filters now in view (a filter page only). */
    public void startExposureTrack() {
        if (mFilterList == null || mFilterAdapter == null) {
            return;
        }
        for (int i = 0; i < mFilterList.getChildCount(); i++) {
            int position = mFilterList.getChildAdapterPosition(mFilterList.getChildAt(i));
            // Rows being laid out or removed have no adapter position, so they are skipped.
            if (position != RecyclerView.NO_POSITION) {
                mFilterAdapter.onTrack(position);
            }
        }
    }
}
