/*
 * Shows a mall's coupon module: a header, a grid of coupons backed by CouponModuleAdapter and a
 * "more" link. initView, given the inflated layout, creates the list handed to the adapter. bind
 * then fills that list, stores navigation and tracking data and refreshes the grid. A click on the
 * header or the link opens moreUrl and logs a tracking event whose name depends on which view was
 * hit.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.CouponModuleAdapter;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MallCouponModuleView extends SimpleView implements
		View.OnClickListener {
	private ViewGroup head;
	private InsideGridView gridView;
	private View more;
	private List<MallCouponInfo> moudleCoupons;
	private String moreUrl;
	private CouponModuleAdapter adapter;
	private Object utContext;
	private String channel;
	private long mallId;

	public MallCouponModuleView(Context context) {
		super(context, R.layout.layout_mall_module_item);
	}

	/**
	 * Expects initView to have run, since it uses adapter and moudleCoupons. It appends to the
	 * list rather than replacing it.
	 */
	public void bind(Object utContext, List<MallCouponInfo> coupons,
			String moreUrl, long mallId, String channel) {
		this.utContext = utContext;
		this.moreUrl = moreUrl;
		this.mallId = mallId;
		this.channel = channel;
		this.adapter.setUT(utContext, mallId, channel);
		if (coupons != null) {
			// Keeps an even count except for a lone coupon: 1 stays 1, 4 stays 4, 5 becomes 4; an
			// empty list adds nothing but still refreshes the grid.
			if (coupons.size() == 1 || coupons.size() % 2 != 1) {
				moudleCoupons.addAll(coupons);
			}else {
				moudleCoupons.addAll(coupons.subList(0, coupons.size() - 1));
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
		// Created here and handed to the adapter; bind adds to this list and then notifies the
		// adapter.
		moudleCoupons = new ArrayList<MallCouponInfo>();
		adapter = new CouponModuleAdapter(getContext(), moudleCoupons);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Both clickable views open the same URL; only the event name differs: ChannelEntry for
		// the header, ShowMoreEntry otherwise.
		NavUtil.startWithUrl(getContext(), moreUrl);
		Properties properties = new Properties();
		// mallId is stored boxed as a Long.
		properties.put("mallId", mallId);
		properties.put("channel", channel);
		if (v.getId() == R.id.head) {
			TBSUtil.ctrlClicked(v.getContext(), "ChannelEntry", properties);
		} else {
			TBSUtil.ctrlClicked(v.getContext(), "ShowMoreEntry", properties);
		}
	}
}
