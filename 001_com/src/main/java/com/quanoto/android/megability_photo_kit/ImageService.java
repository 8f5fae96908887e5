package com.quanoto.android.megability_photo_kit;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONArray;

/**
 * One media request that {@link TransParentActivity} runs for {@link PhotoAbility}: either a
 * media screen of the app opened by its uri (camera, album) or a ready intent (screen capture),
 * with the request code it is started for. The answer comes back through the callbacks.
 */
public abstract class ImageService {

    /** Answer of a step that runs after the media screen (upload, base64). */
    public interface CallBack<T> {
        void onFinished(T data);
    }

    private final Uri uri;
    private final int requestCode;
    private final Intent intent;

    public ImageService(Uri uri, int requestCode) {
        this(uri, requestCode, null);
    }

    public ImageService(Uri uri, int requestCode, Intent intent) {
        this.uri = uri;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public Uri getUri() {
        return uri;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The ready intent to start, or null when the uri names the screen. */
    public Intent getIntent() {
        return intent;
    }

    /** Result of a request started from {@link #getIntent()}: the returned data and result code. */
    public void fromCapture(Intent data, Integer resultCode) {
    }

    /** Result of a media screen: its "MEDIA_LIST" entries, or null when nothing was chosen. */
    public void fromMediaAction(JSONArray data) {
    }

    public abstract void onError(ErrorResult result);
}
