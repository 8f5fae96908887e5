package io.unicorn.embedding.android;

import android.content.Context;
import android.view.TextureView;

/** The engine's frames on a TextureView. */
public class UnicornTextureView extends TextureView {
    public UnicornTextureView(Context context) {
        super(context);
    }
}
