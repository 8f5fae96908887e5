/*
 * Shows the shops of a list of SuitShopsModel, one row each, and opens ShopDetailActivity for the
 * tapped row. The adapter keeps the list it was given by reference, so the row count follows the
 * caller's list. getView reuses a recycled row when offered one and rebinds the icon, the title
 * and an empty subtitle on every call.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerSuitShopsService;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;

import java.util.ArrayList;

public class LeaguerSuitableShopListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Read directly by getCount and getView, so it must not be null; getCount throws a
     * NullPointerException on a null list.
     */
    private ArrayList<LeaguerSuitShopsService.SuitShopsModel> dataSet;

    public LeaguerSuitableShopListAdapter(Activity activity, ArrayList<LeaguerSuitShopsService.SuitShopsModel> dataSet) {
        this.activity = activity;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet.size();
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
        if (convertView == null) {
            // Inflated with a null root only when no recycled row is offered; later calls reuse
            // that view and rebind it.
            convertView = activity.getLayoutInflater().inflate(R.layout.leaguer_suitable_shop_item, null);
        }
        // Views are looked up on every call, for new and recycled rows alike, because no holder is
        // kept on the row.
        CircleImageView iconView = (CircleImageView) convertView.findViewById(R.id.icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
        final LeaguerSuitShopsService.SuitShopsModel itemData = dataSet.get(position);
        iconView.setImageUrl(itemData.mainPic);
        titleView.setText(itemData.name);
        // Cleared each time so a recycled row never keeps subtitle text from an earlier position.
        subtitleView.setText("");
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // shop of its current position; itemData is final so the inner class can capture it.
        convertView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ShopDetailActivity.class);
                // Passes the model's id under "shop_id_key" together with a fixed shop_type of 3.
                intent.putExtra("shop_id_key", itemData.id);
                intent.putExtra("shop_type", 3);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
