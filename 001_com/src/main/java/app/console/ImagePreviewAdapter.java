/*
 * Pages through a list of image URLs in a ViewPager. Each page inflates a zoomable image view
 * whose content is downloaded through the shared CloudLoginApi client. An optional header view,
 * held weakly, takes page zero and shifts every image page up by one, so getCount and
 * instantiateItem must agree on whether it is present. Each page's observer shows the downloaded
 * file and hides the loading view, or reveals the error view on failure. Pages are removed from
 * the container on destroy and matched to their views by identity.
 */
package app.console;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dradator.shopcore.R;
import com.dradator.shopcore.view.PreViewImgLoadView;

import api.request.CloudLoginApi;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ImagePreviewAdapter extends PagerAdapter {
    public Context context;
    public WeakReference<View> headerViewRef;
    public ArrayList imageUrls = new ArrayList();
    public View.OnClickListener clickListener = null;

    public ImagePreviewAdapter(Activity activity, List list, View.OnClickListener listener) {
        this.context = activity;
        this.imageUrls.clear();
        // addAll copies the elements, so later edits to the caller's list do not change the pages;
        // a null list throws NullPointerException.
        this.imageUrls.addAll(list);
        this.clickListener = listener;
        // The header reference starts empty, so until it is replaced the pager shows images only.
        this.headerViewRef = new WeakReference<>(null);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // With a header and 3 URLs the count is 4.
        return this.headerViewRef.get() != null ? this.imageUrls.size() + 1 : this.imageUrls.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        if (this.headerViewRef.get() != null && position == 0) {
            viewGroup.addView(this.headerViewRef.get());
            return this.headerViewRef.get();
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.shop_core_layout_preview_img, viewGroup, false);
        // The header view, if present, occupies the first page
        if (this.headerViewRef.get() != null) {
            // With a header, page 3 maps to URL index 2.
            position--;
        }
        String url = (String) this.imageUrls.get(position);
        SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) inflate.findViewById(R.id.touch_view);
        PreViewImgLoadView preViewImgLoadView = (PreViewImgLoadView) inflate.findViewById(R.id.previewImgLoadView);
        subsamplingScaleImageView.setOnClickListener(this.clickListener);
        viewGroup.addView(inflate);
        // Each instantiation starts its own downloadPreview call, which reports to a new observer
        // bound to this page's views.
        CloudLoginApi.getInstance().downloadPreview(url, new PreviewImageObserver(subsamplingScaleImageView, preViewImgLoadView));
        return inflate;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view object itself, because both branches of instantiateItem
        // return the view they added.
        return view == object;
    }

    /**
     * Each instance is bound to the image view and loading view of one page.
     */
    public static final class PreviewImageObserver implements Observer {
        public final SubsamplingScaleImageView imageView;
        public final PreViewImgLoadView loadView;

        public PreviewImageObserver(SubsamplingScaleImageView subsamplingScaleImageView, PreViewImgLoadView preViewImgLoadView) {
            this.imageView = subsamplingScaleImageView;
            this.loadView = preViewImgLoadView;
        }

        @Override // io.reactivex.rxjava3.core.Observer
        public final void onComplete() {
        }

        @Override // io.reactivex.rxjava3.core.Observer
        public final void onError(Throwable throwable) {
            // The image view is left unchanged.
            this.loadView.errorView.setVisibility(View.VISIBLE);
        }

        @Override // io.reactivex.rxjava3.core.Observer
        public final void onSubscribe(Disposable disposable) {
        }

        @Override // io.reactivex.rxjava3.core.Observer
        public final void onNext(Object value) {
            // Expects a File and loads the image from its file URI, then hides the loading view.
            this.imageView.setImage(ImageSource.uri(Uri.fromFile((File) value)));
            this.loadView.hideView();
        }
    }
}
