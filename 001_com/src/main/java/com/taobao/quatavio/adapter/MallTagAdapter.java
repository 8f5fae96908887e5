/*
 * Shows a strip of tags in a RecyclerView and tracks one selected tag by id rather than by
 * position. bind swaps in the list, and setSelectedTag or a click changes the selection; each
 * change rebinds all rows so the selected state is redrawn. With three or fewer tags they share
 * the screen width equally; with more, each keeps its layout width and a spacer follows all but
 * the last.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class MallTagAdapter extends RecyclerView.Adapter<MallTagAdapter.RecycleViewHolder> {
    private List<TagInfo> mtaglist;
    private TagTypeAdapter.OnItemClickListener mlistener;
    /**
     * Starts at 0, so no tag is drawn selected unless one has id 0.
     */
    private long selectedTagId = 0;
    private Context mContext;
    private int selctViewHeight;
    private int width;


    public MallTagAdapter(Context mContext) {
        this.mContext = mContext;
        this.width = (int) UIUtils.getScreenWidth(mContext);
        selctViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.recycle_select_view_height);
        // Stable ids come from tag ids in getItemId, so tag ids should be distinct within a list.
        setHasStableIds(true);
    }

    public void bind(List<TagInfo> list) {
        // A null list is ignored and the previous list stays bound.
        if (list != null) {
            this.mtaglist = list;
            notifyDataSetChanged();
        }
    }

    public void setSelectedTag(long tagId) {
        // Rebinds only when the id actually changes.
        if(selectedTagId != tagId){
            selectedTagId = tagId;
            notifyDataSetChanged();
        }
    }

    public long getSelectedTagId() {
        return selectedTagId;
    }

    public void setListener(TagTypeAdapter.OnItemClickListener listener) {
        this.mlistener = listener;
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {
        final int count = getItemCount();

        if (selectedTagId == mtaglist.get(position).id) {
            holder.mTextView.setSelected(true);
        } else {
            holder.mTextView.setSelected(false);
        }
        holder.mTextView.setText(mtaglist.get(position).tagName);
        if(count <= 3){
            // E.g. screen width 1080, a dimension of 120 and 2 tags give each tag (1080 - 120) / 2
            // = 480 pixels.
            holder.mTextView.getLayoutParams().width = (width - selctViewHeight) / count;
        } else {
            // defaultWidth is read from the inflated layout in the holder constructor, so a view
            // reused after equal-width sizing gets its layout width back.
            holder.mTextView.getLayoutParams().width = holder.defaultWidth;
        }
        holder.mTextView.requestLayout();

        // 设置点击事件
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // The listener receives the position, not the tag id; the selection is then
                    // set here and all rows are rebound.
                    mlistener.onItemClick(position);
                }
                selectedTagId = mtaglist.get(position).id;
                v.setSelected(true);
                notifyDataSetChanged();
            }
        });
        if(position != getItemCount() - 1 && count > 3){
            holder.blank.setVisibility(View.VISIBLE);
        }else {
            holder.blank.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so onBindViewHolder is never asked for a row while the
        // list is null.
        return mtaglist == null || mtaglist.isEmpty() ? 0 : mtaglist.size();
    }

    @Override
    public long getItemId(int position) {
        return mtaglist.get(position).id;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_tag_item_view, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private View blank;
        private int defaultWidth;
        public RecycleViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.select_tag);
            defaultWidth = mTextView.getLayoutParams().width;
            blank = view.findViewById(R.id.blank);
        }

    }
}
