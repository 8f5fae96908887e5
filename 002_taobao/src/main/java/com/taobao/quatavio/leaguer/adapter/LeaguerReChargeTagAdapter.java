package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.leaguer.view.LeaguerChargeTagView;
import com.taobao.quatavio.leaguer.view.LeaguerChargeTagView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick amounts of the top-up page, one tag each. The items are the amounts in cents as the
 * answer gives them; each tag shows its amount in yuan (the tag view converts).
 */
public class LeaguerReChargeTagAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> prices = new ArrayList<>();

    public LeaguerReChargeTagAdapter(Context context, List<Integer> prices) {
        this.context = context;
        if (prices != null) {
            this.prices.addAll(prices);
        }
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    /** The amount in cents (may be null when the answer holds a null). */
    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaguerChargeTagView tagView = convertView instanceof LeaguerChargeTagView
                ? (LeaguerChargeTagView) convertView : LeaguerChargeTagView_.build(context);
        Integer cents = prices.get(position);
        tagView.bind(cents == null ? 0 : cents);
        return tagView;
    }
}
