/*
 * Shows a list of FilterRes1 entries as circular thumbnails with titles in a RecyclerView and
 * keeps track of which one is selected. Each entry's choosed flag decides whether its cover
 * overlay is shown. preSelectedIndex remembers the last selected row so that a new choice can
 * clear it. Tapping a ready entry (status 1) selects it and reports the change to the registered
 * listeners. Tapping one with status 0 asks FilterManager to download it, and
 * updateFilterItemStatus finishes the selection later, when that download's url is reported back.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

public class FilterBeautyAdapter extends RecyclerView.Adapter<FilterBeautyAdapter.FilterViewHolder>
        implements TrackRecyclerViewHelper.HelperCallback {
    private ArrayList<FilterRes1> mFilterList;
    private Context mContext;
    private FilterManager filterManager;
    private FilterRes1 filterRes;
    /**
     * Row whose choosed flag was set most recently. It starts at 0 and is rewritten by
     * onItemOnClick, by updateChooseStatus and by binding any row flagged as chosen, so it follows
     * the chosen row that was bound last.
     */
    private int preSelectedIndex = 0;
    /**
     * Row the user tapped last, written on the click path before any download starts. It is
     * volatile so that updateFilterItemStatus sees the latest value even when it runs on another
     * thread.
     */
    private volatile int currSelectIndex = 0;
    /**
     * A value of -1 means no custom resource. These fields are set through setCustomRes and read
     * only when a view holder is created.
     */
    private int mFilterTitleColorRes = -1;
    private int mFilterChooseBackgroundRes = -1;
    private final ImageOptions imageOptions;

    /**
     * The type passed in picks the trackers: TYPE_EDIT sends exposures to the video-edit tracker,
     * and only TYPE_RECORD also logs clicks.
     */
    public static int TYPE_RECORD = 100;
    public static int TYPE_EDIT = 101;
    private int mType;

    public FilterBeautyAdapter(Context context, FilterManager filterManager, ArrayList<FilterRes1> filterList, int preSelectedIndex, FilterRes1 filterRes, int type) {
        // Stable ids come from FilterRes1.id, so ids in the list must be unique for RecyclerView
        // to match rows across updates.
        setHasStableIds(true);
        this.mType = type;
        this.mFilterList = filterList;
        this.mContext = context;
        this.filterManager = filterManager;
        this.filterRes = filterRes;
        // Built once and attached to every cover image view in onCreateViewHolder.
        imageOptions = new ImageOptions.Builder()
                .setAutoScale(true)
                .setCropCircle(true)  // 裁成圆形
                .build();
    }

    @Override
    public int getDataSize() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public long getItemId(int position) {
        return mFilterList.get(position).id;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private ImageView mSelectView;

        public FilterViewHolder(View view) {
            super(view);
            mCoverImageView = (ImageView) view.findViewById(R.id.filter_imageview);
            mTitleTextView = (TextView) view.findViewById(R.id.filter_textview);
            mCoverView = view.findViewById(R.id.filter_choose_coverview);
            mSelectView = (ImageView) view.findViewById(R.id.filter_choose_imageview);
            // Custom resources are applied only here, so setCustomRes must be called before
            // holders are created. Holders made earlier keep the layout defaults.
            if (mFilterTitleColorRes != -1) {
                mTitleTextView.setTextColor(ContextCompat.getColor(mContext, mFilterTitleColorRes));
            }
            if (mFilterChooseBackgroundRes != -1) {
                mCoverView.setBackgroundResource(mFilterChooseBackgroundRes);
            }
        }
    }

    /**
     * Selects position and clears the previous selection when it is a different row, then redraws
     * both rows. FilterInterface receives only the new index, while FilterInterfaceV2 receives the
     * old and new ones, which is why preSelectedIndex is updated last. Example: with row 2
     * selected, tapping row 5 clears row 2, redraws rows 5 and 2, calls onItemChoosed(5) and
     * onItemChoosed(2, 5), and then stores 5.
     */
    public void onItemOnClick(FilterRes1 filter, int position) {
        filter.choosed = true;
        if (preSelectedIndex >= 0 && preSelectedIndex != position) {
            mFilterList.get(preSelectedIndex).choosed = false;
        }
        notifyItemChanged(position);
        notifyItemChanged(preSelectedIndex);
        if (mFilterInterface != null) {
            mFilterInterface.onItemChoosed(position);
        }

        if (mFilterInterfacev2 != null) {
            mFilterInterfacev2.onItemChoosed(preSelectedIndex, position);
        }

        preSelectedIndex = position;
    }

    /**
     * Any type other than TYPE_EDIT is logged as a record-page exposure.
     */
    @Override
    public void onTrack(int position) {
        FilterRes1 mFilterInfo = mFilterList.get(position);
        if (mType == TYPE_EDIT) {
            TPUTUtil.VideoEdit.filterContentExposure(mFilterInfo.name);
        }else {
            RecordPageTracker.TRACKER.filterContentExposure(mFilterInfo.name);
        }
    }

    /**
     * Marks position as chosen without clearing any other row or requesting a redraw. Positions
     * outside the list are ignored.
     */
    public void setChoosed(int position) {
        if (mFilterList == null) {
            return;
        }
        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
        }
    }

    /**
     * Like setChoosed, but also clears the row at preSelectedIndex when it differs.
     * preSelectedIndex itself stays unchanged and no redraw is requested, so the caller has to
     * notify the adapter.
     */
    public void setChoosedV2(int position) {
        if (mFilterList == null) {
            return;
        }
        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
            if (position != preSelectedIndex) {
                mFilterList.get(preSelectedIndex).choosed = false;
            }
        }
    }
    /**
     * Passing Integer.MIN_VALUE leaves that resource as it was, so either value can be changed on
     * its own.
     */
    public void setCustomRes(int filterTitleColorRes, int filterChooseBackgroundRes){
        if (filterTitleColorRes != Integer.MIN_VALUE){
            mFilterTitleColorRes = filterTitleColorRes;
        }
        if (filterChooseBackgroundRes != Integer.MIN_VALUE){
            mFilterChooseBackgroundRes = filterChooseBackgroundRes;
        }
    }

    FilterInterface mFilterInterface;

    public interface FilterInterface {
        void onItemChoosed(int index);
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        this.mFilterInterface = filterInterface;
    }

    FilterInterfaceV2 mFilterInterfacev2;

    public interface FilterInterfaceV2 {
        void onItemChoosed(int lastIndex, int index);
    }

    public void setFilterInterfaceV2(FilterInterfaceV2 filterInterfacev2) {
        this.mFilterInterfacev2 = filterInterfacev2;
    }

    /**
     * Restores the selection for the filter passed at construction. If its tid is non-empty, the
     * first row with the same tid becomes preSelectedIndex and is marked chosen and ready. Whether
     * or not a match is found, the row at preSelectedIndex is then marked chosen. Example: a tid
     * matching row 3 selects row 3; with no match, the row already at preSelectedIndex stays
     * selected.
     */
    public void updateChooseStatus() {
        // Returning here when preSelectedIndex is past the end of the list keeps the final get in
        // range.
        if (mFilterList == null || mFilterList.size() <= preSelectedIndex) {
            return;
        }
        if (filterRes != null) {
            String tid = filterRes.tid;
            if (!tid.isEmpty()) {
                for (int index = 0; index < mFilterList.size(); index++) {
                    if (tid.equals(mFilterList.get(index).tid)) {
                        preSelectedIndex = index;
                        mFilterList.get(preSelectedIndex).choosed = true;
                        mFilterList.get(preSelectedIndex).status = 1;
                        break;
                    }
                }
            }
            mFilterList.get(preSelectedIndex).choosed = true;
        }
    }

    /**
     * Called with the url of a finished download. Every row from index 1 on with that zipUrl is
     * marked ready, and it is selected if it is the row the user tapped last.
     */
    public void updateFilterItemStatus(String url) {
        if (mFilterList != null && mFilterList.size() > 0) {
            // Index 0 is skipped; FilterManager puts its no-filter entry in that slot.
            for (int i = 1; i < mFilterList.size(); i++) {
                FilterRes1 filterRes1 = mFilterList.get(i);
                String zipUrl = filterRes1.zipUrl;
                if (zipUrl != null) {
                    if (zipUrl.equals(url)) {
                        filterRes1.status = 1;
                        if (currSelectIndex == i) {
                            onItemOnClick(filterRes1, currSelectIndex);
                        }
                        // Saving the tid under FILTER_PRE plus tid lets
                        // FilterManager.updateDownStatus treat this filter as already downloaded
                        // in later lists.
                        FilterManager.saveFilter2Sp(mContext, FilterManager.FILTER_PRE + filterRes1.tid,filterRes1.tid);
                    }
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final FilterRes1 filterInfo = mFilterList.get(position);

        if (filterInfo == null) {
            return;
        }
        // Uses the remote thumbnail when a logo url exists and otherwise the bundled drawable, as
        // for the no-filter entry.
        if (filterInfo.logo != null) {
            ImageSupport.setImageUrl(holder.mCoverImageView,filterInfo.logo);
        } else {
            ImageSupport.setImageResource(holder.mCoverImageView,filterInfo.drawableId);
        }
        holder.mTitleTextView.setText(filterInfo.name);

        if (filterInfo.choosed) {
            holder.mCoverView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setEnabled(true);
            // Binding a chosen row also moves preSelectedIndex to it, keeping it in step with what
            // is shown.
            preSelectedIndex = position;
        } else {
            holder.mCoverView.setVisibility(View.INVISIBLE);
            holder.mTitleTextView.setEnabled(false);
        }

        holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row is read again at click time, but position is the value captured when
                // this holder was bound.
                FilterRes1 filterRes1 = mFilterList.get(position);
                currSelectIndex = position;
                // Tapping the row that is already chosen does nothing and is not tracked.
                if (filterRes1.choosed) {
                    return;
                }
                int status = filterRes1.status;
                // Status 1 applies the filter at once. Status 0 starts a download, and the row is
                // selected later by updateFilterItemStatus if currSelectIndex still points at it.
                // Any other status does nothing here.
                if (status == 1) {
                    onItemOnClick(filterRes1, position);
                } else if (status == 0) {
                    filterManager.requestArTempDetailData(filterRes1.tid, filterRes1.zipUrl, position);
                }

                // Click tracking uses the name captured at bind time.
                if (mType == TYPE_RECORD) {
                    RecordPageTracker.TRACKER.onfilterClick(filterInfo.name);
                }
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_item_recorder_filter, parent, false);
        FilterViewHolder filterViewHolder = new FilterViewHolder(view);
        ImageSupport.setImageOptions(filterViewHolder.mCoverImageView, imageOptions);
        return filterViewHolder;
    }
}
