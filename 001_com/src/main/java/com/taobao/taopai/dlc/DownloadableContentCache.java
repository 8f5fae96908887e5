package com.taobao.taopai.dlc;

import io.reactivex.Single;

import java.io.File;

/**
 * Downloaded materials (filters, stickers, music ...) kept on disk by type and id.
 */
public interface DownloadableContentCache {

    /** Downloads a zip and unpacks it; the result is the unpacked folder. */
    Single<File> addArchiveToCache(int type, String id, String url);

    /** Downloads one file; the result is the file. */
    Single<File> addFileToCache(int type, String id, String url);

    /** @return the cached file or folder, or null when it is not there yet */
    File getCachedPath(int type, String id, String url);
}
