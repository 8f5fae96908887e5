/*
 * Drives the main scan-tab strip. Each item gets an equal share of the screen width. The selected
 * tab is drawn blue with an underline as wide as its label, and the others are gray with the
 * underline hidden. A tap stores the tapped index and hands its TabInfo to the host's callback,
 * then logs an analytics click. mPosition is the one shared selection that bind reads.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_scan_bundle.model.TabInfo;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.MyViewHolder> {
    private List<TabInfo> tabInfoList;
    /**
     * -1 means no tab is highlighted, because it matches no adapter position.
     */
    private int mPosition = -1;
    private CashierScanActivity.ITabCallBack iTabCallBack;

    public TabAdapter(List<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Matches by scan type and the first hit wins; a null or empty list, a null tab or no match
     * keeps the current selection.
     */
    public void setmPosition(TabInfo tabInfo) {
        if (tabInfoList == null || tabInfoList.isEmpty() || tabInfo == null) {
            return;
        }
        for (int i = 0; i < tabInfoList.size(); i++) {
            if (tabInfo.getScanType().equals(tabInfoList.get(i).getScanType())) {
                mPosition = i;
                return;
            }
        }
    }

    public void setiTabCallBack(CashierScanActivity.ITabCallBack iTabCallBack) {
        this.iTabCallBack = iTabCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mjscan_scan_tab_item_layout, parent, false);
        RecyclerView.LayoutParams layoutParams;
        // Integer share of the display width: e.g. 1080 px over 4 tabs gives 270 px each, and over
        // 7 gives 154 px with 2 px left over. An empty list falls back to WRAP_CONTENT, so there
        // is no division by zero.
        int width = tabInfoList.isEmpty() ? ViewGroup.LayoutParams.WRAP_CONTENT :
                parent.getContext().getResources().getDisplayMetrics().widthPixels / tabInfoList.size();
        layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textView.setText(tabInfoList.get(position).getTabName());
        if (getmPosition() == position) {
            holder.textView.setTextColor(Color.parseColor("#5A94FF"));
            // The underline width is the label's measured pixel width and its height is 3.0 passed
            // through dip2px, centred under the text.
            int textuseWidth = (int) holder.textView.getPaint().measureText(tabInfoList.get(position).getTabName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textuseWidth,
                    ScreenUtil.dip2px(IntimeRuntime.getApplication(), 3.0F));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.bottomline.setLayoutParams(params);
            holder.bottomline.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(Color.parseColor("#808080"));
            holder.bottomline.setVisibility(View.GONE);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (iTabCallBack != null && pos != RecyclerView.NO_POSITION) {
                    // The selection is stored only when a callback is set and the holder has a
                    // position. The adapter isn't notified here, so the new highlight appears on
                    // the next rebind.
                    setmPosition(pos);
                    iTabCallBack.onTabClick(tabInfoList.get(pos));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabInfoList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View bottomline;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            bottomline = itemView.findViewById(R.id.bottomline);
        }
    }
}
