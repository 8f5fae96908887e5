/*
 * Each cover cell is backed by a CoverData holding its frame time, the rendered bitmap, which
 * starts null, and a selected flag. setBitmap fills bitmaps in as frames arrive but does not
 * notify, so the caller must refresh the cell. selectCover leaves at most one cell selected and
 * rebinds the whole row. A tap selects its cell, then reports the frame and its time, then the
 * position, to whichever listeners are set.
 */
package com.taobao.taopai.business.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of frames a video cover is picked from: one cell per frame time, filled as the frames
 * are rendered; a tap selects that frame (only one is selected).
 */
public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverHolder> {

    /** A frame of the video at timeMs, and whether it is the selected cover. */
    public static class CoverData {
        public final long timeMs;
        public boolean selected;
        public Bitmap bitmap;

        public CoverData(long timeMs, boolean selected) {
            this.timeMs = timeMs;
            this.selected = selected;
        }
    }

    public interface OnCoverSelectedListener {
        void onCoverSelect(Bitmap bitmap, long seekTimeMs);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    static class CoverHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        CoverHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private final RecyclerView recyclerView;

    /**
     * Never null: a null list is replaced with an empty one, both here and in setCoverDataList.
     */
    private List<CoverData> covers;

    private OnCoverSelectedListener onCoverSelectedListener;

    private OnItemClickListener onItemClickListener;

    public VideoCoversAdapter(RecyclerView recyclerView, List<CoverData> covers) {
        this.recyclerView = recyclerView;
        this.covers = covers != null ? covers : new ArrayList<CoverData>();
    }

    public void setCoverDataList(List<CoverData> covers) {
        // Does not notify, so the caller has to refresh the row after replacing the list.
        this.covers = covers != null ? covers : new ArrayList<CoverData>();
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener listener) {
        this.onCoverSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The rendered frame of cell offset. */
    public void setBitmap(int offset, Bitmap bitmap) {
        // An offset outside the list is ignored. The new bitmap only shows once that cell is bound
        // again.
        if (offset >= 0 && offset < covers.size()) {
            covers.get(offset).bitmap = bitmap;
        }
    }

    /** Selects cell position; -1 clears the selection. */
    public void selectCover(int position) {
        for (int i = 0; i < covers.size(); i++) {
            // Every other cell is cleared, so at most one stays selected. Any position outside the
            // list, not only -1, leaves none selected.
            covers.get(i).selected = i == position;
        }
        // The whole row is rebound because the previously selected cell is not tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Cells are squares as tall as the row: a 120 px parent gives 120 × 120 cells. Before
        // layout the height is 0, so the cell gets MATCH_PARENT by WRAP_CONTENT.
        int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        int width = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CoverHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final CoverHolder holder, int position) {
        final CoverData data = covers.get(position);
        holder.image.setImageBitmap(data.bitmap);
        // The selected cell is inset by 4 px, which lets its white background show as a frame
        // around the picture.
        int pad = data.selected ? 4 : 0;
        holder.image.setPadding(pad, pad, pad, pad);
        holder.image.setBackgroundColor(data.selected ? Color.WHITE : Color.TRANSPARENT);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, because the bound position can be out of
                // date; clicks on a holder that is being removed are dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is updated before the listeners run, so they see the new state.
                // The bitmap they receive is null if that frame has not been rendered yet.
                selectCover(pos);
                CoverData selected = covers.get(pos);
                if (onCoverSelectedListener != null) {
                    onCoverSelectedListener.onCoverSelect(selected.bitmap, selected.timeMs);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }
}
