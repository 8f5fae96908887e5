/*
 * Binds a list of TagInfo entries into a RecyclerView of tappable text tags, one of which is
 * highlighted by its id. Tapping a tag notifies the OnItemClickListener, records that tag's id as
 * selected and rebinds every row, so the highlight moves. setSelectedTag does the same from code.
 * When there are at most three tags, each one is stretched to an equal share of the width given at
 * construction.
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

public class TagTypeAdapter extends RecyclerView.Adapter<TagTypeAdapter.RecycleViewHolder> {
    private List<TagInfo> mtaglist;
    private Context mContext;
    private OnItemClickListener mlistener;
    /**
     * Compared against TagInfo.id; it starts at 0, so no tag is highlighted unless one has id 0.
     */
    private long selectedTagId = 0;
    /**
     * Total width in pixels, split among the tags when there are three or fewer.
     */
    private int width;

    public TagTypeAdapter(Context context, List<TagInfo> tags,int width) {
        mContext = context;
        mtaglist = tags;
        this.width = width;
    }

    /**
     * Appends to the held list rather than replacing it; a null argument is ignored.
     */
    public void bind(List<TagInfo> tags) {
        if (tags != null) {
            mtaglist.addAll(tags);
            notifyDataSetChanged();
        }
    }

    public void setSelectedTag(long tagId) {
        selectedTagId = tagId;
        notifyDataSetChanged();
    }

    public long getSelectedTagId() {
        return selectedTagId;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {
        int size = getItemCount();
        // The selected tag is marked selected and drawn at 16 sp, the others at 14 sp; both
        // branches set these values because holders are reused.
        if (selectedTagId == mtaglist.get(position).id) {
            holder.mTextView.setSelected(true);
            holder.mTextView.setTextSize(16);
        } else {
            holder.mTextView.setSelected(false);
            holder.mTextView.setTextSize(14);
        }
        holder.mTextView.setText(mtaglist.get(position).name);

        // With few tags, spread them evenly over the available width
        if (size <= 3) {
            // For example, a width of 900 px with 3 tags gives each tag 300 px minus 10 dp; size
            // is at least 1 here because a row is being bound.
            int w = width / size - UIUtils.dip2px(mContext, 10);
            holder.mTextView.getLayoutParams().width = w;
            holder.mTextView.requestLayout();
        }

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedTagId changes, so getSelectedTagId called
                // inside it still returns the previous tag.
                if (mlistener != null) {
                    mlistener.onItemClick(position);
                }
                selectedTagId = mtaglist.get(position).id;
                v.setSelected(true);
                notifyDataSetChanged();
            }
        });
        // The spacer after each tag is hidden on the last tag.
        if (position == getItemCount() - 1) {
            holder.blank.setVisibility(View.GONE);
        } else {
            holder.blank.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return (mtaglist == null || mtaglist.isEmpty()) ? 0 : mtaglist.size();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching to it, so the item's layout params are
        // generated by the RecyclerView.
        return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.horizontal_item, viewGroup, false));
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private View blank;

        public RecycleViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.select_tag);
            blank = view.findViewById(R.id.blank);
        }
    }

    public void setListener(OnItemClickListener listener) {
        mlistener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
