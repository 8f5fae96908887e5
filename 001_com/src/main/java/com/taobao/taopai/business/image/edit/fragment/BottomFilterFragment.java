package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;

import java.util.ArrayList;

/**
 * The filter row. The list comes from the editor's filter manager (prefetchFilterRes), the none
 * filter first; a pick is handed to the listener with its index.
 */
public class BottomFilterFragment extends BaseFragment {

    public interface OnFilterChangedListener {
        void onFilterChanged(FilterRes1 res, int position);
    }

    public FilterBeautyAdapter filterBeautyAdapter;

    private FilterManager filterManager;
    private ArrayList<FilterRes1> filters = new ArrayList<>();
    private OnFilterChangedListener onFilterChangedListener;
    private FilterRes1 selectedRes;
    private int selectedPos;

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.onFilterChangedListener = listener;
    }

    /** Starts loading the filter list of the editor's filter manager. */
    public void prefetchFilterRes(FragmentActivity activity, EditorComponent component) {
        if (component == null) {
            return;
        }
        filterManager = component.getFilterManager();
        filters = filterManager.initBeautyFilterRes(new ArrayList<>());
        filterManager.setMaterialCallback(new FilterManager.MaterialCallback() {
            @Override
            public void onFilterUpdate(ArrayList<FilterRes1> filterRes) {
                if (filterBeautyAdapter != null) {
                    filterBeautyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFaceUpdate() {
            }

            @Override
            public void onItemOnClick(FilterRes1 filter, int position) {
                changed(filter, position);
            }

            @Override
            public void updateFilterItemStatus(String url) {
                if (filterBeautyAdapter != null) {
                    filterBeautyAdapter.updateFilterItemStatus(url);
                }
            }
        });
    }

    private void changed(FilterRes1 filter, int position) {
        selectedRes = filter;
        selectedPos = position;
        if (onFilterChangedListener != null) {
            onFilterChangedListener.onFilterChanged(filter, position);
        }
    }

    /** Index of the filter of that name in the list; -1 when there is none. */
    public int getIndexByName(String name) {
        return filterManager == null ? -1 : filterManager.getIndexByName(name);
    }

    /** Marks the filter of the page shown (res may be null: no filter). */
    public void setSelected(FilterRes1 res, int position) {
        selectedRes = res;
        selectedPos = position;
        for (FilterRes1 f : filters) {
            f.choosed = false;
        }
        if (filterBeautyAdapter != null) {
            filterBeautyAdapter.setChoosed(position);
            filterBeautyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterBeautyAdapter = new FilterBeautyAdapter(inflater.getContext(), filterManager, filters,
                selectedPos, selectedRes, FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(index -> {
            if (index >= 0 && index < filters.size()) {
                changed(filters.get(index), index);
            }
        });
        filterBeautyAdapter.setChoosed(selectedPos);
        list.setAdapter(filterBeautyAdapter);
        return list;
    }
}
