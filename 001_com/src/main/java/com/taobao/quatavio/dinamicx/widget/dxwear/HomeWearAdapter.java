/*
 * Supplies cards to the endless banner carousel. Whenever it has data it reports Integer.MAX_VALUE
 * items, and it maps each adapter position back to a list index with the remainder, so scrolling
 * repeats the list. Each bound card gets its model and index, plus a click listener that reports
 * that index to the registered OnRecyclerViewItemClickListener.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.dinamicx.model.DXHomeWearBannerModel;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeWearAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Never null, because it starts empty and updateDatas replaces null with an empty list, so
     * size() can be called without checks.
     */
    private List<DXHomeWearBannerModel> wearData = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HomeWearAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // 无数据时返回0
        // 有数据时，返回 Integer.MAX_VALUE：无限循环
        return (wearData.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public void updateDatas(List<DXHomeWearBannerModel> datas) {
        // The caller's list is kept by reference, not copied.
        this.wearData = datas == null ? new ArrayList<DXHomeWearBannerModel>() : datas;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        int pos = position;

        // 用 position % 集合大小，从而 实现循环
        if (wearData.size() != 0) {
            // With 3 items, adapter position 7 binds list index 1.
            pos = position % wearData.size();
        }


        View hostview = recyclerViewHolder.itemView;
        if (hostview instanceof WearBannerItemView) {
            // A null entry is skipped, which leaves the recycled card showing its previous
            // content.
            if (wearData.size()>pos&&wearData.get(pos)!=null){

                DXHomeWearBannerModel wearBannerModel = wearData.get(pos);
                WearBannerItemView itemView = (WearBannerItemView) hostview;
                itemView.setData(pos,wearBannerModel);
                // The tag holds the list index, not the adapter position.
                recyclerViewHolder.itemView.setTag(pos);
                final int finalPos = pos;
                recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read when the click happens, so if the data was replaced
                        // after binding, the size check keeps finalPos in range for the new list.
                        if (mOnItemClickListener != null&&wearData!=null&&wearData.size()>finalPos) {
                            mOnItemClickListener.onItemClick(finalPos, v, wearData.get(finalPos));
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder created here holds a WearBannerItemView, so the instanceof check in
        // onBindViewHolder passes for them.
        FrameLayout mBannerItemView = new WearBannerItemView(mContext);
        mBannerItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerViewHolder(mBannerItemView);

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position, View view, DXHomeWearBannerModel entity);
    }
}
