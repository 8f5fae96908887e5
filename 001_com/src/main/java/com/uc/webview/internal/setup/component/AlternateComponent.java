package com.uc.webview.internal.setup.component;

import android.net.Uri;

import java.io.File;

/**
 * A component whose archive is already on the device: the setting's url names the file (a path
 * or a file:// URL); it is extracted and kept.
 */
final class AlternateComponent extends BaseComponent {

    AlternateComponent(ComponentSession session) {
        super(session, session.info.name + ".Alt");
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected void startDownload() {
        File archive = archiveOf(url);
        if (archive == null || !archive.isFile()) {
            reporter.onMessage(CheckResult.NOT_FOUND, Logger2.abbreviate(url));
            return;
        }
        extract(archive);
    }

    @Override
    protected boolean shouldKeepFile() {
        return true;
    }

    private static File archiveOf(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path == null ? null : new File(path);
        }
        return url.contains("//") ? null : new File(url);
    }
}
