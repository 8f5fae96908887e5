/*
 * Keeps a frame that shows a video's cover picture in place of the video. setPicUrl stores the URL
 * and loads it into the current picture view through the context's image adapter. setPicImageView
 * swaps that view and reloads the stored URL into the new one. A tap anywhere on the frame reaches
 * the registered click listener until destroy drops it.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWRootViewClickListener;

/** Shows a video's picture (through the host's image loader) in place of the video; a tap goes to its listener. */
class DWPicController {
    private final DWContext mDWContext;
    private final FrameLayout mHost;
    private ImageView mPicView;
    private String mPicUrl;
    private IDWRootViewClickListener mClickListener;

    DWPicController(DWContext dwContext) {
        mDWContext = dwContext;
        mHost = new FrameLayout(dwContext.getActivity());
        mPicView = new ImageView(dwContext.getActivity());
        mHost.addView(mPicView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.hook();
                }
            }
        });
    }

    View getView() {
        return mHost;
    }

    /** Shows the picture in the given view instead of the controller's own. */
    void setPicImageView(ImageView imageView) {
        mHost.removeView(mPicView);
        mPicView = imageView;
        // A view that already has a parent stays where it is and is not added to the frame, but it
        // still gets the picture.
        if (imageView.getParent() == null) {
            mHost.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        if (mPicUrl != null) {
            setPicUrl(mPicUrl);
        }
    }

    void setPicUrl(String url) {
        mPicUrl = url;
        // Without an image adapter the URL is only kept, and nothing is loaded.
        if (mDWContext.mDWImageAdapter != null) {
            mDWContext.mDWImageAdapter.setImage(url, mPicView);
        }
    }

    void setPicScaleType(ImageView.ScaleType scaleType) {
        mPicView.setScaleType(scaleType);
    }

    void setPicViewClickListener(IDWRootViewClickListener listener) {
        mClickListener = listener;
    }

    void destroy() {
        mHost.removeAllViews();
        mClickListener = null;
    }
}
