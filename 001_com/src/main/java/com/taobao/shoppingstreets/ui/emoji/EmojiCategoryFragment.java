/*
 * Shows one emoji category as a horizontally paged set of emoji grids with a dot indicator.
 * newInstance stores the category key in the arguments, and onViewCreated reads it back before
 * building the pager, because the inner adapter asks EmojiDataManager for the page count and each
 * page's strings by that key. Each page is an EmojiPageFragment held by the child fragment
 * manager. Pager scroll callbacks are forwarded to the indicator.
 */
package com.taobao.shoppingstreets.ui.emoji;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;

public class EmojiCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener  {
    public static final String KEY_EMOJI_GRROUP_NAME = "emoji_group_name";
    public EmojiParentViewPager vp_indicator;
    public CirclePageIndicator spi_indicator;
    public ChilderAdapter adapter;
    public String emojiGroupName;
    public Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come before initView, since ChilderAdapter.getCount and getItem both read
        // emojiGroupName; an unknown or null key gives zero pages.
        emojiGroupName = getArguments().getString(KEY_EMOJI_GRROUP_NAME);
        initView(view);
    }

    private void initView(View view){
        spi_indicator = (CirclePageIndicator) view.findViewById(R.id.spi_indicator);
        vp_indicator = (EmojiParentViewPager) view.findViewById(R.id.vp_indicator);
        // The child fragment manager nests the page fragments under this fragment, so they share
        // its lifecycle.
        adapter = new ChilderAdapter(getChildFragmentManager());
        vp_indicator.setOnPageChangeListener(this);
        vp_indicator.setAdapter(adapter);
        spi_indicator.setViewPager(vp_indicator);
        float density = this.getResources().getDisplayMetrics().density;
        spi_indicator.setBackgroundColor(0);
        // Dot radius is 3dp converted to pixels; dots are translucent grey, the current one is
        // filled opaque white, and there is no outline.
        spi_indicator.setRadius(3 * density);
        spi_indicator.setPageColor(0xAA777777);
        spi_indicator.setFillColor(0xFFFFFFFF);
        spi_indicator.setStrokeWidth(0);

    }

    public static EmojiCategoryFragment newInstance(String currentShow) {
        EmojiCategoryFragment fragment = new EmojiCategoryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_EMOJI_GRROUP_NAME, currentShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        spi_indicator.scrollTo(position,positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Jumps without animation. Before onViewCreated has run, vp_indicator is still null and the
     * call is ignored, which matters when EmojiKeyBoardView resets cached fragments that have no
     * view yet.
     */
    public void setCurrentItem(int currentItem){
       if(vp_indicator!=null){
           vp_indicator.setCurrentItem(currentItem,false);
       }
    }

    private  class ChilderAdapter extends FragmentPagerAdapter {

        public ChilderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position picks a block of MAX_NUM_PER_PAGE entries, so position 1 covers entries 27
            // to 53 plus the delete marker; null comes back only when the key has no entries.
            ArrayList<String> data = EmojiDataManager.getInstance().getCurrentPageData(emojiGroupName,position);
            if (data != null && data.size() > 0) {
                return EmojiPageFragment.newInstance(data);
            }
            return null;
        }

        @Override
        public int getCount() {
            return EmojiDataManager.getInstance().getCurrentPageItemCount(emojiGroupName);
        }
    }
}
