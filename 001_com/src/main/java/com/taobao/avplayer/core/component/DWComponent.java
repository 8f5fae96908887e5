package com.taobao.avplayer.core.component;

import android.content.Context;
import android.view.View;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

/**
 * An interactive element laid over a video (made by {@link DWComponentFactory} from its
 * protocol object, one per screen type). {@link #renderView()} fills {@link #mComView}; the
 * component counts as rendered once {@link #mRenderFinished} is set.
 */
public abstract class DWComponent {
    protected final DWContext mDWContext;
    /** The activity the video plays in (null without one). */
    protected final Context mContext;
    protected final DWInteractiveObject mDWInteractiveObject;
    protected final DWVideoScreenType mScreenType;
    protected View mComView;
    protected boolean mRenderFinished;

    public DWComponent(DWContext dwContext, DWInteractiveObject interactiveObject, DWVideoScreenType screenType) {
        mDWContext = dwContext;
        mContext = dwContext == null ? null : dwContext.getActivity();
        mDWInteractiveObject = interactiveObject;
        mScreenType = screenType;
    }

    /** Builds the component's content. */
    public abstract void renderView();

    public DWContext getDWContext() {
        return mDWContext;
    }

    public View getView() {
        return mComView;
    }

    public boolean isRenderFinished() {
        return mRenderFinished;
    }

    public DWVideoScreenType getScreenType() {
        return mScreenType;
    }

    /** Hides the component's view (gone, or only invisible when gone is false). */
    public void hide(boolean gone) {
        if (mComView != null) {
            mComView.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }
}
