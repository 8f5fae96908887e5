/*
 * Writes a whole response body into the disk cache under the given key and returns the file
 * DiskCacheHelper maps to that key, so a download stage yields the cached copy.
 */
package app.network;

import app.diskcache.DiskCacheHelper;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.functions.Function;

import okhttp3.ResponseBody;

import java.io.File;

public final class CacheWriteMapper implements Function<ResponseBody, File> {
    @NonNull
    public final String cacheKey;

    public CacheWriteMapper(@NonNull String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public final File apply(@NonNull ResponseBody responseBody) throws Throwable {
        // bytes() reads the entire body into memory before it is written.
        DiskCacheHelper.Holder.INSTANCE.put(cacheKey, responseBody.bytes());
        return DiskCacheHelper.getCacheFile(cacheKey);
    }
}
