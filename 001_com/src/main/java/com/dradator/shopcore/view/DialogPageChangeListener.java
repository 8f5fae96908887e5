/*
 * Keeps the VideoAndPicsDialog's position state and counter text in step with its ViewPager, and
 * forwards each selected page to the optional callback set on its builder.
 */
package com.dradator.shopcore.view;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换时更新数字指示器
 */
public final class DialogPageChangeListener implements ViewPager.OnPageChangeListener {

    public final VideoAndPicsDialog dialog;

    public DialogPageChangeListener(VideoAndPicsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        dialog.currentIndex = position;
        // The counter is one-based: position 0 of 5 pages shows 1/5.
        String str = String.format("%d/%d", position + 1, dialog.adapter.getCount());
        dialog.indicatorText.setText(str);

        // The callback is optional; it receives the index just stored on the dialog.
        if (null != dialog.galleryBuilder.pageChangeCallback) {
            dialog.galleryBuilder.pageChangeCallback.onPageSelected(dialog.currentIndex);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
