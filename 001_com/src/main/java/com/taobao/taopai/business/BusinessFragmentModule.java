/*
 * Dagger module that supplies the downloadable-content cache and catalog for fragments. The cache
 * is a process-wide singleton, built lazily on the main thread over the "dlc" cache directories. A
 * new catalog is built on each request from that cache, a DataService and the current
 * TaopaiParams.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class BusinessFragmentModule {
    private static DownloadableContentCache sDownloadableContentCache;

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        // The unsynchronized lazy initialization below relies on every call arriving on the main
        // thread; a call from any other thread gets CalledFromWrongThreadException.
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

        // The channel code, business line, scene and product template id come from params, and the
        // material version comes from MaterialVerHelper.
        return new DownloadableContentCatalog(context, dataService, cache,
                params.getContentChannelCode(), params.bizLine, params.bizScene, MaterialVerHelper.getVer(context, 2), params.getProductTemplateId());
    }
}
