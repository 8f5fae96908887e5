/*
 * Shows a route as a vertical list: a start row, one row per RouteStep, then an end row. getView
 * maps list positions onto steps with an offset of one. It hides the connector above the first row
 * and below the last, and picks a turn icon from each step's direction text. resize sets the
 * icon's size and left margin in dp every time a row is bound, because rows are reused.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MapRouteDetailActivity;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class RouteDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * The constructor replaces this with its own list argument, which may be null; the same list
	 * object is kept.
	 */
	private ArrayList<MapRouteDetailActivity.RouteStep>  mListData = new ArrayList<MapRouteDetailActivity.RouteStep>();
	public RouteDetailAdapter(Context context,ArrayList<MapRouteDetailActivity.RouteStep> list)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = list;
	}
	
	// Two extra rows: the start point and the end point
	@Override
	public int getCount() {
		return mListData!=null?mListData.size()+2:0;
	}

	/**
	 * Positions 1 to size map to step position-1, while the start row 0 and the end row size+1
	 * return null. For example, 3 steps give 5 rows, and row 4 is the end.
	 */
	@Override
	public Object getItem(int position) {
		return (position > 0 && position <= mListData.size()) ? mListData.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		HolderMessage holder = null;
		View view = null;
		if( convertview == null )
		{
			view = mInflater.inflate(R.layout.route_detail_listview, null);
			holder = new HolderMessage();
			holder.bottomOverLay = (View) view.findViewById(R.id.bottom);
			holder.topOverLay = (View) view.findViewById(R.id.top);
			holder.direction = (ImageView) view
					.findViewById(R.id.iv_direction);
			holder.routeDesc = (TextView) view.findViewById(R.id.tv_route_desc);
			view.setTag(holder);
		}
		else
		{
			holder = (HolderMessage) convertview.getTag();
			view = convertview;
		}
		
		// The top and bottom connectors link neighbouring rows, so the first row drops the
		// connector above it and the last row drops the one below it.
		if(position == 0)
		{
			holder.topOverLay.setVisibility(View.GONE);
		}
		else
		{
			holder.topOverLay.setVisibility(View.VISIBLE);
		}
		
		if(position == getCount()-1)
		{
			holder.bottomOverLay.setVisibility(View.GONE);
		}
		else
		{
			holder.bottomOverLay.setVisibility(View.VISIBLE);
		}
		if(position == 0)
		{
			holder.routeDesc.setText("起点");	
			holder.direction.setImageResource(R.drawable.outdoor_route_start);
			resize(holder.direction,10);
		} 
		else if(position == getCount()-1)
		{
			holder.routeDesc.setText("终点");
			holder.direction.setImageResource(R.drawable.outdoor_route_end);
			resize(holder.direction,10);
		}
		else
		{
			// Step icons are 20 dp, while the start and end markers are 10 dp.
			resize(holder.direction,20);
			// Because the comparison starts from the literal, a null direction falls through to
			// the plain down arrow.
			if("左转".equals(mListData.get(position-1).getDirection()))
			{
				holder.direction.setImageResource(R.drawable.amap_goleft);
				
			}
			else if("右转".equals(mListData.get(position-1).getDirection()))
			{
				holder.direction.setImageResource(R.drawable.amap_goright);
			}
			else
			{
				holder.direction.setImageResource(R.drawable.route_down_arraw);
			}
			
			holder.routeDesc.setText(mListData.get(position-1).getRouteDesc());
		}

		return view;
	}
	
	static  class HolderMessage
	{
		TextView routeDesc;
		ImageView direction;
		View topOverLay;
		View bottomOverLay;
	}
	
	/**
	 * Assumes the icon's parent is a RelativeLayout. The left margin is 20-res dp, so margin plus
	 * width always comes to 20 dp: a 10 dp icon gets a 10 dp margin, and a 20 dp icon gets none.
	 */
	private void resize(View view,int res){
		RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, res), UIUtils.dip2px(mContext, res));
			lp.leftMargin=UIUtils.dip2px(mContext, 20-res);
		}else {
			lp.width=UIUtils.dip2px(mContext, res);
			lp.height=UIUtils.dip2px(mContext, res);
			lp.leftMargin=UIUtils.dip2px(mContext, 20-res);
        }
		view.setLayoutParams(lp);
	}

}
