/*
 * Supplies FocusGalleryItemView thumbnails to a RecyclerView as an endless loop over the same
 * focus banner list, in the same way as HomeFocusAdapter. While there is data it reports
 * Integer.MAX_VALUE items and maps each adapter position onto the list by remainder. Clicks go to
 * an optional OnRecyclerViewItemClickListener with the banner and the raw adapter position.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFocusSmallGalleryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    public Context mContext;
    public OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public List<DXHomeFocusGrallyModel> focusData=new ArrayList<>();
    public HomeFocusSmallGalleryAdapter(Context context) {
        mContext=context;
    }

    @Override
    public int getItemCount() {
        if (focusData.size()==0){
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Optional; while it is null, taps on thumbnails do nothing.
     */
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void updateDatas(List<DXHomeFocusGrallyModel> list){
        if (list==null){
            list=new ArrayList<>();
        }
        focusData=list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int adapterPosition) {
        int position=0;
        // With an empty list the raw position is kept, but the size check below then skips
        // binding.
        if (focusData.size()==0){
            position=adapterPosition;
        }else {
            position=adapterPosition%focusData.size();
        }

        // fPing keeps the raw adapter position, which the listener receives, while fPos is the
        // list index; with 4 banners, adapter position 10 gives fPing 10 and fPos 2.
        final int fPing = adapterPosition;
        final int fPos = position;
        if (recyclerViewHolder.itemView instanceof FocusGalleryItemView) {
            if (focusData.size()>position && focusData.get(position)!=null){
                DXHomeFocusGrallyModel item = focusData.get(position);
                ((FocusGalleryItemView) recyclerViewHolder.itemView).reFresh(item.bus,item.getContentColumnStr(),item.pic);
                recyclerViewHolder.itemView.setTag(position);

                recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is read when the tap happens, so after updateDatas the tap
                        // reports whatever model now sits at fPos, and an index past the new list
                        // is ignored.
                        if (mOnItemClickListener != null && focusData != null && focusData.size() > fPos) {
                            mOnItemClickListener.onItemClick(view, focusData.get(fPos), fPing);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Thumbnails get no layout params here, so the RecyclerView's layout manager supplies its
        // default ones.
        return new RecyclerViewHolder(new FocusGalleryItemView(mContext));
    }
}
