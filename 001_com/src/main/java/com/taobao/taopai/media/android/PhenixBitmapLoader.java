/*
 * Loads local image files through the Phenix image library and hands them out as opaque objects
 * behind the BitmapLoader interface. loadBitmap wraps one asynchronous Phenix fetch in an RxJava
 * Single that succeeds with a ReleasableBitmapDrawable or fails with an IOException carrying the
 * result code. getBitmap unwraps such an object to its Bitmap, and releaseBitmap releases it, so
 * both expect objects that loadBitmap produced.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.logging.Log;

import io.reactivex.Single;

import java.io.IOException;

public class PhenixBitmapLoader implements BitmapLoader {
    private static final String TAG = "PhenixBitmapLoader";

    private Phenix phenix;

    private static PhenixBitmapLoader sInstance;

    /**
     * Package-private so a different Phenix instance can be supplied instead of the global one.
     */
    PhenixBitmapLoader(Phenix phenix) {
        this.phenix = phenix;
    }

    public PhenixBitmapLoader() {
        this(Phenix.instance());
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized PhenixBitmapLoader getInstance() {
        if (sInstance == null) {
            sInstance = new PhenixBitmapLoader();
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(Object bitmap) {
        return ((BitmapDrawable) bitmap).getBitmap();
    }

    @Override
    public Single<Object> loadBitmap(String path) {
        // The fetch starts only when the Single is subscribed, and each subscription starts its
        // own request.
        return Single.create(sub -> phenix.load(SchemeInfo.wrapFile(path))
                .releasableDrawable(true)
                .succListener(event -> {
                    // A non-immediate event means the drawable did not come from the memory cache;
                    // this is only logged and the result is still delivered.
                    if (!event.isImmediate()) {
                        Log.fw(TAG, "bitmap is not cached memory: %s", event.getUrl());
                    }
                    sub.onSuccess((ReleasableBitmapDrawable) event.getDrawable());

                    return true;
                })
                .failListener(event -> {
                    // The message holds only the numeric result code, so a code of -1 becomes the
                    // message "-1".
                    sub.onError(new IOException("" + event.getResultCode()));
                    return true;
                })
                .fetch());
    }

    @Override
    public void releaseBitmap(Object bitmap) {
        ((ReleasableBitmapDrawable) bitmap).release();
    }

}
