/*
 * Describes a data source either as a file path or as a content Uri plus the Context needed to
 * open it, with an optional MIME type. Most constructors fill one form and leave the other null.
 * The three-argument string constructor fills both, and toString then reports the path.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.media.DataLocator;

import java.io.File;

/**
 * Indicates where a piece of data should be retrieved.
 */
public class DefaultDataLocator
    implements
        DataLocator
{
    final File path;

    final Uri uri;

    final Context context;

    final String mime;

    public DefaultDataLocator(@NonNull String filePath) {
        this(new File(filePath));
    }

    public DefaultDataLocator(@NonNull File path) {
        this.path = path;
        this.context = null;
        this.uri = null;
        this.mime = null;
    }

    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri) {
        this(context, uri, null);
    }

    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri, @Nullable String mime) {
        this.path = null;
        this.context = context;
        this.uri = uri;
        this.mime = mime;
    }

    /**
     * Sets both the path and the Uri, while the MIME type stays null.
     */
    public DefaultDataLocator(String filePath, Context context, Uri uri) {
        this.path = new File(filePath);
        this.context = context;
        this.uri = uri;
        this.mime = null;
    }

    @Override
    public String toString() {
        // Prefers the file path and uses the Uri only when the path is null.
        return (null != path) ? path.toString() : uri.toString();
    }
}
