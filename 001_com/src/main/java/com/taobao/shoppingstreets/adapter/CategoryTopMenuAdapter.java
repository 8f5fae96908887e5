/*
 * Shows tab titles as fixed-height, centred TextViews in a RecyclerView and forwards taps to a
 * listener. updateDatas replaces the list and redraws every row. onCreateViewHolder builds each
 * plain TextView row, and onBindViewHolder sets its title, stores the position as its tag and
 * wires the click. The text color sits in a static field that every constructor call sets again,
 * so it is shared by all instances.
 */
package com.taobao.shoppingstreets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.tablayout.TabBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryTopMenuAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    private List<TabBean> tabBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Row height of 31dp, converted to pixels through the application context once per adapter.
     */
    private int itemHeight = UIUtils.dip2px(CommonApplication.sApp, 31f);

    private static int TEXT_COLOR;

    public CategoryTopMenuAdapter(Context mContext){
        this.mContext = mContext;
        try {
            // If parsing throws, the catch falls back to black.
            TEXT_COLOR = Color.parseColor("#2F2F2F");
        }catch (Exception e){
            TEXT_COLOR = Color.BLACK;
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return tabBeans.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateDatas(List<TabBean> tabs){
        // A null list becomes an empty one, so getItemCount and binding never see null. A non-null
        // list is kept by reference rather than copied.
        this.tabBeans = (tabs == null ? new ArrayList<>():tabs);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(holder.itemView instanceof TextView){
            final TextView tvTitle = (TextView)holder.itemView;
            // Rows past the end of the list, or with a null entry, keep the text, tag and listener
            // they had before.
            if(tabBeans.size() > position && tabBeans.get(position) != null) {
                tvTitle.setText(tabBeans.get(position).getTitle());
                tvTitle.setTag(position);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Reports the position captured when the row was bound, not the
                            // holder's current adapter position.
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is a bare TextView, so the instanceof check in onBindViewHolder passes for
        // holders made here.
        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.bg_home_category_item);
        tv.setTextColor(TEXT_COLOR);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        return new RecyclerViewHolder(tv);
    }
}
