/*
 * Backs a RecyclerView grid of ImageObject items that the user can reorder by dragging, and
 * receives drag events from ImagesTouchCallback through OnItemTouchListener. Each move swaps items
 * one step at a time in the shared list, and RecyclerView is told about the move. When the drag
 * ends, the whole list is rebound so the first cell shows the cover tag. Clicks on cells are
 * resolved to their current adapter position through the RecyclerView captured in
 * onAttachedToRecyclerView, then passed to the listener set with setOnItemClickListener.
 */
package com.taobao.quatavio.view.movetosortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.view.RoundCornerButton;

import java.util.Collections;
import java.util.List;

/**
 * 移动排序，多图Grid排序
 *
 * */
public class ImagesGridAdapter extends RecyclerView.Adapter<ImagesGridAdapter.DataViewHolder>
        implements ImagesTouchCallback.OnItemTouchListener, View.OnClickListener {

    private Context context;
    private List<ImageObject> list;
    private ImagesGridAdapter.OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;


    public ImagesGridAdapter(Context context, List<ImageObject> list) {
        this.context = context;
        this.list = list;

        //设为true之后，RecyclerView就知道 Adapter对数据变化 只会引起(被改变的)子项的改变，而不是会导致其他子项的改变。
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The object's identity hash serves as its id, so an item keeps the same id while it
        // moves, and two items with equal URLs still get different ids.
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw dataType, 0 for an image and 1 for the add button, and
        // onCreateViewHolder chooses its layout from it.
        return list.get(position).dataType;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

        //添加图片按钮 不用换位置
        if(list.get(toPosition).dataType == ImageObject.AddImageBtn){
            return;
        }

        // Adjacent swaps shift the items in between. For example, moving from 1 to 3 swaps (1,2)
        // and then (2,3): the dragged item lands at 3, and the items at 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            //  向右/下 拖动，依次交换
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            //  向左/上 拖动，依次交换
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // 通知Adapter 交换位置更新
        notifyItemMoved( fromPosition,toPosition);
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onClearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A move does not rebind views, so the cover tag would stay on the old first cell; a full
        // refresh after the drag fixes the tag for the new position 0.
        notifyDataSetChanged();
    }


    public void setList(List<ImageObject> list){
        this.list = list;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(ImagesGridAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ImagesGridAdapter.DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated without a parent, so its layout params are set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_move_to_sort_image_list, null);

        if(viewType == ImageObject.AddImageBtn){
            view = LayoutInflater.from(context).inflate(R.layout.item_move_to_sort_image_addbtn,null);
        }

        // The adapter handles every cell's clicks and looks up the position only at click time, so
        // the position stays correct after moves.
        view.setOnClickListener(this);

        ImagesGridAdapter.DataViewHolder holder = new ImagesGridAdapter.DataViewHolder(view);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        return holder;
    }


    @Override
    public void onBindViewHolder(final ImagesGridAdapter.DataViewHolder holder, final int position) {

        if(holder.getItemViewType() == ImageObject.NormalImage) {

            String imgUrl = holder.imageView.getImageUrl();

            // The image is reloaded only when the URL differs, compared case-insensitively, so a
            // rebind after a drag does not refetch the same image.
            if(TextUtils.isEmpty(imgUrl) || !imgUrl.equalsIgnoreCase(list.get(position).imageUrl)){
                holder.imageView.setImageUrl(list.get(position).imageUrl);
            }

            if(position == 0){
                holder.coverImgTag.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the tag's space, so every cell has the same
                // layout.
                holder.coverImgTag.setVisibility(View.INVISIBLE);
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, ImageObject data);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // recyclerView is set only while the adapter is attached; see
            // onAttachedToRecyclerView.
            int position = recyclerView.getChildAdapterPosition(view);
            onItemClickListener.onItemClick(recyclerView, view, position, list.get(position));
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }


    public static class DataViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        MJUrlImageView imageView;
        RoundCornerButton coverImgTag;

        public DataViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            imageView = (MJUrlImageView) itemView.findViewById(R.id.img);
            coverImgTag = (RoundCornerButton) itemView.findViewById(R.id.tag_cover_img);
        }
    }

}
