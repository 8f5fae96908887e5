/*
 * Shows a list of images as thumbnails and marks one of them as checked by setting its item view
 * activated. The list grows and shrinks one item at a time through add and remove, or is swapped
 * whole through replace. A tap on a thumbnail is forwarded to an AdapterView.OnItemClickListener
 * with its adapter position.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {
    private LayoutInflater mInflater;
    private List<MediaImage> mCheckedList = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Every thumbnail is requested as a thumbnail sized 300 by 300 rather than at full resolution.
     */
    private ImageOptions mOptions = new ImageOptions.Builder()
            .asThembnail()
            .override(300, 300)
            .build();

    /**
     * Index of the highlighted item; -1 highlights nothing, since no position equals it.
     */
    private int mCheckedPostion = -1;

    public BottomPreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void add(MediaImage item) {
        mCheckedList.add(item);
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public int getChecked() {
        return mCheckedPostion;
    }

    @Override
    public int getItemCount() {
        // replace can swap in any list, so the count goes through Collections.isEmpty before
        // reading size.
        if (Collections.isEmpty(mCheckedList)) {
            return 0;
        }
        return mCheckedList.size();
    }

    public void remove(MediaImage item) {
       // The index must be read before removing, because afterwards indexOf no longer finds the
       // item.
       final int position = mCheckedList.indexOf(item);
        mCheckedList.remove(item);
        notifyItemRemoved(position);
    }

    public void replace(List<MediaImage> list) {
        // Keeps the caller's list object itself, so later add and remove calls change that same
        // list.
        mCheckedList = list;
        notifyDataSetChanged();
    }

    public void setChecked(int postion) {
        mCheckedPostion = postion;
        // A full refresh is used because both the old and the new highlighted rows must redraw.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        MediaImage item = mCheckedList.get(position);
        Pissarro.getImageLoader().display(item.getPath(), mOptions, holder.mImageView);
        // The highlight is decided from position on every bind, so recycled views drop a stale
        // activated state.
        holder.itemView.setActivated(position == mCheckedPostion);
    }

    @NonNull
    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View item = mInflater.inflate(R.layout.taopai_bottom_item, parent, false);
       return new BottomViewHolder(item);
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mImageView;

        public BottomViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            mImageView = itemView.findViewById(R.id.bottom_image);
            if (mImageView instanceof RoundedImageView) {
                ((RoundedImageView)mImageView).setCornerRadius(Utils.dp2px(mImageView.getContext(), 6.0F));
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The position is passed as both position and id, with no AdapterView parent;
                // getAdapterPosition can be -1 while an update is pending.
                mOnItemClickListener.onItemClick(null, view, getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
