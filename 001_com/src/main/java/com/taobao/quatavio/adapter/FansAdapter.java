/*
 * Binds a list of FansListInfo records to rows of item_fans_list, one row per record, with a
 * HolderFans kept in each row's tag so recycled rows skip the view lookups. Each getView call
 * first attaches the row's click handlers, then fills the avatar, name, description, follow
 * buttons, badge and follow-area visibility from the record at that position. Clicks are passed
 * with the row position to two optional listeners, so the host decides what they do. The list is
 * stored by reference, so changes the caller makes to it show on the next bind.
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
import com.taobao.shoppingstreets.business.datatype.FansListInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter{

	private LayoutInflater mInflater; 
	private Context mContext = null;
	private ArrayList<FansListInfo> mListData = null;
	/**
	 * Set directly or through setOnInformClickListener; while it is null, clicks on the row body
	 * do nothing.
	 */
	public OnInformClickListener mInformListener = null;
	private OnButtonClickListener mButtonListener = null;
	/**
	 * Views of one row, looked up once when the row is inflated and stored as that row's tag.
	 */
	static class HolderFans{
		CircleImageView circleImageView;
		TextView fansName;
		TextView fansDescript;
		TextView doFollowBtn;
		TextView hasFollowBtn;
		View followArea;
		ImageView vTag;
	}	
	public FansAdapter(Context context, ArrayList<FansListInfo> listData){

		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = listData;
	}
	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
	}
	public void setOnButtonClickListener(OnButtonClickListener listener){
		mButtonListener = listener;
	}
	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		int count = 0;
		if(mListData != null){
			count = mListData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);	
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderFans holderFans;
		View contentView;
		// A fresh row gets a new holder and tag. A recycled row reuses its tag, which is a
		// HolderFans because only this method sets it.
		if(null == convertView){
			contentView = mInflater.inflate(R.layout.item_fans_list, null);
            holderFans = new HolderFans();
            holderFans.circleImageView = (CircleImageView) contentView.findViewById(R.id.fansPicture);
            holderFans.fansName = (TextView) contentView.findViewById(R.id.fansName);
            holderFans.fansDescript = (TextView) contentView.findViewById(R.id.fansDescript);
            holderFans.doFollowBtn = (TextView) contentView.findViewById(R.id.follow_button);
            holderFans.hasFollowBtn = (TextView) contentView.findViewById(R.id.has_followed_button);
            holderFans.followArea = contentView.findViewById(R.id.follow_layout);
            holderFans.vTag = (ImageView) contentView.findViewById(R.id.logo_star);
            
            contentView.setTag(holderFans);
		}else{
			holderFans = (HolderFans)convertView.getTag();
			contentView = convertView;
			// Resets a recycled row's avatar to a local drawable before the new URL is set, so the
			// previous row's picture is not left in place.
			holderFans.circleImageView.setImageResource(R.drawable.kakalib_capture_info);
		}
		
		// Listeners are rebound on every call so they capture this position, not the one the
		// recycled row was first built for.
		bindItemEvent(holderFans, contentView, position);
		holderFans.circleImageView.setImageUrl(mListData.get(position).logoUrl);
		holderFans.fansName.setText(mListData.get(position).getUserName());
		if(null != mListData.get(position).userInfo){
		   holderFans.fansDescript.setText(mListData.get(position).userInfo);
		}else{
		   holderFans.fansDescript.setText("");
		}
		// Exactly one of the two follow buttons is visible, and isFollow chooses which.
		if(mListData.get(position).isFollow){
			holderFans.hasFollowBtn.setVisibility(View.VISIBLE);
			holderFans.doFollowBtn.setVisibility(View.GONE);
		}else{
			holderFans.hasFollowBtn.setVisibility(View.GONE);
			holderFans.doFollowBtn.setVisibility(View.VISIBLE);
		}
		/** 设置v字标 **/
		 if(mListData.get(position).userType == 2 ){
			 if(2 == mListData.get(position).talentType){
				 holderFans.vTag.setImageResource(R.drawable.ic_talent_blue);
			 }else{
				 holderFans.vTag.setImageResource(R.drawable.ic_talent_red); 
			 }
			 holderFans.vTag.setVisibility(View.VISIBLE);   		
		 }else{
			 holderFans.vTag.setVisibility(View.GONE);
		 }
		 
		// The follow area is hidden on the row whose tbUserId equals PersonalModel's current user
		// id, and shown on every other row.
		if(mListData.get(position).tbUserId == PersonalModel.getInstance().getCurrentUserId()){
			holderFans.followArea.setVisibility(View.GONE);
		}else{
			holderFans.followArea.setVisibility(View.VISIBLE);
		}
		 
		return contentView;
	}
	
	/**
	 * setOnClickListener replaces any handler from an earlier binding. The listener fields are
	 * read at click time, so listeners set after binding still get events.
	 */
	private void bindItemEvent(HolderFans holderFans, View contentView, final int position) {
		holderFans.followArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mButtonListener != null){
					mButtonListener.onClick(v, position);
				}
			}
		});
		contentView.findViewById(R.id.attention_list_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mInformListener != null){
					mInformListener.onClick(v, position);
				}
			}
		});
	}
	/**
	 * Same count as getCount, including 0 for a null list.
	 */
	public int size(){
		int size = 0;
		if(mListData != null){
			size = mListData.size();
		}
		return size;
	}
	/**
	 * Gets clicks on the row body (attention_list_layout) together with the row position.
	 */
	public interface OnInformClickListener{
		public void onClick(View v, int position);
	}
	/**
	 * Gets clicks on the follow area together with the row position.
	 */
	public interface OnButtonClickListener{
		public void onClick(View v, int position);
	}
}
