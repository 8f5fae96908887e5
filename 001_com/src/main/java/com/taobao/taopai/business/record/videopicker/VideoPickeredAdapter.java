/*
 * Shows the picked videos as fixed-size square cells with a close icon in the top-right corner.
 * Both removing and reordering are only forwarded to the context when it implements
 * VideoPickeredInterface; otherwise nothing happens. The page owns the list, changes it, and must
 * notify this adapter so the strip matches.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

/**
 * The strip of picked videos: each shows its picture with a remove button. Removing and dragging
 * (onItemMove, from the strip's touch helper) go to the page (a VideoPickeredInterface), which
 * changes the list and tells this adapter.
 */
public class VideoPickeredAdapter extends RecyclerView.Adapter<VideoPickeredAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final ImageView remove;

        Holder(FrameLayout cell, ImageView picture, ImageView remove) {
            super(cell);
            this.picture = picture;
            this.remove = remove;
        }
    }

    private final Context context;
    /**
     * The page's list itself, which is read on every bind and never changed here.
     */
    private final List<VideoInfo> picked;

    public VideoPickeredAdapter(Context context, List<VideoInfo> picked) {
        this.context = context;
        this.picked = picked;
    }

    /**
     * Nothing is moved in this adapter. The page has to reorder the list and call notifyItemMoved,
     * or the strip and the list get out of step during a drag.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (context instanceof VideoPickeredInterface) {
            ((VideoPickeredInterface) context).moved(fromPosition, toPosition);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are 60 dp squares. The 18 dp remove icon sits over the picture at its top-right
        // corner.
        int side = ScreenUtils.dpToPx(context, 60);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(picture, new FrameLayout.LayoutParams(side, side));
        ImageView remove = new ImageView(context);
        remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int button = ScreenUtils.dpToPx(context, 18);
        cell.addView(remove, new FrameLayout.LayoutParams(button, button, Gravity.END | Gravity.TOP));
        return new Holder(cell, picture, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageSupport.setImageUri(holder.picture, picked.get(position).getUri());
        holder.remove.setOnClickListener(v -> {
            // The position is read when the remove icon is tapped, so a cell that has shifted
            // after an earlier removal reports its current index, not the one it was bound with.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && context instanceof VideoPickeredInterface) {
                ((VideoPickeredInterface) context).delete(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return picked == null ? 0 : picked.size();
    }
}
