/*
 * Static file helpers: read a whole file as text, overwrite a file with text, clear or delete
 * directories recursively, check existence, and list the first sorted entries of a folder. write
 * creates missing parent directories through initializeFileDir before opening the file, and read
 * buffers the whole file in memory. Most failures are reported as a false or null return and
 * logged rather than thrown. Text is converted with the platform default charset in both
 * directions.
 */
package com.alipay.android.phone.inside.storage.file;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    public static String buildRandomFileInBasePath(String baseFolder){
        // The name is the current millis followed by "_monitor", for example base "/a" at 12345
        // gives "/a/12345_monitor". Two calls in the same millisecond produce the same path.
        return baseFolder + File.separator + System.currentTimeMillis() + "_monitor";
    }
    public static boolean clearDir(String pathName) {
        return clearDir(pathName, null);
    }
    /**
     * skipFiles is matched only against names of direct children, and the recursive call passes no
     * skip list, so nested files are always removed. The directory itself is kept.
     */
    public static boolean clearDir(String pathName, List<String> skipFiles) {
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }

        File pathDir = new File(pathName);
        if (!pathDir.isDirectory()) {
            return false;
        }

        if(!pathDir.exists()){
            return true;
        }
        File[] files = pathDir.listFiles();
        if (files != null && files.length != 0) {
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File file = files[index];
                if (skipFiles != null && skipFiles.contains(file.getName())) {
                    continue;
                }
                if (file.isDirectory()) {
                    clearDir(file.getAbsolutePath());
                }
                // This runs after the recursive clear, so a subdirectory is already empty when
                // deleted. A failed delete is ignored and the method still returns true.
                file.delete();
            }
        }

        return true;
    }

    public static boolean delete(String stringFilePath) {
        if (TextUtils.isEmpty(stringFilePath)){
            return false;
        }
        return delete(new File(stringFilePath));
    }
    /**
     * Returns true when the file does not exist. For a directory, the contents are cleared first
     * because File.delete removes only empty directories.
     */
    public static boolean delete(File file) {
        boolean ret = true;
        if(file.exists()){
            if (file.isDirectory()) {
                clearDir(file.getAbsolutePath());
            }
            ret = file.delete();
        }
        return ret;
    }

    public static boolean exists(String stringFilePath) {
        if (TextUtils.isEmpty(stringFilePath)){
            return false;
        }
        return new File(stringFilePath).exists();
    }


    /**
     * 初始化目录：全 mkdirs
     */
    private static boolean initializeFileDir(String fileFullName) {
        // The parent is everything before the last '/', or before the last '\' if there is no '/'.
        // For example, "/data/x/f.txt" gives "/data/x". A bare name with no separator returns
        // false.
        int split = fileFullName.lastIndexOf("/");
        if (split == -1) {
            split = fileFullName.lastIndexOf("\\");
        }

        if (split == -1) {
            return false;
        }

        String dir = fileFullName.substring(0, split);

        boolean rst = true;
        try {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                rst = dirFile.mkdirs();
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().print("inside", t);
        }

        return rst;

    }

    /**
     * Entries are sorted by pathname, then the first limit of them are returned as absolute paths
     * in reverse order. For example, sorted [a, b, c, d] with limit 2 gives [b, a]. Returns null
     * for an empty path, limit <= 0, a missing folder or a failed listFiles; an empty folder gives
     * an empty list.
     */
    public static List<String> listFiles(String folderPath, int limit) {
        List<String> fileNames = null;
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        if(limit <= 0){
            return null;
        }
        File dir = new File(folderPath);
        File[] files = null;
        if(dir.exists()){
            files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
            }
        }

        if(files != null){

            int fileCount = files.length;
            if(fileCount > limit) {
                fileCount = limit;
            }

            fileNames = new ArrayList<String>();
            for(int i = fileCount - 1; i >= 0; i--) {
                fileNames.add(files[i].getAbsolutePath());
            }
        }

        return fileNames;
    }

    /**
     * 读取文件内容
     *
     * @param srcFile 需要读取的文件
     * @return 文件内容，读取失败返回null
     */
    public static String read(File srcFile) {
        if (srcFile == null || !srcFile.exists()) {
            return null;
        }

        ByteArrayOutputStream ret = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        FileInputStream out = null;
        try {
            out = new FileInputStream(srcFile);
            int ndata;
            while ((ndata = out.read(bytes)) != -1) {
                ret.write(bytes, 0, ndata);
            }

            // Decodes with the platform default charset, matching the getBytes() call in write.
            return ret.toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().print("inside", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }
        }
        return null;
    }

    /**
     * 向文件写内容
     * @return  成功，返回 true
     */
    public static boolean write(String filePath, String dataBuffer) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Null is treated as empty text, so the file is truncated to zero length instead of being
        // rejected.
        if(dataBuffer == null){
            dataBuffer = "";
        }

        byte[] buffer = new byte[1024];
        boolean rst = true;
        ByteArrayInputStream bis = null;
        BufferedOutputStream bos = null;

        // The result is ignored. If the parent directory still does not exist, createNewFile or
        // the stream open fails, and write returns false.
        initializeFileDir(filePath);

        try {
            File file = new File(filePath);

            if (!file.exists()) {
                boolean hasCreated = file.createNewFile();

                if (!hasCreated) {
                    throw new Exception("cache file create error.");
                }
            }

            // append=false truncates any existing content before the new bytes are written.
            bos = new BufferedOutputStream(new FileOutputStream(filePath, false));

            // Non-empty text is copied through the 1024-byte buffer. The empty branch writes zero
            // bytes, so only the truncation takes effect.
            if (!TextUtils.equals(dataBuffer, "")) {
                bis = new ByteArrayInputStream(dataBuffer.getBytes());
                int read = -1;
                while ((read = bis.read(buffer)) != -1) {
                    // 将数据写到本地文件缓存
                    bos.write(buffer, 0, read);
                }
            } else {
                bos.write(dataBuffer.getBytes());
            }
            bos.flush();
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("storage", "FileWriteEx", e);
            // Any failure, including the create error thrown above, is logged and turned into
            // false. Both streams are still closed in the finally block.
            rst = false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }
        }
        return rst;
    }

}
