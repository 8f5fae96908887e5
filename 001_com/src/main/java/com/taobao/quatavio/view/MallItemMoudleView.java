/*
 * Shows a mall's item module: a header, a grid of items backed by ItemModuleAdapter and a "more"
 * link. initView, given the inflated layout, builds the list handed to the adapter. bind appends
 * items to that list and notifies the adapter, and also stores the URL, mall id and channel.
 * Clicking the header or the link navigates to moreUrl and records a tracking event named after
 * the view clicked.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ItemModuleAdapter;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MallItemMoudleView extends SimpleView implements View.OnClickListener {
	private ViewGroup head;
	private InsideGridView gridView;
	private View more;
	private List<GetItemDetailResponseData> moudleItems;
	private String moreUrl;
	private ItemModuleAdapter adapter;
	private Object utContext;	
	private String channel;
	private long mallId;

	public MallItemMoudleView(Context context) {
		super(context, R.layout.layout_mall_module_item);
	}

	/**
	 * Relies on initView having created adapter and moudleItems; items are added to what is
	 * already there.
	 */
	public void bind(Object utContext, List<GetItemDetailResponseData> items,
			String moreUrl, long mallId, String channel) {
		this.utContext = utContext;		
		this.moreUrl = moreUrl;
		this.mallId = mallId;
		this.channel = channel;
		this.adapter.setUT(utContext, mallId, channel);
		// For a null list nothing is added and the grid is not refreshed.
		if (items != null) {
			//只有一个时直接展示，多于一个的奇数个时去掉最后一个
			if (items.size() == 1 || items.size() % 2 != 1) {
				moudleItems.addAll(items);
			}else{
				// Odd counts above one lose their last entry, e.g. 3 items become 2 and 7 become
				// 6.
				moudleItems.addAll(items.subList(0, items.size() - 1));
			}
			adapter.notifyDataSetChanged();			
		}
	}

	@Override
	public void initView(View view) {
		head = (ViewGroup) view.findViewById(R.id.head);
		gridView = (InsideGridView) view.findViewById(R.id.gridview);
		more = view.findViewById(R.id.more);
		head.setOnClickListener(this);
		more.setOnClickListener(this);
		// Built here and given to the adapter; bind adds to this same list before notifying.
		moudleItems = new ArrayList<GetItemDetailResponseData>();
		adapter = new ItemModuleAdapter(getContext(), moudleItems);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Header and link share one destination; the event is ChannelEntry for the header and
		// ShowMoreEntry for any other view.
		NavUtil.startWithUrl(getContext(), moreUrl);
		Properties properties = new Properties();
		properties.put("mallId", mallId);
		properties.put("channel", channel);
		if (v.getId() == R.id.head) {			
			TBSUtil.ctrlClicked(v.getContext(), "ChannelEntry", properties);
		} else {
			TBSUtil.ctrlClicked(v.getContext(), "ShowMoreEntry", properties);
		}
	}
}
