/*
 * Supplies the pages of a multi-image pager from page items that already own their views. Each
 * time a page is created it gets a fresh image compositor and starts an asynchronous bitmap load,
 * showing a loading overlay, a retry overlay on failure, and on success pushing the bitmap into
 * the page's GPU image view. The load result also sets the item's editable flag and its image
 * width and height, and an optional listener hears loading, loaded and failed events. The overlays
 * are only used for remote images; local images never show them.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;

import java.util.List;

public class MultipleEditAdapter extends PagerAdapter {

    /**
     * Overlay messages for loading and for failure, shown only for remote images.
     */
    private static final String LOADING_TEXT = "图片加载中，请稍等";

    private static final String FAIL_TEXT = "图片加载失败，请重试";

    private Context mContext;
    /**
     * Page items shared with the caller; pages are looked up by position, and failure events
     * report an item's index in this list.
     */
    private List<ImageMultipleEditFragment.PageItem> mData;

    OnBitmapLoadedListener mOnBitmapLoadedListener;

    private SessionClient mSessionClient;
    private SessionBootstrap mSessionBootstrap;

    private int mCurrentPosition = -1;


    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data, SessionClient client, SessionBootstrap bootstrap) {
        mContext = context;
        mData = data;

        mSessionClient = client;
        mSessionBootstrap = bootstrap;
    }

    /**
     * Runs from posted runnables after a successful load; a null container or a local item leaves
     * the overlay untouched.
     */
    final void hideInfoContainer(final ImageMultipleEditFragment.PageItem item, final RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }

        if(item.data.isLocal()) return;

        rlInfoContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the downloading icon and message with the retry button hidden; it is posted from
     * instantiateItem.
     */
    private void showLoadingView(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }

        if(item.data.isLocal()) return;

        rlInfoContainer.setVisibility(View.VISIBLE);
        TextView tvActionBtn = (TextView) rlInfoContainer.findViewById(R.id.tv_action_btn);
        tvActionBtn.setVisibility(View.GONE);
        ImageView tivIcon = (ImageView) rlInfoContainer.findViewById(R.id.tiv_icon);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);
        TextView infoText = (TextView) rlInfoContainer.findViewById(R.id.tv_title);
        infoText.setText(LOADING_TEXT);
        infoText.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the overlay to the failure state and arms the retry button with a new load of the
     * same path.
     */
    private void showRetryView(final RelativeLayout rlInfoContainer, final ImageMultipleEditFragment.PageItem item) {
        if (rlInfoContainer == null) {
            return;
        }

        if(item.data.isLocal()) return;

        rlInfoContainer.setVisibility(View.VISIBLE);

        final TextView tvActionBtn = (TextView) rlInfoContainer.findViewById(R.id.tv_action_btn);
        tvActionBtn.setVisibility(View.VISIBLE);
        ImageView tivIcon = (ImageView) rlInfoContainer.findViewById(R.id.tiv_icon);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);

        final FeatureGPUImageView photoView = item.getGPUImageView();

        // The retry load repeats the one in instantiateItem, but it notifies the listener before
        // the overlay is hidden and takes the index from mData rather than from a page position.
        tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.data.getRegularPath();
                BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                ImageSupport.getImageBitmap(url, new ImageOptions.Builder()
                        .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                        .build())
                        .subscribe(bitmapDrawable -> {
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            // A null bitmap ends the callback, so the overlay and the non-editable
                            // state stay as they were.
                            if (bitmap == null) return;
                            item.data.setWidth(bitmap.getWidth());
                            item.data.setHeight(bitmap.getHeight());
                            item.setEditable(true);
                            if (mOnBitmapLoadedListener != null) {
                                mOnBitmapLoadedListener.onBitmapLoaded(bitmap, mData.indexOf(item));
                            }
                            photoView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                            photoView.setImage(bitmap);

                            photoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideInfoContainer(item, rlInfoContainer);
                                }
                            });
                        }, throwable -> {
                            showRetryView(rlInfoContainer, item);
                            item.setEditable(false);
                            if (mOnBitmapLoadedListener != null) {
                                mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                            }
                        });
            }
        });

        TextView infoText = (TextView) rlInfoContainer.findViewById(R.id.tv_title);
        infoText.setText(FAIL_TEXT);
        infoText.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so removing it is enough; the item keeps the view
        // for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The item's own view is reused rather than inflated, and its GPU view gets a new
        // compositor from the bootstrap each time the page is created.
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        View itemView = item.itemView;

        FeatureGPUImageView photoView = item.getGPUImageView();
        Compositor compositor = mSessionBootstrap.createImageCompositor(mSessionClient);
        compositor.setShardMask(-131073);
        photoView.setCompositor(mSessionClient, compositor);

        RelativeLayout rlInfoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_info_container);

        container.addView(itemView);

        // The page stays non-editable until a bitmap arrives.
        item.setEditable(false);

        // Both this overlay update and the hide after a successful load go through post on the UI
        // thread, so the hide runs after the loading view even when the load completes at once.
        container.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(item, rlInfoContainer);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoading(position);
                }
            }
        });

        final FeatureGPUImageView photoViewFinal = photoView;

        String url = item.data.getRegularPath();
        // The image is requested at the size BitmapSizeUtil gives for this context, so the width
        // and height stored below are those of the loaded bitmap.
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(url, new ImageOptions.Builder()
                .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build())
        .subscribe(bitmapDrawable -> {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap == null) return;
            item.setEditable(true);
            item.data.setWidth(bitmap.getWidth());
            item.data.setHeight(bitmap.getHeight());
            photoViewFinal.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
            photoViewFinal.setImage(bitmap);
            // The overlay is hidden before the listener hears of the loaded bitmap, which carries
            // the page position.
            photoViewFinal.post(new Runnable() {
                @Override
                public void run() {
                    hideInfoContainer(item, rlInfoContainer);
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap, position);
                    }
                }
            });
        }, throwable -> {
            // On failure the retry overlay is shown and the item stays non-editable; the listener
            // gets the item's current index in mData.
            showRetryView(rlInfoContainer, item);
            item.setEditable(false);
            if (mOnBitmapLoadedListener != null) {
                mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
            }
        });
        return itemView;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        mOnBitmapLoadedListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * Load callbacks for pages; ids are page positions or indexes in the shared list, and the
     * listener is optional, so each call is null-checked.
     */
    public interface OnBitmapLoadedListener {
        void onBitmapLoading(int id);

        void onBitmapLoaded(Bitmap bitmap, int id);

        void onBitmapLoadFailed(int id);
    }
}
