/*
 * Defines the three bottom tabs for a MainNavigateTab: home, "miaoda" and a third tab using the
 * queue title with the "my" icons. Each TabParam holds a title resource plus normal and selected
 * icon resources.
 */
package com.taobao.quatavio.menu;

import com.taobao.quatavio.R;

public class NewShopDetailTab extends MainNavigateTab {
	public NewShopDetailTab(MainNavigateTabViewPager viewPager) {
		super(viewPager);
	}

	@Override
	public NewShopDetailTab perpareTabViewData() {
		// Clearing first lets this be called repeatedly without duplicating tabs, and tab order
		// follows the order of the adds.
		pageParams.clear();
		TabParam paramItem;

		paramItem = new TabParam();
		paramItem.titleStringResId = R.string.t_tab_home_txt;
		paramItem.iconResId = R.drawable.ic_tab_home;
		paramItem.iconSelectedResId = R.drawable.ic_tab_home_select;
		pageParams.add(paramItem);

		paramItem = new TabParam();
		paramItem.titleStringResId = R.string.miaoda_title;
		paramItem.iconResId = R.drawable.ic_tab_miaomiao;
		paramItem.iconSelectedResId = R.drawable.ic_tab_miaomiao_select;
		pageParams.add(paramItem);

		paramItem = new TabParam();
		paramItem.titleStringResId = R.string.t_tab_queue_txt;
		paramItem.iconResId = R.drawable.ic_tab_my;
		paramItem.iconSelectedResId = R.drawable.ic_tab_my_select;
		pageParams.add(paramItem);

		return this;
	}
}
