/*
 * Backs a row of square image thumbnails in which one item at a time is marked selected. The two
 * constructor lists run in parallel: mListData holds image URLs and mListSele holds a selected
 * flag at the same index, so mListSele needs at least as many entries as mListData. A tap calls
 * the host's listener, moves the selected flag to the tapped index and redraws, and getView then
 * sets each view's selected state from the flags. Images load either as a bitmap through
 * PhenixUtils or by URL, with boundUrl guarding against a late bitmap landing on a recycled view.
 */
package com.taobao.quatavio.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class FeedThumbnailAdapter extends BaseAdapter {

    public static final String TAG = "FeedThumbnailAdapter";
    public BaseActivity mContext = null;
    public LayoutInflater mInflater = null;

    public ArrayList<String> mListData = null;
    public ArrayList<Boolean> mListSele = null;

    public OnItemClickListener mItemClickListener = null;

    public FeedThumbnailAdapter(BaseActivity context, ArrayList<String> aList, ArrayList<Boolean> bList) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = aList;
        this.mListSele = bList;
    }

    /**
     * Sets the flag at pos and clears all others, so at most one item is selected. A pos outside
     * the list clears them all.
     */
    private void setCurrentSelection(int pos) {
        if (mListSele != null && mListSele.size() > 0) {
            for (int i = 0; i < mListSele.size(); i++) {
                if (i == pos) {
                    mListSele.set(i, true);
                } else {
                    mListSele.set(i, false);
                }
            }
        }
    }

    /**
     * The listener runs before the selection moves. notifyDataSetChanged then rebinds the visible
     * items so the highlight follows the tap.
     */
    private void bindThumbnailEvent(ThumbnailHolder holder, View convertView, final int pos) {
        if (mItemClickListener != null) {
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LogUtil.logD(TAG, "On item clicked, position: " + pos);
                    mItemClickListener.onClick(v, pos);
                    setCurrentSelection(pos);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void getThumbnilHolder(ThumbnailHolder holder, View convertView) {
        holder.thumbnailView = convertView.findViewById(R.id.feed_thumbnail_view);
        holder.thumbnailImage = (MJUrlImageView) convertView.findViewById(R.id.feed_thumbnail_img);
    }


    /**
     * Records the URL on the holder first, and the bitmap callback checks it: if the view has been
     * rebound to another image by the time the load finishes, the result is dropped. When
     * getImageDecideUrl for a 50dp box returns the URL unchanged, the bitmap path is used.
     * Otherwise the view loads the URL itself.
     */
    private void setThumbnail(final ThumbnailHolder thumbnailHolder, int position) {
        boolean isSelected = mListSele.get(position);
        final String url = mListData.get(position);
        thumbnailHolder.boundUrl = url;
        if (url.equals(PhenixUtils.getImageDecideUrl(url, UIUtils.dip2px(mContext, 50), UIUtils.dip2px(mContext, 50)))) {
            PhenixUtils.getImageBitmap(url, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {

                    if (url.equals(thumbnailHolder.boundUrl)) {
                        thumbnailHolder.thumbnailImage.setImageBitmap(bitmap);
                    }
                }

            });
        } else {
            thumbnailHolder.thumbnailImage.setImageUrl(url);
        }


        if (isSelected) {
            thumbnailHolder.thumbnailView.setSelected(true);
        } else {
            thumbnailHolder.thumbnailView.setSelected(false);
        }
    }

    /**
     * Each bind builds new params: a 52dp square with an 8dp left margin, plus an 8dp right margin
     * only on the last item. With 3 items, position 2 gets both margins. The new params also drop
     * a right margin left over from a recycled last item.
     */
    private void setViewLayoutParams(ThumbnailHolder holder, int position) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 52), UIUtils.dip2px(mContext, 52));
        lp.leftMargin = UIUtils.dip2px(mContext, 8);

        if (position == mListData.size() - 1) {
            lp.rightMargin = UIUtils.dip2px(mContext, 8);
        }

        holder.thumbnailView.setLayoutParams(lp);
    }

    @Override
    public int getCount() {

        if (mListData == null)
            return 0;

        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder = null;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            convertView = mInflater.inflate(R.layout.item_feed_thumbnail, null);
            this.getThumbnilHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        bindThumbnailEvent(holder, convertView, position);
        setThumbnail(holder, position);
        setViewLayoutParams(holder, position);

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * boundUrl holds the URL most recently bound to this view.
     */
    public class ThumbnailHolder {

        public View thumbnailView;
        public MJUrlImageView thumbnailImage;
        String boundUrl;

    }
}
