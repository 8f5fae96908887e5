/* Stand-in for the mall banner pager adapter the app bundles (com.taobao.shoppingstreets.ui.view.viewpager): written from its callers. */
package com.taobao.shoppingstreets.ui.view.viewpager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** An {@link ImagePagerAdapter} whose pages have a fixed height in pixels. */
public class MallImagePagerAdapter extends ImagePagerAdapter {
    private final int height;

    public MallImagePagerAdapter(Context context, List<String> imageUrls, int height) {
        super(context, imageUrls, ImageView.ScaleType.CENTER_CROP);
        this.height = height;
    }

    @Override
    protected ImageView newImageView() {
        ImageView view = super.newImageView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
