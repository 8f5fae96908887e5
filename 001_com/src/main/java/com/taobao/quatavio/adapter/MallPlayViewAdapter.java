/*
 * Keeps its own list of entries. bind replaces that list and tells the list view to redraw.
 * getView reuses a recycled MallPlayView or makes a new one, then binds the entry at its position
 * into it. Item ids are just positions.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.view.MallPlayView;

import java.util.ArrayList;
import java.util.List;

/** Rows of a mall's activity cards (MallPlayView), one card per picture entry. */
public class MallPlayViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * bind copies the caller's entries into this list, so later changes to the caller's list do
     * not show until bind is called again.
     */
    private final List<MallDetailResult2.PicModel> models = new ArrayList<>();

    public MallPlayViewAdapter(Context context) {
        this.context = context;
    }

    /** Shows these entries in place of the earlier ones; null shows none. */
    public void bind(List<MallDetailResult2.PicModel> list) {
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MallDetailResult2.PicModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after bind the same id can stand for a different entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a MallPlayView is dropped and a new card is built.
        MallPlayView view = convertView instanceof MallPlayView ? (MallPlayView) convertView : new MallPlayView(context);
        view.bind(models.get(position));
        return view;
    }
}
