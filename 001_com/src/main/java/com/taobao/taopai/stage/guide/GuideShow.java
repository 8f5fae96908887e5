/*
 * Shows text or image guides over a FrameLayout in answer to engine callbacks with message ID 1.
 * The JSON is parsed on a thread pool, and then the main thread clears the guides, shows the text,
 * or shows the image if its file exists. Text is preferred when a message has both. The two views
 * are created lazily, centered in the parent, and hidden again after stayTime milliseconds by
 * reusable runnables that each new guide cancels before it schedules its own. setParentLayout must
 * be called before guides can appear, and release removes the views so the next guide creates
 * fresh ones.
 */
package com.taobao.taopai.stage.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.tao.log.TLog;
import com.taobao.tixel.logging.Log;

import java.io.File;

public class GuideShow implements MediaChainEngine.BizCallBackListener {
    private static final String TAG = "GuideShow";

    /**
     * Message ID that carries guide JSON; onBizCallBack ignores every other ID.
     */
    private static final int RACE_TOAST = 1;
    String mStickerDir;
    private FrameLayout mParentLayout;

    /**
     * Handler on the main looper; every view change is posted through it.
     */
    private Handler mUIHandler;

    private ImageView mCoverIv;
    private TextView mTextView;

    /**
     * Kept as single instances so that removeCallbacks can cancel a pending hide when a newer
     * guide arrives.
     */
    private Runnable mTextDismissRun = new Runnable() {
        @Override
        public void run() {
            if (null != mTextView) {
                mTextView.setVisibility(View.GONE);
            }

        }
    };

    private Runnable mImageDismissRun = new Runnable() {
        @Override
        public void run() {
            if (null != mCoverIv) {
                mCoverIv.setVisibility(View.GONE);
            }

        }
    };

    public GuideShow() {
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void setParentLayout(FrameLayout parentLayout) {
        mParentLayout = parentLayout;
    }

    private void addImageView() {
        mCoverIv = new ImageView(mParentLayout.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mParentLayout.addView(mCoverIv, layoutParams);
    }

    private void addTextView() {
        mTextView = new TextView(mParentLayout.getContext());
        mTextView.setMaxLines(3);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mParentLayout.addView(mTextView, layoutParams);
    }


    /**
     * Parses off the main thread and posts the result back. A missing parent layout drops the
     * message, and a parse failure is logged.
     */
    private void checkShowGuide(String json) {
        if (mParentLayout == null) {
            Log.e(TAG, "parentLayout is null");
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            GuideContentBean j = null;
            try {
                j = JSON.parseObject(json, GuideContentBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (j == null) {
                Log.e(TAG, "error json " + json);
                return;
            }
            final GuideContentBean content = j;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (content.clear) {
                        clearGuides();
                        return;
                    } else {
                        if (!TextUtils.isEmpty(content.textContent)) {
                            showText(content);
                        } else if (GuideParseUtils.isImageExist(mStickerDir, content.imagePath)) {
                            showImage(content);
                        }
                    }
                }
            });

        });
    }




    final void clearGuides() {
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.GONE);
        }
        if (null != mTextView) {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes dir + separator + imagePath on the pool; a null bitmap shows nothing. Back on the
     * main thread it returns if release has cleared the view. INVISIBLE lets layout size the view
     * without drawing it, and the nested post reads that size to position the view before it
     * becomes visible.
     */
    private void loadImage(GuideContentBean bean) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap =
                            BitmapFactory.decodeFile(mStickerDir + File.separator + bean.imagePath);
                    if (null != bitmap) {
                        mUIHandler.post(() -> {
                            if (null == mCoverIv) {
                                return;
                            }
                            if (null != mTextView) {
                                mTextView.setVisibility(View.GONE);
                            }
                            mCoverIv.setImageBitmap(bitmap);
                            mCoverIv.setVisibility(View.INVISIBLE);
                            mCoverIv.post(() -> {
                                mCoverIv.setVisibility(View.VISIBLE);
                                setViewPosition(mCoverIv, mCoverIv.getWidth(), mCoverIv.getHeight(), bean);
                            });
                            // Cancels both pending hides, since the text was just hidden, then
                            // schedules the image hide.
                            mUIHandler.removeCallbacks(mImageDismissRun);
                            mUIHandler.removeCallbacks(mTextDismissRun);
                            mUIHandler.postDelayed(mImageDismissRun, bean.stayTime);
                        });
                    }
                } catch (Exception e) {
                    TLog.loge(TAG, "show image error");
                }
            }
        });
    }

    /**
     * imageScale scales the view about its pivot and defaults to 1. A positive imageScaleScreen
     * makes the view a square with that fraction of the parent width: 0.3 of 1080 gives 324x324;
     * otherwise the view wraps its content.
     */
    private void setImageScale(GuideContentBean bean) {
        float scale = GuideParseUtils.convertScaleFloat(bean.imageScale, 1.0f);
        mCoverIv.setScaleX(scale);
        mCoverIv.setScaleY(scale);
        float scaleScreen = GuideParseUtils.convertScaleFloat(bean.imageScaleScreen, 0.0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCoverIv.getLayoutParams();
        if (scaleScreen > 0) {
            params.width = (int) (mParentLayout.getWidth() * scaleScreen);
            params.height = (int) (mParentLayout.getWidth() * scaleScreen);
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        mCoverIv.setLayoutParams(params);
    }

    /**
     * Positions the view by a fraction of the parent's free space. The default 0.5,0.5 centers it
     * by gravity; otherwise margin = (parent − view) × fraction, so a 1080-wide parent, a 200-wide
     * view and postX 0.25 give leftMargin 220. Fraction 0 puts the view flush with the left or top
     * edge and 1 flush with the right or bottom edge.
     */
    private void setViewPosition(View view, int wrapWidth, int wrapHeight, GuideContentBean bean) {
        float postX = GuideParseUtils.convertScaleFloat(bean.showPositionX, 0.5f);
        float postY = GuideParseUtils.convertScaleFloat(bean.showPositionY, 0.5f);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (postX == 0.5f && postY == 0.5f) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.leftMargin = (int) ((mParentLayout.getMeasuredWidth() - wrapWidth) * postX);
            layoutParams.topMargin = (int) ((mParentLayout.getMeasuredHeight() - wrapHeight) * postY);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Hides the text, and hides the image view until the new bitmap arrives or creates it on
     * first use. The scale is set before the bitmap arrives.
     */
    final void showImage(GuideContentBean item) {
        if (null != mTextView) {
            mTextView.setVisibility(View.GONE);
        }
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.GONE);
        } else {
            addImageView();
        }
        setImageScale(item);
        loadImage(item);
    }

    final void showText(GuideContentBean item) {
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.GONE);
        }
        if (null != mTextView) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            addTextView();
        }
        // A font size of 0 or less falls back to 15, and setTextSize(float) reads the size in sp.
        mTextView.setTextSize(item.fontSize > 0 ? item.fontSize : 15.0f);
        // Bold only when fontStyle is exactly "bold".
        mTextView.getPaint().setFakeBoldText(TextUtils.equals(item.fontStyle, "bold"));
        mTextView.setTextColor(GuideParseUtils.parseColor(item.fontColor));
        mTextView.setText(item.textContent);
        // Measures with the parent's size as an upper bound so setViewPosition has the text size
        // before layout; the text wraps to at most three lines with an ellipsis.
        int width = View.MeasureSpec.makeMeasureSpec(mParentLayout.getWidth(), View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(mParentLayout.getHeight(), View.MeasureSpec.AT_MOST);
        mTextView.measure(width, height);
        setViewPosition(mTextView, mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight(), item);
        mUIHandler.removeCallbacks(mTextDismissRun);
        mUIHandler.postDelayed(mTextDismissRun, item.stayTime);
    }

    /**
     * Posted so it can be called from any thread; it leaves pending hides in place.
     */
    public void hide() {
        mUIHandler.post(() -> {
            if (null != mTextView) {
                mTextView.setVisibility(View.GONE);
            }
            if (null != mCoverIv) {
                mCoverIv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBizCallBack(int messageID, String str) {
        switch (messageID) {
            case RACE_TOAST:
                if (!TextUtils.isEmpty(str)) {
                    // Posting moves checkShowGuide onto the main thread, and an empty string is
                    // ignored.
                    mUIHandler.post(() -> checkShowGuide(str));
                }
                break;
        }
    }


    /**
     * Does nothing if no view was ever created. Nulling the fields makes a still-pending image
     * post return early and makes the next guide build new views.
     */
    public void release() {
        mUIHandler.post(() -> {
            if (mTextView == null && mCoverIv == null) {
                return;
            }
            mUIHandler.removeCallbacks(mImageDismissRun);
            mUIHandler.removeCallbacks(mTextDismissRun);

            mParentLayout.removeView(mTextView);
            mParentLayout.removeView(mCoverIv);
            mCoverIv = null;
            mTextView = null;
        });
    }

    public void setCurrentStickerDir(String stickerDir) {
        // Posted, so the change takes effect in order with other work queued on the main thread.
        mUIHandler.post(() -> {
            mStickerDir = stickerDir;
        });
    }
}
