/*
 * Supplies one ViewPager page for each child of the catalog root, each built as a
 * PasterPageContentView over a style directory. The page object is the content view itself,
 * matched to pager views by identity. The adapter listens to the root's child list through
 * PagerAdapterListChangedCallback. It asks a page to load its directory whenever the pager makes
 * that page primary.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.databinding.PagerAdapterListChangedCallback;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

import java.util.ArrayList;
import java.util.List;

public class PasterPagerAdapter extends PagerAdapter {

	final private PagerAdapterListChangedCallback onListChanged;
	private final CatalogNavigation navigation;
	private TaopaiParams params;

	private final CategoryDirectory node;

	/**
	 * Pages currently instantiated: added in instantiateItem and removed in destroyItem.
	 */
	List<PasterPageContentView> pageContentViews = new ArrayList<>();

	public PasterPagerAdapter(
			TaopaiParams params,
			final CatalogNavigation navigation
	) {
		this.node = navigation.getRootNode();
		this.navigation = navigation;
		this.params = params;

		this.onListChanged = new PagerAdapterListChangedCallback<>(this);
		// Registered for the adapter's whole lifetime; no unregistration appears here.
		this.node.getChildNodes().addOnListChangedCallback(this.onListChanged);
	}



	@Override
	public int getCount() {
		return this.node.getChildNodes().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (object instanceof PasterPageContentView) && ((PasterPageContentView) object).view == view;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Titles are the child nodes' names; TabLayout uses them as tab labels.
		return ((ContentNode) this.node.getChildNodes().get(position)).getName();
	}

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
		// Every root child is cast to StyleContentDirectory, so the root must hold only style
		// directories.
		final StyleContentDirectory styleDir = (StyleContentDirectory)this.node.getChildNodes().get(position);
		final PasterPageContentView page = PasterPageContentView.newInstance(container, this.params, styleDir, this.navigation);
		container.addView(page.view);
		this.pageContentViews.add(page);
        return page;
    }


    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((PasterPageContentView)object).view);
		this.pageContentViews.remove(object);

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager reports its primary page on each update, so a load request is issued for the
		// current category whenever it is current, possibly more than once.
		if (object instanceof PasterPageContentView) {
			((PasterPageContentView) object).requestMaterial();
		}
	}
}
