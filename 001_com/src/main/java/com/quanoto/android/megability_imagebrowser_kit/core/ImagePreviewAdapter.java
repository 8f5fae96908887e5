/*
 * Supplies RecyclerView pages, one per URL, each inflated from item_image_preview and filled with
 * a PhotoView that Glide loads. Taps and long presses on a page go to the single listener given at
 * construction, together with that page's URL. Taps are also reported to the analytics click
 * tracker.
 */
package com.quanoto.android.megability_imagebrowser_kit.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanoto.android.megability_imagebrowser_kit.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 图片预览适配器
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder> {

    /**
     * Held as given; a null list is allowed and makes getItemCount report zero pages.
     */
    private final List<String> imageUrls;
    private final OnImageInteractionListener listener;

    // 定义交互接口
    public interface OnImageInteractionListener {
        void onImageClick(int position, String url); // 单击
        void onImageLongClick(View view, String url); // 长按
    }

    public ImagePreviewAdapter(List<String> imageUrls, OnImageInteractionListener listener) {
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_image_preview, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String url = imageUrls.get(position);

        Glide.with(holder.itemView.getContext())
            .load(url)
            .into(holder.photoView);

        // 单击与长按监听直接设置在 photoView 上
        holder.photoView.setOnClickListener(
            v -> {
                if (listener != null) {
                    // The position is read when the click happens, not when the page was bound, so
                    // it stays correct if the holder was rebound or items moved.
                    listener.onImageClick(holder.getAdapterPosition(), url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        );

        // Returning true consumes the long press, so no click fires after it.
        holder.photoView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onImageLongClick(v, url);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    /**
     * Caches the PhotoView lookup so each bind does not search the view tree again.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }
}
