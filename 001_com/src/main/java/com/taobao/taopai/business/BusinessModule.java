/*
 * Dagger module for activities that supplies a lazily built shared downloadable-content cache, a
 * new catalog per request, and an optional ExtensionModule built from the URI in the params. Its
 * static cache field is separate from BusinessFragmentModule's, so each module builds its own
 * instance over the same "dlc" directory type. Like the fragment module, it allows cache requests
 * only on the main thread.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.embed.ExtensionModuleBootstrap;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.api.function.BiFunction;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class BusinessModule {
    private static DownloadableContentCache sDownloadableContentCache;

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        // The lazy initialization is unsynchronized and relies on main-thread-only calls; any
        // other thread gets CalledFromWrongThreadException.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }

        if (sDownloadableContentCache == null) {
            File[] cacheDirs = DirectoryLayout.getCacheDirsByType(context, "dlc");
            DefaultCacheStorage cacheStorage = new DefaultCacheStorage(cacheDirs);
            sDownloadableContentCache = new DefaultDownloadableContentCache(cacheStorage);
        }
        return sDownloadableContentCache;
    }

    @Provides
    static DownloadableContentCatalog getDownloadableContentCatalog(
            Context context, DataService dataService, DownloadableContentCache cache, TaopaiParams params) {

        return new DownloadableContentCatalog(context, dataService, cache,
                params.getContentChannelCode(), params.bizLine, params.bizScene, MaterialVerHelper.getVer(context, 2), params.getProductTemplateId());
    }

    /**
     * Returns null, which the binding allows, when the params carry no uri, Uri.parse gives null,
     * the extension factory cannot be obtained, or that factory is null.
     */
    @Provides
    @Nullable
    static ExtensionModule getExtensionModule(Activity activity, TaopaiParams params) {
        String uriString = params.uri;
        if (uriString == null) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return null;
        }
        BiFunction newExtensionModule;
        // Catching Throwable rather than Exception also covers errors such as
        // NoClassDefFoundError, so a failing bootstrap ends in null instead of crashing.
        try {
            newExtensionModule = ExtensionModuleBootstrap.getExtensionModuleFactory();
        } catch (Throwable thr) {
            // extension support is unavailable
            return null;
        }
        if (newExtensionModule == null) {
            return null;
        }
        // The activity must implement ObjectLocator or the cast throws ClassCastException; the raw
        // BiFunction's result is then cast to ExtensionModule.
        return (ExtensionModule) newExtensionModule.apply((ObjectLocator) activity, uri);
    }
}
