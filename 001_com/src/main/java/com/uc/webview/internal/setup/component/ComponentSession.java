/*
 * Groups one component's config, loader, download component and status reporter. StatusReporter is
 * the single sink for progress, error and message codes. It logs each transition from the previous
 * code, records timing and retry fields, and stores or clears the installed directory setting for
 * certain codes. It also commits codes that pass the filter as a ComponentStat event.
 */
package com.uc.webview.internal.setup.component;

import android.text.TextUtils;

import com.uc.webview.base.GlobalSettings;
import com.uc.webview.internal.stats.StatTime;

// Just a collection of related instances related to every session.
final class ComponentSession {

    final ComponentConfig config;
    final ComponentRegistry.ComponentInfo info;
    final ComponentListener component;
    final Component2 loader;
    /**
     * Initialised before the constructor body runs, so BaseComponent can read session.reporter
     * while the component is being built.
     */
    final StatusReporter reporter = new StatusReporter();
    final String name;

    ComponentSession(ComponentConfig config, Component2 loader) {
        this.config = config;
        this.info = config.info;
        this.loader = loader;
        this.name = info.name;
        // A maxVersion of 1 selects AlternateComponent; every other value selects
        // DefaultDownloadComponent.
        if (info.maxVersion == 1) {
            component = new AlternateComponent(this);
        } else {
            component = new DefaultDownloadComponent(this);
        }
        // The loader starts only after the component exists, and it reports through the same
        // reporter.
        loader.load(reporter);
    }

    final class StatusReporter implements ComponentListener.StateListener {
        private long sessionStart = -1;
        /**
         * lastCode starts at -10000, and it is only ever used as the "previous" state in log
         * lines.
         */
        private int retryCount, lastCode = -10000;
        private long errorTime = -1;
        private long downloadStart, downloadEnd, extractStart, extractEnd, verifyStart, verifyEnd;

        /**
         * Builds "key~value" pairs joined by "^", for example "id~0^sc~<start>^cc~1^e~-115". Each
         * duration is added only once its end time has been recorded.
         */
        private void sendReport(int code, String msg) {
            StringBuilder ss = new StringBuilder();
            ss.append("id~").append(info.minVersion);
            ss.append("^sc~").append(sessionStart);
            ss.append("^cc~").append(retryCount);
            ss.append("^e~").append(code);
            if (!TextUtils.isEmpty(config.prefix)) {
                ss.append("^v~").append(config.prefix);
            }
            if (errorTime > 0) {
                ss.append("^es~").append(errorTime);
            }
            if (downloadEnd > 0) {
                ss.append("^dt~").append((downloadEnd - downloadStart));
            }
            if (extractEnd > 0) {
                ss.append("^et~").append((extractEnd - extractStart));
            }
            if (verifyEnd > 0) {
                ss.append("^ht~").append((verifyEnd - verifyStart));
            }
            if (!TextUtils.isEmpty(msg)) {
                // Replaces ^ and ~ in the message with dots so they cannot break the field
                // separators.
                ss.append("^m~").append(msg.replace('^', '.').replace('~', '.'));
            }
            com.uc.webview.stat.events.ComponentStat stat = new com.uc.webview.stat.events.ComponentStat();
            stat.content = ss.toString(); stat.commit();
        }
        @Override
        public final void onProgress(int code) {
            recordState(code, "", null);
        }
        @Override
        public final void onError(int code, Throwable ex) {
            // The error time is stored before recordState, so a reported error already carries its
            // es field.
            errorTime = StatTime.fromMillis(System.currentTimeMillis());
            recordState(code, "", ex);
        }
        @Override
        public final void onMessage(int code, String msg) {
            recordState(code, msg, null);
        }
        private void recordState(int code, String msg, Throwable error) {
            if (error == null)
                Logger2.log(StatusCodes.Info.levelOf(code), name, "[%s <- %s] %s",
                        StatusCodes.Info.nameOf(code), StatusCodes.Info.nameOf(lastCode), msg);
            else
                Logger2.log(StatusCodes.Info.levelOf(code), name, "[%s <- %s] %s",
                        StatusCodes.Info.nameOf(code), StatusCodes.Info.nameOf(lastCode), msg, error);
            lastCode = code;
            long time = System.currentTimeMillis();
            switch (code) {
                case -100: sessionStart = StatTime.fromMillis(System.currentTimeMillis()); break;
                // Each -450 counts as one retry in the cc field.
                case -450: ++retryCount; break;
                case -125:
                case -124:
                case -123:
                case -122:
                case -121:
                    // Every success code from -125 to -121 stores the installed path, so later
                    // cleanups and startups keep this directory.
                    if (config.installedFile != null) {
                        GlobalSettings.set(config.dirKey, config.installedFile.getAbsolutePath());
                    }
                    break;
                case -108: downloadStart = time; break;
                case -109: downloadEnd = time; break;
                case -112: extractStart = time; break;
                case -113: extractEnd = time; break;
                case -119: verifyStart = time; break;
                case -120: verifyEnd = time; break;
                // -107 clears the stored directory, which makes config.isDisabled true on the next
                // check.
                case -107: GlobalSettings.set(config.dirKey, ""); break;
            }
            if (StatusCodes.Filter.isReported(code)) {
                if (code == -455 || code == -454 || code == -106 || code == -105
                        || code == -102 || code == -101 || (code >= -125 && code <= -121)) {
                    msg = "";
                } else {
                    if (msg == null) {
                        msg = "";
                    }
                    if (error != null) {
                        msg = msg + "(" + error + ")";
                    }
                }
                sendReport(code, msg);
            }
        }
    }
}
