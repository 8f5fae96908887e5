/*
 * Builds each grid cell in code and binds it from the VideoInfo at its position: the picture
 * through ImageSupport, the length as m:ss, and the selected state from info.checked. ratioType
 * decides which cells respond to taps and which are dimmed. A tap only reports the position to the
 * page, and the adapter never changes checked or ratioType itself. setRatioType does not notify,
 * so cells that are already bound keep their old dimming until the page asks for a rebind.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The grid of scanned videos: each cell shows the video's picture and length, and is marked while
 * picked. Once a ratio is set (the first pick's), videos of another ratio are dimmed and can't be
 * picked. A tap goes to the page (a VideoPickerInterface) as itemclicked.
 */
public class VideoPickerAdapterV2 extends RecyclerView.Adapter<VideoPickerAdapterV2.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView length;

        Holder(FrameLayout cell, ImageView picture, TextView length) {
            super(cell);
            this.picture = picture;
            this.length = length;
        }
    }

    private final Context context;
    private final List<VideoInfo> videos;
    private final int paddingPx;
    /**
     * Starts at -1, so every video is pickable until the page sets a ratio.
     */
    private int ratioType = -1;

    /** paddingDp: the space (dp) around each picture inside its cell. */
    public VideoPickerAdapterV2(Context context, List<VideoInfo> videos, int paddingDp) {
        this.context = context;
        this.videos = videos;
        // The dp value is turned into pixels once, here, and the same padding goes on all four
        // sides of every cell.
        this.paddingPx = ScreenUtils.dpToPx(context, paddingDp);
    }

    /** The ratio the picks must share; -1 for none. */
    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public VideoInfo getVideoInfoByPosition(int position) {
        return videos.get(position);
    }

    private boolean isPickable(VideoInfo info) {
        // A checked video stays pickable even when its own ratio differs from ratioType. Any video
        // passes while ratioType is -1.
        return ratioType == -1 || info.checked || info.getRatioType() == ratioType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        // Only the height is set here; the width comes from the layout manager. For example, a
        // parent 1080 px wide gives cells 360 px tall. Before the parent is laid out its width is
        // 0, so the height falls back to MATCH_PARENT.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        cell.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView length = new TextView(context);
        length.setTextColor(Color.WHITE);
        cell.addView(length, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        return new Holder(cell, picture, length);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoInfo info = videos.get(position);
        ImageSupport.setImageUri(holder.picture, info.getUri());
        // The duration is in milliseconds and is truncated to whole seconds, so 75900 ms gives 75
        // s and shows as "1:15". Locale.US keeps the digits ASCII.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(info.getDuration());
        holder.length.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        holder.itemView.setSelected(info.checked);
        boolean pickable = isPickable(info);
        holder.itemView.setAlpha(pickable ? 1f : 0.4f);
        // A cell that is not pickable gets a null listener, which also clears a listener left on a
        // recycled holder from an earlier bind.
        holder.itemView.setOnClickListener(pickable ? (View v) -> {
            // The position is read at click time, because the position passed at bind time can be
            // out of date after the list changes. It is NO_POSITION while the holder is being
            // removed.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && context instanceof VideoPickerInterface) {
                ((VideoPickerInterface) context).itemclicked(at);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but onBindViewHolder and getVideoInfoByPosition read
        // the list directly.
        return videos == null ? 0 : videos.size();
    }
}
