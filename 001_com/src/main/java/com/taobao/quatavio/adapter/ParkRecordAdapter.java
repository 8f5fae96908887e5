/*
 * Lists parking records as park_record_list rows, one per GetParkRecordInfo, showing the mall name
 * and its service phone. Each row has a charge-rule view and a charge-record button. bindItemEvent
 * connects them to the registered OnRuleClickListener and OnRecordClickListener, passing the row
 * position. Views are cached in a HolderCharge view tag, but the click targets are looked up again
 * on each bind.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.GetParkRecordInfo;

import java.util.ArrayList;

public class ParkRecordAdapter extends BaseAdapter {
    
	private LayoutInflater mInflater;
	private ArrayList<GetParkRecordInfo> mListData = new ArrayList<GetParkRecordInfo>();
	private Context mContext;
	/**
	 * Both listener fields are read only when a click happens, so they may be set before or after
	 * rows are bound.
	 */
	public OnRuleClickListener mRuleListener = null;
	public OnRecordClickListener mOnRecordClickListener = null;
	
	public ParkRecordAdapter(Context context, ArrayList<GetParkRecordInfo> data){
		mInflater = LayoutInflater.from(context);
		this.mListData = data;
		this.mContext = context;
	}
	
	public void setOnRuleClickListener(OnRuleClickListener listener){
		this.mRuleListener = listener;
	}
	
	public void setOnRecordClickListener(OnRecordClickListener listener){
		this.mOnRecordClickListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (mListData!=null)?mListData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderCharge vh = null;
		if (convertView == null) {
			vh = new HolderCharge();
			convertView = mInflater.inflate(R.layout.park_record_list, null);
			vh.mallName = (TextView) convertView.findViewById(R.id.mallName);
			vh.mallPhone = (TextView) convertView.findViewById(R.id.mallPhone);
			vh.chargeRule = (TextView) convertView.findViewById(R.id.chargeRule);
            vh.chargeRecordButton = (Button) convertView.findViewById(R.id.chargeRecord);
			convertView.setTag(vh);
		} else {
			vh = (HolderCharge) convertView.getTag();
		}
		
        // Listeners are bound before the text so every bind refreshes the position the clicks will
        // report.
        bindItemEvent(vh,convertView, position);
		
		if(mListData.get(position).mallName.length()>0){
			vh.mallName.setText(mListData.get(position).mallName);
		}
		
		if(mListData.get(position).servicePhone.length()>0){
			// The phone is shown with the "客服电话: " prefix, and only when the record's phone is
			// non-empty.
			String servicePhone = "客服电话: " +mListData.get(position).servicePhone;
			vh.mallPhone.setText(servicePhone);
		}
		
		return convertView;
	}

	
    /**
     * Replaces both click listeners on every bind. A recycled row then reports the new position,
     * and a click does nothing while the matching listener is null.
     */
    private void bindItemEvent(HolderCharge vh,View convertView, final int position){
    	convertView.findViewById(R.id.chargeRule).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if(mRuleListener != null){
    				mRuleListener.onClick(v, position);
    			}
    		}
    	});

    	convertView.findViewById(R.id.chargeRecord).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			if(mOnRecordClickListener != null){
    				mOnRecordClickListener.onClick(view, position);
    			}
    		}
    	});
	}
	
	//停车记录的ViewHolder提高Listview的滑动速度
	static class HolderCharge{
		TextView mallName;                   // 商场名称
		TextView mallPhone;               // 客服电话
		/**
		 * Cached here, but bindItemEvent finds the rule view again by id instead of using this
		 * field.
		 */
		TextView chargeRule;
		Button chargeRecordButton;
	}
	
    /**
     * Called with the tapped rule view and the row position.
     */
    public interface OnRuleClickListener{
        public void onClick(View view, int i);
    }

    /**
     * Called with the tapped record button and the row position.
     */
    public interface OnRecordClickListener{
        public void onClick(View view, int i);
    }
}
