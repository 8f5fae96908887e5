/*
 * Feeds a list view with indoor search results, drawing each row as a name, an address and an
 * icon. Callers swap in a new result list through one of two synchronized methods. The keyword
 * path shows a fixed search icon and highlights the keyword inside each name. The type path shows
 * each result's brand bitmap, or the selected type's icon when no bitmap is found. getView reads
 * the list, keyword and icon mode those methods set, and keeps brand bitmaps taken from
 * IndoorCache in a per-adapter map until clearData empties it.
 */
package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.taobao.quatavio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndoorSearchListAdapter extends BaseAdapter {
    /**
     * Term highlighted in every row's name; it keeps its last keyword-call value even after a
     * switch to type mode.
     */
    private String mKeywords = "";
    Context mContext;
    private final String htmlStart = "<font color='#4c90f9'>";
    private final String htmlEnd = "</font>";
    private List<IndoorSearchResult> mSearchResultList = null;
    private LayoutInflater mInflater;
    /**
     * Brand id to bitmap map, filled lazily by getView and replaced with a fresh map by clearData.
     */
    private Map<String, Bitmap> mBrandBitmaps;
    public boolean isShowIcon = true;
    /**
     * Drawable resource id used as the fallback icon in type mode; stays -1 until notifyListByType
     * sets it.
     */
    private int mSelectedTypeIcon = -1;

    public IndoorSearchListAdapter(Context context, boolean showIcon) {
        mContext = context;
        isShowIcon = showIcon;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mBrandBitmaps == null) {
            mBrandBitmaps = new HashMap<String, Bitmap>();
        }
    }

    /**
     * Clears the caller's list object itself before dropping the reference, so getCount then
     * returns 0; it does not call notifyDataSetChanged, so the view refreshes only when asked
     * elsewhere.
     */
    public void clearData() {
        if (mSearchResultList != null) {
            mSearchResultList.clear();
            mSearchResultList = null;
        }
        if (mBrandBitmaps != null) {
            mBrandBitmaps.clear();
            mBrandBitmaps = new HashMap<String, Bitmap>();
        }
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list show on
     * the next redraw.
     */
    public synchronized void notifyListByType(int icon, List<IndoorSearchResult> poilist) {
        isShowIcon = false;
        mSelectedTypeIcon = icon;
        mSearchResultList = poilist;
        notifyDataSetChanged();
    }

    public synchronized void notifyListByKeywords(String keywords, List<IndoorSearchResult> poilist) {
        isShowIcon = true;
        mKeywords = keywords;
        mSearchResultList = poilist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mSearchResultList == null)?0:mSearchResultList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for out-of-range positions instead of throwing.
        if (position < 0 || position >= mSearchResultList.size()) {
            return null;
        }
        return mSearchResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        IndoorSearchResult poiItem = mSearchResultList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.indoor_view_search_listview_item, null);
            holder.mPosName = (TextView) convertView.findViewById(R.id.indoor_pos_name);
            holder.mPosAddress = (TextView) convertView.findViewById(R.id.indoor_pos_address);
            holder.mTypeImgView = (ImageView) convertView.findViewById(R.id.indoor_pos_imageview);
            holder.mPosDistance = (TextView) convertView.findViewById(R.id.indoor_pos_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTypeImgView.setVisibility(View.VISIBLE);
        if (isShowIcon) {// 如果显示匹配图标
            holder.mTypeImgView.setImageResource(R.drawable.indoor_search_input_icon);
        } else {
            if (!TextUtils.isEmpty(poiItem.mBrandId)) {// 品牌ID不为空
                Bitmap brandBitmap = null;
                // Looks in the local map first and only then asks IndoorCache; a miss in both
                // falls back to mSelectedTypeIcon.
                brandBitmap = mBrandBitmaps.get(poiItem.mBrandId);
                if (brandBitmap == null) {
                    brandBitmap = IndoorCache.getBrandIconFromCache(poiItem.mBrandId);
                }
                if (brandBitmap != null) {
                    // Only caches bitmaps actually found, so a brand missing now is looked up
                    // again on the next bind.
                    if (!mBrandBitmaps.containsKey(poiItem.mBrandId)) {
                        mBrandBitmaps.put(poiItem.mBrandId, brandBitmap);
                    }
                    holder.mTypeImgView.setImageBitmap(brandBitmap);
                } else {
                    holder.mTypeImgView.setImageResource(mSelectedTypeIcon);
                }
            } else {
                holder.mTypeImgView.setImageResource(mSelectedTypeIcon);
            }
        }
        holder.mPosDistance.setVisibility(View.GONE);
        // 设置关键字高亮
        holder.mPosName.setText(Html.fromHtml(getHighLightString(poiItem.mName, mKeywords)));
        holder.mPosAddress.setVisibility(View.VISIBLE);
        holder.mPosAddress.setText(poiItem.mAddress);
        return convertView;
    }

    class ViewHolder {
        public TextView mPosName;
        public TextView mPosAddress;
        public ImageView mTypeImgView;
        public TextView mPosDistance;
    }

    /**
     * Wraps the first case-insensitive match of the second argument inside the first argument in
     * font tags, and returns the first argument unchanged when either is empty. Example: text
     * "Starbucks Coffee", term "coffee" matches at index 10, giving "Starbucks <font
     * color='#4c90f9'>Coffee</font>".
     */
    private String getHighLightString(String keyword, String name) {
        keyword = (keyword == null) ? "" : keyword;
        if (keyword.length() == 0 || name == null || name.length() == 0) {
            return keyword;
        }
        StringBuffer ret = new StringBuffer(keyword);
        String lowerKey = name.toLowerCase(Locale.getDefault());
        String lowerString = ret.toString().toLowerCase(Locale.getDefault());
        int location = lowerString.indexOf(lowerKey);
        if (location > -1) {
            // The end tag goes in first, so the start tag's insert index is not shifted by the
            // earlier insert.
            ret.insert(location + name.length(), htmlEnd);// 添加结束标签
            ret.insert(location, htmlStart);// 添加开始标签
        }
        return ret.toString();
    }

    /**
     * Colors only the first case-sensitive match in the same blue as the HTML tag; an empty match
     * gives start equal to end, so no span is set.
     */
    public SpannableString getMarkColorString(String str, String match) {
        SpannableString s = new SpannableString(str);
        try {
            if (match != null && str.contains(match)) {
                int start = str.indexOf(match);
                int end = start + match.length();
                if (start >= 0 && end > 0 && start < end) {
                    s.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x4c, 0x90, 0xf9)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
