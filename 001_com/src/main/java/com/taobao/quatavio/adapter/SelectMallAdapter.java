/*
 * Lists malls for picking one, marking the row whose store id equals an id given as a string;
 * refreshData replaces the rows with the non-null beans of a given list.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.view.SelectMallView;

import java.util.ArrayList;
import java.util.List;

public class SelectMallAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1, like any id of zero or below, marks no mall, because isSelectedMall rejects such ids.
     */
    private long selectedMallID = -1;
    private List<QueryMallsByCityResponse.MallBean> list;

    public SelectMallAdapter(Context context) {
        this.list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QueryMallsByCityResponse.MallBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs recycled views to be SelectMallView; bind redraws the whole
            // row, including its selected state.
            convertView = new SelectMallView(context);
        }
        QueryMallsByCityResponse.MallBean mallBean = getItem(position);
        boolean isSelectMall = isSelectedMall(mallBean.getStoreId());
        ((SelectMallView) convertView).bind(mallBean, isSelectMall);
        return convertView;
    }

    private boolean isSelectedMall(long mallId) {
        if (selectedMallID > 0 && selectedMallID == mallId) {
            return true;
        }
        return false;
    }

    public void refreshData(List<QueryMallsByCityResponse.MallBean> list) {
        // Beans are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the rows; a null list leaves no rows.
        this.list.clear();
        if (list != null) {
            for (QueryMallsByCityResponse.MallBean bean : list) {
                if (bean != null) {
                    this.list.add(bean);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void setDefMaillID(String selectMaillId) {
        try {
            // A non-numeric id such as "abc" is logged and the earlier selection kept; nothing is
            // refreshed here, so rows show the new selection on their next bind.
            this.selectedMallID = Long.parseLong(selectMaillId);
        }catch (NumberFormatException e) {
            MJLogUtil.logE("SelectMallAdapter",e.getMessage());
        }
    }
}
