/*
 * Lists a vehicle's parking track, one park_locus_list row per QueryParkLocusInfo, showing its
 * modification time and location. Row text views are cached in a Holder view tag. Each bind
 * attaches a new click listener that passes the row's view and position to an OnItemClickListener
 * the caller has registered. A null data list gives zero rows.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;

import java.util.ArrayList;

public class ParkLocusAdapter extends BaseAdapter {
    
	private LayoutInflater mInflater;
	private ArrayList<QueryParkLocusInfo> mListData = new ArrayList<QueryParkLocusInfo>();
	private Context mContext;
	/**
	 * Checked at click time, not at bind time, so a listener registered after rows are shown still
	 * receives their clicks.
	 */
	public OnItemClickListener mItemListener = null;
	
	public ParkLocusAdapter(Context context, ArrayList<QueryParkLocusInfo> data){
		mInflater = LayoutInflater.from(context);
		this.mListData = data;
		this.mContext = context;
	}
	
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemListener = listener;
    }
	
	@Override
	public int getCount() {
		return (mListData!=null)?mListData.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so rows can't be looked up through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder vh = null;
		if (convertView == null) {
			vh = new Holder();
			convertView = mInflater.inflate(R.layout.park_locus_list, null);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.locus = (TextView) convertView.findViewById(R.id.tv_locus);

			convertView.setTag(vh);
		} else {
			vh = (Holder) convertView.getTag();
		}
		
	     // The listener is replaced on each bind so a recycled row reports its current position,
	     // not the one it was first built for.
	     convertView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if(mItemListener != null){
	                	mItemListener.onClick(view, position);
	                }
	            }
	        });

		// The time is written only when gmtModified has at least one character.
		if(mListData.get(position).gmtModified.length()>0){
			vh.time.setText(mListData.get(position).gmtModified);
		}
		
		if(mListData.get(position).location.length()>0){
			vh.locus.setText(mListData.get(position).location);
		}

		return convertView;
	}

	
	// 停车轨迹的ViewHolder提高Listview的滑动速度
	static class Holder {
		TextView time;
		TextView locus;
	}
	
    /**
     * Receives the clicked row view and its position in the data list.
     */
    public interface OnItemClickListener{
        public void onClick(View view, int i);
    }
}
