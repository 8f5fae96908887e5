/*
 * Shows a cover image over the player before playback. The constructor inflates a cover layout and
 * loads the url into its image view through the context's image adapter. Lifecycle callbacks then
 * switch the cover's visibility.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.quatavio.R;

public class DWGifFrontCoverManager implements IDWLifecycleListener {

    private ImageView mImageBackgroundView;
    private FrameLayout mFrontCoverView;

    private DWContext mDWContext;
    private DWLifecycleType mDWLifecycleType;

    public DWGifFrontCoverManager(DWContext dwContext, String url) {
        this.mDWContext = dwContext;
        initFrontCoverView(url);
    }

    private void initFrontCoverView(String url) {
        mFrontCoverView = (FrameLayout) mDWContext.getActivity().getLayoutInflater().inflate(R.layout.dw_gif_frontcover, null);
        mImageBackgroundView = (ImageView) mFrontCoverView.findViewById(R.id.dw_gif_frontcover_cover);

        // The image is loaded only when the context has an image adapter; otherwise the cover view
        // has no image from the url.
        if (mDWContext != null && mDWContext.mDWImageAdapter != null) {
            mDWContext.mDWImageAdapter.setImage(url, mImageBackgroundView);
        }
    }

    public View getView() {
        return mFrontCoverView;
    }

    @Override
    public void onLifecycleChanged(DWLifecycleType type) {
        mDWLifecycleType = type;
        // Any lifecycle other than BEFORE hides the cover. In BEFORE it is shown only when the
        // context needs a front cover; otherwise its visibility is left as it was.
        if (mDWLifecycleType != DWLifecycleType.BEFORE) {
            mFrontCoverView.setVisibility(View.GONE);
            return;
        }
        if(!mDWContext.isNeedFrontCover()){
            return;
        }
        mFrontCoverView.setVisibility(View.VISIBLE);
    }

}
