/*
 * Feeds a ListView with rows built from a list of AttentionListInfo entries, each showing a logo,
 * a name, a count or title line and a follow icon. getView reuses rows through a ViewHolder kept
 * in the view tag. bindItemEvent then attaches click handlers for the current position, and
 * setItemContent fills the widgets from the entry at that position. Taps go to two optional
 * callbacks set by the owner, and refresh swaps the backing list and notifies the list.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.AttentionListInfo;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;

public class AttentionListAdapter extends BaseAdapter {
	public static final String TAG = "AttentionListAdapter";
	
	public Context mContext = null;
	public LayoutInflater mInflater = null;
	/**
	 * Backing list, which may be null; then getCount reports zero rows, so getView and
	 * setItemContent are never reached without data.
	 */
	public ArrayList<AttentionListInfo> mListData = null;
	/**
	 * When true, star entries show their title in the second line instead of the follower count.
	 */
	public boolean mShowTitle = false;
	public OnButtonClickListener mButtonListener = null;
	public OnInformClickListener mInformListener = null;
	
	/**
	 * Receives taps on a row's follow area, together with that row's position.
	 */
	public interface OnButtonClickListener {
        public void onClick(View v, int position);
    }
	
	/**
	 * Receives taps anywhere else on a row, together with that row's position.
	 */
	public interface OnInformClickListener {
		public void onClick(View v, int position);
	}
	
	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public CircleImageView logoView;
		public View logoStar;
		public TextView nameView;
		public TextView countView;
		public ImageView followButton;
	}

	public AttentionListAdapter(Context context, ArrayList<AttentionListInfo> listData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = listData;
	}
	
	public AttentionListAdapter(Context context, ArrayList<AttentionListInfo> listData, boolean showTitle) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = listData;
		mShowTitle = showTitle;
	}
	
	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row reports as disabled, so the list's own item selection is off and taps are handled
	 * only by the listeners that bindItemEvent sets on each row.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View curView = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, and the holder is stored in the tag so the else branch
			// can take it back on reuse.
			curView = mInflater.inflate(R.layout.item_attention_list, null);
			holder.logoView = (CircleImageView)curView.findViewById(R.id.logo_view);
			holder.logoStar = curView.findViewById(R.id.logo_star);
			holder.nameView = (TextView)curView.findViewById(R.id.name_view);
			holder.countView = (TextView)curView.findViewById(R.id.count_view);
			holder.followButton = (ImageView)curView.findViewById(R.id.follow_button);
			curView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
			curView = convertView;
		}
		
		// Listeners are attached again on every call, even for recycled rows, so the captured
		// position always matches the entry now shown.
		bindItemEvent(holder, curView, position);
		setItemContent(holder, position);
		
		return curView;
	}
	
	/**
	 * A null list keeps the old data and only invalidates the view. A different non-null list
	 * invalidates first, then is stored and announced as changed. Passing the same list only calls
	 * notifyDataSetChanged, which suits callers that edited it in place.
	 */
	public void refresh(ArrayList<AttentionListInfo> listData) {
		if (listData != null) {
			if (mListData != null) {
				if (listData != mListData) {
					notifyDataSetInvalidated();
				}	
			}
			mListData = listData;
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mButtonListener = listener;
	}
	
	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
	}

	private void bindItemEvent(ViewHolder holder, View view, final int position) {
		view.findViewById(R.id.follow_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.logD(TAG, "On button clicked, position: " + position);
				if (mButtonListener != null) {
					mButtonListener.onClick(v, position);
				}
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.logD(TAG, "On inform clicked, position: " + position);
				if (mInformListener != null) {
					mInformListener.onClick(v, position);
				}
			}
		});
	}

	/**
	 * Rounds the logo dimension down to a multiple of ten, with a floor of twenty, and formats it
	 * as a size suffix: 96px gives 90 and _90x90s200, while 15px or 20px gives _20x20s200.
	 */
	private String getImageInfo(ImageView view) {
		int defaultSize = (int)mContext.getResources().getDimension(R.dimen.attention_logo_size);
		int defSize = (defaultSize > 20) ? ((defaultSize / 10) * 10) : 20;
		String imageInfo = "_" + String.valueOf(defSize) + "x" + String.valueOf(defSize) + "s200";
		LogUtil.logD(TAG, "The image info: " + imageInfo);
		return imageInfo;
	}
	
	private void setItemContent(ViewHolder holder, int position) {
		// Positions outside the list leave the row's views as they were.
		if (position >= 0 && position < mListData.size()) {
			AttentionListInfo curInfo = mListData.get(position);
			
			// Each branch sets the placeholder and the default id to the same drawable before the
			// logo URL, so a recycled row switches fully between the star and the non-star look.
			if (curInfo.isStar) {
				holder.logoView.setImageResource(R.drawable.kakalib_capture_info);
				holder.logoView.setImageUrl(curInfo.logo);
				holder.logoView.setDefaultId(R.drawable.kakalib_capture_info);
				holder.logoStar.setVisibility(View.VISIBLE);
			} else {
				holder.logoView.setImageResource(R.drawable.ic_app_launcher);
				holder.logoView.setImageUrl(curInfo.logo);
				holder.logoView.setDefaultId(R.drawable.ic_app_launcher);
				holder.logoStar.setVisibility(View.INVISIBLE);
			}
			
			holder.nameView.setText(curInfo.name);
			// The title replaces the count only for star entries when mShowTitle is set; every
			// other row shows the formatted follower count followed by the tail string.
			if (curInfo.isStar && mShowTitle) {
				holder.countView.setText(curInfo.title);
			} else {
				holder.countView.setText(CommonUtil.getFansNumString(mContext, curInfo.followedCount) + mContext.getString(R.string.attention_count_tail));
			}
			
			// The icon only mirrors isFollowed and nothing here changes it on click, so the owner
			// must update the entry and call refresh.
			if (curInfo.isFollowed) {
				holder.followButton.setImageResource(R.drawable.added_icon);
			} else {
				holder.followButton.setImageResource(R.drawable.add_icon);
			}
		}
	}
}
