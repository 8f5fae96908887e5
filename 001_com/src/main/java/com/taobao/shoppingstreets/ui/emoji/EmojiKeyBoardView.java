/*
 * Builds the emoji keyboard from a footer row of category tabs and an outer ViewPager holding one
 * EmojiCategoryFragment per category. init loads EmojiDataManager and walks its ordered map once,
 * so index i in categoryNames, iv_normals, iv_presss, the footer and the pager all refer to the
 * same category. Scrolling the pager swaps which tab image is visible. A tab click jumps the pager
 * and resets every category's inner pager to its first page. Emoji picks do not pass through this
 * view: they go from EmojiPageFragment to a host that implements OnEmojiSellectedListener.
 */
package com.taobao.shoppingstreets.ui.emoji;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;
import com.quanoto.android.miaojie_alipay_bundle.utils.AnalysisUtils;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiKeyBoardView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Receives emoji picks and delete presses; EmojiPageFragment requires its activity or its
     * parent fragment to implement it.
     */
    public interface OnEmojiSellectedListener{
        void onEmojiellected(String emojiStr);
        void onDelete();
    }
    public LinearLayout footerView;
    public ViewPager viewPager;
    public MyAdapter mAdapter;


    public Handler handler;
    /**
     * Pressed and normal tab images, kept parallel to categoryNames; changeTabColor indexes both
     * lists by pager position.
     */
    public List<ImageView> iv_presss;
    public List<ImageView> iv_normals;

    public Context mContext;
    public FragmentManager mFragmentManager;

    /**
     * Caches one EmojiCategoryFragment per category key, so MyAdapter.getItem returns the same
     * instance on every call. This lets setInnerPageScroolToStart reach the fragments the pager
     * already shows.
     */
    public HashMap<String,EmojiCategoryFragment> childrenFragments = new HashMap<String,EmojiCategoryFragment>();
    public List<String> categoryNames = new ArrayList<String>();


    public EmojiKeyBoardView(Context context) {
        super(context);
        init(context);
    }

    public EmojiKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**Required for Api 11 and above*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmojiKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @SuppressLint("NewApi")
    private void changeTabColor(int position , float positionOffset){
        for(int i= 0; i < EmojiDataManager.getInstance().getEmojiDatas().size(); i++ ){
                iv_normals.get(i).setVisibility(i==position?View.GONE: View.VISIBLE);
                iv_presss.get(i).setVisibility(i==position?View.VISIBLE: View.GONE);
            }
    }

    /**
     * Interpolates two packed ARGB ints channel by channel, truncating each step. Example:
     * fraction 0.5 from 0xFF000000 to 0xFFFFFFFF keeps alpha at 255 and gives 0 + (int)127.5 = 127
     * for each colour, so 0xFF7F7F7F.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return (int)((startA + (int)(fraction * (endA - startA))) << 24) |
                (int)((startR + (int)(fraction * (endR - startR))) << 16) |
                (int)((startG + (int)(fraction * (endG - startG))) << 8) |
                (int)((startB + (int)(fraction * (endB - startB))));
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_keyboard, this);
        // Only a FragmentActivity context supplies a FragmentManager; otherwise mFragmentManager
        // is still null when MyAdapter is built.
        if (context instanceof  FragmentActivity) {
            mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        }
        mContext =  context;
        handler = new Handler();
        footerView = (LinearLayout) view.findViewById(R.id.main_footer);
        iv_normals = new ArrayList<ImageView>();
        iv_presss = new ArrayList<ImageView>();
        int width = UIUtils.dip2px(context,30);
        int padding = UIUtils.dip2px(context,10);
        // Must run before the map is read below; otherwise no tabs are built and the adapter count
        // is zero.
        initEmojiData(context);
        Map<String, EmojiDataManager.EmojiData> group = EmojiDataManager.getInstance().getEmojiDatas();
        int count = 100;
        if (group != null && group.size() > 0) {
            Iterator iterator = group.entrySet().iterator();
         categoryNames.clear();
          iv_normals.clear();
            iv_presss.clear();
            while(iterator.hasNext()){
                Map.Entry categoryData = (Map.Entry)iterator.next();
                EmojiDataManager.EmojiData data = (EmojiDataManager.EmojiData)categoryData.getValue();
                String key = (String)categoryData.getKey();
                // Each tab is a 30dp square FrameLayout with 10dp side margins, stacking pressView
                // under imageView; changeTabColor toggles which of the two is visible.
                ImageView imageView = new ImageView(context);
                ImageView pressView = new ImageView(context);
                AnalysisUtils.uploadUsefulResource(context,data.categoryInfo.normalBg);
                AnalysisUtils.uploadUsefulResource(context,data.categoryInfo.pressedBg);
                // Drawables are looked up by the resource names given in the JSON; a name that is
                // not found yields identifier 0.
                imageView.setImageResource(getResources().getIdentifier(data.categoryInfo.normalBg, "drawable", context.getPackageName()));
                pressView.setImageResource(getResources().getIdentifier(data.categoryInfo.pressedBg, "drawable", context.getPackageName()));
                categoryNames.add(key);
                iv_normals.add(imageView);
               iv_presss.add(pressView);
                FrameLayout layout = new FrameLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(padding, 0, padding, 0);
                layout.addView(pressView);
                layout.addView(imageView);
                // each category tab gets its own id, offset from a fixed base
                layout.setId(2131231908 + (count++));
                layout.setOnClickListener(this);
               footerView.addView(layout, layoutParams);
            }
        }
        /**init viewpager*/
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        mAdapter = new MyAdapter(mFragmentManager);
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // An offscreen limit of 1 keeps the neighbouring category page on each side of the current
        // one alive.
        viewPager.setOffscreenPageLimit(1);

    }


    private void initEmojiData( Context context) {
        EmojiDataManager.getInstance().initData(context);

    }

    private void setInnerPageScroolToStart() {
        for (int i = 0; i< EmojiDataManager.getInstance().getEmojiDatas().size(); i++) {
            // getItem returns the cached fragment, or creates and caches a new one. For a fragment
            // whose view does not exist yet, setCurrentItem does nothing.
            EmojiCategoryFragment fragment = (EmojiCategoryFragment)mAdapter.getItem(i);
            fragment.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fires repeatedly while dragging, so the highlighted tab tracks the page at the left
            // edge during the drag, not only the settled page.
            changeTabColor(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fee_rule_container) {
            viewPager.setCurrentItem(0, false);
           setInnerPageScroolToStart();
        } else if (v.getId() == R.id.fee_rule_details) {
            viewPager.setCurrentItem(1, false);
            setInnerPageScroolToStart();
        } else if(v.getId() == R.id.feed_back_btn_layout){
            viewPager.setCurrentItem(2, false);
            setInnerPageScroolToStart();
        } else if(v.getId() == R.id.feed_comment_btn){
            viewPager.setCurrentItem(3, false);
            setInnerPageScroolToStart();
        } else if (v.getId() == R.id.feed_comment_icon) {
            viewPager.setCurrentItem(4, false);
            setInnerPageScroolToStart();
        }
    }





    private  class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (childrenFragments != null) {
                // Position indexes categoryNames, which init filled in the same order as the map
                // that getCount measures.
                String key = categoryNames.get(position);
                if (childrenFragments.containsKey(key)) {
                    fragment = childrenFragments.get(key);

                } else {
                    fragment = EmojiCategoryFragment.newInstance(key);
                    childrenFragments.put(key, (EmojiCategoryFragment) fragment);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
           return  EmojiDataManager.getInstance().getEmojiDatas().size();
        }


    }

}
