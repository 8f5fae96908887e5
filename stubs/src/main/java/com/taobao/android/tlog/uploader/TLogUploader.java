/* Stand-in for the TLog SDK parts not in the tree (com.taobao.tao.log.monitor, com.taobao.android.tlog.*). */
package com.taobao.android.tlog.uploader;

/** Uploads log files; no server is reached, so it uploads nothing. */
public class TLogUploader {
}
