/*
 * Builds an image carousel in a host activity. init finds the pager and the dot strip by id.
 * initShopImage then inflates one page per URL, fills the dot strip with one indicator per page
 * and hands the pages to a ViewPagerAdapter. init must run before initShopImage, because
 * initShopImage uses the views init finds. The page list is rebuilt on every initShopImage call,
 * and this object is set as the click listener of each image.
 */
package com.taobao.quatavio.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ViewPagerAdapter;
import com.taobao.quatavio.application.CommonApplication;

import java.util.ArrayList;
import java.util.List;

public class ViewPageUtil implements View.OnClickListener {
    ViewPager viewPager;
    LinearLayout pointLinearLayout;
    ArrayList<View> viewList;
    private FragmentActivity fragmentActivity;

    public void init(FragmentActivity activity){
        fragmentActivity=activity;
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) fragmentActivity.findViewById(R.id.commodity_viewpager);
        pointLinearLayout = (LinearLayout) fragmentActivity.findViewById(R.id.commodity_guide_dots);
    }

    public void initShopImage(List<String> image_url) {
        viewList = new ArrayList<>();
        for (int i = 0; i < image_url.size(); i++) {
            View view = initImageViewView(image_url,image_url.get(i));
            viewList.add(view);
        }
        // With an empty URL list no adapter is set and the dots are left alone, so the pager keeps
        // whatever adapter it already had.
        if (image_url.size() > 0) {
            initDots(image_url.size());
            ViewPagerAdapter pAdapter = new ViewPagerAdapter(viewList);
            viewPager.setAdapter(pAdapter);
        }
    }

    private void initDots(int size) {
        pointLinearLayout.removeAllViews();
        for(int i=0;i<size;i++){
            View dot = initDot();
            pointLinearLayout.addView(dot);
        }
        // The first dot starts selected to match page 0. size is at least 1 here because the
        // caller checks it, so getChildAt(0) returns a view.
        pointLinearLayout.getChildAt(0).setSelected(true);
    }

    private View initDot() {
        LayoutInflater factory = LayoutInflater.from(CommonApplication.application);
        return factory.inflate(R.layout.l_dot_layout, null);
    }

    private View initImageViewView(List<String> image_url,String url) {
        LayoutInflater factory = LayoutInflater.from(CommonApplication.application);
        View layout = factory.inflate(R.layout.l_item_guide, null);
        MJUrlImageView iv= (MJUrlImageView) layout.findViewById(R.id.iguide_img);
        // The tag holds the whole URL list, not only this page's URL, so reading the tag of any
        // clicked image gives the full list.
        iv.setTag(image_url);
        iv.setImageUrl(url);
        iv.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
    }
}
