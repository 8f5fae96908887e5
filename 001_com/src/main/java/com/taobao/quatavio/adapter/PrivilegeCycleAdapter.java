/*
 * Renders a row of fixed-size circles, one per privilege cycle, each showing its name, unit and
 * state. Alongside the data list it holds a caller-owned list of selection flags, indexed by the
 * same positions and read on every bind. A click on a circle whose state is not "not sent"
 * notifies the optional listener, makes that position the only selected one and refreshes the
 * whole adapter. Styling marks the first item flagged current, greys out not-sent items and gives
 * every other item a third style, while the selected flag is applied as the view's selected state.
 */
package com.taobao.quatavio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.business.datatype.PrivilegeCycleInfo;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class PrivilegeCycleAdapter extends BaseAdapter {
	
	private final static String TAG = "PrivilegeCycleAdapter";

	private BaseActivity mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<PrivilegeCycleInfo> mListData = null;
	/**
	 * Parallel to mListData: every position needs a flag here, or setPrivilegeCycle fails. The
	 * adapter writes to this list on clicks, so the caller sees the new selection.
	 */
	private ArrayList<Boolean> mListSele = null;
	private OnItemClickListener mItemClickListener = null;
	
	private final static int CYCLE_STATE_REFUNDED = 5;	// 已退货
	private final static int CYCLE_STATE_REFUNDING = 4;	// 退货中
	private final static int CYCLE_STATE_FREEZED = 0;	// 冻结
	private final static int CYCLE_STATE_NORMAL = 1;	// 正常
	private final static int CYCLE_STATE_SENDING = -21;	// 赠送中
	private final static int CYCLE_STATE_USED = -2;	// 已使用
	private final static int CYCLE_STATE_NOT_SEND = -11;	// 未赠送
	private final static int CYCLE_STATE_EXPIRED = -10;	// 过期
	enum CycleTimer{
		CYCLE_BYPAST,
		CYCLE_CURRENT,
		CYCLE_FUTURE
	}
	
	@SuppressWarnings("deprecation")
	public PrivilegeCycleAdapter(BaseActivity context, 
								ArrayList<PrivilegeCycleInfo> dataList,
								ArrayList<Boolean> selectList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = dataList;
		mListSele = selectList;
	}
	
	public interface OnItemClickListener{
		public void onClick(View v, int pos);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mItemClickListener = listener;
	}
	
	public int getCount() {
		return (null == mListData) ? 0 : mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		CycleHolder holder;
		
		if (view == null) {
			holder = new CycleHolder();
			view = mInflater.inflate(R.layout.item_priv_mall_cycle, null);
			getPrivilegeItemHolder(holder, view);
			view.setTag(holder);
		} else {
			holder = (CycleHolder) view.getTag();
		}
		
		// Click wiring runs before styling and sizing, and all three use the same position.
		bindPrivilegeCycleEvent(holder, view, position);
		setPrivilegeCycle(holder, position);
		setViewLayoutParams(holder, position);
		
		return view;
	}
	
	private void getPrivilegeItemHolder(CycleHolder holder, View view){
		
		holder.cycleCycle = view.findViewById(R.id.cycle_cycle);
		holder.cycleName = (TextView) view.findViewById(R.id.cycle_name);
		holder.cycleUnit = (TextView) view.findViewById(R.id.cycle_unit);
		holder.cycleState = (TextView) view.findViewById(R.id.cycle_state);
	}
	
	private void bindPrivilegeCycleEvent(CycleHolder holder, View view, final int pos){

		// With no listener set, nothing is attached and circles ignore clicks, so the listener has
		// to be set before rows are bound.
		if (null != mItemClickListener ){
			holder.cycleCycle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MJLogUtil.logD(TAG, "On item clicked, position: " + pos);
					PrivilegeCycleInfo cycleInfo= (PrivilegeCycleInfo) mListData.get(pos);
					// Clicks on not-sent cycles (state -11) are ignored; any other state is passed
					// on.
					if(cycleInfo.state != CYCLE_STATE_NOT_SEND){
						mItemClickListener.onClick(v, pos);
						setCurrentSelection(pos);
						// Redraws every row, so the previously selected circle loses its selected
						// state.
						notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	private void setPrivilegeCycle(CycleHolder holder, int position){

		PrivilegeCycleInfo item = mListData.get(position);
		int cycleState = item.state;
		boolean selected = mListSele.get(position).booleanValue();
		
		// The current style takes priority over the not-sent grey style. For example, a current
		// item in state -11 still gets the current background and white text.
		if(position == getCurrentPosition()){

			holder.cycleCycle.setBackgroundResource(R.drawable.selector_cycle_current);
			holder.cycleName.setTextColor(0xffffffff);
			holder.cycleUnit.setTextColor(0xffffffff);
			holder.cycleState.setTextColor(0xffffffff);
		}else if(cycleState == CYCLE_STATE_NOT_SEND){
			holder.cycleCycle.setBackgroundResource(R.drawable.shape_cycle_future);
			holder.cycleName.setTextColor(Color.parseColor("#b4b4b4"));
			holder.cycleUnit.setTextColor(Color.parseColor("#b4b4b4"));
			holder.cycleState.setTextColor(Color.parseColor("#b4b4b4"));
		} else{
			holder.cycleCycle.setBackgroundResource(R.drawable.selector_cycle_invalid);
			holder.cycleName.setTextColor(0xffffffff);
			holder.cycleUnit.setTextColor(0xffffffff);
			holder.cycleState.setTextColor(0xffffffff);
		}
		
		// The selected flag is separate from the three styles; setSelected lets state-aware
		// backgrounds react to it.
		if(selected){
			holder.cycleCycle.setSelected(true);
		}else{
			holder.cycleCycle.setSelected(false);
		}
		
		holder.cycleName.setText(item.name);
		holder.cycleUnit.setText(item.unit);
		holder.cycleState.setText(item.stateDesc);
	}
	

	private void setViewLayoutParams(CycleHolder holder, int position){
		// New params are built on each bind, so a recycled view does not keep the right margin
		// that was set for the last item.
		LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parames.width = UIUtils.dip2px(mContext, 50);
		parames.height = parames.width;
		parames.leftMargin = UIUtils.dip2px(mContext, 12);
		// Only the last item gets the extra right margin. For example, with 5 items, position 4
		// has 12dp on both sides while the others have 12dp only on the left.
		if(position == mListData.size()-1){
			parames.rightMargin = UIUtils.dip2px(mContext, 12);
		}
		
		holder.cycleCycle.setLayoutParams(parames);
	}
	
	private int getCurrentPosition(){
		
		// Linear scan on every row bind. It returns the first index with current set, or -1 when
		// none is set, in which case no row gets the current style.
		if(null != mListData && mListData.size() > 0){
			for(int i=0; i<mListData.size(); i++){
				if(mListData.get(i).current){
					return i;
				}
			}
		}
		
		return -1;
	}
	
	private void setCurrentSelection(int pos){
		
		// Sets exactly one flag to true. A pos outside the list leaves every flag false, and a
		// null or empty list is left untouched.
		if(null != mListSele && mListSele.size() > 0){
			for(int i=0; i<mListSele.size(); i++){
				if(i == pos){
					mListSele.set(i, true);
				}else{
					mListSele.set(i, false);
				}
			}
		}	
	}
	
	public class CycleHolder{
		
		View cycleCycle;	// 周期
		TextView cycleName;	// 周期名
		TextView cycleUnit;	// 计量单位
		TextView cycleState;	// 周期状态
	}
}
