/*
 * Shows a list of service assurance entries in a bottom menu. The constructor keeps the inflater
 * and the entry list, then intView inflates the panel and adds it through addBottomMenu at 66% of
 * the screen height. It makes the cancel image dismiss the menu and gives the list view an
 * adapter. The adapter fills each row with an entry's icon URL, name and description, and caches
 * the row's child views in a ViewHolder kept in the row's tag.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ServiceAssurance;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class ServiceAssuranceView  extends BottomMenu{

	private LayoutInflater inflater = null;
	private ImageView cancelBtn = null;
	private ListView serviceAssurancesLv = null;
	private List<ServiceAssurance> serviceAssurances = null;
	
	public ServiceAssuranceView(Context context,List<ServiceAssurance> serviceAssurances) {
		super(context);
		this.inflater = LayoutInflater.from(mContext);
		// Both fields must be set before intView runs, since it passes them to the adapter; the
		// list must not be null, because the adapter's getCount calls size on it.
		this.serviceAssurances = serviceAssurances;
		intView();
		
	}
	
	private void intView(){
		View showView = LayoutInflater.from(mContext).inflate(R.layout.anni_service_assurance, null);
		// Height example: on a 1920-pixel-high screen, 1920 * 0.66 = 1267.2, and the int cast
		// truncates it to 1267.
		addBottomMenu(showView, ViewGroup.LayoutParams.MATCH_PARENT, (int)(UIUtils.getScreenHeight(mContext)*0.66));
		cancelBtn = (ImageView)showView.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		serviceAssurancesLv = (ListView)showView.findViewById(R.id.serviceAssurances);
		serviceAssurancesLv.setAdapter(new ServiceAssuranceAdapter(inflater, serviceAssurances));
	}
	
	private class ServiceAssuranceAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;
		private List<ServiceAssurance> serviceAssurances = null;
		
		public ServiceAssuranceAdapter(LayoutInflater inflater,
				List<ServiceAssurance> data) {
			super();
			this.inflater = inflater;
			this.serviceAssurances = data;
		}

		@Override
		public int getCount() {
			return serviceAssurances.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceAssurances.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			// A fresh row and holder are made only when the list offers no recycled view;
			// otherwise the holder saved in the tag is reused, so findViewById runs once per row
			// view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.anni_service_assurance_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iconImg =  (MJUrlImageView)convertView.findViewById(R.id.icon);
				viewHolder.titleTv = (TextView)convertView.findViewById(R.id.title);
				viewHolder.contentTv = (TextView)convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// All three views are set on every call, because a recycled row still shows the entry
			// it last held.
			ServiceAssurance serviceAssurance = (ServiceAssurance)getItem(position);
			viewHolder.iconImg.setImageUrl(serviceAssurance.iconUrl);
			viewHolder.titleTv.setText(serviceAssurance.name);
			viewHolder.contentTv.setText(serviceAssurance.description);
			return convertView;
		}
		
	}
	
	private class ViewHolder  {
		
	    public MJUrlImageView iconImg;
	    public TextView titleTv;
	    public TextView contentTv;
	}
	
}
