/*
 * Shows GuessModel items two per row in a list adapter, each row a MallGuessView bound with a pair
 * of models plus the mall id, uuid and bucketId. setData replaces the whole list and refreshes the
 * list view, and getCount, getItem and getView all share the same row-to-index mapping (row r
 * holds models 2r and 2r+1).
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.view.MallGuessView;

import java.util.ArrayList;
import java.util.List;

public class MallGuessAdapter extends BaseAdapter {
    private List<GuessModel> models = new ArrayList<>();
    private Context context;
    private long mallId;
    private String uuid;
    private String bucketId;


    public MallGuessAdapter(Context context, long mallId){
        this.context = context;
        this.mallId = mallId;
    }

    public void setData(List<GuessModel> models){
        this.models.clear();
        if (null != models){
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * The one-argument overload leaves earlier uuid and bucketId values in place.
     */
    public void setData(List<GuessModel> models,String uuid,String bucketId){
        this.models.clear();
        if (null != models){
            this.models.addAll(models);
        }
        this.uuid = uuid;
        this.bucketId = bucketId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are the model count divided by two, rounded up: 5 models become 6 / 2 = 3 rows, 4
        // models become 2 rows.
        int num = models.size();
        if (num > 0){
            if (num % 2 != 0){
                num += 1;
            }
            return num / 2;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public GuessModel[] getItem(int position) {
        // The second slot is null only on the last row of an odd-sized list: with 5 models, row 2
        // gives 2*2+1 = 5 == size, so it returns {models[4], null}.
        if (position * 2 + 1 != models.size()){
            return new GuessModel[]{models.get(position * 2),models.get(position * 2 + 1)};
        }
        return new GuessModel[]{models.get(position * 2),null};
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (null == v){
            v = new MallGuessView(context);
        }
        GuessModel[] models = getItem(position);

        ((MallGuessView)v).bind(models[0],models[1],mallId,uuid,bucketId);
        ((MallGuessView)v).setBlank(position != getCount() - 1);
        return v;
    }
}
