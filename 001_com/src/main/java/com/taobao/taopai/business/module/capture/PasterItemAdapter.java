/*
 * Shows the content items of one style directory as RecyclerView rows and forwards taps to
 * CatalogNavigation. Each row's status icon, progress bar and goods marker are computed from the
 * item's load state, its metadata and whether navigation reports it as current. Binding also
 * reports exposure events to RecordPageTracker. The adapter listens to the directory's child list
 * through AdapterListChangedCallback so that list changes reach the RecyclerView. Stable ids come
 * from each node's runtime id.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.databinding.AdapterListChangedCallback;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterItemAdapter extends RecyclerView.Adapter<PasterItemAdapter.PasterVH> {

    private static final String TAG = "PasterItemAdapter";

    private final StyleContentDirectory node;
    private TaopaiParams params;


    /**
     * Holds one row's views and acts as the row's click listener, resolving the tapped item from
     * the row's adapter position.
     */
    public class PasterVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar pb;
        public ImageView icon;
        public ImageView status;
        public ImageView goods;

        public PasterVH(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            pb = (ProgressBar) itemView.findViewById(R.id.tp_record_pb);
            status = (ImageView) itemView.findViewById(R.id.status);
            this.goods = (ImageView) itemView.findViewById(R.id.tp_scence);
            itemView.setOnClickListener(this);

        }

        /**
         * A loading item that is not selected hides the status icon, since the progress bar covers
         * that state. A selected item shows the status in its activated form.
         */
        public void onBind(ContentItem node, boolean isCurrent) {

            final PasterItemBean item = node.getMetadata();
            final boolean hasContent = node.hasContent();
            final boolean loading = node.isLoading();

            // shown when selected or not yet downloaded
            final boolean visible = isCurrent || (!loading && !hasContent);

            // Exposure is reported on every bind, so a row that is rebound, for example after
            // scrolling back into view, is reported again.
            RecordPageTracker.TRACKER.onEmojiExposure(item.tid, PasterItemAdapter.this.node.getName(), params);

            this.status.setActivated(isCurrent);
            this.status.setVisibility(visible ? View.VISIBLE : View.GONE);

            this.pb.setVisibility(loading ? View.VISIBLE : View.GONE);

            TPAdapterInstance.mImageAdapter.setImage(item.coverUrl, this.icon);
            this.icon.setContentDescription(item.name);

            // The goods marker depends only on whether the metadata carries an itemId; the same
            // check decides the extra item exposure below.
            this.goods.setVisibility(item.itemId == null ? View.GONE : View.VISIBLE);

            if (item.itemId!=null){//如果是挂件贴纸 给页面埋点
                RecordPageTracker.TRACKER.onEmojiItemExposure(item.tid, item.itemId, params);
            }
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION: the holder currently has no adapter position, so no
            // item can be resolved.
            int position = getAdapterPosition();
            if (-1 == position) {
                return;
            }

            // The row position is used both to look up the child and as the index that navigation
            // later passes to notifyChildChanged.
            ContentItem item = (ContentItem) PasterItemAdapter.this.node.getChildNodes().get(position);
            PasterItemBean pasterItem = item.getMetadata();
            RecordPageTracker.TRACKER.onEmojiSelected(pasterItem.tid, PasterItemAdapter.this.node.getName(), params);
            PasterItemAdapter.this.navigation.tryActivate(PasterItemAdapter.this.node, item, position);
        }
    }

    private final CatalogNavigation navigation;

    private final AdapterListChangedCallback<ObservableList<ContentNode>> onListChanged;

    public PasterItemAdapter(CatalogNavigation navigation, final StyleContentDirectory node,TaopaiParams params) {
        this.node = node;
        this.params = params;
        this.navigation = navigation;

        // Registered in the constructor, before any RecyclerView attaches, so list changes are
        // tracked from the start.
        this.onListChanged = new AdapterListChangedCallback<>(this);
        this.node.getChildNodes().addOnListChangedCallback(this.onListChanged);

        // Stable ids let RecyclerView match rows across data changes by each node's runtime id
        // instead of by position.
        this.setHasStableIds(true);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Removing before adding keeps a single registration, because the constructor already
        // registered before the first attach.
        this.node.getChildNodes().removeOnListChangedCallback(this.onListChanged);
        this.node.getChildNodes().addOnListChangedCallback(this.onListChanged);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // While detached, list changes are not forwarded; the next attach registers again.
        this.node.getChildNodes().removeOnListChangedCallback(this.onListChanged);
    }

    private static final int DOWNLOADED = 1;
    private static final int UN_DOWNLOAD = 0;


    private View inflate(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return this.node.getChildNodes().size();
    }

    @Override
    public long getItemId(final int position) {
        return this.node.getChildNodes().get(position).getRuntimeId();
    }

    @Override
    public void onBindViewHolder(PasterVH holder, int position) {
        // Each child is cast to ContentItem, so the directory must hold only items.
        final ContentItem item = (ContentItem) this.node.getChildNodes().get(position);
        holder.onBind(item, this.navigation.isCurrent(item));
    }

    @Override
    public PasterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflate(parent, R.layout.taopai_paster_item);

        return new PasterVH(inflate);
    }
}
