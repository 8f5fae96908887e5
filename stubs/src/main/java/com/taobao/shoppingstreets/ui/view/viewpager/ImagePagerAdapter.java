/* Stand-in for the image banner pager adapter the app bundles (com.taobao.shoppingstreets.ui.view.viewpager): written from its callers. */
package com.taobao.shoppingstreets.ui.view.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * Pages of images loaded from URLs. With infinite loop on, the pager may run far past the last
 * image and position wraps around. A click opens the page's redirect URL, if any, and tracks it
 * under the UT tag.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    protected final Context context;
    protected final List<String> imageUrls;
    private final ImageView.ScaleType scaleType;
    private boolean infiniteLoop;
    private String utTag;
    private Properties properties;
    private Object tbsContext;
    private List<String> redirectUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this(context, imageUrls, ImageView.ScaleType.CENTER_CROP);
    }

    public ImagePagerAdapter(Context context, List<String> imageUrls, ImageView.ScaleType scaleType) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.scaleType = scaleType;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    public ImagePagerAdapter setTbsContext(Object tbsContext) {
        this.tbsContext = tbsContext;
        return this;
    }

    public void setUtTag(String utTag) {
        this.utTag = utTag;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setRedictUrl(List<String> redirectUrls) {
        this.redirectUrls = redirectUrls;
    }

    /** Number of real images. */
    protected int realCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    protected int realPosition(int position) {
        int n = realCount();
        return n == 0 ? 0 : position % n;
    }

    @Override
    public int getCount() {
        return infiniteLoop && realCount() > 0 ? Integer.MAX_VALUE : realCount();
    }

    /** Makes the image view for a page; subclasses may size it. */
    protected ImageView newImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : newImageView();
        final int index = realPosition(position);
        String url = imageUrls.get(index);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(index);
            }
        });
        return view;
    }

    protected void onImageClick(int index) {
        if (!TextUtils.isEmpty(utTag)) {
            Properties p = properties == null ? new Properties() : properties;
            TBSUtil.ctrlClicked(tbsContext != null ? tbsContext : context, utTag, p);
        }
        if (redirectUrls != null && index < redirectUrls.size() && !TextUtils.isEmpty(redirectUrls.get(index))) {
            NavUtil.startWithUrl(context, redirectUrls.get(index));
        }
    }
}
