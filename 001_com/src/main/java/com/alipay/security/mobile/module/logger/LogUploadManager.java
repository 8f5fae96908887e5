/*
 * Uploads locally stored daily log files on a background thread and deletes the ones treated as
 * handled. uploadLog starts a thread that calls uploadLogFile, and any exception goes to
 * Logger.logException. uploadLogFile picks one file, wraps its text with pkgLogString, sends it
 * through the IUploadV2 uploader, then deletes files by their sorted position.
 * getCurrentLogFileName supplies today's name so that today's file is neither sent nor deleted.
 */
package com.alipay.security.mobile.module.logger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alipay.security.mobile.module.commonutils.FileUtil;
import com.alipay.security.mobile.module.http.v2.IUploadV2;
import com.taobao.verify.Verifier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogUploadManager {

    /**
     * 日志本地存储的路径
     */
    private File     logFileDir              = null;
    /**
     * 日志上传处理类
     */
    private IUploadV2 uploader                = null;

    /**
     * json格式化专用标记
     */
    private static final String LOG_JSON_STR_CODE      = "type" ;
    private static final String LOG_JSON_STR_ERROR     = "error" ;

    public LogUploadManager(String filePath, IUploadV2 uploader) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        logFileDir = new File(filePath);
        this.uploader = uploader;
    }

    public void uploadLog(final Context context) {
        Thread t = new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            public void run() {
                try {

                    uploadLogFile();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        t.start();
    }

    /**
     * Synchronized so overlapping uploadLog threads run one at a time. When names follow the
     * yyyyMMdd.log pattern, sorted order is chronological. Only the newest eligible file is
     * uploaded, and files older than it are deleted without being sent. Example with names A < B <
     * today: uploadCount 3 drops to 2 and B is uploaded. On success A and B are deleted; on
     * failure the count drops to 1, so only A is deleted and B is retried next time.
     */
    private synchronized void uploadLogFile() throws Exception {

        if (logFileDir == null || !logFileDir.exists() || !logFileDir.isDirectory()
                || logFileDir.list().length == 0) {
            return;
        }
        List<String> logFileList = new ArrayList<String>();
        String[] files = logFileDir.list();
        for (String str : files) {
            logFileList.add(str);
        }
        Collections.sort(logFileList);

        int uploadCount = logFileList.size();
        String noUploadFile = logFileList.get(uploadCount - 1);
        boolean uploadSuccess = true;

        // 如果最后一个日志文件是今天的,就不上传也不删除,改为上传前一个
        if (noUploadFile.equals(getCurrentLogFileName())) {
            if (logFileList.size() < 2) {
                return;
            }
            noUploadFile = logFileList.get(logFileList.size() - 2);
            uploadCount--;
        }
        // 日志文件格式化
        String logStr = pkgLogString(FileUtil.readFile(logFileDir.getAbsolutePath(), noUploadFile));
        uploadSuccess = uploader.logCollect(logStr);
        if (!uploadSuccess) {
            uploadCount--;
        }
        for (int i = 0; i < uploadCount; i++) {
            String file = logFileList.get(i);
            File f = new File(logFileDir, file);
            f.delete();
        }
    }

    private static String pkgLogString(String str) {
        String logJson = "";   // 格式化后的Log json串
        JSONObject jObj = new JSONObject();

        try {
            jObj.put(LOG_JSON_STR_CODE, "id");
            jObj.put(LOG_JSON_STR_ERROR, str);
            logJson = jObj.toString();
        } catch (Exception e) {

        }
        return logJson;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getCurrentLogFileName() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String fileName = sdf.format(date) + ".log";
        return fileName;
    }
}
