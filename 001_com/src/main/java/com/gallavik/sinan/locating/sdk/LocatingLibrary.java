/*
 * Tracks fingerprint-library requests per poiId and, for each one, asks the server for the current
 * version and download URL. requestLibrary records a (poiId, priority) pair in pendingDownloads
 * and starts a GetFingerprintVersionBusiness request that reports back to handler. On a successful
 * reply, handler notifies the listeners and calls downloadIfOutdated. That method compares the
 * server version with DownloadDb and queues the download on DownloadExecute at the pending
 * priority. One instance is shared through getInstance, and pendingDownloads and listeners are its
 * state.
 */
package com.gallavik.sinan.locating.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.taobao.quatavio.utils.LogUtil;
import com.gallavik.sinan.locating.lib.DownloadDb;
import com.gallavik.sinan.locating.lib.DownloadExecute;
import com.gallavik.sinan.locating.lib.DownloadInfo;
import com.gallavik.sinan.locating.net.GetFingerprintVersionBusiness;
import com.gallavik.sinan.locating.net.GetFingerprintVersionParam;
import com.gallavik.sinan.locating.net.GetFingerprintVersionResult;

import java.util.ArrayList;

public class LocatingLibrary {

    public static final String TAG = "LocatingLibrary";

    public LocatingLibrary(Context context) {
        this.context = context;

        this.pendingDownloads = new ArrayList<>();
        this.listeners = new ArrayList<>();
        // DownloadExecute is given the same handler that the version requests report to.
        this.downloadExecute = DownloadExecute.getInstance(this.context, handler);
    }

    public static LocatingLibrary instance;

    public Context context;

    /**
     * Each pair is a poiId and the priority it was requested with. requestLibrary adds a poiId
     * only when indexOfDownload does not find it, or after removing the old entry, so it keeps one
     * entry per poiId.
     */
    public ArrayList<Pair<String, DownloadInfo.DownloadPriorityType>> pendingDownloads;
    public ArrayList<LibraryDownloadListener> listeners;

    public GetFingerprintVersionBusiness fingerprintVersionBusiness;

    public DownloadExecute downloadExecute;

    /**
     * Gets replies from GetFingerprintVersionBusiness. Only what 0 and what 1 with a result are
     * acted on, and msg.obj is then cast to GetFingerprintVersionResult.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg == null) {
                return;
            }

            if(msg.obj != null) {
                LogUtil.logD(TAG, "GetFingerprintVersionResult, poiId:" + ((GetFingerprintVersionResult)msg.obj).mallId + ", success:" + ((GetFingerprintVersionResult)msg.obj).isSuccess());
            }

            switch (msg.what) {
                case 0: {
                    // 服务端返回的指纹版本和下载地址
                    GetFingerprintVersionResult res = (GetFingerprintVersionResult) msg.obj;
                    if(res.isSuccess()) {
                        for (LibraryDownloadListener listener : listeners) {
                            listener.getServerUrlSuccess(res.mallId);
                        }
                        // Listeners hear of a successful reply before the version check, even when
                        // no download follows.
                        downloadIfOutdated(res.mallId, res.version, res.url);
                    }
                    break;
                }

                case 1: {
                    // An error with no result names no poiId, so only a reply's failure is told.
                    if(msg.obj != null) {
                        for (LibraryDownloadListener listener : listeners) {
                            listener.getServerUrlFailed(((GetFingerprintVersionResult) msg.obj).mallId);
                        }
                    }
                    break;
                }

                default: {
                    break;
                }
            }
        }
    };

    /**
     * Scans linearly and returns the index of the first pair whose poiId equals the argument, or
     * -1. Null pairs and null keys are skipped. For example, with [(A, PRE), (B, USE)], "B" gives
     * 1.
     */
    private int indexOfDownload(String poiId) {
        Pair<String, DownloadInfo.DownloadPriorityType> item;

        int count = this.pendingDownloads.size();
        if (count == 0) {
            return -1;
        }

        for(int i = 0; i < count; i++) {
            item = this.pendingDownloads.get(i);
            if(item == null) {
                continue;
            }

            if(item.first == null) {
                continue;
            }

            if(item.first.equals(poiId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Compares by identity (==), so two distinct listener objects that are equal are both kept.
     */
    private boolean hasListener(LibraryDownloadListener listener) {
        for (LibraryDownloadListener _listener : this.listeners) {
            if (_listener == listener) {
                return true;
            }
        }

        return false;
    }

    private void requestServerLibraryInfo(String poiId) {
        LogUtil.logD(TAG, "requestServerLibraryInfo, poiId:" + poiId);

        GetFingerprintVersionParam getFingerprintVersionParam = new GetFingerprintVersionParam();
        getFingerprintVersionParam.setPoiId(poiId);

        // A new business object is built for each request, and it is given this library's handler
        // so the reply reaches handleMessage.
        new GetFingerprintVersionBusiness(handler, context).requestFingerprintVersion(getFingerprintVersionParam);
    }

    private void downloadIfOutdated(String poiId, int serverVersion, String serverUrl) {
        int localVersion = DownloadDb.getFingerprintVersion(poiId);

        // Only a strictly newer server version leads to a download. For example, with local
        // version 3, a server version of 3 does nothing and 4 queues a download.
        if(serverVersion > localVersion) {
            int index = indexOfDownload(poiId);
            // A poiId without a pending entry is not queued, because the priority comes from that
            // entry.
            if(index >= 0) {
                Pair<String, DownloadInfo.DownloadPriorityType> pending = this.pendingDownloads.get(index);
                this.downloadExecute.addDownload(poiId, serverUrl, (DownloadInfo.DownloadPriorityType) pending.second);
            }
        }
    }

    // notify library downloaded
    //
    public interface LibraryDownloadListener {

        // 获取下载地址成功
        void getServerUrlSuccess(String poiId);
        // 获取下载地址失败
        void getServerUrlFailed(String poiId);

        // 指纹包下载成功
        public void onDownloadCompleted(String poiId);
        // 指纹包下载失败
        public void onDownloadFailed(String poiId);
    }

    // get-instance
    //
    public static LocatingLibrary getInstance(Context context) {

        // The first call fixes the instance and its downloadExecute. Later calls only replace the
        // context that is used by new version requests.
        if (LocatingLibrary.instance == null) {
            LocatingLibrary.instance = new LocatingLibrary(context);
        }
        else {
            LocatingLibrary.instance.context = context;
        }

        return LocatingLibrary.instance;
    }

    // query library status
    //
    public boolean isLibraryDownloaded(String poiId) {
        // Reads the status from DownloadDb, not from pendingDownloads, so a pending request does
        // not count.
        return DownloadDb.hasFingerprint(poiId);
    }

    // set-listener
    //
    public void addDownloadListener(LibraryDownloadListener listener) {
        // A listener that is already registered, by identity, is not added twice.
        if (this.hasListener(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    // remove-listener
    //
    public void removeDownloadListener(LibraryDownloadListener listener) {
        if (!this.hasListener(listener)) {
            return;
        }

        for (LibraryDownloadListener _listener : this.listeners) {
            if (_listener == listener) {
                this.listeners.remove(_listener);
                // listeners hold no duplicates; stop before the iterator sees the modified list
                break;
            }
        }
    }

    // 预下载
    //
    public void preloadLibrary(String poiId) {
        this.requestLibrary(poiId, DownloadInfo.DownloadPriorityType.DOWNLOAD_PRE);
    }

    // 预下载
    //
    public void preloadLibraries(ArrayList<String> poiIds) {
        // Each id is requested at DOWNLOAD_PRE. Null ids are skipped by requestLibrary, and a null
        // list throws on size().
        for (int i = 0; i < poiIds.size(); i += 1) {
            this.requestLibrary(poiIds.get(i), DownloadInfo.DownloadPriorityType.DOWNLOAD_PRE);
        }
    }

    public void requestLibrary(String poiId, DownloadInfo.DownloadPriorityType type) {
        // A null poiId is ignored, so it never enters pendingDownloads.
        if (poiId == null) {
            return;
        }

        int index = indexOfDownload(poiId);

        Pair<String, DownloadInfo.DownloadPriorityType> item = new Pair<String, DownloadInfo.DownloadPriorityType>(poiId, type);
        if (index < 0) {
            // A poiId not seen before is recorded and the server is asked right away.
            this.pendingDownloads.add(item);

            this.requestServerLibraryInfo(poiId);

        } else {
            // 修改优先级
            if ((this.pendingDownloads.get(index).second != type) && type == DownloadInfo.DownloadPriorityType.DOWNLOAD_USE) {
                // Only a change to DOWNLOAD_USE replaces the entry. For example, pending (A, PRE)
                // followed by requestLibrary(A, USE) removes the pair, appends (A, USE) and asks
                // again. The reverse order falls to the else branch and keeps USE.
                this.pendingDownloads.remove(index);

                this.pendingDownloads.add(item);

                this.requestServerLibraryInfo(poiId);

            } else {
                // 已经下载，不做任何处理
                // 正在下载，不做任何处理
                if (!DownloadDb.hasFingerprint(poiId) && !this.downloadExecute.containsTask(poiId)) {
                    // At the same or a lower priority, the server is asked again only when
                    // DownloadDb has no fingerprint and DownloadExecute holds no task for the
                    // poiId.
                    this.requestServerLibraryInfo(poiId);
                }
            }
        }
    }
}
