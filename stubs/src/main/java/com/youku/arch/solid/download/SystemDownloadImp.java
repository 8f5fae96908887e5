/* Stand-in for the Solid native library loader's downloader (com.youku.arch.solid.download): plain, no server. See README. */
package com.youku.arch.solid.download;

/** The loader's downloader on the system's download service; the stand-in fetches nothing. */
public class SystemDownloadImp {
    public SystemDownloadImp() {
    }
}
