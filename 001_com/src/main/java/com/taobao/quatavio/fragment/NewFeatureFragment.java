/*
 * Builds a ViewPager in code, with no layout, whose adapter creates one ImageView per drawable id
 * when the pager asks for it and removes it when the pager drops it. The page count is fixed when
 * the view is created, so changed arguments only show after the view is rebuilt.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.activity.FirstActivity;

/**
 * The new-feature guide shown on the first start after an update: one full-screen picture a page
 * (the drawable ids of the IMAGE_RESOURCES argument). A tap on the last page ends the guide through
 * the skip listener.
 */
public class NewFeatureFragment extends Fragment {

    /** Told when the user leaves the guide. */
    public interface IFeatureSkipInterface {
        void skip();
    }

    /**
     * Null until setFeatureSkipInterface is called; skip() checks for that, so without a listener
     * a tap on the last page does nothing.
     */
    private IFeatureSkipInterface featureSkipInterface;

    public void setFeatureSkipInterface(IFeatureSkipInterface featureSkipInterface) {
        this.featureSkipInterface = featureSkipInterface;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int[] images = args == null ? null : args.getIntArray(FirstActivity.IMAGE_RESOURCES);
        // With no arguments or no IMAGE_RESOURCES array, count is 0 and the pager shows no page,
        // so instantiateItem is never asked to index the null array.
        final int count = images == null ? 0 : images.length;
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are their own keys: instantiateItem returns the view itself, so identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, final int position) {
                ImageView page = new ImageView(parent.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(images[position]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last page reacts; with 3 images only position 2 calls skip(),
                        // and with 1 image its single page does.
                        if (position == count - 1) {
                            skip();
                        }
                    }
                });
                // The page has to be attached to the parent here, because the pager only lays out
                // views its adapter added.
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                // Removes the view that instantiateItem returned for this position, so only the
                // pages the pager holds stay in memory.
                parent.removeView((View) object);
            }
        });
        return pager;
    }

    private void skip() {
        if (featureSkipInterface != null) {
            featureSkipInterface.skip();
        }
    }
}
