/*
 * Builds the pay section of a shop page: a title, a sold-count subtitle, a pay button and a nested
 * list of payment promotions. refresh shows the section only when ServiceTool.getPayTool finds a
 * tool for the given keys. It then fills the texts, using defaults where data is missing, and
 * rebuilds the promotion list. The pay button carries the tool's key as its tag and hands clicks
 * to the listener given to the constructor.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ShopPayPromotionAdapter;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.model.ServiceTool;
import com.taobao.quatavio.presenter.IPayPromotionInfo;
import com.taobao.quatavio.ui.view.InnerListView;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class NewShopPayView {
	private View rootView = null;

	private TextView titleTv = null;
	private TextView subTitleTv = null;
	private Button payBtn = null;

	private InnerListView promotionListView = null;
	private ShopPayPromotionAdapter promotionAdapter = null;

	private View.OnClickListener clickPayCallback = null;

	private Context context = null;

	public NewShopPayView(Context context, View.OnClickListener callback) {
		this.context = context;
		this.clickPayCallback = callback;
		initUI();
	}

	private void initUI() {
		if (rootView == null) {
			rootView = (View) ViewHelper.loadView(context, R.layout.view_new_shop_payitem);
			titleTv = (TextView) ViewHelper.getView(R.id.newshop_payitem_titletv, rootView);
			subTitleTv = (TextView) ViewHelper.getView(R.id.newshop_payitem_subtitletv, rootView);
			payBtn = (Button) ViewHelper.getView(R.id.newshop_payitem_paybtn, rootView);
			promotionListView = (InnerListView) ViewHelper.getView(R.id.newshop_payitem_promotionlistlv, rootView);
		}
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * A missing root counts as hidden, as do GONE and INVISIBLE.
	 */
	public boolean isRootViewHide() {
		if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * The section is shown exactly when a pay tool is found; when it is hidden, the texts and list
	 * keep their previous contents.
	 */
	public void refresh(List<String> sortPayKeys, MallListInfo.MallItemInfo allPayInfo) {
		boolean needShow = false;
		ServiceTool curPayTool = ServiceTool.getPayTool(sortPayKeys);
		if (curPayTool != null) {
			needShow = true;
		}

		if (needShow) {
			rootView.setVisibility(View.VISIBLE);

			refreshPayInfo(curPayTool, allPayInfo);
			refreshPromotions(allPayInfo);

		} else {
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fast-pay rights come first, then a PlaceholderInfo when both groups exist, then rebate
	 * rights. For example, two fast-pay entries and one rebate entry give four rows: F, F,
	 * placeholder, R. A null allPayInfo passes null to the adapter.
	 */
	private void refreshPromotions(MallListInfo.MallItemInfo allPayInfo) {
		ArrayList<IPayPromotionInfo> promotions = null;
		if (allPayInfo != null) {
			promotions = new ArrayList<IPayPromotionInfo>();
			boolean hasFastPay = false;
			if (!CListUtil.isEmpty(allPayInfo.poiInfoFastPayRights)) {
				hasFastPay = true;
				promotions.addAll(allPayInfo.poiInfoFastPayRights);
			}
			if (!CListUtil.isEmpty(allPayInfo.poiInfoRebateRights)) {
				// The placeholder only ever goes between the two groups, never at the start or
				// end.
				if (hasFastPay) { // add placeholder
					promotions.add(new NewShopPayPromotionItemView.PlaceholderInfo());
				}
				promotions.addAll(allPayInfo.poiInfoRebateRights);
			}
		}
		if (promotionAdapter == null) {
			promotionAdapter = new ShopPayPromotionAdapter(context);
			promotionListView.setAdapter(promotionAdapter);
		}
		promotionAdapter.refreshList(promotions);
	}

	/**
	 * When attributes exist, an empty fpNowTitle falls back to a built-in title. A positive
	 * fpSoldCount such as 35 becomes the bought-count prefix followed by 35, and a missing button
	 * title becomes the tool's name. Without attributes, all three stay null and the later
	 * defaults apply.
	 */
	private void refreshPayInfo(ServiceTool curPayTool, MallListInfo.MallItemInfo allPayInfo) {
		if (curPayTool == null) {
			return;
		}
		String fpNowTitle = null;
		String fpSoldCountTitle = null;
		String fpButtonTitle = null;
		if (allPayInfo != null && allPayInfo.attributes != null) {
			MallListInfo.MallItemInfo.MessageTxt tempAttrs = allPayInfo.attributes;
			fpNowTitle = tempAttrs.fpNowTitle;
			if (SUtil.isEmpty(fpNowTitle)) {
				fpNowTitle = "支付返元宝";
			}

			// A zero or negative count leaves the subtitle null.
			if (tempAttrs.fpSoldCount > 0) {
				fpSoldCountTitle = "已买" + tempAttrs.fpSoldCount;
			}

			if (!SUtil.isEmpty(tempAttrs.fpButtonTitle)) {
				fpButtonTitle = tempAttrs.fpButtonTitle;
			} else {
				fpButtonTitle = context.getString(curPayTool.getNameId());
			}
		}

		// With attributes present, both values were already filled above, so these defaults mostly
		// cover missing attributes.
		String title = SUtil.isEmpty(fpNowTitle) ? "买单享优惠" : fpNowTitle;
		String subTitle = fpSoldCountTitle;
		String payBtnTitle = SUtil.isEmpty(fpButtonTitle) ? "付款" : fpButtonTitle;

		title = SUtil.f(title);
		subTitle = SUtil.f(subTitle);
		payBtnTitle = SUtil.f(payBtnTitle);

		titleTv.setText(title);
		subTitleTv.setText(subTitle);
		payBtn.setText(payBtnTitle);

		// The key in the tag is what identifies the chosen tool to whoever handles the shared
		// click listener.
		payBtn.setTag(curPayTool.getKey());
		payBtn.setOnClickListener(clickPayCallback);
	}
}
