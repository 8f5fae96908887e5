/*
 * Connects the sticker pane's tabs, category pager, reset button and root-level error and progress
 * views to one CatalogNavigation. The window registers itself as a property callback on the
 * catalog root. Any root property change reruns the state check, which toggles the error panel and
 * the progress bar and shows a download-failure toast. Retry reloads the root, and the reset
 * button clears the current selection.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.CategoryDirectory;

public class PasterWindow extends Observable.OnPropertyChangedCallback implements View.OnClickListener {


    private final CatalogNavigation navigation;

    private ViewPager pager;

    private PasterPagerAdapter pagerAdapter;

    private TabLayout tab;

    private View errorFlow;
    private View retry;
    private ProgressBar progressBar;
    private ImageView resetPaster;

    public PasterWindow(
            final View pane,
            final TaopaiParams params,
            final CatalogNavigation navigation
    ) {
        this.navigation = navigation;
        this.navigation.getRootNode().addOnPropertyChangedCallback(this);

        this.tab = (TabLayout) pane.findViewById(R.id.tp_tab);
        this.pager = (ViewPager) pane.findViewById(R.id.tp_vp_paster);

        this.resetPaster = (ImageView)pane.findViewById(R.id.tp_paster_none);
        this.resetPaster.setOnClickListener(this);
        this.pagerAdapter = new PasterPagerAdapter(params, navigation);
        this.pager.setAdapter(this.pagerAdapter);
        // setupWithViewPager builds the tabs from the pager adapter's page titles, so each tab
        // shows a category name.
        this.tab.setupWithViewPager(this.pager);

        this.errorFlow = pane.findViewById(R.id.tp_fl_error_flow);
        this.progressBar = (ProgressBar) pane.findViewById(R.id.tp_vp_pb);

        this.retry = pane.findViewById(R.id.tp_record_retry);
        this.retry.setOnClickListener(this);

        // The initial call makes the views match whatever root state already exists when the
        // window is built.
        onCategoryDirectoryStateChanged();
    }


    private void onCategoryDirectoryStateChanged() {
        CategoryDirectory node = navigation.getRootNode();
        final boolean hasError = node.hasError();
        this.errorFlow.setVisibility(hasError ? View.VISIBLE : View.GONE);

        final boolean hasContent = hasError || node.hasContent();
        this.progressBar.setVisibility(hasContent ? View.GONE : View.VISIBLE);

        // The toast follows the state, not the change, so every root property change while the
        // error is set shows it again.
        if (hasError) {
            ToastUtil.toastShow(errorFlow.getContext(),R.string.taopai_download_failure);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tp_record_retry) {
            navigation.getRootNode().loadContent();
        } else if (id == R.id.tp_paster_none) {
            // clearCurrent also cancels a pending selection, so a download that finishes later
            // does not reselect it.
            navigation.clearCurrent();
        }
    }



    @Override
    public void onPropertyChanged(final Observable sender, final int propertyId) {
        onCategoryDirectoryStateChanged();
    }
}
