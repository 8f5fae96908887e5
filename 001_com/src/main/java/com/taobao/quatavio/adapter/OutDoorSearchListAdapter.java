/*
 * Backs a search-result list of places, and highlights the typed keywords in each title. Results
 * arrive through notifyListByKeywords, which replaces the list and keyword. addItemsAndNotify
 * appends later pages only while the keyword is unchanged. clearAndNotify drops everything.
 * getView colours the first case-insensitive match in the title by wrapping it in a font tag that
 * Html.fromHtml renders. getMarkColorString does the same with a colour span, case-sensitive, for
 * outside callers.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.Locale;

public class OutDoorSearchListAdapter extends BaseAdapter{

	/**
	 * Start and end tags put around the matched keyword before Html.fromHtml parses the title.
	 */
	private final String htmlStart = "<font color='#4c90f9'>";
	private final String htmlEnd = "</font>";
	private ArrayList<OutDoorSearchResultItem> mSearchResultList = null;
	private LayoutInflater mInflater;
	Context mContext;
	/**
	 * The keyword that the current results belong to. Appends are accepted only when they match
	 * it.
	 */
	private String mKeywords = "";

	public OutDoorSearchListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Drops the list and notifies, so the list view shows zero rows.
	 */
	public void clearAndNotify() {
		if (mSearchResultList != null) {
			mSearchResultList.clear();
			// Setting the list to null, not just emptying it, makes the next addItemsAndNotify
			// start a new result set.
			mSearchResultList = null;
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list by reference, and later appends grow that same list.
	 */
	public synchronized void notifyListByKeywords(String keywords, ArrayList<OutDoorSearchResultItem> list) {
		mKeywords = keywords;
		mSearchResultList = list;
		notifyDataSetChanged();
	}

	public synchronized void addItemsAndNotify(String km, ArrayList<OutDoorSearchResultItem> list) {
		if (mSearchResultList == null) {
			notifyListByKeywords(km, list);
		} else {
			// A page for an older keyword is dropped, and so is a null page. Nothing is appended
			// and nothing is notified.
			if (km.equals(mKeywords) && list != null) {
				mSearchResultList.addAll(list);
				notifyDataSetChanged();
			}
		}
	}


	@Override
	public int getCount() {
		return (mSearchResultList == null) ? 0 : mSearchResultList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a missing list return null instead of throwing.
		if (mSearchResultList != null) {
			if (position >= 0 && position < mSearchResultList.size()) {
				return mSearchResultList.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reads the list directly, so this relies on getCount being zero whenever the list is
		// null.
		OutDoorSearchResultItem item = mSearchResultList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.outdoor_view_search_listview_item, null);

			viewHolder.mPosName = (TextView)convertView.findViewById(R.id.outdoor_pos_name);
			viewHolder.mPosAddress = (TextView)convertView.findViewById(R.id.outdoor_pos_address);
			viewHolder.mTypeImgView = (ImageView)convertView.findViewById(R.id.outdoor_pos_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The title is turned into HTML markup first, then parsed into styled text.
		viewHolder.mPosName.setText(Html.fromHtml(getHighLightString(item.title, mKeywords)));
	viewHolder.mPosAddress.setVisibility(View.VISIBLE);
		viewHolder.mPosAddress.setText(item.address);

		return convertView;
	}

	public static SpannableString getMarkColorString(String text ,String search) 
	{
		SpannableString ssString = new SpannableString(text);
		try {
			// Only the first occurrence is coloured, and the match is case-sensitive. A null
			// search returns the text uncoloured.
			if(null != search && text.contains(search)) {
				int start = text.indexOf(search);
				int end = start + search.length();
				// The colour 76, 144, 249 equals the #4c90f9 used in htmlStart.
				if (start >= 0 && end > 0 && start < end) {
					ssString.setSpan(new ForegroundColorSpan(Color.argb(255, 76,
							144, 249)), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ssString;
	}	

	public static class OutDoorSearchResultItem {
		public String title;
		public double  lat;
		public double  lng;
		public int distance;
		public String address;
		public String id;
	}

	/**
	 * Null src becomes empty. An empty src or keyword comes back unchanged, with no tags.
	 */
	private String getHighLightString(String src, String km) {
		if (src == null) {
			src = "";
		}
		if (src.length() == 0 || km == null || km.length() == 0) {
			// 不需要进行高亮处理
			return src;
		}


		StringBuffer sb = new StringBuffer(src);

		// Both sides are lowercased in the default locale, so the match ignores case, but the
		// inserted tags wrap the original letters.
		int index = sb.toString().toLowerCase(Locale.getDefault()).indexOf(km.toLowerCase(Locale.getDefault()));
		if (index > -1) {
			// 被找到了，要替换
			sb.insert(index + km.length(), htmlEnd);
			sb.insert(index, htmlStart);
		}
		return sb.toString();
	}

	class ViewHolder {
		public TextView  mPosName;
		public TextView  mPosAddress;
		public ImageView mTypeImgView;
	}

}
