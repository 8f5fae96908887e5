/*
 * Implements the focus carousel with a ViewPager that shows FocusAdapter pages faded by
 * AlphaTransformer. On each page selection it pauses video on every attached FocusItemView child,
 * then reports the new position to the listener with a null view. The transformer then resumes
 * video on the page that settles at the centre. Until updateData installs an adapter, the pager
 * has no pages.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;
import com.taobao.quatavio.dinamicx.widget.dxfocus.FocusItemView;

import java.util.List;

public class ViewPagerFocusItem implements IFocusItem {

    public Context mContext;

    /**
     * loopViewPager
     */
    public ViewPager loopViewPager;

    public FocusAdapter focusAdapter;


    public ViewPagerFocusItem(Context context, final OnFocusItemSelectedListener onItemSelectedListener) {
        mContext = context;
        loopViewPager = new ViewPager(mContext);
        // One page is kept on each side of the current one, so the neighbouring pages exist to be
        // faded and paused.
        loopViewPager.setOffscreenPageLimit(1);
        // false keeps the pages' normal drawing order instead of reversing it.
        loopViewPager.setPageTransformer(false, new AlphaTransformer());

        loopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (loopViewPager != null) {
                    int childCount = loopViewPager.getChildCount();
                    // Every child is paused, including the newly selected one, so AlphaTransformer
                    // resumes that page when it reaches position 0.
                    for (int i = 0; i < childCount; i++) {
                        View view = loopViewPager.getChildAt(i);
                        if (view instanceof FocusItemView) {
                            ((FocusItemView) view).onPauseVideo();
                        }
                    }
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onFocusItemSelected(null, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public View getView() {
        return loopViewPager;
    }

    @Override
    public void setCurrentItem(int index) {
        if (loopViewPager != null) {
            int curPosition = loopViewPager.getCurrentItem();
            // The move animates only to an adjacent page: 7 to 8 scrolls smoothly, while 7 to 20
            // jumps.
            loopViewPager.setCurrentItem(index, Math.abs(curPosition - index) == 1);
        }
    }

    @Override
    public void updateData(List<DXHomeFocusGrallyModel> datas) {
        // Each call installs an adapter built from datas, so the pager shows the latest list
        // and size.
        focusAdapter = new FocusAdapter(mContext, datas);
        loopViewPager.setAdapter(focusAdapter);
    }
}
