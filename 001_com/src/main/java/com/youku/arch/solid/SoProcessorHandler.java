/*
 * Finishes downloaded native libraries. A downloaded item is routed either to group unpacking or
 * to single-file processing. For a single file, its bytes are read into memory, passed through the
 * configured ISoProcessor chain, checked against the expected MD5 and written to the library
 * install path; on an MD5 mismatch the input is deleted and a new download is queued. For a group
 * archive, each extracted entry is MD5-checked, entries that carry process info then go through
 * the single-file path, and failures are reported to the monitor and downloaded again. Each
 * SoInfoWrapper's status becomes DOWNLOADED on success or DOWNLOADING once a new download is
 * queued.
 */
package com.youku.arch.solid;

import android.text.TextUtils;
import android.util.Log;

import com.youku.arch.solid.download.DownloadItem;
import com.youku.arch.solid.download.DownloadTask;
import com.youku.arch.solid.log.SLog;
import com.youku.arch.solid.model.ProcessInfo;
import com.youku.arch.solid.monitor.SolidMonitor;
import com.youku.arch.solid.processor.ISoProcessor;
import com.youku.arch.solid.util.FileUtil;
import com.youku.arch.solid.util.SoFileNameUtil;
import com.youku.arch.solid.util.TimeUtil;
import com.youku.arch.solid.util.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoProcessorHandler {

    /**
     * Resolves the item's processor names against the processors registered on Solid, keeping the
     * listed order. Names with no registered implementation are logged and skipped. Returns null
     * when none resolve, which callers treat as a processing failure.
     */
    static byte[] runProcessors(File soFile, String soName, SoInfoWrapper soInfo) {
        List<ISoProcessor> soProcessorList = new ArrayList<>();
        Map<String, ISoProcessor> solidSoProcessorMap = Solid.getInstance().getProcessors();
        for (String processor : soInfo.getProcessorNames()) {
            ISoProcessor given = solidSoProcessorMap.get(processor);
            if (given == null) {
                Log.e("processor", "--> [Important] processor: " + processor + " not find matching implementation.");
                continue;
            }
            soProcessorList.add(given);
        }

        if (soProcessorList.size() == 0) {
            SLog.e("processor", "--> no available processors: " + soName);
            return null;
        }

        // The resolved processors are applied in the same order as the names were listed.
        return applyProcessors(soInfo.getSoInfo().getName(), soName, soFile, soProcessorList);
    }


    /**
     * Writes the buffer to libInstallPath/solibName through an 8 KB copy loop. Returns true only
     * when every write finishes without an IOException; a failure while closing the streams is
     * logged but does not change the result.
     */
    private static boolean saveSoFile(byte[] buffer, String solibName) {
        File destFile = new File(Solid.getInstance().getConfig().getLibInstallPath() + File.separator +  solibName);
        FileOutputStream fos = null;
        ByteArrayInputStream bis = null;
        boolean apkExists = false;
        try {
            fos = new FileOutputStream(destFile);
            bis = new ByteArrayInputStream(buffer);
            byte[] buff = new byte[1024 * 8];
            int len;
            while ((len = bis.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            apkExists = true;
        } catch (IOException e) {
            SLog.e("processor", "--> so file "+ solibName + " storage failed. " + e.toString());
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                SLog.e("processor", e.toString());
            }
        }

        return apkExists;
    }

    /**
     * Loads the whole file into memory, then chains the processors so that each one's output is
     * the next one's input. For processors A then B the result is B(A(fileBytes)). An IOException
     * while reading discards any partial result and returns null.
     */
    private static byte[] applyProcessors(String processorConfigKey, String soName, File soFile, List<ISoProcessor> soProcessorList) {
        byte[] buffer = null;
        FileInputStream soFileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            soFileInputStream = new FileInputStream(soFile);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024 * 8];
            int len;
            while ((len = soFileInputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }
            buffer = byteArrayOutputStream.toByteArray();
            for (ISoProcessor soProcessor : soProcessorList) {
                buffer = soProcessor.handleSoFile(buffer);
            }
        } catch (IOException e) {
            SLog.e("processor", e.toString());
            buffer = null;
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (soFileInputStream != null) {
                    soFileInputStream.close();
                }
            } catch (IOException e) {
                SLog.e("processor", e.toString());
            }
        }

        return buffer;
    }

    /**
     * Dispatches on the runtime type of the attached item; a type that is neither a group nor a
     * single so is ignored. For groups, the download item's name becomes the library name used in
     * monitor reports.
     */
    static void handleDownloadedItem(DownloadItem downloadItem, File file) {
        NeedProcessDownloadItem item = downloadItem.getNeedProcessItem();
        if (item instanceof SoGroupWrapper) {
            unzipGroup(downloadItem.getNeedProcessItem(), file, downloadItem.getName());
        } else if (item instanceof SoInfoWrapper) {
            processDownloadedFile((SoInfoWrapper) item, file);
        }
    }

    /**
     * Marks the item DOWNLOADED only on success. On failure the status is left as it is, which may
     * already be DOWNLOADING if processSoFile queued a new download.
     */
    static void processDownloadedFile(SoInfoWrapper item, File file) {
        boolean success = processSoFile(file.getName(), file);
        if (success) {
            item.setStatus(Status.DOWNLOADED);
        } else {
            SLog.e("processor", "--> process file: " + item.getProcessName()
                    + " fail!, For more information please see logcat tag: processor.");
        }
    }


    private static boolean processSoFile(String libName, File file) {
        // The versioned name derived from the file name serves both as the lookup key for Solid's
        // so info and as the output file name in the install path.
        String soName = SoFileNameUtil.getSoNameWithVersion(libName);
        SoInfoWrapper soInfo = Solid.getInstance().getSoInfo(soName);
        if (soInfo == null) {
            SLog.e("processor", "--> invalid so name: " + soName);
            return false;
        }

        byte[] buffer = runProcessors(file, soName, soInfo);
        if (buffer == null) {
            SLog.e("processor", "--> failed to process the file: " + soName);
            return false;
        }

        boolean result;
        // The MD5 is computed over the processed bytes, so the expected value must describe the
        // output of the processor chain, not the downloaded input.
        if (!verifyMd5(buffer, soInfo.getMd5())) {
            file.delete();
            SLog.e("processor", "--> MD5 value verification of so file " + soName + " failed. Downloading the original so file.");
            List<SoInfoWrapper> list = new ArrayList<>();
            list.add(soInfo);
            // Only this one library is queued again, at imperative priority.
            redownload(list);
            result = false;
            return result;
        }
        SLog.e("processor", "--> so file: " + soName + " process success. ");
        result = saveSoFile(buffer, soName);
        // The so file is pointed at the install path even when saving failed; callers must rely on
        // the returned result, not on this reference.
        soInfo.setSoFile(new File(Solid.getInstance().getConfig().getLibInstallPath() + File.separator + soName));
        if (!result) {
            SLog.e("processor", "--> save to libInstallPath fail: " + soName);
        }
        // Once the MD5 check has passed, the downloaded input is deleted whether or not the save
        // succeeded.
        file.delete();

        return result;
    }

    private static boolean verifyMd5(byte[] buffer, String md5) {
        // Hashes the in-memory buffer and compares it with the expected string.
        return TextUtils.equals(FileUtil.getStreamMd5(new ByteArrayInputStream(buffer)), md5);
    }

    /**
     * Handles only SoGroupWrapper items; a null item or any other type returns without reporting
     * or downloading again.
     */
    public static void unzipGroup(NeedProcessDownloadItem item, File file, String libName) {
        if (item == null) {
            return;
        }

        String errorMsg;
        List<SoInfoWrapper> failSoInfos = new ArrayList<>();
        List<SoInfoWrapper> soInfos = new ArrayList<>();
        if (item instanceof SoGroupWrapper) {
            SoGroupWrapper group = (SoGroupWrapper) item;
            soInfos.addAll(group.getSoInfos());
        } else {
            return;
        }

        long startTime = TimeUtil.getElapsedRealtime();
        try {
            SolidConfig config = Solid.getInstance().getConfig();
            Map<String, File> fileMap = ZipUtil.unzip(file, config.getCachePath(), config.getLibInstallPath());
            long unzipTime = TimeUtil.getElapsedRealtime();
            // The reported cost covers only the unzip, not the MD5 checks or the later processing.
            long costTime = unzipTime - startTime;
            // the archive is no longer needed once it has been unpacked
            file.delete();

            // Every path that falls through to the failure report below assigns errorMsg first,
            // either here, in the MD5 branch, or in the IOException handler.
            if (fileMap == null || fileMap.isEmpty()) {
                errorMsg = "unzipFile list is empty";
            } else {
                SLog.e("processor", "unzip group: " + ((SoGroupWrapper) item).getName());
                // Besides checking, this call fills failSoInfos with each entry whose MD5 did not
                // match, for the new download below.
                if (checkUnzippedMd5(fileMap, soInfos, failSoInfos)) {
                    Map<SolidMonitor.Params, String> map = new HashMap<>();
                    map.put(SolidMonitor.Params.LIB_NAME, libName);
                    map.put(SolidMonitor.Params.COST_TIME, "" + costTime);
                    map.put(SolidMonitor.Params.SUCCESS, "1");
                    Solid.getInstance().getMonitor().reportStageResult(SolidMonitor.Stage.SOLID_UNZIP, map);

                    // Entries without process info were already marked DOWNLOADED during the MD5
                    // check; only entries that need processing continue here. Entries missing from
                    // the extracted map are skipped.
                    for (SoInfoWrapper soInfo : soInfos) {
                        if (soInfo.getProcessInfo() == null)  {
                            continue;
                        }

                        File unzippedFile = fileMap.get(soInfo.getSoFileName());
                        if (unzippedFile != null) {
                            processDownloadedFile(soInfo, unzippedFile);
                        }
                    }
                    // Returning here skips the failure report and the new download that follow.
                    return;
                } else {
                    errorMsg = "check md5 fail";
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
            file.delete();
        } catch (Throwable e) {
            file.delete();
            throw e;
        }

        SLog.e("processor", "unzip group file fail: " + libName + ", " + errorMsg);
        Map<SolidMonitor.Params, String> map = new HashMap<>();
        map.put(SolidMonitor.Params.LIB_NAME, libName);
        map.put(SolidMonitor.Params.SUCCESS, "0");
        map.put(SolidMonitor.Params.ERROR_MSG, errorMsg);
        Solid.getInstance().getMonitor().reportStageResult(SolidMonitor.Stage.SOLID_UNZIP, map);

        // failSoInfos stays empty when the failure came before the MD5 check (empty extraction or
        // IOException), so the whole group is downloaded again. For example, in a group of three
        // with one bad hash only that entry is retried, but if unzipping throws, all three are.
        if (failSoInfos.isEmpty()) {
            failSoInfos.addAll(soInfos);
        }
        redownload(failSoInfos);
    }

    /**
     * Checks every entry instead of stopping at the first mismatch, so one call collects all
     * failures. The expected hash is processInfo.md5 when process info is present, otherwise the
     * so's own MD5. An empty or null list counts as failure.
     */
    private static boolean checkUnzippedMd5(Map<String, File> fileMap, List<SoInfoWrapper> soInfos, List<SoInfoWrapper> failSoInfos) {
        if (soInfos == null || soInfos.isEmpty()) {
            return false;
        }

        boolean success = true;
        for (SoInfoWrapper soInfo : soInfos) {
            File cachePath = fileMap.get(soInfo.getSoFileName());
            ProcessInfo processInfo = soInfo.getProcessInfo();
            String md5 = processInfo == null ? soInfo.getMd5() : processInfo.md5;
            if (!TextUtils.equals(FileUtil.getFileMd5(cachePath), md5)) {
                success = false;
                // An entry absent from the extracted map has no file to delete, hence the null
                // guard.
                if (cachePath != null) {
                    cachePath.delete();
                }
                failSoInfos.add(soInfo);

                SLog.e("processor", "-> unzip group file, check md5 fail: " + soInfo.getSoFileName());
                continue;
            }

            // Entries that still need processing keep this cache file as their so file only until
            // processSoFile points them at the install path.
            soInfo.setSoFile(cachePath);
            if (processInfo != null) {        // process later
                SLog.d("processor", "-> unzip group file, get need process file: " + soInfo.getProcessName() + " success.");
            } else {
                SLog.e("processor", "-> unzip group file, get so: " + soInfo.getSoFileName() + " success.");
                soInfo.setStatus(Status.DOWNLOADED);
            }
        }

        return success;

    }

    /**
     * Builds a single DownloadTask holding one imperative item per so, each saved under
     * libInstallPath by its file name and checked against its MD5. Every so is marked DOWNLOADING
     * before the task starts. A null or empty list does nothing.
     */
    static void redownload(List<SoInfoWrapper> soInfos) {
        if (soInfos == null || soInfos.isEmpty()) {
            return;
        }
        DownloadTask downloadTask = new DownloadTask();
        StringBuilder sb = new StringBuilder();
        for (SoInfoWrapper soInfo : soInfos) {
            String libName =  soInfo.getUrl();

            DownloadItem.Builder builder = new DownloadItem.Builder();
            builder.url(libName);
            builder.md5(soInfo.getMd5());
            builder.savePath(Solid.getInstance().getConfig().getLibInstallPath());
            builder.name(soInfo.getSoFileName());
            builder.priority(DownloadTask.Priority.IMPERATIVE);

            DownloadItem item = builder.build();
            soInfo.setStatus(Status.DOWNLOADING);

            downloadTask.addItem(item);

            sb.append(soInfo.getSoFileName());
            // The reported list is semicolon-terminated, for example "a.so;b.so;".
            sb.append(";");
        }

        if (downloadTask.getItemCount() > 0) {
            // Started under the tag "degradeDownload"; the monitor report follows so the count
            // reflects the items actually added to the task.
            Solid.getInstance().startDownload("degradeDownload", false, downloadTask);

            Map<SolidMonitor.Params, String> map = new HashMap<>();
            map.put(SolidMonitor.Params.NEED_DOWNLOAD_COUNT, "" + downloadTask.getItemCount());
            map.put(SolidMonitor.Params.NEED_DOWNLOAD_SO_LIST, sb.toString());
            Solid.getInstance().getMonitor().reportStageResult(SolidMonitor.Stage.SOLID_REQUEST, map);
        }
    }
}
