/*
 * Shows the user's current coupons, optionally filtered by a type from the intent, in a
 * pull-to-refresh list without paging. doQuery fetches coupon groups first and turns them into
 * rows of type 0. When no type is given, it then chains a second query through
 * getOuterIntimeRights, whose success handler appends rows of type 1 after them. Both kinds of row
 * share listItems and ListItem, and the adapter chooses fields and click behaviour by each row's
 * type. The top bar's right text opens CouponHistoryActivity for the same type.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.GetCouponCurrentService;
import com.taobao.quatavio.mtop.GetOuterIntimeRights;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class CouponsListActivity extends ScrollActivity {
	public static final String TAG = "CouponsListActivity";
	/**
	 * Key under which this screen reads its coupon type. It differs from the key
	 * CouponHistoryActivity reads, so the history button passes the type under that activity's own
	 * key.
	 */
	public static String COUPONTYPE = "type";
	public String couponType;
	private BaseTopBarBusiness tBarBusiness;
	public PullToRefreshListView pullToRefreshListView;
	public ListView listView;
	public ListAdapter listAdapter;
	/**
	 * Set by pull-down refresh so that the next coupon response replaces the rows; reset once it
	 * has been applied.
	 */
	public boolean pull2Refresh = false;
	public Bundle bundle;

	/**
	 * Rows of both kinds in the order they were appended: coupon groups first, then entries from
	 * the second query.
	 */
	public final ArrayList<ListItem> listItems = new ArrayList<ListItem>();

	/**
	 * Second query, run only when couponType is empty. Its success handler dismisses the progress
	 * dialog that doQuery opened. It appends one type-1 row per entry without clearing, so on
	 * refresh it depends on the coupon step having already cleared listItems.
	 */
	public GetOuterIntimeRights getOuterIntimeRights = new GetOuterIntimeRights(new GetOuterIntimeRights.GetOuterIntimeRightsIntr()
	{

		@Override
		public void onSuccess(GetOuterIntimeRights.GetOuterIntimeRightsResponse response) {
			dismissProgressDialog();
			pullToRefreshListView.refreshComplete();

			if(response.data != null && response.data.size() > 0){
				for(GetOuterIntimeRights.GetOuterIntimeRightsData rights: response.data){
					ListItem item = new ListItem();
					item.type = LIST_ITEM_TYPE_1;
					item.data = rights;

					// Mall names are joined with commas, so ["A", "B"] gives "A,B". A null or
					// empty list leaves mall null, which hides the mall label.
					if(rights.mallNames != null && rights.mallNames.size() > 0){
						boolean isFirst = true;
						for(String mallName: rights.mallNames){
							if(isFirst){
								isFirst = false;
								item.mall = mallName;
							}else{
								item.mall += ",";
								item.mall += mallName;
							}
						}
					}else{
						item.mall = null;
					}

					listItems.add(item);
				}
			}

			listAdapter.notifyDataSetChanged();
			// Here the empty view is set only after both queries have run and left no rows.
			if (listItems.size() == 0) {
				View view = LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.no_card_voucher, null);
				listView.setEmptyView(view);
			}
		}

		@Override
		public void onFailed(ResponseParameter parameter, long errorCode) {
			// A failure only stops the indicators and keeps any coupon rows already shown.
			dismissProgressDialog();
			pullToRefreshListView.refreshComplete();
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_coupon_list);
		// The intent is passed to NavUrls before its extras are read.
		NavUrls.handleParkListIntent(getIntent());
		bundle = getIntent().getExtras();
		if (bundle != null) {
			couponType = getIntent().getStringExtra(COUPONTYPE);
		}
		tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
		// The first and third top-bar items are shown: the back button and the right text that
		// serves as the history button.
		tBarBusiness.setTopBarItemVisible(true, false, true, false, false);
		TextView newTv = tBarBusiness.rView.getTvRight();
		newTv.setText("历史");
		newTv.setTextSize(18);
		newTv.setTextColor(getResources().getColor(R.color.black));
		newTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the tap, then opens the history screen for the same coupon type.
				Properties properties = new Properties();
				TBSUtil.ctrlClicked(CouponsListActivity.this,"TabUsed",properties);
				Intent intent = new Intent();
				intent.setClass(CouponsListActivity.this, CouponHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CouponHistoryActivity.COUPONTYPE, couponType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClicked(CouponsListActivity.this,"GoBack",new Properties());
				finish();
			}
		});
		// A "parking" type, in any letter case, gets the parking title. A null or other type gets
		// the general coupon title.
		if (couponType != null && couponType.equalsIgnoreCase("parking")){
			tBarBusiness.setTitle(getString(R.string.mall_parking_txt));
		}
		else{
			tBarBusiness.setTitle(getString(R.string.mall_coupon_txt));
		}
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.coupon_list);
		listView  = pullToRefreshListView.getRefreshableView();
		listAdapter = new ListAdapter();
		// The throwaway header is added before setAdapter and removed after, so the header-aware
		// wrapper stays in place with no visible header.
		View headView = new View(this);
		listView.addHeaderView(headView);
		listView.setAdapter(listAdapter);
		listView.removeHeaderView(headView);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh fetches everything again; there is no page index here.
				pull2Refresh = true;
				doQuery();
			}

			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				// There is no paging, so load-more just ends the gesture.
				pullToRefreshListView.refreshComplete();// 不加载更多
			}
		});
		int paddingSize = UIUtils.dip2px(this, 14);

		listView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

		doQuery();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void doQuery() {
		// The dialog is dismissed in callBack on the typed path, or by getOuterIntimeRights on the
		// untyped path.
		showProgressDialog("");
		final GetCouponCurrentService getCouponCurrentService = new GetCouponCurrentService();
		getCouponCurrentService.getCouponCurrent(couponType, new CallBack(this) {
			private String tips = "";

			@Override
			public void callBack(ResponseParameter parameter) {
				GetCouponCurrentService.GetCouponCurrentResponseData responseData = (GetCouponCurrentService.GetCouponCurrentResponseData) parameter.getMtopBaseReturn()
						.getData();
				// Non-empty groups go to onListDataQueryCallback. An empty result on refresh still
				// clears the old rows and resets the flag. A null body skips both.
				if (responseData != null) {
					List<GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup> top2yearList = responseData.model.couponGroup;
					if (top2yearList != null && top2yearList.size() > 0) {
						onListDataQueryCallback(responseData, false);
					} else if (pull2Refresh) {
						listItems.clear();
						pull2Refresh = false;
						listAdapter.notifyDataSetChanged();
					}
				}

				// TextUtils.isEmpty is true for null or "", so a screen opened without a type also
				// loads page 1 of the second query.
				if (TextUtils.isEmpty(couponType)) {
					getOuterIntimeRights.doQuery(1);
				}else{
					dismissProgressDialog();
					pullToRefreshListView.refreshComplete();
					if (listItems.size() == 0) {
						View view = LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.no_card_voucher, null);
						listView.setEmptyView(view);
					}
				}

			}

			@Override
			public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
				// A failure of the first query stops the indicators and never starts the second
				// query.
				dismissProgressDialog();
				pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onNetWorkError(ResponseParameter parameter) {
				dismissProgressDialog();
				pullToRefreshListView.refreshComplete();
			}

			@Override
			public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> requestMap,
					MtopResponse mtopResponse) {
				dismissProgressDialog();
				pullToRefreshListView.refreshComplete();
				super.onRequestComplete(remoteContext, requestMap, mtopResponse);
			}
		});
	}

	/**
	 * Row kinds: 0 holds a coupon group in info, and 1 holds an entry from the second query in
	 * data.
	 */
	public static final int LIST_ITEM_TYPE_0 = 0;
	public static final int LIST_ITEM_TYPE_1 = 1;

	private class ListItem{
		GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup info;
		GetOuterIntimeRights.GetOuterIntimeRightsData data;
		/**
		 * Comma-joined mall names, or null to hide the mall label.
		 */
		String mall;
		int type;
	}

	/**
	 * @param responseData 请求返回的数据
	 * @param addMore 是否上拉加载
	 */
	private void onListDataQueryCallback(GetCouponCurrentService.GetCouponCurrentResponseData responseData,
			boolean addMore) {
		// addMore is always false here. On refresh the old rows are cleared before the new groups
		// are added. Each group becomes a type-0 row with its mall names joined as in the second
		// query's handler. An empty list adds nothing, but the adapter is still notified.
		List<GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup> top2yearList = responseData.model.couponGroup;
		if (top2yearList != null) {
			if (pull2Refresh) {
				listItems.clear();
			}
			if (top2yearList.size() > 0) {
				for (int i = 0; i < top2yearList.size(); i++) {
					GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup info = top2yearList.get(i);

					ListItem item = new ListItem();
					item.type = LIST_ITEM_TYPE_0;
					item.info = info;

					if(info.mallNames != null && info.mallNames.size() > 0){
						boolean isFirst = true;
						for(String mallName: info.mallNames){
							if(isFirst){
								isFirst = false;
								item.mall = mallName;
							}else{
								item.mall += ",";
								item.mall += mallName;
							}
						}
					}else{
						item.mall = null;
					}

					listItems.add(item);
				}
			}

			listAdapter.notifyDataSetChanged();

			if (pull2Refresh && addMore) {
				int sdk = Build.VERSION.SDK_INT;
			}
			// 刷新置为false
			pull2Refresh = false;
		}
	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final ListItem listItem = listItems.get(i);

			// Rows are inflated once and reused through the holder in the tag. Every field below
			// is set on each bind because a reused view may still carry another row's state.
			if (view == null) {
				view = LayoutInflater.from(CouponsListActivity.this).inflate(R.layout.card_voucher_list_counpon_item, null);
				CounponHolder holder = new CounponHolder();
				holder.tvTitle = (TextView) view.findViewById(R.id.title);
				holder.tvFitMall = (TextView) UIUtils.getView(view, R.id.fitMall);
				holder.tvLastDate = (TextView) view.findViewById(R.id.lastDate);
				holder.logo = (CircleImageView) view.findViewById(R.id.coupon_logo);
				holder.ivNew = (ImageView) view.findViewById(R.id.card_voucher_new);

				view.setTag(holder);
			}
			CounponHolder holder = (CounponHolder) view.getTag();

			// INVISIBLE hides the mall label but keeps its space in the layout.
			if(listItem.mall == null){
				holder.tvFitMall.setVisibility(View.INVISIBLE);
			}else{
				holder.tvFitMall.setVisibility(View.VISIBLE);
				holder.tvFitMall.setText("适用商场：" + listItem.mall);
			}
			// The default icon is set first. Type-1 rows never set a picture, so they always show
			// it.
			holder.logo.setImageResource(R.drawable.ic_app_launcher);

			if(listItem.type == LIST_ITEM_TYPE_0) {//优惠券
				final GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup info = listItem.info;

				holder.tvTitle.setText(info.title);
				holder.tvLastDate.setText(info.expireDate);
				String pic = info.rightsPic;
				if (pic != null) {
					holder.logo.setImageUrl(pic);
				}

				// Status 1 shows the new badge; any other value hides it.
				if (info.status != 1) {
					holder.ivNew.setVisibility(View.INVISIBLE);
				} else {
					holder.ivNew.setVisibility(View.VISIBLE);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCouponClick(info);
					}
				});
			}else{
				final GetOuterIntimeRights.GetOuterIntimeRightsData data = listItem.data;
				holder.tvTitle.setText(data.title);
				holder.tvLastDate.setText(data.expireDate);

				if (data.status != 1) {
					holder.ivNew.setVisibility(View.INVISIBLE);
				} else {
					holder.ivNew.setVisibility(View.VISIBLE);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type-1 rows open through CardVoucherActivity using the entry's code.
						CardVoucherActivity.onIntimeClick(CouponsListActivity.this, data.code);
					}
				});
			}

			return view;
		}

		private void onCouponClick(GetCouponCurrentService.GetCouponCurrentResponseData.CouponGroup info) {

			// Old coupons open their h5Url. Others open the coupon instance page by instanceId and
			// log a "RightEnter" tap with status "used".
			if (info.old) {
				NavUtil.startWithUrl(CouponsListActivity.this, info.h5Url);
			} else {
				NavUtil.startWithUrl(CouponsListActivity.this, "miaojie://coupon/instance?instanceId=" + info.instanceId);
				Properties properties = new Properties();
				properties.put("instanceId", "" + info.instanceId);
				properties.put("status", "used");
				TBSUtil.ctrlClicked(CouponsListActivity.this,"RightEnter",properties);
			}
		}
	}

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	private class CounponHolder {
		TextView tvTitle;
		TextView tvFitMall;
		TextView tvLastDate;
		ImageView ivNew;
		CircleImageView logo;
	}
}
