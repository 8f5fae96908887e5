package com.taobao.quatavio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

/**
 * Builds tag chip views for a caller that lays them out itself, since this class extends no
 * framework adapter. Each TagInfo becomes a row with an icon picked by tag type, a label, and a
 * delete icon whose visibility depends on the view type. getView recycles rows through a Holder in
 * the view tag. On every call it rebinds the touch and click listeners with the current index
 * before filling in content. Data changes reach the optional listener only when notifyDataChanged
 * is called.
 */
public class TagsAdapter {

	public static final String TAG = "TagsAdapter";

	/**
	 * TYPE_CAN_CLOSE shows the delete icon on each chip and TYPE_NO_CLOSE hides it.
	 */
	public enum TagsViewType {
		TYPE_CAN_CLOSE, TYPE_NO_CLOSE
	}

	public ArrayList<TagInfo> mDataList;
	public Context mContext;
	public LayoutInflater mInflater;
	public OnItemClickListener mItemClickListener = null;
	public OnCloseClickListener mCloseClickListener = null;
	public OnDataChangeListener mDataChangeListener = null;
	public TagsViewType mTagsViewType = TagsViewType.TYPE_CAN_CLOSE;
	/**
	 * Chooses between the item_tag_layout and item_tag_item layouts when a row is inflated.
	 */
	public boolean mNewBig = true;

    /**
     * These values are compared against TagInfo.tagType in initRedIcon to pick the icon.
     */
    public static final int TAGS_TYPE_MARKET = 1;
    public static final int TAGS_TYPE_BRAND = 2;
    public static final int TAGS_TYPE_TOPIC = 3;
    public static final int TAGS_TYPE_STORE = 4;
    public static final int TAGS_TYPE_SELECT = 6;
    public static final int TAGS_TYPE_INTEREST = 7;
	public class Holder {
		public ImageView logoView;
		public TextView descView;
		public ImageView deleView;
	}

	public interface OnItemClickListener {
		public void onClick(View view, int index);
	}
	
	public interface OnCloseClickListener {
		public void onClick(View view, int index);
	}

	public interface OnDataChangeListener {
		public void onDataChanged();
	}


	/**
	 * Defaults to closable chips using the item_tag_layout layout.
	 */
	public TagsAdapter(Context context, ArrayList<TagInfo> TagInfoList) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = TagInfoList;
	}
	
	public TagsAdapter(Context context, ArrayList<TagInfo> TagInfoList, TagsViewType viewType) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = TagInfoList;
		mTagsViewType = viewType;
	}

	public TagsAdapter(Context context, ArrayList<TagInfo> TagInfoList, TagsViewType viewType, boolean newBig) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = TagInfoList;
		mTagsViewType = viewType;
		mNewBig = newBig;
	}
	
	/**
	 * Replaces the list without notifying; call notifyDataChanged afterwards so the listener can
	 * redraw.
	 */
	public void setNewData(ArrayList<TagInfo> TagInfoList) {
		mDataList = TagInfoList;
	}
	
	public int getCount() {
		if (null != mDataList) {
			return mDataList.size();
		}
		return 0;
	}

	/**
	 * Takes the recycled view first and the position second, unlike BaseAdapter.getView. A
	 * recycled view must come from this adapter, because its tag is cast to Holder.
	 */
	public View getView(View convertView, int position) {
		Holder holder;
		if (convertView == null) {
			LogUtil.logD(TAG, "Will create new view, index: " + position);
			holder = new Holder();
			if (mNewBig) {
				convertView = mInflater.inflate(R.layout.item_tag_layout, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_tag_item, null);
			}
			holder.logoView = (ImageView)convertView.findViewById(R.id.logo_view);
			holder.descView = (TextView)convertView.findViewById(R.id.desc_view);
			holder.deleView = (ImageView)convertView.findViewById(R.id.dele_view);
			convertView.setTag(holder);
		} else {
			LogUtil.logD(TAG, "Will use old view, index: " + position);
			holder = (Holder)convertView.getTag();
		}
		
		// Listeners are reattached on each call so that the captured index matches the position a
		// recycled view now shows.
		bindItemEvent(holder, convertView, position);
		setItemContent(holder, position);
		
		return convertView;
	}

	public void notifyDataChanged() {
		if (mDataChangeListener != null) {
			mDataChangeListener.onDataChanged();
		} 
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnCloseClickListener(OnCloseClickListener listener) {
		mCloseClickListener = listener;
	}

	public void setOnDataChangeListener(OnDataChangeListener listener) {
		mDataChangeListener = listener;
	}


	private void bindItemEvent(final Holder holder, final View convertView, final int index) {
		if (mItemClickListener != null) {
			// Gives press feedback: the label turns white only if the finger is still down after
			// the tap timeout, and it goes back to red on release or cancel.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				boolean isPress;
				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							isPress = true;	
							// Creates a new Handler on each touch, on the calling thread, which
							// for touch events is the UI thread.
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if(isPress) {
										((Holder)v.getTag()).descView.setTextColor(0xFFFFFFFF);
									}
								}
							}, ViewConfiguration.getTapTimeout());
							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							isPress = false;	
							((Holder)v.getTag()).descView.setTextColor(0xFFFF0000);
							break;
					}
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires.
					return false;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mItemClickListener.onClick(view, index);
				}
			});
		}
	    if (mCloseClickListener != null) {
	        // The close listener gets the index of the chip whose delete icon was tapped.
	        holder.deleView.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View view) {
	                mCloseClickListener.onClick(view, index);
	            }
	        });
	    }

	}
	
	private void setItemContent(Holder holder, int index) {
		TagInfo info = mDataList.get(index);
        int type = info.tagType;
        String desc = info.tagName;
        long id = info.outId;
        
        // initialize red icon
        initRedIcon(holder, type);
        
        holder.descView.setText(desc);
		// A lone tag may take any width. With two or more tags, each label is capped at 120 dp
		// converted to pixels.
		if (getCount() == 1) {
			holder.descView.setMaxWidth(Integer.MAX_VALUE);
		} else {
			holder.descView.setMaxWidth(UIUtils.dip2px(mContext, 120));
		}
		// set deletable state of item
		if (mTagsViewType == TagsViewType.TYPE_CAN_CLOSE) {
			holder.deleView.setVisibility(View.VISIBLE);
		} else {
			holder.deleView.setVisibility(View.GONE);
		}
	}

    /**
     * TOPIC and SELECT share one icon. A type that matches no constant leaves the current image in
     * place.
     */
    private void initRedIcon(Holder holder, int type) {
        if (type == TAGS_TYPE_MARKET) {
            holder.logoView.setImageResource(R.drawable.tag_mall);
        } else if (type == TAGS_TYPE_BRAND) {
            holder.logoView.setImageResource(R.drawable.tag_brand);
        } else if (type == TAGS_TYPE_STORE) {
            holder.logoView.setImageResource(R.drawable.tag_shop);
        } else if (type == TAGS_TYPE_SELECT || type == TAGS_TYPE_TOPIC) {
            holder.logoView.setImageResource(R.drawable.tag_select);
        } else if (type == TAGS_TYPE_INTEREST) {
            holder.logoView.setImageResource(R.drawable.tag_interest);
        } 
        // Resetting the color here clears any white pressed state left on a recycled view.
        holder.descView.setTextColor(0xFFFF0000);
    }
}
