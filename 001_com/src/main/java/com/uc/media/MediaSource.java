package com.uc.media;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.util.Map;

/**
 * What a player plays: a {@link #uri} (with request {@link #headers}), or else a file
 * ({@link #fileDescriptor}, from {@link #offset} for {@link #length} bytes); options and extras
 * go to the player as they are.
 */
public class MediaSource {
    public Uri uri;
    public Map<String, String> headers;
    public AssetFileDescriptor fileDescriptor;
    public long offset;
    public long length;
    public Map<String, String> options;
    public Map<String, String> extras;

    @Override
    public String toString() {
        return uri != null ? uri.toString() : String.valueOf(fileDescriptor);
    }
}
