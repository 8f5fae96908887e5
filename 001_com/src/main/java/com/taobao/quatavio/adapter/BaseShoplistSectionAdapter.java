/*
 * Loads the shop entries for a mall and type through a QueryForwardShopManagerBusiness request and
 * shows them as a sectioned list, with one section per uppercased leading letter. initData clears
 * the old sections, shows a progress dialog and starts the request. The reply arrives on mHandler,
 * which sorts the entries, groups them in fillListContent and notifies the OnDataLoadedListener.
 * Section counts and titles come from mSectionList and the entries from mShopListMap, so the two
 * are always filled together. Cancelling the progress dialog destroys the pending request through
 * onDialogCancel.
 */
package com.taobao.quatavio.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryAtStoreAndManagerResponseData;
import com.taobao.quatavio.business.QueryForwardShopManagerBusiness;
import com.taobao.shoppingstreets.business.datatype.ForwardShopManagerInfo;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseShoplistSectionAdapter extends BaseSectionAdapter 
					implements UIHelper.onDialogCancelListener{

	/**
	 * Section keys in display order; each key maps to its entries in mShopListMap.
	 */
	public List<String> mSectionList;
	public Map<String, List<ForwardShopManagerInfo>> mShopListMap;
	public BaseActivity mContext;
	public QueryForwardShopManagerBusiness mBusiness;
	public List<ForwardShopManagerInfo> mDataList;
	public OnDataLoadedListener mOnDataLoadedListener;
	public long mallId; 
	/**
	 * Sent with the query and also sets the row look: 1 shows the star badge and the star
	 * placeholder icon.
	 */
	public int type;
	
	public BaseShoplistSectionAdapter(BaseActivity context,int type,long mallId) {
		super(context);
		mSectionList = new ArrayList<String>();
		mShopListMap = new HashMap<String, List<ForwardShopManagerInfo>>();
		mContext = context;
		this.type = type;
		this.mallId = mallId;
		// Registers for dialog cancel, so closing the progress dialog stops the running request.
		mContext.setDialogCancelListener(this);
	}
	
	public static class Holder{
		public TextView tvTitle;
		public View star;
		public CircleImageView ivIcon;
		/**
		 * The entry the row currently shows, replaced on every bind.
		 */
		public Object itemObject;
	}
	
	/**
	 * Bound to the looper of the thread that builds the adapter; returning false for unhandled
	 * codes passes them on to the Handler's own handleMessage.
	 */
	public Handler mHandler =  new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// On success the response list replaces mDataList and is sorted in place before
			// grouping, and fillListContent depends on that order.
			case 80102:{
				mContext.dismissProgressDialog();
				MtopTaobaoTaojieQryAtStoreAndManagerResponseData responseData = (MtopTaobaoTaojieQryAtStoreAndManagerResponseData) msg.obj;
				mDataList = responseData.data;
				Collections.sort(mDataList, mSortable);
				fillListContent();
			}
				break;
			// Each remaining case closes the dialog and gives the listener a prompt: a
			// query-failed message here, an empty string in the next case and the no-network
			// message in the last.
			case 80103:{
				mContext.dismissProgressDialog();
				if(mOnDataLoadedListener != null){
					mOnDataLoadedListener.onDataLoadFaile(mContext.getString(R.string.query_shopmanager_failed));
				}
			}
				break;
			case 80104 : {
				mContext.dismissProgressDialog();
				if(mOnDataLoadedListener != null){
					mOnDataLoadedListener.onDataLoadFaile("");
				}
			}
				break;
			case 39313:{
				mContext.dismissProgressDialog();
				if(mOnDataLoadedListener != null){
					mOnDataLoadedListener.onDataLoadFaile(mContext.getString(R.string.no_net));
				}
			}
			break;
			default:
				return false;
			}
			return true;
		}
	});
	
	public Comparator<ForwardShopManagerInfo> mSortable = new Comparator<ForwardShopManagerInfo>() {

		@Override
		public int compare(ForwardShopManagerInfo object1, ForwardShopManagerInfo object2) {
			// Entries whose firstLetter is "#" sort after all others. All other entries use
			// case-insensitive String.compareToIgnoreCase. Entries without a first letter sort last.
			if(object1.firstLetter == null || object2.firstLetter == null){
				return object1.firstLetter == null ? (object2.firstLetter == null ? 0 : 1) : -1;
			}
			// Only an exact "#" gets this treatment; a value such as "#A" is compared as ordinary
			// text.
			if(object1.firstLetter.equalsIgnoreCase("#") 
					&& !object2.firstLetter.equalsIgnoreCase("#")){
				return 1;
			}else if(!object1.firstLetter.equalsIgnoreCase("#")
					&& object2.firstLetter.equalsIgnoreCase("#")){
				return -1;
			}else{
				return object1.firstLetter.compareToIgnoreCase(object2.firstLetter);
			}
		}
			
	};
	
	/**
	 * Walks the sorted list once and starts a new section whenever the uppercased first character
	 * differs from the previous entry's, so entries sharing a letter must already be adjacent. For
	 * example, firstLetters b, B, c, # give sections B with two entries, C and #. It appends
	 * without clearing; initData does the clearing before each request.
	 */
	private void fillListContent(){
		if(mDataList != null){
			List<ForwardShopManagerInfo> tempList = null;
			String tempIndex = null;
			for(ForwardShopManagerInfo info : mDataList){
				// Entries without a first letter are left out of every section.
				if(info.firstLetter == null){
					continue;
				}
				// A fixed locale keeps the uppercasing independent of the device language.
				String firstchar = info.firstLetter.substring(0, 1).toUpperCase(Locale.CHINA);
				if(!firstchar.equals(tempIndex)){
					tempIndex = firstchar;
					tempList = new ArrayList<ForwardShopManagerInfo>();
					mShopListMap.put(tempIndex, tempList);
					mSectionList.add(tempIndex);
				}
				tempList.add(info);
			}
			// The listener hears about the sections only after the list has been told to redraw.
			this.notifyDataSetChanged();
			if(mOnDataLoadedListener != null){
				mOnDataLoadedListener.onDataLoaded(mSectionList);
			}
		}
	}
	
	@Override
	public int getCount(int section) {
		// The section index must lie within mSectionList, and every key there has a list in the
		// map.
		String key = mSectionList.get(section);
		List<ForwardShopManagerInfo> itemList = mShopListMap.get(key);
		return itemList.size();
	}

	@Override
	public Object getItem(int section, int position) {
		return "";
	}

	@Override
	public View getItemView(View convertView, int section, int position) {
		String key = mSectionList.get(section);
		List<ForwardShopManagerInfo> itemList = mShopListMap.get(key);
		ForwardShopManagerInfo info = itemList.get(position);
		// Recycled views carry their Holder in the tag, so only new views are inflated and looked
		// up.
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.forward_shop_list_item, null);
			holder = new Holder();
			holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.star = convertView.findViewById(R.id.star);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.itemObject = info;
		holder.tvTitle.setText(info.title);
		if(type == 1){
			holder.star.setVisibility(View.VISIBLE);
		}else{
			holder.star.setVisibility(View.GONE);
		}
		if (type == 1) {
			holder.ivIcon.setImageResource(R.drawable.kakalib_capture_info);
		} else {
			holder.ivIcon.setImageResource(R.drawable.ic_app_launcher);
		}
		// Without a logo URL, the placeholder set just above stays in place.
		if (!TextUtils.isEmpty(info.logo)) {
			holder.ivIcon.setImageUrl(info.logo);
		}
		return convertView;
	}

	/**
	 * Returns the flat index of a section's header, where each earlier section adds one header row
	 * plus its entries. With sections A of 3 and B of 2, section 2 gives 1+3+1+2 = 7; section 0
	 * and out-of-range indexes give 0.
	 */
	public int getPosition(int section) {
		int position = 0;
		if(section <= 0 || section >= mSectionList.size()){
			return 0;
		}else{
			for(int i=0; i<section ; i++){
				position += 1;
				String key = mSectionList.get(i);
				position += mShopListMap.get(key).size();
			}
			return position;
		}
	}

	@Override
	public int getSectionCount() {
		return mSectionList.size();
	}

	@Override
	public View getSectionView(View convertView, int section) {
		String title = mSectionList.get(section);
		// The title TextView is kept as the tag, so reused headers only need their text set.
		if(convertView == null){
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.forward_shop_selection_item_title_view, null);
			TextView tv = (TextView) convertView.findViewById(R.id.text1);
			tv.setText(title);
			convertView.setTag(tv);
		}else{
			TextView tv = (TextView) convertView.getTag();
			tv.setText(title);
		}
		return convertView;
	}
	
	/**
	 * Call before each load, because fillListContent only appends and this clear keeps sections
	 * from repeating. Any earlier request is destroyed before a new one is made with mHandler as
	 * its reply target.
	 */
	public void initData(){
		mSectionList.clear();
		mShopListMap.clear();
		mContext.showProgressDialog("");
		if(mBusiness != null){
			mBusiness.destroy();
			mBusiness = null;
		}
		mBusiness = new QueryForwardShopManagerBusiness(mHandler, getActivity());
		mBusiness.query(mallId, type);
	}

	/**
	 * Drops the request when the dialog is cancelled; no failure callback is sent in that case.
	 */
	@Override
	public void onDialogCancel() {
		if(mBusiness != null){
			mBusiness.destroy();
			mBusiness = null;
		}
		
	}
	
	/**
	 * onDataLoaded receives the section keys in order; onDataLoadFaile receives a prompt, which
	 * may be empty.
	 */
	public interface OnDataLoadedListener{
		public void onDataLoaded(List<String> sectionList);
		public void onDataLoadFaile(String prompt);
	}

	public void setOnDataLoadedListener(OnDataLoadedListener listener){
		this.mOnDataLoadedListener = listener;
	}
}
