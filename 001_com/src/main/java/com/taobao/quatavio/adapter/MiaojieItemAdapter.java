/*
 * Lists product items with one GuessNewItemView per row, reusing a recycled view and rebinding it
 * to the item at that position. setItemList replaces the contents with a copy and treats null as
 * empty, while addItemList appends to what is already shown.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.view.guess.GuessNewItemView;

import java.util.ArrayList;
import java.util.List;

public class MiaojieItemAdapter extends BaseAdapter {

    private List<GetItemDetailResponseData> itemList = new ArrayList<GetItemDetailResponseData>();
    Context context;

    public MiaojieItemAdapter (Context context) {
        this.context = context;
    }

    public void setItemList(List<GetItemDetailResponseData> items) {
        if(items == null) {
            items = new ArrayList<GetItemDetailResponseData>();
        }
        this.itemList.clear();
        this.itemList.addAll(items);
        notifyDataSetChanged();
    }

    public void addItemList(List<GetItemDetailResponseData> items) {
        this.itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public GetItemDetailResponseData getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GuessNewItemView itemView;
        if(view == null){
            itemView = new GuessNewItemView(context);
        }else {
            itemView = (GuessNewItemView)view;
        }
        // setGone(false) runs on every bind, for new and recycled views alike, before the item is
        // bound; the tag then carries the bound data item for code that reads it from the view.
        itemView.setGone(false);
        itemView.bind(getItem(position));
        itemView.setTag(getItem(position));
        return itemView;
    }
}
