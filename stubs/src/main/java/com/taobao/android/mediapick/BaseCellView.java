/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick;

import android.app.Activity;
import android.view.View;

import com.taobao.android.mediapick.media.Media;

/**
 * One cell of the picker's grid for one kind of media (the type argument). The picker makes an
 * instance per cell through the no-argument constructor, sets the loader and the client, asks for
 * its view once and binds it to each item shown.
 */
public abstract class BaseCellView<T extends Media> {
    protected ThumbnailLoader mThumbnailLoader;
    protected IMediaPickClient mClient;
    private View mView;

    public abstract View onCreateView(Activity activity, View parent);

    /** The view a tap on which picks the item; null when there is none (a tap on the cell reports a click). */
    public abstract View getPickView();

    public abstract void onBindView(T model, boolean isPicked);

    /** Played when the item gets picked. */
    protected void playPickAnimation() {
    }

    final View attach(Activity activity, View parent, ThumbnailLoader loader, IMediaPickClient client) {
        if (mView == null) {
            mThumbnailLoader = loader;
            mClient = client;
            mView = onCreateView(activity, parent);
            mView.setTag(this);
        }
        return mView;
    }

    final void picked() {
        playPickAnimation();
    }
}
