package com.youku.arch.solid;

/** Where a native library of the on-demand library service stands. */
public enum Status {
    /** Not present yet; it has to be downloaded first. */
    WAIT_TO_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_FAIL,
    /** Present on the device, not loaded yet. */
    DOWNLOADED,
    LOADED,
    LOAD_FAIL
}
