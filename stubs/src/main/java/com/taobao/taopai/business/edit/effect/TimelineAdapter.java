/* Stand-in for the video SDK's effect timeline (com.taobao.taopai.business.edit.effect): a strip of video thumbnails, one a second, scrolled under the list's middle. See README. */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;

import io.reactivex.disposables.Disposable;

/**
 * The video's thumbnails, one cell a second, side by side. The time shown is the one under the
 * middle of the list (RecyclerViewHorizontalCenterHelper pads the ends so that 0 and the end can
 * get there): {@link #getProgress()} reads it from the scroll, {@link #onTimeChanged} scrolls to it.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ThumbnailHolder> {

    /** Seconds of video a cell stands for. */
    static final float SECONDS_PER_CELL = 1f;

    private final Thumbnailer thumbnailer;
    private final int cellWidth;
    private final int cellHeight;
    private float max;
    private RecyclerView recyclerView;

    public TimelineAdapter(Context context, Thumbnailer thumbnailer) {
        this.thumbnailer = thumbnailer;
        float density = context.getResources().getDisplayMetrics().density;
        this.cellWidth = Math.round(40 * density);
        this.cellHeight = Math.round(56 * density);
    }

    /** @param max the video's length in seconds */
    public void setMax(float max) {
        this.max = max;
        notifyDataSetChanged();
    }

    /** @return the time in seconds under the middle of the list, between 0 and the length */
    public float getProgress() {
        if (recyclerView == null) {
            return 0;
        }
        float time = recyclerView.computeHorizontalScrollOffset() * SECONDS_PER_CELL / cellWidth;
        return Math.max(0, Math.min(max, time));
    }

    /** Scrolls the list so that the given time (seconds) stands under its middle. */
    public void onTimeChanged(float time) {
        if (recyclerView == null) {
            return;
        }
        int target = Math.round(Math.max(0, Math.min(max, time)) * cellWidth / SECONDS_PER_CELL);
        recyclerView.scrollBy(target - recyclerView.computeHorizontalScrollOffset(), 0);
    }

    /** @return the x in the list's view where the given time (seconds) stands */
    float timeToX(float time) {
        if (recyclerView == null) {
            return 0;
        }
        return recyclerView.getWidth() / 2f - recyclerView.computeHorizontalScrollOffset()
                + time * cellWidth / SECONDS_PER_CELL;
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return (int) Math.ceil(max / SECONDS_PER_CELL);
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, cellHeight));
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onViewRecycled(@NonNull ThumbnailHolder holder) {
        holder.cancel();
    }

    /** One cell: the frame at the start of its second. */
    class ThumbnailHolder extends RecyclerView.ViewHolder {

        private Disposable task;

        ThumbnailHolder(ImageView view) {
            super(view);
        }

        void bind(int position) {
            cancel();
            ImageView view = (ImageView) itemView;
            view.setImageBitmap(null);
            if (thumbnailer == null) {
                return;
            }
            ThumbnailRequest request = new ThumbnailRequest();
            request.timestampUs = (long) (position * SECONDS_PER_CELL * 1000000L);
            request.sizeLimit = Math.max(cellWidth, cellHeight);
            task = thumbnailer.requestThumbnail(request).subscribe(
                    (Bitmap bitmap) -> view.setImageBitmap(bitmap),
                    (Throwable error) -> view.setImageBitmap(null));
        }

        void cancel() {
            if (task != null) {
                task.dispose();
                task = null;
            }
        }
    }
}
