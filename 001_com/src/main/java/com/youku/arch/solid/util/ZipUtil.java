/*
 * Extracts a zip archive to disk, sending entries whose names end in ".so" to one directory and
 * all others to another, and returns the written files keyed by a shortened file name. unzip walks
 * the entries and hands each to extractEntry, which checks that the resolved path stays under its
 * target directory, records the file, then creates it with ensureFile or ensureDirectory and
 * copies the bytes. Any entry that fails to extract or lies outside its directory ends the whole
 * run with an IOException, after the archive is closed.
 */
package com.youku.arch.solid.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip工具类
 */
public final class ZipUtil {

    /**
     * Returns null when there is no file or neither target directory is given. Otherwise returns
     * every extracted entry keyed by its name up to the first dot plus two characters (the whole
     * name when it has no dot or less after it).
     */
    public static Map<String, File> unzip(File file, String libAssetsDir, String libSoDir)
            throws IOException {
        if (file == null || (libAssetsDir == null && libSoDir == null)) {
            return null;
        }

        Map<String, File> fileMap = new HashMap<String, File>();

        ZipFile zipFile = new ZipFile(file);
        Enumeration<?> entries = zipFile.entries();
        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Backslashes become slashes so that both the ".so" test and the path join see a
                // single separator style.
                String entryName = entry.getName().replace("\\", "/");
                boolean extracted;
                if (entryName.endsWith(".so")) {
                    extracted = extractEntry(fileMap, zipFile, entry, libSoDir, entryName);
                } else {
                    extracted = extractEntry(fileMap, zipFile, entry, libAssetsDir, entryName);
                }
                // Extraction stops at the first failing entry; files already written stay on disk.
                if (!extracted) {
                    throw new IOException("Failed to extract zip entry: " + entryName);
                }
            }
        } finally {
            zipFile.close();
        }

        return fileMap;
    }

    /**
     * 确定文件可以正常访问
     */
    public static boolean ensureFile(final File file) {
        if (file == null)
            return false;

        // An existing path counts only if it is a regular file; a directory with that name gives
        // false.
        if (file.exists())
            return file.isFile();

        if (!ensureDirectory(file.getParentFile()))
            return false;

        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    private static boolean extractEntry(Map<String, File> fileMap, ZipFile zipFile, ZipEntry entry,
                                        String libSoDir, String entryName) throws IOException {

            // The libSoDir parameter receives whichever directory unzip chose for this entry, not
            // only the so directory.
            final File file = new File(libSoDir, entryName);
            // Canonical paths resolve ".." and links, so an entry "../x.so" with base /data/libs
            // resolves to /data/x.so and is rejected.
            if (!isInsideDirectory(new File(libSoDir, ""), file)) {
                throw new IOException("Zip entry is outside of the target directory: " + entryName);
            }
            // A later entry with the same key replaces the earlier file.
            fileMap.put(SoFileNameUtil.getSoNameWithVersion(file.getName()), file);

            // Directory entries are only created, yet they were also added to the map above.
            if (entry.isDirectory()) {
                return ensureDirectory(file);
            } else {
                // ensureFile creates any missing parent directories before creating the empty
                // file.
                if (!ensureFile(file)) {
                    return false;
                }

                BufferedInputStream bufferedInputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

                    final byte[] buffer = new byte[8192];
                    int length;
                    while ((length = bufferedInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, length);
                    }

                    return true;
                } finally {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                }
            }
    }

    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        // The trailing separator keeps a sibling such as /data/libs2 from matching the base
        // /data/libs.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * 确定文件夹可以正常访问
     */
    public static boolean ensureDirectory(final File dir) {
        if (dir == null)
            return false;

        // An existing non-directory at this path gives false instead of being replaced.
        if (dir.exists())
            return dir.isDirectory();
        else
            return dir.mkdirs();
    }
}
