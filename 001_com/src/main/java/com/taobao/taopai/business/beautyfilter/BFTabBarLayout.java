/*
 * Three-tab header bar that keeps its text views in step with a ViewPager in both directions. It
 * inflates its own layout. A tab click sets the pager's current item, and the pager's page-change
 * listener marks the matching tab as selected. A tab becomes visible only through its setTab
 * method. setViewPager must run before any tab is clicked, because the click handler reads the
 * pager field directly.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

public class BFTabBarLayout extends LinearLayout {

    private TextView tabOneTextView;
    private TextView tabTwoTextView;
    private TextView tabThreeTextView;

    private ViewPager viewPager;

    public BFTabBarLayout(Context context) {
        super(context);
        init(context);
    }

    public BFTabBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below search inside it.
        View rootView = layoutInflater.inflate(R.layout.layout_bf_tabbar, this);

        tabOneTextView = rootView.findViewById(R.id.tab_one_textview);
        tabTwoTextView = rootView.findViewById(R.id.tab_two_textview);
        tabThreeTextView = rootView.findViewById(R.id.tab_three_textview);

        tabOneTextView.setOnClickListener(tabClickListener);
        tabTwoTextView.setOnClickListener(tabClickListener);
        tabThreeTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Each setter both shows its tab and sets the title.
     */
    public void setTabOne(String titleOne) {
        tabOneTextView.setVisibility(VISIBLE);
        tabOneTextView.setText(titleOne);
    }

    public void setTabTwo(String titleTwo) {
        tabTwoTextView.setVisibility(VISIBLE);
        tabTwoTextView.setText(titleTwo);
    }

    public void setTabThree(String titleThree) {
        tabThreeTextView.setVisibility(VISIBLE);
        tabThreeTextView.setText(titleThree);
    }

    /**
     * After registering the listener, this calls onPageSelected(0) directly, so tab one is marked
     * selected at once without waiting for a page event.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
    }

    /**
     * Field initialisers run before the constructor calls init, so this listener and
     * tabClickListener already exist when init attaches them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A position outside 0-2 leaves every tab's selected state unchanged.
            if (position == 0) {
                tabOneTextView.setSelected(true);
                tabTwoTextView.setSelected(false);
                tabThreeTextView.setSelected(false);
            } else if (position == 1) {
                tabOneTextView.setSelected(false);
                tabTwoTextView.setSelected(true);
                tabThreeTextView.setSelected(false);
            } else if (position == 2) {
                tabOneTextView.setSelected(false);
                tabTwoTextView.setSelected(false);
                tabThreeTextView.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is matched by identity against the three stored text views.
            if (v == tabOneTextView) {
                viewPager.setCurrentItem(0);
            } else if (v == tabTwoTextView) {
                viewPager.setCurrentItem(1);
            } else if (v == tabThreeTextView) {
                viewPager.setCurrentItem(2);
            }
        }
    };

}
