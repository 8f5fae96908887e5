/*
 * Resolves font names to Typefaces for text rendering. getTypeface tries the names in order and
 * returns the first that loads. Each name is first looked up in a registry of name-to-URI entries
 * filled by registerFont, and only unregistered names fall back to the three built-in families. A
 * registered URI is loaded from an asset or from a font resource, and asset Typefaces are kept in
 * a small LRU cache. The registry and the cache are each guarded by locking on their own object.
 */
package com.taobao.tixel.android.graphics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.font.FontRegistrar;

import java.io.File;
import java.util.HashMap;

public class DefaultTypefaceResolver extends TypefaceResolver implements FontRegistrar {
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SERIF = "serif";
    public static final String FONT_FAMILY_MONOSPACE = "monospace";
    private static final String SCHEME_ASSETS = "assets";
    private final Context context;
    private final Tracker tracker;
    /**
     * Maps a font name to a URI string; registering the same name again replaces the earlier URI.
     */
    @GuardedBy("{self}")
    private final HashMap<String, String> registry;
    @GuardedBy("{self}")
    private final LruCache<String, Typeface> assetTypefaceCache;

    public DefaultTypefaceResolver(Context context, Tracker tracker) {
        this.registry = new HashMap<>();
        // Uses the default entry size of one, so at most four asset Typefaces stay cached before
        // the least recently used is evicted.
        this.assetTypefaceCache = new LruCache<>(4);
        this.context = context;
        this.tracker = tracker;
    }

    @Nullable
    private Typeface loadFont(@NonNull String fontName) {
        String uri;
        synchronized (this.registry) {
            uri = this.registry.get(fontName);
        }
        // A registered name takes precedence even over "serif" and the other built-in names. If
        // its URI fails to load or yields null, the result is null and the built-ins are not
        // tried; exceptions are reported to the tracker.
        if (uri != null) {
            try {
                return this.loadTypefaceByUri(uri);
            } catch (Exception ex) {
                this.tracker.sendError(ex);
                return null;
            }
        }

        Typeface typeface;
        switch (fontName) {
            case FONT_FAMILY_SANS_SERIF:
                typeface = Typeface.SANS_SERIF;
                break;
            case FONT_FAMILY_SERIF:
                typeface = Typeface.SERIF;
                break;
            case FONT_FAMILY_MONOSPACE:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                return null;
        }
        return typeface;
    }

    private Typeface loadTypefaceByUri(@NonNull String uriString) throws Exception {
        Uri uri = Uri.parse(uriString);
        // A relative URI such as "fonts/a.ttf" has no scheme, so its path is used directly as the
        // asset path.
        if (uri.isRelative()) {
            String path = uri.getPath();
            if (path != null) {
                return this.loadTypefaceFromAsset(path);
            }
            return null;
        } else {
            String scheme = uri.getScheme();
            if (scheme != null) {
                String path = uri.getPath();
                switch (scheme) {
                    case SCHEME_ASSETS:
                        return this.loadTypefaceFromAsset(path.startsWith(File.separator) ? path.substring(1) : path);
                    case ContentResolver.SCHEME_ANDROID_RESOURCE:
                        return this.loadTypefaceFromResource(path);
                    default:
                        return null;
                }
            } else {
                return null;
            }
        }
    }

    @Nullable
    private Typeface loadTypefaceFromAsset(@NonNull String assetPath) throws Exception {
        // The lookup and the insert are separate locked sections, so createFromAsset runs without
        // holding the lock. Two threads missing the same path may both create it, and the later
        // put wins.
        synchronized (this.assetTypefaceCache) {
            Typeface typeface = this.assetTypefaceCache.get(assetPath);
            if (typeface != null) {
                return typeface;
            }
        }
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), assetPath);
        synchronized (this.assetTypefaceCache) {
            this.assetTypefaceCache.put(assetPath, typeface);
        }
        return typeface;
    }

    private Typeface loadTypefaceFromResource(@NonNull String assetPath) {
        // The URI path must be a numeric resource id, for example "/2131230720" becomes
        // 2131230720. A non-numeric path throws NumberFormatException, which loadFont catches and
        // reports.
        int resId = Integer.parseInt(assetPath.startsWith(File.separator) ? assetPath.substring(1) : assetPath);
        return ResourcesCompat.getFont(this.context, resId);
    }

    @Override
    public Typeface getTypeface(String[] fonts) {
        // Null entries are skipped and the first non-null Typeface wins, so the array order is the
        // order of preference.
        if (fonts == null) {
            return null;
        }

        for (String fontName : fonts) {
            if (fontName != null) {
                Typeface typeface = this.loadFont(fontName);
                if (typeface != null) {
                    return typeface;
                }
            }
        }

        return null;
    }

    @Override
    public void registerFont(String fontName, String uri) {
        synchronized (this.registry) {
            this.registry.put(fontName, uri);
        }
    }
}
