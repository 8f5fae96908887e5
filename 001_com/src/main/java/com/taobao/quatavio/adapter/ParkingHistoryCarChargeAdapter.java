/*
 * Renders one row per ParkingStateDataInfo showing a car's parking state: the plate, entry time,
 * elapsed hours and minutes, and a payment button whose text and look depend on carParkingState.
 * getView reuses rows through HolderHistoryCarCharge and resets the blinking separator and the
 * button color. It then wires the button to OnInformClickListener and, depending on the state,
 * fills either the no-fee area or the time and fee area. Each addMin call advances every car's
 * elapsed time in the shared list by one minute and redraws. In the paid state, text sizes follow
 * the screen-width helpers at the end.
 */
package com.taobao.quatavio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ParkingStateDataInfo;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

/**
 * @function 查费停车状态  Adapter
 * 
 */

@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class ParkingHistoryCarChargeAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private Context mContext = null;

    /**
     * The constructor replaces this with the caller's list, so addMin edits entries the caller
     * also holds. A null list makes getCount report 0.
     */
    private ArrayList<ParkingStateDataInfo> mListData = new ArrayList<>();

    /**
     * Set through setOnInformClickListener; while it is null, payment button taps do nothing.
     */
    public OnInformClickListener mInformListener = null;

    /**
     * Values of carParkingState that getView switches on.
     */
    private static final int PARKING_STATE_NO_FOUND = 0;
    private static final int PARKING_STATE_NEED_CHARGE = 1;
    private static final int PARKING_STATE_FREE_LEAVING = 2;
    private static final int PARKING_STATE_NEED_MORE_CHARGE = 3;
    private static final int PARKING_STATE_FREE_CHARGE = 4;

    /**
     * Caches one row's views plus per-row objects: its own blink animation and the button's
     * original text colors.
     */
    static class HolderHistoryCarCharge{

        TextView paymentNoMoneyCarNumber;//暂无需缴费车辆牌号
        LinearLayout paymentNoMoney;//无需缴费停车信息
        LinearLayout parkingMoneyArea;//有费金额区域，停车时长和停车金额
        TextView payCar;//停车状态查询的车牌号
        TextView noPayText;//未缴费说明文字
        View paymentHasMoney;
        TextView parkingTimeTag;//入停时间
        TextView parkingHour;
        TextView parkingMinutes;
        TextView parkingMinDian;//时分间隔点
        Animation twinkleAnim;
        Button paymentButton;
        /**
         * Captured at inflate time so later binds can restore the original colors after the paid
         * state overrides them.
         */
        ColorStateList paymentButtonTextColors;
    }

    public ParkingHistoryCarChargeAdapter(Context context, ArrayList<ParkingStateDataInfo> listDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listDatas;
    }
	
	/**
	 * Times are stored as strings. Each is parsed, bumped by one minute with a carry into the
	 * hour, and written back zero-padded. For example, hour "01" and minute "59" become "02" and
	 * "00", and "00" and "09" become "00" and "10". An entry whose strings do not parse throws
	 * inside the try and is skipped unchanged, as are entries missing parkingDataVO or
	 * parkingData.
	 */
	public void addMin(){
		for (ParkingStateDataInfo carInfo :mListData) {
			try{
				if(carInfo != null &&  carInfo.parkingDataVO != null 
						&&  carInfo.parkingDataVO.parkingData != null ){
					String CurrentHour = carInfo.parkingDataVO.parkingData.parkedHour;
					String CurrentMinutes = carInfo.parkingDataVO.parkingData.parkedMins;
					int minutes = Integer.parseInt(CurrentMinutes);
					int hour = Integer.parseInt(CurrentHour);
					// Values of 59 or more roll over, so a stored minute above 59 also resets to 0
					// and carries into the hour.
					if(minutes>=59){
	    	        	minutes = 0;
	    	        	hour++;
	    	        }else{
	    	        	minutes++;
	    	        }
					// Padding applies only below 10; an hour of 100 or more is written as is, e.g.
					// "100".
					String minutesString = (minutes<10)?("0"+minutes):(""+minutes);
		        	String hourString = (hour<10)?("0"+hour):(""+hour);
		        	carInfo.parkingDataVO.parkingData.parkedMins = minutesString;
		        	carInfo.parkingDataVO.parkingData.parkedHour = hourString;
				}
			}catch(Exception e){
				
			}
		}
		this.notifyDataSetChanged();
	}	

    public EditText setOnInformClickListener(OnInformClickListener listener) {
        this.mInformListener = listener;
        return null;
    }

	
    @Override
    public int getCount() {
        if(mListData != null){
        	 return mListData.size();
        }else{
        	return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads the list with no bounds or null check, so callers must pass a valid position.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	HolderHistoryCarCharge holderHistoryCarCharge;

        if (convertView == null) {
        	holderHistoryCarCharge = new HolderHistoryCarCharge();
            convertView = mInflater.inflate(R.layout.item_payother_car, null);
            
            // other car information
            holderHistoryCarCharge.paymentNoMoney = (LinearLayout) convertView.findViewById(R.id.payment_nomoney_area);
            holderHistoryCarCharge.paymentNoMoneyCarNumber = (TextView) convertView.findViewById(R.id.payment_nomoney_carnumber);
            holderHistoryCarCharge.parkingMoneyArea = (LinearLayout) convertView.findViewById(R.id.parking_money_area);
            holderHistoryCarCharge.payCar = (TextView) convertView.findViewById(R.id.payment_carnumber);
            holderHistoryCarCharge.noPayText = (TextView) convertView.findViewById(R.id.nopay_note_text);
            holderHistoryCarCharge.paymentHasMoney = convertView.findViewById(R.id.payment_has_money);
            holderHistoryCarCharge.parkingTimeTag = (TextView) convertView.findViewById(R.id.parking_time_tag);
            holderHistoryCarCharge.parkingHour = (TextView)convertView.findViewById(R.id.parking_hour);
            holderHistoryCarCharge.parkingMinDian = (TextView)convertView.findViewById(R.id.parking_hourminutes_dian);
            holderHistoryCarCharge.parkingMinutes = (TextView)convertView.findViewById(R.id.parking_minutes);
            holderHistoryCarCharge.paymentButton = (Button)convertView.findViewById(R.id.payment_button);
            holderHistoryCarCharge.paymentButtonTextColors = holderHistoryCarCharge.paymentButton.getTextColors();
            // Each row loads its own animation instance, so cancelling one row's blink does not
            // stop the others.
            holderHistoryCarCharge.twinkleAnim = AnimationUtils.loadAnimation(mContext, R.anim.twinkle);

            convertView.setTag(holderHistoryCarCharge);
        } else {
        	holderHistoryCarCharge = (HolderHistoryCarCharge) convertView.getTag();
        }
        
        // A reused row may still be blinking or showing the paid-state disabled color from its
        // previous item. These three steps return it to a neutral start before the state-specific
        // code runs.
        holderHistoryCarCharge.twinkleAnim.cancel();
    	holderHistoryCarCharge.parkingMinDian.clearAnimation();
    	holderHistoryCarCharge.paymentButton.setTextColor(holderHistoryCarCharge.paymentButtonTextColors);
        
        // The click listener is set on every bind, so the captured position matches the item now
        // shown.
        bindItemEvent(holderHistoryCarCharge, convertView, position);

        // States 1, 2 and 3 all call initParkChargeInfo and differ only in the button. State 0
        // shows the no-fee area. State 4 and any unknown state change nothing beyond the reset
        // above.
        switch (mListData.get(position).carParkingState) {
            case PARKING_STATE_NO_FOUND:
                initNoPay(mListData.get(position), holderHistoryCarCharge);
                break;
            case PARKING_STATE_NEED_CHARGE:
            	
            	initParkChargeInfo(mListData.get(position), holderHistoryCarCharge);
            	// The button text is the amount followed by the yuan label, e.g. resumeMoney "12"
            	// gives "12元 去缴费". parkingDataVO.parkingData is read directly here, so it must be
            	// non-null in this state.
            	holderHistoryCarCharge.paymentButton.setText(mListData.get(position).parkingDataVO.parkingData.resumeMoney + "元 去缴费");
                holderHistoryCarCharge.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_btn_click_blue));
                break;

            case PARKING_STATE_FREE_LEAVING:
            	initParkChargeInfo(mListData.get(position), holderHistoryCarCharge);
            	// The first span covers offsets 0 to 4, which is the whole four-character line
            	// including its newline.
            	SpannableString spanString = new SpannableString("已缴费\n");
                // With leaveMins "15" this builds "请于15分钟内离场,以免产生超时费用", and its size span covers
                // the whole string.
                String key = "请于" + mListData.get(position).parkingDataVO.parkingData.leaveMins + "分钟内离场,以免产生超时费用";
                SpannableString spanStringMin = new SpannableString(key);
                // Pixel sizes depend on screen width. Above 2000 uses 60 and 50; 1080 up to below
                // 2000 uses 50 and 40; 540 or less uses 30 and 20. The rest, such as 720 or
                // exactly 2000, uses 40 and 30.
                if (isSuperHighScreenResolution()) {
                    spanString.setSpan(new AbsoluteSizeSpan(60), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStringMin.setSpan(new AbsoluteSizeSpan(50), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isHighScreenResolution()) {
                    spanString.setSpan(new AbsoluteSizeSpan(50), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStringMin.setSpan(new AbsoluteSizeSpan(40), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isLowScreenResolution()) {
                    spanString.setSpan(new AbsoluteSizeSpan(30), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStringMin.setSpan(new AbsoluteSizeSpan(20), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString.setSpan(new AbsoluteSizeSpan(40), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStringMin.setSpan(new AbsoluteSizeSpan(30), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder();
                spannableStrBuilder.append(spanString).append(spanStringMin);
            	holderHistoryCarCharge.paymentButton.setText(spannableStrBuilder);
                holderHistoryCarCharge.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_payment_note_disable));
                // This color override is what the reset at the top of getView undoes when the row
                // is later reused.
                holderHistoryCarCharge.paymentButton.setTextColor(mContext.getResources().getColor(R.color.button_disable_color));
                break;

            case PARKING_STATE_NEED_MORE_CHARGE:
            	initParkChargeInfo(mListData.get(position), holderHistoryCarCharge);
            	holderHistoryCarCharge.paymentButton.setText("超时费用"+mListData.get(position).parkingDataVO.parkingData.resumeMoney + "元 去缴费");
                holderHistoryCarCharge.paymentButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_btn_click_blue));
                break;
            case PARKING_STATE_FREE_CHARGE:

                break;
            default:
                break;
        }

        return convertView;
    }

    private void bindItemEvent(HolderHistoryCarCharge holderHistoryCarCharge,
			View convertView, final int position) {
		
    	// payement 
    	convertView.findViewById(R.id.payment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the tapped view and the row position captured at bind time.
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });

	}

	/**
	 * Requires dataInfo.parkingDataVO to be non-null, since it is dereferenced without a check. A
	 * null parkingData skips the time fields and the blink.
	 */
	private void initParkChargeInfo(ParkingStateDataInfo dataInfo,
			HolderHistoryCarCharge holderHistoryCarCharge) {
    	
    	holderHistoryCarCharge.paymentNoMoney.setVisibility(View.GONE);
    	holderHistoryCarCharge.parkingMoneyArea.setVisibility(View.VISIBLE);
    	// An empty plate number clears the row's previous text.
    	if (!TextUtils.isEmpty(dataInfo.lastestCarNo)) {
    		holderHistoryCarCharge.payCar.setText(dataInfo.lastestCarNo);
        } else {
    		holderHistoryCarCharge.payCar.setText("");
        }
    	
    	if(dataInfo.parkingDataVO.parkingData != null){
    		if(!TextUtils.isEmpty(dataInfo.parkingDataVO.parkingData.enterDayStr)){
    			// The entry label comes from enterDayStr when present; otherwise a fixed today
    			// label is used.
    			holderHistoryCarCharge.parkingTimeTag.setText(dataInfo.parkingDataVO.parkingData.enterDayStr+":    "+dataInfo.parkingDataVO.parkingData.enterTime);
    		}else{
    			holderHistoryCarCharge.parkingTimeTag.setText("停入时间 (今日):   "+dataInfo.parkingDataVO.parkingData.enterTime);
    		}
    		if(!TextUtils.isEmpty(dataInfo.parkingDataVO.parkingData.parkedHour)){
    			holderHistoryCarCharge.parkingHour.setText(dataInfo.parkingDataVO.parkingData.parkedHour);    			
    		}else{
    			holderHistoryCarCharge.parkingHour.setText("--");  
    		}
    		if(!TextUtils.isEmpty(dataInfo.parkingDataVO.parkingData.parkedMins)){
    			holderHistoryCarCharge.parkingMinutes.setText(dataInfo.parkingDataVO.parkingData.parkedMins);
    		}else{
    			holderHistoryCarCharge.parkingMinutes.setText("--");  	
    		}
    		// The separator between hours and minutes blinks only for rows that have parkingData;
    		// getView cancels it again on rebind.
    		holderHistoryCarCharge.parkingMinDian.startAnimation(holderHistoryCarCharge.twinkleAnim);
    	}
	}

	/**
	 * Shows the no-fee area and hides the money area; only the plate text is set here.
	 */
	private void initNoPay(ParkingStateDataInfo dataInfo,
			HolderHistoryCarCharge holderHistoryCarCharge) {
		
		holderHistoryCarCharge.paymentNoMoney.setVisibility(View.VISIBLE);
        holderHistoryCarCharge.parkingMoneyArea.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(dataInfo.lastestCarNo)){
        	holderHistoryCarCharge.paymentNoMoneyCarNumber.setText(dataInfo.lastestCarNo);
        }
	}

	/**
     * 判断是否是高分辨率
     *
     * @return true, 高分
     */
    private boolean isHighScreenResolution() {
        double screenWid = UIUtils.getScreenWidth(mContext);
        if (screenWid >= 1080 && screenWid < 2000) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是超高分辨率
     *
     * @return true, 超高分
     */
    private boolean isSuperHighScreenResolution() {
        // Strictly above 2000, so a width of exactly 2000 falls through to the default sizes.
        double screenWid = UIUtils.getScreenWidth(mContext);
        if (screenWid > 2000) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是低分手机
     *
     * @return true, 低分手机
     */
    private boolean isLowScreenResolution() {
        double screenWid = UIUtils.getScreenWidth(mContext);
        if (screenWid <= 540) {
            return true;
        }
        return false;
    }

    public interface OnInformClickListener {
        void onClick(View view, int position);
    }
}
