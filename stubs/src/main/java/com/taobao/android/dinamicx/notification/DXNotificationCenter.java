/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.notification;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dinamicx.template.download.DXDownloadResult;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands download outcomes to the engine's listeners, on the main thread.
 */
public class DXNotificationCenter {

    private final List<IDXNotificationListener> listeners = new CopyOnWriteArrayList<>();

    public void registerNotificationListener(IDXNotificationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterNotificationListener(IDXNotificationListener listener) {
        listeners.remove(listener);
    }

    /** One download's outcome. */
    public void postNotification(DXDownloadResult result) {
        if (result == null || result.getItem() == null) {
            return;
        }
        DXNotificationResult notification = new DXNotificationResult();
        if (result.isSuccess()) {
            notification.finishedTemplateItems.add(result.getItem());
        } else {
            notification.failedTemplateItems.add(result.getItem());
        }
        post(notification);
    }

    /** Templates that could not be had. */
    public void postFailed(List<DXTemplateItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        DXNotificationResult notification = new DXNotificationResult();
        notification.failedTemplateItems.addAll(items);
        post(notification);
    }

    public void post(final DXNotificationResult notification) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (IDXNotificationListener listener : listeners) {
                    listener.onNotificationListener(notification);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
