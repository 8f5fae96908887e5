/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.datasource;

import android.content.Context;

import com.taobao.android.mediapick.media.Media;

import java.util.ArrayList;
import java.util.List;

/** Where the picker's items come from; {@link #load} fills {@link #getData()}. */
public abstract class MediaDataSource {
    protected final List<Media> data = new ArrayList<>();

    public List<Media> getData() {
        return data;
    }

    public abstract void load(Context context);
}
