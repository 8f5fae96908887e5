/* Stand-in for the video SDK's sticker loader (com.taobao.taopai.business.beautysticker): opens a downloaded sticker package. See README. */
package com.taobao.taopai.business.beautysticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Opens a sticker package in the background: a folder is used as it is; a zip file is unpacked
 * into a folder beside it (its name without ".zip"). With hd, the folder's "hd" subfolder is used
 * when the package has one. The answer is the sticker's folder; a missing or broken package is an
 * error.
 */
public final class JsonParse {

    public static Single<File> parseStickerAsync(File zipPath, boolean hd) {
        return Single.fromCallable(() -> open(zipPath, hd)).subscribeOn(Schedulers.io());
    }

    private static File open(File source, boolean hd) throws IOException {
        if (source == null) {
            throw new IOException("no sticker package");
        }
        File dir;
        if (source.isDirectory()) {
            dir = source;
        } else if (source.isFile()) {
            String name = source.getName();
            dir = new File(source.getParentFile(), name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name + "_files");
            unzip(source, dir);
        } else {
            throw new IOException("sticker package not found: " + source);
        }
        File hdDir = new File(dir, "hd");
        return hd && hdDir.isDirectory() ? hdDir : dir;
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
