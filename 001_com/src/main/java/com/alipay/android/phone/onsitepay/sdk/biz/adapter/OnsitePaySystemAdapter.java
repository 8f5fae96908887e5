/*
 * Serves key-value storage and file operations for callers that log under the CppCallJava tag.
 * Storage calls run synchronously against the OSP_sdk_file store of SPStorageProvider. File calls
 * run on CompletableFuture's default pool and report one string through Callback, which
 * SystemCallbackProxy implements: "1" or "0" for writes and deletes, file text or "0" for reads,
 * and a bracketed name list or "[]" for listings. Each file call is scheduled only when the SDK
 * level is at least Android N, where CompletableFuture exists; below that it returns without
 * invoking the callback.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.onsitepay.sdk.biz.provider.SPStorageProvider;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.FileUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class OnsitePaySystemAdapter {
    public static final String MSGPreffix = "[OnsitePaySystemAdapter.java]";

    /**
     * Reads back what putStringForKey stored, since both use the same file name; null is passed as
     * the third argument to SPStorageProvider.getString.
     */
    public String getStringForKey(String key) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[getStringForKey][FromCpp] key: " + key);
        return SPStorageProvider.getString("OSP_sdk_file", key, null);
    }

    public boolean putStringForKey(String key, String value) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[putStringForKey][FromCpp] key: " + key + ", value: " + value);
        return SPStorageProvider.putString("OSP_sdk_file", key, value);
    }

    public interface Callback {
        void onResult(String task);
    }

    /**
     * Writes content into a file under the directory from FileUtils.getInternalCacheDirectory.
     * folder is appended to that root with no separator, so it must begin with a slash: root
     * /cache, folder /logs and fileName a.txt give /cache/logs/a.txt.
     */
    public void createFileAndWriteAsync(String folder, String fileName, String content, Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[createFileAndWriteAsync][FromCpp] path: " + folder + ", fileName: " + fileName + ", content: " + content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CompletableFuture.runAsync(() -> {
                try {
                    Context context = CommonUtils.getApplication();
                    String rootPath = FileUtils.getInternalCacheDirectory(context, null).getAbsolutePath();
                    File folderFile = new File(rootPath + folder);
                    // Missing parent folders are created with mkdirs; if that returns false, the
                    // write is aborted with an IOException, which the catch turns into result "0".
                    if (!folderFile.exists()) {
                        if (!folderFile.mkdirs()) {
                            throw new IOException("Failed to create the directory.");
                        }
                    }

                    File targetFile = new File(rootPath + folder + "/" + fileName);
                    if (!targetFile.exists()) {
                        if (!targetFile.createNewFile()) {
                            throw new IOException("Failed to create the file.");
                        }
                    }

                    // FileWriter without the append flag truncates the file, so existing content
                    // is replaced, not extended.
                    try (FileWriter fw = new FileWriter(targetFile)) {
                        fw.write(content);
                    }
                    callback.onResult("1");
                    LogUtils.debug("[JavaCallCpp]", "[createFileAndWriteAsync] write suc");
                } catch (IOException e) {
                    LogUtils.error("[JavaCallCpp]", "[createFileAndWriteAsync] write fail, err: " + e.getMessage());
                    callback.onResult("0");
                }
            });
        }
    }

    /**
     * Unlike createFileAndWriteAsync, path is used as given, without the cache root, and is joined
     * to fileName with a slash.
     */
    public void readTextFileAsync(String path, String fileName, Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[readTextFileAsync][FromCpp] path: " + path + ", fileName: " + fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CompletableFuture.supplyAsync(() -> {
                        StringBuilder content = new StringBuilder();
                        try (BufferedReader br = new BufferedReader(new FileReader(path + "/" + fileName))) {
                            String line;
                            while ((line = br.readLine()) != null) {
                                // Every line, including the last, gets a trailing newline, so a
                                // file holding "a" with no final newline is returned as "a\n".
                                content.append(line).append("\n");
                            }
                        } catch (IOException e) {
                            // The IOException is rethrown unchecked so the future completes
                            // exceptionally and the exceptionally stage reports "0".
                            throw new RuntimeException("Error reading file", e);
                        }
                        return content.toString();
                    })
                    .thenAccept(content -> {
                        LogUtils.debug("[JavaCallCpp]", "[readTextFileAsync] read suc, result = " + content);
                        callback.onResult(content);
                    })
                    .exceptionally(ex -> {
                        LogUtils.error("[JavaCallCpp]", "[readTextFileAsync] read fail, err: " + ex.getMessage());
                        callback.onResult("0");
                        return null;
                    });
        }
    }

    /**
     * Lists the names of regular files directly inside dirPath, used as given; subdirectories are
     * skipped and nothing is read recursively.
     */
    public void getFileListInPathAsync(String dirPath, Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[getFileListInPathAsync][FromCpp] path: " + dirPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CompletableFuture.supplyAsync(() -> {
                        File directory = new File(dirPath);
                        if (!directory.isDirectory() || !directory.exists()) {
                            throw new IllegalArgumentException("Invalid directory or does not exist: " + dirPath);
                        }

                        // listFiles returns null on an I/O error, which is turned into an
                        // exception so the caller receives "[]".
                        File[] files = directory.listFiles();
                        if (files == null) {
                            throw new IllegalStateException("Unable to list files in directory: " + dirPath);
                        }

                        List<String> fileNames = new ArrayList<>();
                        for (File file : files) {
                            if (file.isFile()) {
                                fileNames.add(file.getName());
                            }
                        }

                        // List.toString formats the names as a bracketed, comma-separated string:
                        // a.txt and b.log give "[a.txt, b.log]". An empty folder gives "[]", the
                        // same string sent on failure.
                        return fileNames.toString();
                    })
                    .thenAccept(fileListStr -> {
                        LogUtils.debug("[JavaCallCpp]", "[getFileListInPathAsync] read suc, result = " + fileListStr);
                        callback.onResult(fileListStr);
                    })
                    .exceptionally(ex -> {
                        LogUtils.error("[JavaCallCpp]", "getFileListInPathAsync error: " + ex.getMessage());
                        callback.onResult("[]");
                        return null;
                    });
        }
    }

    /**
     * Deletes path/fileName and reports "1" on success, "0" when File.delete returns false, or the
     * text "File does not exist" when nothing is there.
     */
    public void deleteFile(String path, String fileName, Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[deleteFile][FromCpp] path: " + path + ", fileName: " + fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CompletableFuture.runAsync(() -> {
                File fileToDelete = new File(path + "/" +fileName);
                if (!fileToDelete.exists()) {
                    callback.onResult("File does not exist");
                    return;
                }

                boolean isDeleted = fileToDelete.delete();
                if (isDeleted) {
                    LogUtils.debug("[JavaCallCpp]", "[deleteFile] success");
                    callback.onResult("1");
                } else {
                    LogUtils.debug("[JavaCallCpp]", "[deleteFile] fail");
                    callback.onResult("0");
                }
            });
        }
    }

}
