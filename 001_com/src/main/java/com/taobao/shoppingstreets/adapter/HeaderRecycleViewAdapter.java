/*
 * Feeds a RecyclerView with one fixed header view at position 0, followed by one cell for each
 * outdoor brand. The rows after the header map to the data list offset by one, and each cell shows
 * the store name and its logo. Taps are reported through an AdapterView.OnItemClickListener, using
 * the data index rather than the adapter position.
 */
package com.taobao.shoppingstreets.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.OutdoorBrandsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecycleViewAdapter extends RecyclerView.Adapter<HeaderRecycleViewAdapter.ItemHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    private final View header;
    private final List<OutdoorBrandsInfo> data;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both arguments are required; a null either way fails right away with
     * IllegalArgumentException.
     */
    public HeaderRecycleViewAdapter(View header, ArrayList<OutdoorBrandsInfo> data) {
        if (header == null || data == null) {
            throw new IllegalArgumentException("header and data may not be null");
        }
        this.header = header;
        this.data = data;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * The header type always reuses the one header view passed to the constructor, so it cannot be
     * in two holders at once. Only position 0 has that type.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            itemView = header;
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.outdoor_search_gridview_item, parent, false);
        }
        return new ItemHolder(itemView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The header is bound by its owner, so nothing is done for it here. For other rows,
        // adapter position 3 maps to data index 2.
        if (!isHeader(position)) {
            final int realPosition = position - 1;
            OutdoorBrandsInfo item = data.get(realPosition);
            holder.textView.setText(item.storeName);
            // An empty or null logoUrl falls back to a bundled logo, so a recycled cell does not
            // keep an older image.
            if (!TextUtils.isEmpty(item.logoUrl)) {
                ((MJUrlImageView)holder.imageView).setImageUrl(item.logoUrl);
            } else {
                holder.imageView.setImageResource(R.drawable.icon_brand_logo_red);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener receives a null parent and the index into data, together
                        // with getItemId(position), which is NO_ID unless getItemId is overridden.
                        // The listener is looked up at click time, so it can be set after binding.
                        onItemClickListener.onItemClick(null, holder.itemView, realPosition, getItemId(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 counts the header row, so an empty data list still shows the header.
        return data.size() + 1;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;

        /**
         * These lookups also run for the header holder and depend on which ids the header view
         * contains.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.outdoor_search_action_imageview);
            this.textView = (TextView) itemView.findViewById(R.id.outdoor_search_action_textview);
        }
    }
}
