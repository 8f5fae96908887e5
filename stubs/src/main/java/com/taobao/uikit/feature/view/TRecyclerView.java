/* Stand-in for the uikit list views (com.taobao.uikit.*): a RecyclerView with header and footer views and features. See README. */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show header views above and footer views below its adapter's items
 * (its adapter is then wrapped in a {@link HeaderViewAdapter}), and that features can be added to.
 */
public class TRecyclerView extends RecyclerView {
    private final List<AbsFeature<? super TRecyclerView>> features = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderViewAdapter wrapper;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderViewAdapter(adapter, headers, footers);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** All rows: headers, the adapter's items and footers. */
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The added feature of the class, or null. */
    public AbsFeature<? super TRecyclerView> findFeature(Class<?> featureClass) {
        for (AbsFeature<? super TRecyclerView> f : features) {
            if (featureClass.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    public boolean removeFeature(Class<?> featureClass) {
        AbsFeature<? super TRecyclerView> f = findFeature(featureClass);
        return f != null && features.remove(f);
    }

    /** Wraps an adapter: header rows first, then the adapter's rows, then footer rows. */
    public static class HeaderViewAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        private final Adapter adapter;
        private final List<View> headers;
        private final List<View> footers;

        public HeaderViewAdapter(Adapter adapter, List<View> headers, List<View> footers) {
            this.adapter = adapter;
            this.headers = headers;
            this.footers = footers;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public int getHeadersCount() {
            return headers.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + adapter.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER;
            }
            int inner = position - headers.size();
            if (inner >= adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(frame) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headers.size();
            if (position < headers.size() || inner >= adapter.getItemCount()) {
                View view = position < headers.size() ? headers.get(position) : footers.get(inner - adapter.getItemCount());
                FrameLayout frame = (FrameLayout) holder.itemView;
                if (frame.getChildCount() == 1 && frame.getChildAt(0) == view) {
                    return;
                }
                frame.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
                return;
            }
            adapter.onBindViewHolder(holder, inner);
        }
    }
}
