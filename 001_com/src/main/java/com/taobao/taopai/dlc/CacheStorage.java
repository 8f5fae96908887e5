package com.taobao.taopai.dlc;

import io.reactivex.Completable;

import java.io.File;

/**
 * Where downloaded materials live on disk.
 */
public interface CacheStorage {

    /** The path an item of the type and id (from the url) is kept at. */
    File resolveContentPath(String type, String id, String url);

    /** A temporary path next to the file, for a download in progress. */
    File getTemporaryContentPath(File file, String suffix);

    /** Clears out what is stale. */
    Completable createMaintenanceJob();
}
