/*
 * Adapter that shows each string of a list in its own row and hides the row's banner view only on
 * the last row.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;

public class QuanCodeAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    /**
     * The empty default is replaced by the constructor argument, which may be null. getCount
     * guards that case.
     */
    private ArrayList<String> mListData = new ArrayList<String>();

    public QuanCodeAdapter(Context context, ArrayList<String> listdata) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListData = listdata;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = null;
        HolderShopCode holder = null;
        // Child views are looked up once per inflated row and cached in the tag for reuse.
        if (convertview == null) {
            holder = new HolderShopCode();
            view = mInflater.inflate(R.layout.quancode_listview, null);
            holder.quancode = (TextView) view.findViewById(R.id.quancode_number);
            holder.bannerView = view.findViewById(R.id.banner_view);
            view.setTag(holder);
        } else {
            view = convertview;
            holder = (HolderShopCode) view.getTag();
        }
        // Null or empty entries clear the text, so a recycled row does not keep its last text.
        if (!TextUtils.isEmpty(mListData.get(position))) {
            holder.quancode.setText(mListData.get(position));
        } else {
            holder.quancode.setText("");
        }
        // Example: with 3 codes, rows 0 and 1 show the banner and row 2 hides it. Both branches
        // set visibility because a recycled last row can become a middle row.
        if(position==mListData.size()-1){
            holder.bannerView.setVisibility(View.GONE);
        }else{
            holder.bannerView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class HolderShopCode {
        View bannerView;
        TextView quancode;
    }
}
