/*
 * Binds a list of sub-tabs to a RecyclerView, one text row each, and colors the row at the stored
 * selected index white and every other row gray. The selection is an index kept in the adapter,
 * set directly or by matching a tab's scan type. A click only forwards the tapped tab to the
 * callback and does not change that index.
 */
package com.taobao.quatavio.mlscan;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.big_garbage.R;
import com.quanoto.android.miaojie_scan_bundle.model.SubTab;

import java.util.List;
import com.taobao.shoppingstreets.mlscan.CashierScanActivity;

public class SubTabAdapter extends RecyclerView.Adapter<SubTabAdapter.MyViewHolder> {

    private List<SubTab> subTabList;
    private CashierScanActivity.ITabCallBack iTabCallBack;
    /**
     * -1 matches no adapter position, so until a selection is set every row is drawn gray.
     * Changing it does not redraw rows; they take the new color only when rebound.
     */
    private int mPosition = -1;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Selects the first entry whose scan type equals the given tab's. With a null or empty list, a
     * null tab or no match, the previous selection stays.
     */
    public void setmPosition(SubTab subTab) {
        if(subTabList == null || subTabList.isEmpty() || subTab == null) return;
        for(int x=0; x<subTabList.size(); x++){
            if(subTab.getScanType().equals(subTabList.get(x).getScanType())){
                this.mPosition = x;
                return;
            }
        }
    }

    public SubTabAdapter(List<SubTab> subTabList) {
        this.subTabList = subTabList;
    }

    public void setData(List<SubTab> subTabList){
        this.subTabList = subTabList;
    }

    public List<SubTab> getSubTabList() {
        return subTabList;
    }

    public void setiTabCallBack(CashierScanActivity.ITabCallBack iTabCallBack) {
        this.iTabCallBack = iTabCallBack;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garbage_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.textView.setText(subTabList.get(position).getSubTabName());

        if (getmPosition() == position) {
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#808080"));
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTabCallBack != null) {
                    // The selection index is left alone on click, so highlighting follows only
                    // what is later set through setmPosition.
                    iTabCallBack.onSubTabClick(subTabList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subTabList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);

        }
    }
}
