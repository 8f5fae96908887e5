/*
 * Emits the cached file for a key only if the disk cache reports an entry and the file exists,
 * then completes; otherwise it completes empty. Completing empty is what lets a following concat
 * source run in its place.
 */
package app.network;

import app.diskcache.DiskCacheHelper;

import android.text.TextUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;

public final class CacheFileSubscriber implements ObservableOnSubscribe<File> {
    @NonNull
    public final String cacheKey;

    public CacheFileSubscriber(@NonNull String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public final void subscribe(ObservableEmitter<File> it) throws Exception {
        // TextUtils.isEmpty is true for null as well as "", so either kind of key completes
        // without emitting.
        if (TextUtils.isEmpty(cacheKey)) {
            it.onComplete();
            return;
        }

        final boolean hasEntry = DiskCacheHelper.Holder.INSTANCE.hasEntry(cacheKey);
        if (!hasEntry) {
            it.onComplete();
            return;
        }


        final File cacheFile = DiskCacheHelper.getCacheFile(cacheKey);
        // hasEntry and the file on disk are checked separately; if the file is missing, nothing is
        // emitted and the stream still completes.
        if (cacheFile.exists()) {
            it.onNext(cacheFile);
        }

        it.onComplete();
    }
}
