/*
 * A grid cell for an image in the media picker. It inflates a thumbnail, a numbered pick badge and
 * a selection mask. When bound, it loads the thumbnail through the inherited loader and darkens
 * the mask when the image is picked. The badge shows the image's 1-based position in the client's
 * picked list. It also holds a static thread pool, a runnable that decodes a scaled bitmap off the
 * main thread and posts it back to an ImageView, and the power-of-two sample-size maths used by
 * that decoding.
 */
package com.taobao.quatavio.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.widget.SquareImageView;
import com.taobao.quatavio.R;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MJImageCellView extends BaseCellView<ImageMedia> {

    private static final String TAG = "TAGWXImageCellView";

    /**
     * Each thread is named "#" followed by the class name of the task it runs.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "#" + r.getClass().getName());
        }
    };

    /**
     * Rejected tasks are dropped without any signal, so a task handed to a shut-down pool never
     * runs.
     */
    private static final RejectedExecutionHandler sRejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    };

    /**
     * PriorityBlockingQueue is unbounded, so 20 is only its initial capacity; tasks queue up
     * instead of starting threads beyond the 8 core threads. The queue also needs Comparable
     * elements, which DecodeRunnable provides.
     */
    private static final ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(
            8,
            16,
            1, TimeUnit.MINUTES,
            new PriorityBlockingQueue<Runnable>(20),
            sThreadFactory,
            sRejectedHandler
    );

    private DecodeRunnable mDecodeRunnable;
    private SquareImageView mThumbnail;
    private CheckedTextView mPickView;
    private ImageView mSelectedMask;


    /**
     * Below Lollipop this returns null without decoding. Any Throwable, including
     * OutOfMemoryError, is printed and also gives null.
     */
    private Bitmap decode(LocalMedia media) {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return null;
        }

        try {
            long start = System.currentTimeMillis();
            ImageMedia image = (ImageMedia) media;
            int minSampleSize = 250;
            // The sample size aims for roughly 250 px on the longer side. A 1000x600 image gives
            // max(4, 2) = 4, and images under 500 px on both sides give 1, so they decode at full
            // size.
            int sampleSize = Math.max(1, Math.max(image.height / minSampleSize, image.width / minSampleSize));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, which halves the memory of the
            // default ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = sampleSize > 1 ? findBestSampleSize(sampleSize) : sampleSize;

            return BitmapFactory.decodeFile(media.path, options);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    // largest power of two not greater than the given size
    private int findBestSampleSize(int actualSize) {
        double ratio = (double) actualSize;
        int sampleSize = 0;
        while (ratio >= Math.pow(2, sampleSize)) {
            ++sampleSize;
        }

        sampleSize--;
        int bestSampleSize = (int) Math.pow(2, sampleSize);
        return bestSampleSize;
    }

    @Override
    public View onCreateView(Activity activity, View parent) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_mjimage_cellview, null, false);
        mThumbnail = contentView.findViewById(R.id.iv_thumbnail);
        mPickView = contentView.findViewById(R.id.tv_pickview);
        mSelectedMask = contentView.findViewById(R.id.iv_selected);
        return contentView;
    }

    @Override
    public View getPickView() {
        // The thumbnail, not the numbered badge, is the view given back as the pick target.
        return mThumbnail;
    }

    @Override
    protected void playPickAnimation() {
        // The badge scales up to 1.3, settles through 1.1, dips to 0.8 and returns to 1.0 over 500
        // ms.
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 1.3f, 1.1f, 0.8f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(500);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                mPickView.setScaleX(factor);
                mPickView.setScaleY(factor);
            }
        });

        anim.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindView(ImageMedia model, boolean isPicked) {

        mThumbnailLoader.load(model, mThumbnail);

        // Both colours are ARGB black: half-transparent when picked, and nearly transparent
        // otherwise.
        mSelectedMask.setBackgroundColor(Color.parseColor(isPicked ? "#80000000" : "#10000000"));

        int index = mClient.getPickedMediaList().indexOf(model);
        // indexOf gives -1 for a model that is not picked, which clears the badge; otherwise the
        // 0-based index is shown plus one, so the first pick reads "1".
        mPickView.setText(index != -1 ? String.valueOf(index + 1) : "");
        mPickView.setChecked(isPicked);
    }

    private class DecodeRunnable implements Runnable, Comparable {

        volatile boolean isCancel;
        private LocalMedia media;
        private ImageView imageView;

        DecodeRunnable(LocalMedia media, ImageView imageView) {
            this.media = media;
            this.imageView = imageView;
        }

        @Override
        public void run() {

            // isCancel is checked before decoding and again on the UI thread, so a cancel set
            // while decoding still stops the bitmap from being applied.
            if(isCancel){
                return;
            }

            final Bitmap bitmap = decode(media);
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if(isCancel){
                        return;
                    }
                    imageView.setImageBitmap(bitmap);

                }
            });

        }

        @Override
        public int compareTo(@NonNull Object o) {
            return 0;
        }
    }

}
