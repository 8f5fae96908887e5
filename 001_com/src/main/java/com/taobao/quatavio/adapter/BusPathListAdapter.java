/*
 * Lists alternative bus routes with one row per BusPath. The first line is the route summary from
 * MapRouteBusPathDetailActivity.buildIntroduceString. The second line joins the trip duration from
 * parseToText with the walking distance from getDistance. Rows are recycled through a
 * HolderMessage stored in the view tag.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MapRouteBusPathDetailActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BusPathListAdapter extends BaseAdapter{
	
	public static final int type_switchless = 1;
	public static final int type_timeless = 2;
	public static final int type_walkless = 3;
	
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	
	private ArrayList<BusPath> mListData = new ArrayList<BusPath>();
	// Default type is type_timeless
	private int type = 2;
	
	public BusPathListAdapter(Context context, ArrayList<BusPath> listData) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mListData = listData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getCount returns 0.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderMessage msg = null;
		View view = convertView;

		if (view == null) {
			msg = new HolderMessage();
			view = mInflater.inflate(R.layout.route_bus_path_item, null);
			msg.routeDesc = (TextView) view.findViewById(R.id.descript);
			msg.detail = (TextView) view.findViewById(R.id.detail);
			view.setTag(msg);
		} else {
			msg = (HolderMessage) view.getTag();
		}
		BusPath bl = mListData.get(position);
		msg.routeDesc.setText(MapRouteBusPathDetailActivity.buildIntroduceString(bl));

		msg.detail.setText(parseToText(mListData.get(position).getDuration())+"，步行"+getDistance(mListData.get(position).getWalkDistance()));

		return view;
	}
	
	
	
	/**
	 * Treats duration as seconds. For example, 3900 gives 1 hour and (3900 - 3600) / 60 = 5
	 * minutes, so the text is 约1小时5分钟. Zero parts are left out, so 3600 gives 约1小时, and under 60
	 * seconds gives an empty string with no 约 prefix.
	 */
	private String parseToText(long duration) {
        String durationText = "";
        long hour = duration / (60 * 60);
        if (hour > 0) {
            durationText = durationText + hour + "小时";
        }
        long minute = (duration - hour * 60 * 60) / 60;
        if (minute > 0) {
            durationText = durationText + minute + "分钟";
        }
        if(durationText.length()>0){
        
        	durationText = "约"+durationText;
        }
        return durationText;
    }
	
	/**
	 * Distances below 1000 are shown as whole metres with any fraction truncated, so 850.7 gives
	 * 850米. From 1000 up, the full value is divided by 1000 and formatted with at most one
	 * decimal, so 1530 gives 1.5公里.
	 */
	private String getDistance(float distance) {
        String mDistance = "";
        int distanceI = (int) distance;
        int kilometer = distanceI / 1000;
        int meter = distanceI % 1000;
        if (kilometer > 0) {
            // NumberFormat.getInstance uses the default locale, so the decimal separator follows
            // the device setting.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            decimalFormat.setMaximumFractionDigits(1); // 保留一位小数
            mDistance = decimalFormat.format(distance / 1000) + "公里";
        } else {
            mDistance = meter + "米";
        }

        return mDistance;
    }

	static class HolderMessage {
		TextView routeDesc;
		TextView detail;
	}

}
