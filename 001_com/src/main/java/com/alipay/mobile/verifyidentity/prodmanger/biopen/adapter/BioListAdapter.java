/*
 * Backs a list view of biometric menu entries that has two display modes. In normal mode each row
 * shows a checkbox driven by the entry's sliderStatus, plus either a description or a tip. In
 * change mode the checkbox is hidden, and up/down arrows swap adjacent entries in place in the
 * held list. Each swap sets isOperate, refreshes the view and reports the row through
 * OnSwitchListener, so a caller can read the new order back through getMenuDatas. Checkbox toggles
 * go to OnProdItemClickListener with the row index.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class BioListAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	private List<BioMenuData> mBioMenuData;
	private OnSwitchListener mSwithListener;
	private OnProdItemClickListener mItemClickListener;
	/**
	 * True shows the reorder arrows instead of the checkbox; switched through setChangeSort, which
	 * also redraws.
	 */
	private boolean isChangeMode = false;
	/**
	 * Set to true by any swap and never reset to false within this class.
	 */
	private boolean isOperate = false;
	private boolean isAbleSort = false;
	private boolean isEnable = true;
	/**
	 * Number of open entries, supplied with the list; the tip row is hidden whenever it is 1 or
	 * less.
	 */
	private int bioOpenNum;
	
    public BioListAdapter(Context context, List<BioMenuData> mBioMenuData) {
        // The list is kept by reference, so swaps rearrange the caller's own list object.
        this.mBioMenuData = mBioMenuData;
        this.mLayoutInflater = LayoutInflater.from(context);
    }
    
    public void setOnProdItemClickListener(OnProdItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    
    public void setOnSwitchListener(OnSwitchListener mSwithListener) {
        this.mSwithListener = mSwithListener;
    }
    
    public void setChangeSort(boolean isChangeMode){
    	this.isChangeMode = isChangeMode;
    	this.notifyDataSetChanged();
    }
    
    /**
     * Swaps the first two entries, e.g. [A,B,C] becomes [B,A,C]; with a single entry switchItem
     * returns without change.
     */
    public void changeTwoItem(){
    	isOperate=true;
    	switchItem(0, 1);
    	this.notifyDataSetChanged();
    }
    
    /**
     * Takes effect only on the next getView, since no redraw is requested here.
     */
    public void setEnableSort(boolean isAble){
    	this.isAbleSort = isAble;
    }
    
    public void setEnable(boolean isEnable){
    	this.isEnable = isEnable;
    }
    
    public boolean isChangeMode(){
    	return isChangeMode;
    }

	@Override
	public int getCount() {
		if (mBioMenuData != null) {
			return mBioMenuData.size();
		} else {
			return 0;
		}
	}
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position < 0 || (position >= getCount())) {
			return null;
		}
		if (mBioMenuData == null) {
			return null;
		}
		return mBioMenuData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an entry's id changes when it is moved.
		return position;
	}
	
	public List<BioMenuData> getMenuDatas(){
		return this.mBioMenuData;
	}
	
	public boolean isOperate(){
		return isOperate;
	}
	
	/**
	 * Replaces list and open count together but leaves mode and isOperate as they were.
	 */
	public void setBioMenuData(List<BioMenuData> mBioMenuData, int bioOpenNum){
		this.mBioMenuData = mBioMenuData;
		this.bioOpenNum = bioOpenNum;;
		notifyDataSetChanged();
	}
	
	private void switchItem(int position1,int position2){
		// Only the second index is range-checked; callers pass a rendered row or 0 as the first.
		if (position2 < 0 || position2 >= mBioMenuData.size()) {
            return;
        }
        BioMenuData data1 = mBioMenuData.get(position1);
        BioMenuData data2 = mBioMenuData.get(position2);
        mBioMenuData.set(position1, data2);
        mBioMenuData.set(position2, data1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        // Reuses a recycled row's cached view lookups when one is supplied.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.bio_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bio_title);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_bio_des);
            viewHolder.tvTip = (TextView) convertView.findViewById(R.id.tv_pay_tip);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.bio_checkbox);
            viewHolder.up_arrow = (ImageView) convertView.findViewById(R.id.up_arrow);
            viewHolder.down_arrow = (ImageView) convertView.findViewById(R.id.down_arrow);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		if(bioOpenNum<=1)
			viewHolder.tvTip.setVisibility(View.GONE);
		
  		final BioMenuData data = mBioMenuData.get(position);
		// Detaching the listener first keeps the setChecked calls below from firing onItemClick
		// while a recycled row is rebound.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.tvTitle.setText(data.title);
		
  		if(isChangeMode){
  			//change the mode
  			viewHolder.tvDes.setVisibility(View.GONE);
  			viewHolder.tvTip.setVisibility(View.GONE);
  			viewHolder.checkBox.setVisibility(View.GONE);
  			viewHolder.up_arrow.setVisibility(View.VISIBLE);
  			viewHolder.down_arrow.setVisibility(View.VISIBLE);
  			
  			// The first row disables up and the last disables down; a one-row list takes the first
  			// branch.
  			if(position == 0){//top
  				viewHolder.up_arrow.setImageResource(R.drawable.up_unable);
  				viewHolder.down_arrow.setImageResource(R.drawable.down_able);
  				viewHolder.up_arrow.setClickable(false);
  				viewHolder.down_arrow.setClickable(true);
  			}else if(position == getCount() - 1){//bottom
  				viewHolder.up_arrow.setImageResource(R.drawable.up_able);
  				viewHolder.down_arrow.setImageResource(R.drawable.down_unable);
  				viewHolder.up_arrow.setClickable(true);
  				viewHolder.down_arrow.setClickable(false);
  			}else{
  				viewHolder.up_arrow.setImageResource(R.drawable.up_able);
  				viewHolder.down_arrow.setImageResource(R.drawable.down_able);
  				viewHolder.up_arrow.setClickable(true);
  				viewHolder.down_arrow.setClickable(true);
  			}
  		}else{
  			//normal mode
  			
  			viewHolder.checkBox.setVisibility(View.VISIBLE);
  			
  			// Status is matched case-insensitively; a value that is neither open nor close leaves
  			// the checkbox and text visibility as the recycled row had them.
  			if ("open".equalsIgnoreCase(data.sliderStatus)) {
  				viewHolder.checkBox.setChecked(true);
  				
  				// With sorting enabled and more than one open entry, only row 0 shows the tip,
  				// with empty text; otherwise every open row shows its own tip.
  				if(isAbleSort){
	  				if(bioOpenNum<=1)
	  					viewHolder.tvTip.setVisibility(View.GONE);
	  				else{
	  					if(position==0){
	  						viewHolder.tvTip.setVisibility(View.VISIBLE);
	  						viewHolder.tvTip.setText("");
	  					}else{
	  						viewHolder.tvTip.setVisibility(View.GONE);
	  					}
	  				}
  				}else{
  					if(bioOpenNum<=1)
  						viewHolder.tvTip.setVisibility(View.GONE);
  					else{
  						viewHolder.tvTip.setVisibility(View.VISIBLE);
  						viewHolder.tvTip.setText(data.tip);
  					}
  				}

  				viewHolder.tvDes.setVisibility(View.GONE);
  			} else if ("close".equalsIgnoreCase(data.sliderStatus)) {
  				viewHolder.checkBox.setChecked(false);
  				if (!TextUtils.isEmpty(data.desc)) {
  					viewHolder.tvDes.setVisibility(View.VISIBLE);
  					viewHolder.tvDes.setText(data.desc);
  				} else {
  					viewHolder.tvDes.setVisibility(View.GONE);
  				}
  				viewHolder.tvTip.setVisibility(View.GONE);
  			}
  			
  			viewHolder.up_arrow.setVisibility(View.GONE);
  			viewHolder.down_arrow.setVisibility(View.GONE);
  		}
  		
  	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
  	    // Every row but the last gets a divider inset by 42 on the left; the last divider spans
  	    // the full width.
  	    if (position < mBioMenuData.size() -1) {
  	        layoutParams.setMargins(42, 0, 0, 0);
  	    } else {
  	    	layoutParams.setMargins(0, 0, 0, 0);
  	    	layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
  	    }
  	    viewHolder.divider.setLayoutParams(layoutParams);
  		
  		// The handler captures this bind's position, so it reports the row index the entry had
  		// when drawn.
  		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(position, isChecked);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
  		
  		// Applied after the listener is attached; when disabled, taps do not toggle the box.
  		viewHolder.checkBox.setClickable(isEnable);
  		
  		viewHolder.up_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards the first row, so the swap never reaches index -1.
				if (position <= 0) {
					return;
				}
				isOperate=true;
				switchItem(position,position-1);
				notifyDataSetChanged();
				// Reports the position before the move: up on row 2 of [A,C,B]... from [A,B,C]
				// yields [A,C,B] and onSwitchItem(2).
				mSwithListener.onSwitchItem(position);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
  		
  		viewHolder.down_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards the last row, so position+1 stays inside the list.
				if (position >= getCount() - 1) {
					return;
				}
				isOperate=true;
				switchItem(position,position+1);
				notifyDataSetChanged();
				mSwithListener.onSwitchItem(position);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds each row's child views, stored as the row's tag, so findViewById runs only when a row
	 * is first inflated.
	 */
	private class ViewHolder {
        TextView tvTitle, tvDes, tvTip;
        CheckBox checkBox;
        ImageView up_arrow,down_arrow;
        View divider;
    }
	
	
	
	/**
     * on item click.单击事件
     */
    public interface OnProdItemClickListener {
    	
    	/**
    	 * 单击事件
    	 * @param pos
    	 * @param isChecked
    	 */
		public void onItemClick(int pos, boolean isChecked);
	}
    
    /**
     * Receives the index the moved entry occupied before the swap.
     */
    public interface OnSwitchListener{
    	public void onSwitchItem(int position);
    }
}
