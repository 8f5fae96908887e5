/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

import com.taobao.android.dinamicx.DXError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded template (a zip archive).
 */
public class DXIOUtils {

    /** The name of a template's main file in its archive. */
    public static final String MAIN_FILE = "main.dx";

    /**
     * Unpacks the archive into the folder (when given) and hands the files to the callback by
     * path; the item's package info names them. False, with the failure added to dxError, when the
     * archive cannot be read or holds no file.
     */
    public static boolean unzip(DXTemplateItem item, byte[] data, String path, IDXUnzipCallback callback, DXError dxError) {
        Map<String, byte[]> files = new HashMap<>();
        DXTemplatePackageInfo packageInfo = new DXTemplatePackageInfo();
        packageInfo.subFilePathDict = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory() || entry.getName().contains("..")) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                String name = entry.getName();
                String filePath = path == null ? name : path + name;
                files.put(filePath, out.toByteArray());
                String simple = name.substring(name.lastIndexOf('/') + 1);
                if (MAIN_FILE.equals(simple)) {
                    packageInfo.mainFilePath = filePath;
                } else {
                    packageInfo.subFilePathDict.put(simple, filePath);
                }
                if (path != null) {
                    File file = new File(filePath);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream fileOut = new FileOutputStream(file)) {
                        fileOut.write(out.toByteArray());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            addError(dxError, "unzip failed: " + e);
            return false;
        }
        if (files.isEmpty()) {
            addError(dxError, "empty template archive");
            return false;
        }
        if (item != null) {
            item.packageInfo = packageInfo;
        }
        if (callback != null) {
            callback.onUnzipFinished(item, files);
        }
        return true;
    }

    private static void addError(DXError dxError, String reason) {
        if (dxError != null && dxError.dxErrorInfoList != null) {
            dxError.dxErrorInfoList.add(new DXError.DXErrorInfo("Template", "Unzip", 60000, reason));
        }
    }
}
