/*
 * Binds ClearFeeDetailModel records to LeaguerReturnPayItemView rows, telling each row whether it
 * is the final one. context is a package-visible field that LeaguerReturnPayAdapter_ fills in, and
 * it must be set before getView builds a row.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.leaguer.business.datatype.ClearFeeDetailModel;
import com.taobao.shoppingstreets.leaguer.view.LeaguerReturnPayItemView;
import com.taobao.shoppingstreets.leaguer.view.LeaguerReturnPayItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * 待返款的列表 item
 */
public class LeaguerReturnPayAdapter extends BaseAdapter {
    Context context;
    List<ClearFeeDetailModel> modelList = new ArrayList<ClearFeeDetailModel>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * alter what is shown.
     */
    public void setPointsList(List<ClearFeeDetailModel> pointsList) {
        this.modelList.clear();
        this.modelList.addAll(pointsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaguerReturnPayItemView view;
        if (convertView == null) {
            view = LeaguerReturnPayItemView_.build(context);
        }
        else {
            // The cast relies on this adapter having one row type, so a recycled view is always
            // one of its own item views.
            view = (LeaguerReturnPayItemView) convertView;
        }

        // With 3 entries, only position 2 is marked last.
        boolean isLast = position + 1 == getCount();
        view.bind(getItem(position),isLast);

        return view;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public ClearFeeDetailModel getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
