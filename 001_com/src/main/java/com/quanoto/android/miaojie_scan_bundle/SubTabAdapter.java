/*
 * Feeds a RecyclerView with sub-tab labels and tracks one highlighted index. Bind paints the item
 * at mPosition white and the rest gray. A tap forwards the tapped SubTab to the host's callback
 * and logs an analytics click. Only the setmPosition overloads change the highlight; a tap does
 * not, so the host picks the selection and a rebind is needed to show it.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_scan_bundle.model.SubTab;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubTabAdapter extends RecyclerView.Adapter<SubTabAdapter.MyViewHolder> {
    private List<SubTab> subTabList;
    /**
     * -1 matches no adapter position, so nothing is highlighted until a position is set.
     */
    private int mPosition = -1;
    private CashierScanActivity.ITabCallBack iTabCallBack;

    public SubTabAdapter(List<SubTab> subTabList) {
        this.subTabList = subTabList;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Selects the first entry whose scan type equals the given tab's; e.g. types [A,B,B] with B
     * gives 1. A null or empty list, a null tab or no match keeps mPosition.
     */
    public void setmPosition(SubTab subTab) {
        if (subTabList == null || subTabList.isEmpty() || subTab == null) {
            return;
        }
        for (int i = 0; i < subTabList.size(); i++) {
            if (subTab.getScanType().equals(subTabList.get(i).getScanType())) {
                mPosition = i;
                return;
            }
        }
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, and mPosition keeps its old
     * index.
     */
    public void setData(List<SubTab> subTabList) {
        this.subTabList = subTabList;
    }

    public List<SubTab> getSubTabList() {
        return subTabList;
    }

    public void setiTabCallBack(CashierScanActivity.ITabCallBack iTabCallBack) {
        this.iTabCallBack = iTabCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mjscan_sub_tab_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textView.setText(subTabList.get(position).getSubTabName());
        if (getmPosition() == position) {
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#808080"));
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than the bound one, since items can
                // shift after binding; NO_POSITION skips the callback.
                int pos = holder.getAdapterPosition();
                if (iTabCallBack != null && pos != RecyclerView.NO_POSITION) {
                    iTabCallBack.onSubTabClick(subTabList.get(pos));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subTabList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
