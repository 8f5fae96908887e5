/*
 * Feeds a grid of service-commitment names. The count and the items come straight from the list
 * given at construction, and each cell is a single-line, 12 sp, vertically centred TextView
 * showing the item's name.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.ServiceAssurance;

import java.util.List;

/** The service commitments of an anniversary item, one name a cell of the item page's grid. */
public class AnniServiceAssuranceAdapter extends BaseAdapter {

    private final Context context;
    private final List<ServiceAssurance> assurances;

    public AnniServiceAssuranceAdapter(Context context, List<ServiceAssurance> assurances) {
        this.context = context;
        this.assurances = assurances;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return assurances == null ? 0 : assurances.size();
    }

    @Override
    public ServiceAssurance getItem(int position) {
        return assurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        ServiceAssurance item = getItem(position);
        // Falls back to the position as the id when the item has no id.
        return item.id == null ? position : item.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell only when it is a TextView; the styling is applied again on every
        // call, so a reused cell looks the same as a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setSingleLine(true);
        cell.setText(getItem(position).name);
        return cell;
    }
}
