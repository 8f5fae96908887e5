/*
 * Flattens one BusPath into display rows: a start row, then for each step its walk instructions
 * and, for a bus leg, the line name, a boarding row, each passed station and an arrival row, then
 * an end row. getView draws each row from its BusStepDetail, giving rows that open a segment a
 * type-specific icon and rows inside a segment a down arrow. resize sizes and offsets the icon so
 * small and large icons line up.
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

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<BusStepDetail> busPath = new ArrayList<BusStepDetail>();

	public BusRouteDetailAdapter(Context context, BusPath path) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.expandPath(path);
	}
	
	/**
	 * Sums passNum, which only boarding rows set, giving the stations ridden across all bus legs.
	 */
	public int getTotalStation(){
		int sum = 0;
		for(int i=0;i<busPath.size();i++){
			sum += busPath.get(i).passNum;
		}
		return sum;
	}

	/**
	 * A null path or step list leaves the list empty, with no start or end rows.
	 */
	private void expandPath(BusPath path) {
		if (path == null || path.getSteps() == null) {
			return;
		}
		//增加起点
		BusStepDetail startItem = new BusStepDetail();
    	startItem.text = "起点";
    	// Type codes read by getView are 0 walk, 1 bus, 2 start and 3 end; -1 is the unset
    	// default.
    	startItem.type = 2;
    	startItem.isFirst = true;
    	busPath.add(startItem);
		for (int i = 0; i < path.getSteps().size(); i++) {
				BusStep step = path.getSteps().get(i);
				if (step.getWalk() != null) {
					List<WalkStep> walkSteps = step.getWalk().getSteps();
					if(walkSteps != null){
						for (int j = 0; j < walkSteps.size(); j++) {
							WalkStep walkStep = walkSteps.get(j);
							BusStepDetail busStepDetail = new BusStepDetail();
							busStepDetail.text = walkStep.getInstruction();
							// Only the first instruction of each walk leg is marked isFirst, so
							// the leg is headed by a bold row with the walk icon and the rest get
							// arrows.
							if(j == 0){
								busStepDetail.isFirst = true;
							}
							busStepDetail.type = 0;
							busPath.add(busStepDetail);
						}
					}
				}
				if (step.getBusLine() != null) {
					BusStepDetail startBusDetail = new BusStepDetail();
					startBusDetail.text = step.getBusLine().getBusLineName();
					startBusDetail.type = 1;
					// The line-name row opens the bus leg; the boarding, station and arrival rows
					// after it are drawn as continuation rows.
					startBusDetail.isFirst = true;
					busPath.add(startBusDetail);
					BusStepDetail upTrain = new BusStepDetail();
					upTrain.text = "从"+ step.getBusLine().getDepartureBusStation().getBusStationName() +"上车";
					// Stations ridden counts the passed stations plus the arrival, so two passed
					// stations give 3站 on the boarding row.
					upTrain.passNum = step.getBusLine().getPassStations().size() + 1;
					upTrain.type = 1;
					busPath.add(upTrain);
					for (int j = 0; j < step.getBusLine().getPassStations().size(); j++) {	
						BusStepDetail busStepDetail = new BusStepDetail();
						BusStationItem busStation = step.getBusLine().getPassStations().get(j);
						busStepDetail.text = busStation.getBusStationName();
						busStepDetail.type = 1;
						busPath.add(busStepDetail);
					}
					BusStepDetail downTrain = new BusStepDetail();
					downTrain.text = "到达"+ step.getBusLine().getArrivalBusStation().getBusStationName();
					downTrain.type = 1;
					busPath.add(downTrain);
				}
		}
		//增加终点
		BusStepDetail endItem = new BusStepDetail();
		endItem.text = "终点";
		endItem.type = 3;
		endItem.isFirst = true;
    	busPath.add(endItem);
	}

	/**
	 * One display row. isFirst marks a row that opens a segment, and passNum is nonzero only on
	 * boarding rows.
	 */
	static class BusStepDetail {
		public String text;
		public boolean isFirst;
		public int passNum;
		public int type = -1;
	}

	@Override
	public int getCount() {
		return this.busPath.size();
	}

	@Override
	public Object getItem(int position) {
		return busPath.get(position);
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
			view = mInflater.inflate(R.layout.bus_route_detail_item, null);
			msg.line = view.findViewById(R.id.line);
			msg.bottomOverLay = view.findViewById(R.id.bottom);
			msg.topOverLay = view.findViewById(R.id.top);
			msg.direction = (ImageView) view.findViewById(R.id.iv_direction);
			msg.routeDesc = (TextView) view.findViewById(R.id.tv_route_desc);
			msg.passNum = (TextView) view.findViewById(R.id.passNum);

			view.setTag(msg);
		} else {
			msg = (HolderMessage) view.getTag();
		}

		// The top view is hidden on the first row and the bottom view on the last; both branches
		// are set because rows are recycled.
		if(position == 0) {
			msg.topOverLay.setVisibility(View.GONE);
		}else {
			msg.topOverLay.setVisibility(View.VISIBLE);
		}
		if(position == getCount() -1) {
			msg.bottomOverLay.setVisibility(View.GONE);
		}else {
			msg.bottomOverLay.setVisibility(View.VISIBLE);
		}
		// Segment-opening rows get the line, bold text and an icon chosen by type, with 10dp start
		// and end icons and 20dp walk and bus icons. Other rows show a 20dp down arrow, hide the
		// line and drop the bold.
		if(busPath.get(position).isFirst){
			msg.line.setVisibility(View.VISIBLE);
			msg.routeDesc.getPaint().setFakeBoldText(true);
			if(busPath.get(position).type == 0){//步行
				resize(msg.direction,20);
				msg.direction.setImageResource(R.drawable.amap_route_walk);
			}else if(busPath.get(position).type == 1){//公交
				resize(msg.direction,20);
				msg.direction.setImageResource(R.drawable.amap_route_bus);
			}else if(busPath.get(position).type == 2){//起点
				resize(msg.direction,10);
				msg.direction.setImageResource(R.drawable.outdoor_route_start);
			}else if(busPath.get(position).type == 3){//终点
				resize(msg.direction,10);
				msg.direction.setImageResource(R.drawable.outdoor_route_end);
			}
		}else{
			resize(msg.direction,20);
			msg.direction.setImageResource(R.drawable.route_down_arraw);
			
			msg.line.setVisibility(View.GONE);
			msg.routeDesc.getPaint().setFakeBoldText(false);
		}
		msg.routeDesc.setText(busPath.get(position).text);
		// The station count label appears only when passNum is positive, which happens only on
		// boarding rows.
		if(busPath.get(position).passNum>0) {
			msg.passNum.setText(busPath.get(position).passNum+"站");
			msg.passNum.setVisibility(View.VISIBLE);
		}else{
			msg.passNum.setVisibility(View.GONE);
		}
		


		return view;
	}
	
	static class HolderMessage {
		View line;
		View bottomOverLay;
		View topOverLay;
		ImageView direction;
		TextView routeDesc;
		TextView passNum;
	}
	
	/**
	 * Makes the view a square of size dp with a left margin of 20 - size dp, so margin plus width
	 * is always 20dp: a 10dp icon gets a 10dp margin and a 20dp icon none. Any existing params are
	 * cast to RelativeLayout.LayoutParams, and new ones are created when none are set.
	 */
	private void resize(View view,int size){
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(layout == null) {
			layout = new RelativeLayout.LayoutParams(UIUtils.dip2px(this.mContext, size), UIUtils.dip2px(this.mContext, size));
			layout.leftMargin = UIUtils.dip2px(this.mContext, (20 - size));
		}else {
			layout.width = UIUtils.dip2px(this.mContext, size);
			layout.height = UIUtils.dip2px(this.mContext, size);
			layout.leftMargin = UIUtils.dip2px(this.mContext, (20 - size));
		}
		view.setLayoutParams(layout);
	}

}
