/*
 * Fills a tab list with category names from RightsByCategoryService and hides the divider line on
 * the final tab. Rows are reused through a TabHolder kept in the view tag, which is created only
 * when a new row is inflated.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;

import java.util.List;

public class LeaguerRightsTabAdapter extends BaseAdapter {

    private List<RightsByCategoryService.Category> data;
    private LayoutInflater mLayoutInflater;

    /**
     * data must be non-null, since getCount calls size on it. Its elements must be
     * RightsByCategoryService.Category, because getView reads them as that type.
     */
    public LeaguerRightsTabAdapter(List data, LayoutInflater mLayoutInflater) {
        this.data = data;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (vi == null) {
            vi = mLayoutInflater.inflate(R.layout.leaguer_allrihgts_tab_item, null, false);
            TabHolder holder = new TabHolder();
            holder.itemView = vi;
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.dividerLine3 = vi.findViewById(R.id.line3);
            holder.hotView = vi.findViewById(R.id.marker);
            vi.setTag(holder);
        }
        // The holder is read back from the tag for new and recycled rows alike, so the binding
        // below runs on both paths.
        TabHolder holder = (TabHolder) vi.getTag();
        final RightsByCategoryService.Category category = data.get(position);
        holder.title.setText(category.name);
        // The divider shows on every tab but the last: with 4 categories, only position 3 hides
        // it. The else branch restores it on recycled rows.
        if (position == getCount() - 1) {
            holder.dividerLine3.setVisibility(View.GONE);
        } else {
            holder.dividerLine3.setVisibility(View.VISIBLE);
        }

        return vi;
    }

    static class TabHolder {
        View itemView;
        TextView title;
        View dividerLine3;
        View hotView;
    }

}
