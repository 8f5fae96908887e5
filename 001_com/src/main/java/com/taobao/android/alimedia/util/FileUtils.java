/*
 * Unpacks a zip archive into a folder. Each file entry is checked against the folder's canonical
 * path before it is written.
 */
package com.taobao.android.alimedia.util;

import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
  /**
   * Compares canonical paths, so symlinks and ".." segments are resolved first. The appended "/"
   * stops a sibling such as /data/out2/a from matching the folder /data/out. Null arguments or an
   * IOException give false.
   */
  public static boolean isFileInFolder(File file, File folder) {
    if (file != null && folder != null) {
      try {
        final String filePath = file.getCanonicalPath();
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith("/")) {
          folderPath = folderPath + "/";
        }
        return filePath.startsWith(folderPath);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return false;
  }

  public static void unZipFolder(String zipFileString, String outPathString) throws Throwable {
    ZipEntry zipEntry;
    ZipInputStream inputStream = null;
    String zipEntryName;
    try {
      inputStream = new ZipInputStream(new FileInputStream(zipFileString));
      while ((zipEntry = inputStream.getNextEntry()) != null) {
        zipEntryName = zipEntry.getName();
        // Any entry name containing "../" aborts the whole extraction with a SecurityException.
        // Files written for earlier entries stay on disk.
        if (zipEntryName.contains("../")) {
          throw new SecurityException("Invalid zip entry found!");
        }

        if (zipEntry.isDirectory()) {
          // Directory entries end with a separator, so the last character is dropped before the
          // folder is created.
          zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
          File folder = new File(outPathString + File.separator + zipEntryName);
          folder.mkdirs();
          continue;
        }

        final File target = new File(outPathString + File.separator + zipEntryName);
        // An entry that resolves outside the output folder ends extraction silently. Later entries
        // are not processed.
        if (!isFileInFolder(target, new File(outPathString))) {
          return;
        }

        if(!target.getParentFile().exists()){
          target.getParentFile().mkdirs();
        }

        target.createNewFile();

        FileOutputStream out = null;
        try {
          out = new FileOutputStream(target);

          int len;
          byte[] buffer = new byte[1024];
          // On a ZipInputStream, read returns -1 at the end of the current entry, so this loop
          // copies exactly one entry's bytes.
          while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            out.flush();
          }
        } finally {
          IOUtil.safeClose(out);
        }
      }
    } finally {
      // Closing in finally releases the archive stream even when an entry throws.
      IOUtil.safeClose(inputStream);
    }
  }
}
