/*
 * Backs a ViewPager with one zoomable PhotoView per image, built fresh in instantiateItem and
 * loaded from the image's regular path. The view itself is the page key, so isViewFromObject
 * compares identity and destroyItem just removes it from the container. An optional tap listener
 * is handed to each page as it is created.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.PhotoView;
import com.taobao.taopai.business.image.preview.view.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private Context mContext;
    private List<MediaImage> mImages;
    private ImageOptions mOptions = new ImageOptions.Builder()
            .placeholder(0)
            .build();

    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    public ImagePreviewAdapter(Context context,List<MediaImage> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show up only after notifyDataSetChanged.
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaImage image = mImages.get(position);

        String path = image.getRegularPath();
        PhotoView photoView = new PhotoView(mContext);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);
        Pissarro.getImageLoader().display(path, mOptions, photoView);
        // The listener is read at creation time, so pages instantiated before setOnViewTapListener
        // keep no listener.
        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.mOnViewTapListener = onViewTapListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone on
        // notifyDataSetChanged, so all visible pages are destroyed and rebuilt from the current
        // list.
        return POSITION_NONE;
    }
}
