/*
 * Shows top-level scan tabs as a RecyclerView of text labels. The tab at the stored selected index
 * is drawn in the highlight color with an underline sized to its text, and the rest are gray with
 * the underline hidden. The index starts at -1, meaning nothing is selected, and can be set
 * directly or by matching a tab's scan type. A click records the tapped position as the selection
 * and then reports the tab through the callback, but only when a callback is set.
 */
package com.taobao.quatavio.mlscan;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.big_garbage.R;
import com.taobao.quatavio.mlscan.model.TabInfo;

import java.util.List;
import com.taobao.shoppingstreets.mlscan.CashierScanActivity;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.MyViewHolder> {

    private List<TabInfo> tabInfoList;
    private CashierScanActivity.ITabCallBack iTabCallBack;

    private int mPosition = -1;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * The first entry with an equal scan type wins. A null or empty list, a null tab or no match
     * leaves the current index unchanged.
     */
    public void setmPosition(TabInfo tabInfo) {
        if(tabInfoList == null || tabInfoList.isEmpty() || tabInfo == null) return;
        for(int x=0; x<tabInfoList.size(); x++){
            if(tabInfo.getScanType().equals(tabInfoList.get(x).getScanType())){
                this.mPosition = x;
                return;
            }
        }
    }

    public TabAdapter(List<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    public void setiTabCallBack(CashierScanActivity.ITabCallBack iTabCallBack) {
        this.iTabCallBack = iTabCallBack;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garbage_scan_tab_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.textView.setText(tabInfoList.get(position).getTabName());

        if (getmPosition() == position) {
            holder.textView.setTextColor(Color.parseColor("#5A94FF"));
            TextPaint paint = holder.textView.getPaint();
            //获取文字的宽度
            float w = paint.measureText(tabInfoList.get(position).getTabName());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)w, ScreenUtil.dip2px(IntimeRuntime.getApplication(), 3));
            linearParams.leftMargin = ScreenUtil.dip2px(IntimeRuntime.getApplication(), 35);
            linearParams.rightMargin = ScreenUtil.dip2px(IntimeRuntime.getApplication(), 35);
            holder.bottomline.setLayoutParams(linearParams);
            holder.bottomline.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(Color.parseColor("#808080"));
            // GONE rather than INVISIBLE, so the hidden line takes no space. The reset is needed
            // because a holder that last showed the selected tab can be reused for another row.
            holder.bottomline.setVisibility(View.GONE);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTabCallBack != null) {
                    // Only the index changes here; rows repaint when the adapter is next notified,
                    // which this method does not do.
                    setmPosition(position);
                    iTabCallBack.onTabClick(tabInfoList.get(position));
                }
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

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);
            bottomline = (View) itemView.findViewById(R.id.bottomline);
        }
    }
}
