/*
 * Downloads the component archive from the configured url into the update cache directory, then
 * passes the file to BaseComponent.extract. getUrl gives BaseComponent a name derived from the url
 * to look up in the cache. DownloadClient reaches the component through a weak reference, so once
 * the component is collected, its callbacks report nothing.
 */
package com.uc.webview.internal.setup.component;

import android.content.Context;

import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.UCKnownException;
import com.uc.webview.base.io.FileUtils;
import com.uc.webview.base.io.PathUtils;
import com.uc.webview.internal.setup.download.IDownloadHandle;

import java.io.File;
import java.lang.ref.WeakReference;

final class DefaultDownloadComponent extends BaseComponent {

    @Override
    protected final String getUrl() {
        return ComponentUtils.nameFromUrl(url);
    }

    @Override
    protected final void startDownload() {
        IDownloadHandle handle = IDownloadHandle.Instance.create();
        if (handle == null) {
            // Without a download handle, the component reports -108 and then -110 at once, and no
            // download starts.
            reporter.onProgress(-108);
            reporter.onProgress(-110);
            return;
        }
        Context context = EnvInfo.getContext();
        File dir = PathUtils.getDirCacheUpdate(context);
        handle.setUrl(url).setSpecifiedDir(dir)
            .setClient(new DownloadClient(this))
            .start();
    }

    DefaultDownloadComponent(ComponentSession session) {
        // The ".DefDL" suffix tells this component's log and task name apart from the session
        // name.
        super(session, session.info.name + ".DefDL");
    }

    static final class DownloadClient extends IDownloadHandle.Client {
        /**
         * A weak reference, so a running download does not keep the component reachable.
         */
        private WeakReference<DefaultDownloadComponent> owner;

        @Override
        public final boolean onStart(String realUrl) {
            DefaultDownloadComponent component = owner.get();
            if (component != null) {
                component.reporter.onProgress(-108);
                return true;
            }
            // Returning false once the component is gone signals the handle not to go on.
            return false;
        }
        @Override
        public final void onSuccess(File file, long downloaded, long fileSize) {
            DefaultDownloadComponent component = owner.get();
            if (component != null) {
                try {
                    component.reporter.onProgress(-109);
                    // Any exception from extract deletes the downloaded file and reports -116,
                    // after -109 has already been sent.
                    component.extract(file);
                } catch (Throwable ex) {
                    FileUtils.deleteFile(component.name, file);
                    component.reporter.onError(-116, ex);
                    component.onFailed2();
                }
            }
        }
        @Override
        public final void onFailed(UCKnownException ex) {
            DefaultDownloadComponent component = owner.get();
            if (component != null) {
                // A failed download only reports -111; nothing here schedules another attempt.
                component.reporter.onError(-111, ex);
            }
        }
        DownloadClient(DefaultDownloadComponent component) {
            owner = new WeakReference<>(component);
        }
    }
}
