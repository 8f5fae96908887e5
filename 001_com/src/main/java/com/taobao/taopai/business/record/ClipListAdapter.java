/*
 * Shows one thumbnail for each video track of a VideoListModel in a RecyclerView and keeps the
 * highlighted item in step with the model's current index. Clicking an item sets the model's
 * current item by its stable id. The model's property callback then calls onItemSelected, which
 * rebinds the old and new positions so their activated state is recomputed. Each holder loads its
 * thumbnail asynchronously through the Thumbnailer and drops the earlier load when it is rebound.
 */
package com.taobao.taopai.business.record;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder>
{
    private final Thumbnailer thumbnailer;

    private final VideoListModel model;

    /**
     * Last position known to be selected; it stays NO_POSITION (-1) until the first selection, so
     * onItemSelected skips refreshing a previous item.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ClipListAdapter(
        VideoListModel model,
        Thumbnailer thumbnailer)
    {
        // Stable ids let a holder's getItemId map a click back to a model item.
        setHasStableIds(true);

        this.model = model;
        this.thumbnailer = thumbnailer;

        model.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

            // 13: data binding id of the current index property
            if (13 == propertyId) {
                onItemSelected();
            }
        }
    };

    private void onItemSelected()
    {
        // Both positions are rebound so onBindViewHolder reads the activated state of each from
        // the model.
        int prev = selectedPosition;

        selectedPosition = model.getCurrentIndex();

        notifyItemChanged(selectedPosition);
        if (prev >= 0) {
            notifyItemChanged(prev);
        }
    }

    @Override
    public int getItemCount()
    {
        return model.getItemCount();
    }

    @Override
    public long getItemId(int position)
    {
        return model.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        VideoTrack source = model.getItem(position);
        holder.onBind(thumbnailer, source);

        // Binding also records a selected position, so selectedPosition follows the model even
        // before any selection callback.
        boolean selected = model.isPositionSelected(position);
        holder.itemView.setActivated(selected);

        if (selected) {
            selectedPosition = position;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_preview_thumb, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements BiConsumer<Bitmap, Throwable>, View.OnClickListener
    {
        private Disposable task;
        private ThumbnailRequest request;

        public ViewHolder(View itemView)
        {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        void onBind(Thumbnailer thumbnailer, VideoTrack source)
        {
            // Disposing the earlier request keeps a late thumbnail for a recycled holder's old
            // track from landing on the new item.
            if (null != task) {
                task.dispose();
                task = null;
            }

            request = new ThumbnailRequest();
            request.path = source.getPath();
            // The thumbnail is taken from the track's path at time zero with a size limit of 80.
            request.sizeLimit = 80;
            request.timestampUs = 0;
            task = thumbnailer.requestThumbnail(request).subscribe(this);
        }

        @Override
        public void onClick(View v)
        {
            // Uses the stable id, so the click resolves to the right model item even after
            // positions shift.
            long id = getItemId();
            model.setCurrentById(id);
        }

        @Override
        public void accept(Bitmap t1, Throwable t2)
        {
            ImageView view = (ImageView)itemView;
            view.setImageBitmap(t1);
        }
    }

}
