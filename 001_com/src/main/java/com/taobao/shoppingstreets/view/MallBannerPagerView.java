/*
 * Shows a mall's head banners in an auto-scrolling pager with a circle page indicator. initView
 * sizes the pager to the full width and a height of 7/15 of the screen width, which bind passes on
 * to the adapter. bind keeps only banners that have both an image and a link, wires the adapter
 * with the redirect links and tracking data for the mall, links the indicator, and starts or stops
 * auto-scrolling by how many banners were kept.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.MallImagePagerAdapter;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.view.SimpleView;

public class MallBannerPagerView extends SimpleView {
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private List<MallDetailResult2.HeadBanner> headBannerList;
    private int height;
    public MallBannerPagerView(Context context) {
        super(context,R.layout.layout_mall_banner_moudle);

    }

    @Override
    public void initView(View view) {
        viewPager = (AutoScrollViewPager)view.findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);

        int screenWidth = (int) UIUtils.getScreenWidth(getContext());
        // Integer division runs first: a 1080-pixel screen gives 1080 / 15 * 7 = 504.
        height = screenWidth/15*7;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
        viewPager.setLayoutParams(layoutParams);

    }

    public void bind(final List<MallDetailResult2.HeadBanner> headBannerList, final String mallId) {
        // Skips rebinding when the new list equals the last one by List.equals; the list is stored
        // before the emptiness check, so a null or empty list keeps the current adapter.
        if(this.headBannerList != null && this.headBannerList.equals(headBannerList)) {
            return;
        }
        this.headBannerList = headBannerList;
        if(headBannerList != null && headBannerList.size() > 0) {
            List<String> bannerPicUrlList = new ArrayList<String>();
            List<String> redirectUrlList = new ArrayList<String>();
            // Image and link are added together so the two lists stay index-aligned.
            for(MallDetailResult2.HeadBanner headBanner: headBannerList) {
                if(!TextUtils.isEmpty(headBanner.bannerNewPic)&&!TextUtils.isEmpty(headBanner.actUrl)) {
                    bannerPicUrlList.add(headBanner.bannerNewPic);
                    redirectUrlList.add(headBanner.actUrl);
                }

            }
            MallImagePagerAdapter itemImagePagerAdapter = new MallImagePagerAdapter(getContext(), bannerPicUrlList,height);
            itemImagePagerAdapter.setInfiniteLoop(true);
            itemImagePagerAdapter.setRedictUrl(redirectUrlList);
            itemImagePagerAdapter.setUtTag("TopBannerEnter");
            Properties properties = new Properties();
            properties.put("mallId","" + mallId);
            itemImagePagerAdapter.setProperties(properties);
            itemImagePagerAdapter.setTbsContext(getContext());

            viewPager.setAdapter(itemImagePagerAdapter);

            // bind indicator
            circlePageIndicator.setViewPager(viewPager);
            // The indicator is given the count of kept banners directly, alongside the pager it
            // follows.
            circlePageIndicator.setRealCount(bannerPicUrlList.size());
            viewPager.setCycle(true);
            viewPager.setInterval(5000);
            viewPager.setOffscreenPageLimit(4);
            // Exactly one usable banner disables auto-scroll and swiping; any other count, zero
            // included, enables both.
            if (bannerPicUrlList.size() == 1){
                viewPager.stopAutoScroll();
                viewPager.setPagingEnabled(false);
            }else{
                viewPager.startAutoScroll();
                viewPager.setPagingEnabled(true);
            }



        }

    }
}
