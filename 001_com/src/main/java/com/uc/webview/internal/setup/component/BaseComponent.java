/*
 * Runs the shared download, cache and install flow for one component, with subclasses supplying
 * the download url and the download itself. onStart2 sends -100 and then, after 2000 ms on the
 * task runner, reads the url setting. It either schedules a download, or reports the url as
 * disabled or missing, and it registers a UrlObserver either way. scheduleTask first tries
 * installFromCache; if that misses, it posts startDownload after a delay. A finished download goes
 * to extract, whose callbacks lead to verifyInstalled. The url field and the config fields are
 * shared by the startup task, the observer, the scheduled task and the extractor callbacks.
 */
package com.uc.webview.internal.setup.component;

import android.text.TextUtils;

import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.GlobalSettings;
import com.uc.webview.base.UCKnownException;
import com.uc.webview.base.io.FileUtils;
import com.uc.webview.export.extension.U4Engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Engine files download component base class.
abstract class BaseComponent implements ComponentListener {

    protected final String name;
    protected final ComponentSession session;
    protected final StateListener reporter;
    /**
     * Written by the startup task and by UrlObserver, and read again when a scheduled task runs,
     * so a later change to "disable" still stops a pending download.
     */
    protected String url;
    protected final ComponentConfig config;

    BaseComponent(ComponentSession session, String name) {
        this.name = name;
        this.session = session;
        this.reporter = session.reporter;
        this.config = session.config;
    }

    @Override
    public final void onStart2() {
        // -100 makes StatusReporter stamp sessionStart, so it must come before any other code.
        reporter.onProgress(-100);
        // Errors thrown by this task are reported through ReportTask as -150.
        com.uc.webview.base.task.TaskRunner.post(name, new Runnable() {
            @Override
            public final void run() {
                url = GlobalSettings.get(config.urlKey, "");
                if (url != null && url.length() > 0) {
                    Logger2.verbose(name, "url: %s", url);
                    // The code depends on the stored directory setting (config.isDisabled reads
                    // dirKey), not on the url: -101 when no usable directory is stored, -102
                    // otherwise.
                    int code = config.isDisabled() ? -101 : -102;
                    if (!isDisabled(url)) {
                        scheduleRetry(code);
                    } else {
                        // A url of exactly "disable" reports its code followed by -107, which
                        // makes StatusReporter clear the stored directory setting.
                        reporter.onProgress(code);
                        reporter.onProgress(-107);
                    }
                } else {
                    // The url setting is empty, so nothing is scheduled here; the observer can
                    // still start a download later.
                    reporter.onProgress(config.isDisabled() ? -103 : -104);
                }
                // Registered in every branch, after url is read, so the observer knows whether the
                // startup task already scheduled a download.
                GlobalSettings.addObserver(new UrlObserver(url));
            }
        }, new ReportTask(reporter, -150), 2000);
    }

    final class UrlObserver implements GlobalSettings.Observer {
        private boolean enabled;

        UrlObserver(String url) {
            // When the initial url was usable, the startup task has already scheduled work, so
            // this observer only tracks url and never schedules.
            this.enabled = TextUtils.isEmpty(url) || isDisabled(url); // only react to a new url if there was no usable one before
        }

        @Override
        public final void onValueChanged(int id, String newUrl) {
            // Ignores other setting ids, empty values and repeats of the current url.
            if (id != config.urlKey || TextUtils.isEmpty(newUrl) || newUrl.equals(url)) return;

            // -105 means there was no url before, and -106 means one url replaced another.
            int code = TextUtils.isEmpty(url) ? -105 : -106;
            url = newUrl;
            // A switch to "disable" is reported even when enabled is false; a task already posted
            // then sees the new url and skips the download.
            if (isDisabled(url)) {
                reporter.onProgress(code);
                reporter.onProgress(-107);
            } else if (enabled) {
                Logger2.verbose(name, "url: %s", newUrl);
                // Uses different randomDelay arguments than scheduleRetry.
                scheduleTask(code, ComponentUtils.randomDelay(5, 5));
                // At most one download is scheduled per observer; later urls only update the url
                // field.
                enabled = false;
            }
        }
    }

    // Uses the previously extracted files if they are still valid.
    protected final boolean installFromCache(ComponentNameParser.ParsedName res) {
        // The parsed name must carry a file name and a key, because the key becomes the cache
        // entry name.
        assert !TextUtils.isEmpty(res.fileName);
        assert !TextUtils.isEmpty(res.key);

        // These fields are set even when this method returns false, and extract later uses
        // installedFile as its target directory.
        config.installedFile = new File(config.cacheDir, res.key);
        config.prefix = res.version;
        config.suffix = res.channel;
        config.altPrefix = res.hash;
        config.altSuffix = res.build;
        config.fileHash = res.date;

        final File cache = config.installedFile;
        if (cache != null && cache.exists()) {
            int errCode = session.loader.readVersion(cache);
            if (CheckResult.isOk(errCode)) {
                // On a valid cache hit, everything else under cacheDir is deleted and only this
                // entry is kept.
                ArrayList<File> exclusion = new ArrayList<>(Arrays.asList(cache));
                FileUtils.delete(name, config.cacheDir, true, exclusion);
                return true;
            }
            // The entry exists but fails readVersion, so its error code is reported and the entry
            // is deleted so it will be downloaded again.
            reporter.onProgress(errCode);
            FileUtils.delete(name, cache, false);
        }

        return false;
    }

    /**
     * Overridable retry policy; the default waits randomDelay(30, 30) and then downloads.
     */
    protected void scheduleRetry(int reason) {
        scheduleTask(reason, ComponentUtils.randomDelay(30, 30));
    }

    private void scheduleTask(int reason, long delay) {
        // Subclasses map url to the name that ComponentNameParser expects.
        String currentUrl = getUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            ComponentNameParser.ParsedName res = ComponentNameParser.parse(currentUrl);
            if (installFromCache(res)) {
                // -123 makes StatusReporter store installedFile in the dir setting, and no
                // download is posted.
                reporter.onMessage(-123, currentUrl);
                return;
            }
        }
        // The delay is in milliseconds, so a delay of 12500 is logged as "12.5s".
        reporter.onMessage(reason, String.format("start at %s (delay %.1fs, %s)",
                ComponentUtils.formatTime(delay), delay / 1000F, Logger2.abbreviate(url)));
        com.uc.webview.base.task.TaskRunner.post(name, new Runnable() {
            @Override
            public final void run() {
                // Checks url again at run time, because UrlObserver may have changed it during the
                // delay.
                if (!isDisabled(url)) {
                    startDownload();
                }
            }
        }, new ReportTask(reporter, -151), delay);
    }

    protected abstract String getUrl();

    protected abstract void startDownload();

    protected static boolean isDisabled(String url) {
        return "disable".equals(url);
    }

    private void cleanupCache() {
        assert config.cacheDir != null;

        // Keeps the directory named by the dir setting; if that setting is empty, every cache
        // under cacheDir is removed.
        String current = GlobalSettings.getStringValue(config.dirKey);
        if (TextUtils.isEmpty(current)) {
            FileUtils.delete(name, config.cacheDir, true); // we should clean up all caches here.
        } else {
            ArrayList<File> exclusion = new ArrayList<>(Arrays.asList(new File(current)));
            FileUtils.delete(name, config.cacheDir, true, exclusion);
        }
    }

    protected final void verifyInstalled() {
        // Sends -117 before checking the installed files through the loader.
        reporter.onProgress(-117);
        CheckResult correcter = session.loader.getInstalled();
        if (CheckResult.isOk(correcter.code)) {
            reporter.onProgress(correcter.code);
        } else {
            // A failure is reported as a message that carries the detail value.
            reporter.onMessage(correcter.code, Integer.toString(correcter.detail));
        }
        // Only when the installed files pass the check, the latest version is checked too.
        if (CheckResult.isOk(correcter.code)) {
            correcter = session.loader.getLatest();
        }
        if (CheckResult.isOk(correcter.code)) {
            // Read before -121 or -122 is sent, so this is the previously stored directory; either
            // code then stores installedFile in its place.
            String cache = GlobalSettings.get(config.dirKey, "");
            if (TextUtils.isEmpty(cache) || "disable".equals(cache)) {
                reporter.onMessage(-121, config.getDisplayName());
            } else {
                reporter.onMessage(-122, config.getDisplayName() + " <- " +  new File(cache).getName());
            }
        } else {
            // Any failed check removes every cache except the stored directory.
            cleanupCache();
        }
        // Called whether or not verification succeeded.
        onComplete();
    }

    protected void onComplete() {}

    protected void onFailed2() {}

    protected final void extract(File archive) {
        // Removes stale extractions before unpacking into installedFile, which installFromCache
        // set.
        cleanupCache();
        U4Engine.createExtractor().setContext(EnvInfo.getContext()).setCompressedFile(archive)
            .setSpecifiedDir(config.installedFile).setClient(new U4Engine.Extractor.Client() {
                // The downloaded archive; release deletes it at most once, since it sets this to
                // null.
                private File pending = archive;
                @Override
                public final void onExists(File file, File specified) {
                    // -114: the target already exists, so it goes straight to verification.
                    reporter.onProgress(-114);
                    complete();
                }
                @Override
                public final boolean onStart(File file, File specified) {
                    reporter.onProgress(-112);
                    return true;
                }
                @Override
                public final void onSuccess(File file) {
                    reporter.onProgress(-113);
                    complete();
                }
                @Override
                public final void onFailed(UCKnownException ex) {
                    reporter.onError(-115, ex);
                    // Unlike complete, a failure skips verifyInstalled and calls the onFailed2
                    // hook instead.
                    onFailed2();
                    release();
                }
                @Override // just in case not released when coming here
                protected final void finalize() throws Throwable {
                    super.finalize(); release();
                }
                private void complete() {
                    verifyInstalled();
                    release();
                }
                private void release() {
                    if (pending != null) {
                        // The archive is deleted unless a subclass overrides shouldKeepFile.
                        if (!shouldKeepFile()) FileUtils.deleteFile(name, pending);
                        pending = null;
                    }
                }
            })
            .start();
    }

    protected boolean shouldKeepFile() {
        return false;
    }

    /**
     * Turns errors from TaskRunner tasks into reporter errors with a fixed code, such as -150 or
     * -151; onFinish does nothing.
     */
    protected static final class ReportTask extends com.uc.webview.base.task.TaskRunner.Callback {
        private final StateListener reporter;
        private final int code;
        @Override
        public final void onError(UCKnownException ex) {
            reporter.onError(code, ex);
        }
        @Override
        public final void onFinish() {
        }
        ReportTask(StateListener reporter, int code) {
            this.reporter = reporter;
            this.code = code;
        }
    }
}
