/*
 * Starts an APK download through Android's DownloadManager and, for a forced update, registers a
 * receiver that waits for that download's completion broadcast and then opens the system installer
 * on the file. update() is the entry point and records the enqueued id, which getDownloadId
 * returns afterwards.
 */
package com.taobao.quatavio.business.datatype;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * 下载新版本安装包：交给系统下载管理器下载，通知栏显示进度；强制更新时下载完成后直接打开安装界面。
 */
public class UpdateTaojie {

    /**
     * Shared by the download request and the install intent, so both describe the file with the
     * same type.
     */
    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Starts at -1 and is overwritten by each enqueued download; an early return from update
     * leaves the previous value in place.
     */
    private long downloadId = -1;

    /**
     * Starts downloading the APK at apkUrl; nothing happens without a url or a download manager.
     *
     * @return the download's id, or -1 when none was started
     */
    public long update(Context context, String apkUrl, String version, boolean forced) {
        if (context == null || TextUtils.isEmpty(apkUrl)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        // A version of "2.3.0" gives "update_2.3.0.apk"; a null or empty version gives
        // "update_latest.apk". The same name is the notification title and the file name in
        // Downloads.
        String fileName = "update_" + (TextUtils.isEmpty(version) ? "latest" : version) + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(fileName);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadId = manager.enqueue(request);
        if (forced) {
            // Registers on the application context when there is one, so the receiver is not tied
            // to the calling screen's lifetime.
            installWhenDone(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    manager, downloadId);
        }
        return downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    private static void installWhenDone(final Context context, final DownloadManager manager, final long id) {
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so any other
                // id, or an intent without the extra (read as -1), is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregisters before looking for the file, so the receiver acts at most once for
                // its id even when no file is found.
                context.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                // A null uri means no downloaded file is available, and no installer is opened.
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // NEW_TASK is needed because the context may not be an activity; the read grant
                // lets the installer open the content uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }
}
