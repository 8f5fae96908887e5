/*
 * Lists parking coupons with a checkbox per row and turns a confirmed single tap on a checkbox
 * into a selection change reported to an OnCouponClickListener. Each checkbox's touch listener
 * feeds one shared GestureDetector and records its row in currentTouchPos, which the tap callback
 * reads. The selection lives in checkedInstanceIds as string instance ids: taps toggle it, and
 * refreshCheckedInstanceIds rebuilds it from each coupon's avaliable and checked flags. The boxes
 * are drawn from those flags alone, so callers update the data and refresh the list to show a
 * change.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;
import com.taobao.quatavio.utils.ParkingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车优惠券adapter
 *
 */
public class ParkingCouponInfosAdatper extends BaseAdapter {

	public static class ViewHolder {
		public CheckBox checkBox;
		public LinearLayout couponInfoLayout;
		/**优惠券价值*/
		public TextView discountValTv;
		/**优惠券有效期*/
		public TextView valideTimeTv;
		/**优惠券描述*/
		public TextView couponOriginTv;
	}

	private static final String TAG = "ParkingCouponInfosAdatper";

	public interface OnCouponClickListener{
		/**
		 * checkedInstanceIds is the whole selection after the tap, joined by
		 * ParkingUtils.list2String; currentInstanceId and position identify the tapped coupon.
		 */
		public void onCouponClick(String checkedInstanceIds, String currentInstanceId, int position);
	}

	/**
	 * 已经选择的优惠券instanceId
	 */
	private List<String> checkedInstanceIds = new ArrayList<String>();
	/**
	 * 当前点击位置
	 */
	private int currentTouchPos = -1;

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 优惠券信息列表
	 */
	private List<ParkingCouponInfo> data;
	/**
	 * 监听优惠券状态变化的手势识别器
	 */
	private GestureDetector gestureDetector;

	/**
	 * 点击优惠券事件监听器
	 */
	private OnCouponClickListener couponClickListener;
	private GestureDetector.SimpleOnGestureListener myGestureListener;

	public ParkingCouponInfosAdatper(Context context, List<ParkingCouponInfo> data){
		this.context = context;
		this.data = data;
		this.myGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// With no listener set, or a position outside data, the tap changes nothing, so
				// the selection is tracked only after setCouponClickListener has been called.
				if (couponClickListener != null && currentTouchPos >= 0
						&& currentTouchPos < data.size()) {
					// 更新选中卷状态
					String currentId = String.valueOf(data.get(currentTouchPos).instanceID);
					// With selection ["12"], tapping coupon 12 leaves an empty list and tapping
					// coupon 15 gives ["12", "15"]; only this list changes, not the coupon's
					// checked flag.
					if (checkedInstanceIds.contains(currentId)) {
						checkedInstanceIds.remove(currentId);
					}else{
						checkedInstanceIds.add(currentId);
					}
					couponClickListener.onCouponClick(ParkingUtils.list2String(checkedInstanceIds),
							currentId, currentTouchPos);
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}
		};
		this.gestureDetector = new GestureDetector(context,this.myGestureListener);

	}
	@Override
	public int getCount() {
		if(this.data == null) {
			return 0;
		}
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		if(this.data != null && position >= 0 && position < getCount()) {
			return this.data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.parking_activity_coupons_list_item,parent,false);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.couponInfoLayout = (LinearLayout) convertView.findViewById(R.id.coupon_info_layout);
			holder.discountValTv = (TextView) convertView.findViewById(R.id.discount_value_tv);
			holder.valideTimeTv = (TextView) convertView.findViewById(R.id.validity_time);
			holder.couponOriginTv = (TextView) convertView.findViewById(R.id.coupon_origin_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ParkingCouponInfo couponInfo = (ParkingCouponInfo) getItem(position);
		holder.checkBox.setTag(couponInfo);
		// A new listener on each bind replaces the old one, so a recycled row reports the position
		// it now shows; a disabled box does not call it, so unavailable coupons cannot be toggled.
		holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Set from the first event of the touch, so the position is in place before the
				// confirmed tap, which comes with or after the lifting event.
				currentTouchPos = position;
				// Consuming the event keeps the CheckBox from toggling itself on click; its
				// checked state comes only from setChecked below.
				return true;
			}
		});
		// Unavailable coupons show disabled and unchecked whatever their checked flag, matching
		// refreshCheckedInstanceIds, which leaves them out of the selection.
		if(couponInfo.avaliable){
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked(couponInfo.checked);
		}else{
			holder.checkBox.setEnabled(false);
			holder.checkBox.setChecked(false);
		}
		
		holder.discountValTv.setText(couponInfo.discountValueStr);
		// Blank values get empty text so a recycled row does not keep an earlier coupon's date;
		// the source below works the same way.
		if(!TextUtils.isEmpty(couponInfo.validDate)) {
			holder.valideTimeTv.setText(couponInfo.validDate);
		}else{
			holder.valideTimeTv.setText("");
		}
		if(!TextUtils.isEmpty(couponInfo.source)) {
			holder.couponOriginTv.setText(couponInfo.source);
		}else{
			holder.couponOriginTv.setText("");
		}
		
		return convertView;
	}

	/**
	 * 根据data列表，更新checkedInstanceIds值
	 */
	public void refreshCheckedInstanceIds(){
		// With no data the previous selection stays as it is.
		if(data == null){
			return;
		}
		if(this.checkedInstanceIds != null && this.checkedInstanceIds.size() > 0){
			//清除老数据
			this.checkedInstanceIds.clear();
		}
		// Coupons 5 (available, checked), 6 (unavailable, checked) and 7 (available, unchecked)
		// give ["5"]; ids go through String.valueOf to match the ids taps add.
		for(ParkingCouponInfo couponInfo : data){
			if(couponInfo.avaliable && couponInfo.checked){
				this.checkedInstanceIds.add(String.valueOf(couponInfo.instanceID));
			}
		}
	}

	public void setCouponClickListener(OnCouponClickListener couponClickListener) {
		this.couponClickListener = couponClickListener;
	}
}
