/*
 * Appends timestamped log lines to one file per user and day, kept on external storage when it is
 * mounted and in the app's internal data directory otherwise, and rotates those files once a day.
 * Callers get the singleton through getInstance and must call init before anything is written. The
 * static logError/logInfo helpers and log all lead to recordLogToFile, which hands each entry to a
 * thread pool where writes run one at a time under the instance lock. A file over 2 MB is trimmed
 * into a new file by clearLog. A repeating midnight alarm broadcasts to LogTaskReceiver, whose
 * task deletes old files and gzips earlier days' .err files; destroy undoes the pool, alarm and
 * receiver.
 */
package com.taobao.quatavio.photo.imagefilter.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class LogService {

    /**
     * Both directories are static but are only filled in by the constructor, so they stay null
     * until getInstance has been called once.
     */
    public static String LOG_PATH_SDCARD_DIR;
    public static String LOG_PATH_MEMORY_DIR;
    /**
     * Checked against the channel size before each write; a larger file makes recordLogToFile call
     * clearLog.
     */
    private static final int LOG_FILE_MAX_SIZE = 2 * 1024 * 1024;// 单个log文件最大容量2M
    /**
     * Created in init, and each log entry and each rotation runs on it. It is null until init, so
     * a log call before init reaches execute with null and is caught as a NullPointerException in
     * recordLogToFile.
     */
    private ExecutorService executorService;

    /**
     * Shared by all pool threads and only reassigned or closed while the instance lock is held.
     * Each write opens a new append stream here and closes it in its finally block, while clearLog
     * swaps it for the stream of a new file.
     */
    private FileOutputStream writer;

    /**
     * Serves both as the action the alarm broadcasts and as the filter of LogTaskReceiver; destroy
     * rebuilds the same intent so that AlarmManager.cancel matches the alarm.
     */
    private static String SWITCH_LOG_FILE_ACTION = "SWITCH_LOG_FILE_ACTION";

    private Context mContext;
    private final int SDCARD_TYPE = 0;// 正常SD卡类型
    private final int MEMORY_TYPE = 1;// 内存类型
    /**
     * Fixed once by initWriter; getLogPath, handleLog and canDeleteSDLog read this cached value
     * rather than checking the storage state again.
     */
    private int CURR_LOG_TYPE = SDCARD_TYPE;

    private LogService(Context context) {
        mContext = context;
        LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mContext.getPackageName() + "/files/log";
        LOG_PATH_MEMORY_DIR = "/data/data/" + mContext.getPackageName() + File.separator + "log";
    }

    /**
     * Error bookkeeping kept only while is_White is true: recordLogToFile counts each written
     * error per tag in errorCountMap and stamps lastErrorTime, and userLogout resets them.
     */
    public static Long lastErrorTime = 0l;
    public static Long lastUploadErrorTime = 0l;
    public static Map<String, Integer> errorCountMap;
    public static boolean is_White = false;
    private String currentUid;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile LogService instance = null;

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static LogService getInstance(Context context) {
        if (instance == null) {
            synchronized (LogService.class) {
                if (instance == null) {
                    instance = new LogService(context);
                }
            }
        }
        return instance;
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * The static helpers do nothing until getInstance has created the instance, and they join
     * module and method into the tag as module-method.
     */
    public static void logError(String uid, String moduleName, String methodName, String msg, Throwable throwable) {
        if (instance != null) {
            instance.log(uid, "error", msg, moduleName + "-" + methodName, throwable);
        }
    }

    public static void logError(String uid, String moduleName, String methodName, String msg) {
        if (instance != null) {
            instance.log(uid, "error", msg, moduleName + "-" + methodName, null);
        }
    }

    public static void logError(String moduleName, String methodName, String msg, Throwable throwable) {
        logError(null, moduleName, methodName, msg, throwable);
    }

    public static void logInfo(String uid, String moduleName, String methodName, String msg) {
        if (instance != null) {
            instance.log(uid, "info", msg, moduleName + "-" + methodName, null);
        }
    }

    /**
     * Passes an empty uid, so log falls back to the uid set by init or setCurrentUid.
     */
    public static void logInfo(String tag, String msg, Throwable throwable) {
        if (instance != null) {
            instance.log("", "info", msg, tag, throwable);
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (instance != null) {
            instance.log("", "error", msg, tag, throwable);
        }
    }

    /**
     * An inner class so that it can reach executorService and logFileSwitchThread; a rotation
     * rejected by a saturated pool is only printed and is not retried until the next alarm.
     */
    class LogTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SWITCH_LOG_FILE_ACTION.equals(action)) {// 切换log文件
                try {
                    executorService.execute(logFileSwitchThread);
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An entry is dropped when neither the given uid nor currentUid is non-empty, or when the
     * message is null or empty; before init currentUid is null, so calls without a uid write
     * nothing.
     */
    public void log(String uid, String type, String log, String tag, Throwable throwable) {
        if (uid == null || "".equals(uid)) {
            uid = currentUid;
        }
        if (uid == null || "".equals(uid)) {
            return;
        }
        if (log == null || "".equals(log)) {
            return;
        }

        recordLogToFile(uid, tag, type, log, throwable);
    }

    public void init(String uid) {
        // The SynchronousQueue holds no tasks: each submission needs an idle thread or a new one
        // up to 16, and once 16 are busy execute throws RejectedExecutionException. Idle threads
        // beyond two exit after 30 seconds.
        executorService = new ThreadPoolExecutor(2, 16, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "LW_LOG_SERVICE_THREAD");
            }
        });
        // Must come after the pool is created, because initWriter may already submit a rotation.
        initWriter();
        deploySwitchLogFileTask();

        currentUid = uid;
    }

    /**
     * Creates the directories and fixes the storage type. When the active directory holds more
     * than the allowed number of files, it runs a rotation right away instead of waiting for
     * midnight; for example, on external storage eight files give 8 > 7 and trigger it.
     */
    private void initWriter() {
        File logDir = createLogDir();
        // 获取当前使用类型（:1---内存类型，0---正常类型）
        CURR_LOG_TYPE = getCurrLogType();
        int maxLogCount = 7;// 最大正常log文件数
        if (CURR_LOG_TYPE == MEMORY_TYPE) {
            maxLogCount = 2;// 同时只存放两天log
        }
        if (logDir != null) {

            File[] logFiles = logDir.listFiles();
            if (logFiles != null && logFiles.length > maxLogCount) {
                executorService.execute(logFileSwitchThread);
            }
        }
    }

    // 能否进行正常的sd卡写入
    public int getCurrLogType() {
        // Memory type is chosen for any state other than MEDIA_MOUNTED, read-only media included.
        int logType = SDCARD_TYPE;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            logType = MEMORY_TYPE;
        return logType;
    }

    private void deploySwitchLogFileTask() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(SWITCH_LOG_FILE_ACTION);
        // Kept in a field so that destroy can unregister the same object.
        logTaskReceiver = new LogTaskReceiver();
        mContext.registerReceiver(logTaskReceiver, filters);
        Intent intent = new Intent(SWITCH_LOG_FILE_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);

        // Starts from now, moves one day ahead and sets the clock to 00:00:00, so the first
        // broadcast comes at the next midnight and then repeats every INTERVAL_DAY with
        // RTC_WAKEUP.
        Calendar calendar = Calendar.getInstance();
        // 次日0时0分开启定时任务
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // 获取AlarmManager系统服务
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // 24小时切换
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }

    // 获取当天相应的log文件名，没有则返回null
    private String getCurrentDateFileName(String filePath, final String fileFix) {
        // Reusing today's file keeps one day's entries in one file; when several match, the first
        // in listFiles order wins, and a path that is not a directory gives null.
        final File file = new File(filePath);
        if (file.isDirectory()) {
            String dateStr = fileNameSdf.format(new Date());
            // The first ten characters of the yyyy-MM-dd-HHmmss-SSS pattern are the yyyy-MM-dd
            // date part.
            dateStr = dateStr.substring(0, 10);
            final String nowDateStr = dateStr;
            final File[] logFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.startsWith(fileFix + "_" + nowDateStr) && filename.endsWith(".err")) {
                        return true;
                    }
                    return false;
                }
            });
            if (logFiles != null && 0 < logFiles.length)
                return logFiles[0].getName();
        }
        return null;
    }

    /**
     * With isCreateNew false an existing file of today is reused. Otherwise, or when none exists,
     * a new name is built from the current time, so uid u1 gives u1_ followed by the full
     * timestamp and .err.
     */
    public String getLogPath(String uid, boolean isCreateNew) {
        String logPath = null;
        String tempFileName;
        tempFileName = uid + "_" + fileNameSdf.format(new Date()) + ".err";
        if (CURR_LOG_TYPE == MEMORY_TYPE) {// 内存没有存储卡
            String targetFileName = getCurrentDateFileName(LOG_PATH_MEMORY_DIR, uid);
            if (targetFileName == null || "".equals(targetFileName) || isCreateNew)
                targetFileName = tempFileName;
            logPath = LOG_PATH_MEMORY_DIR + File.separator + targetFileName;
        } else {// 正常sdcard存储
            String targetFileName = getCurrentDateFileName(LOG_PATH_SDCARD_DIR, uid);
            if (targetFileName == null || "".equals(targetFileName) || isCreateNew)
                targetFileName = tempFileName;
            logPath = LOG_PATH_SDCARD_DIR + File.separator + targetFileName;
        }
        return logPath;
    }

    /**
     * Runs under the instance lock so that rotation never overlaps a write; the writer is closed
     * first so the current file is not held open while it may be compressed or deleted.
     */
    private Runnable logFileSwitchThread = new Runnable() {
        @Override
        public void run() {

            try {
                synchronized (LogService.this) {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    handleLog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * For each file in the active directory, the date in its name decides what happens. Files
     * older than the retention window are deleted whatever their extension, and .err files from an
     * earlier day are gzipped to a .gz file of the same name. Today's .err file is left alone.
     */
    public void handleLog() {
        File tempLogDir = null;
        if (CURR_LOG_TYPE == SDCARD_TYPE) {
            tempLogDir = new File(LOG_PATH_SDCARD_DIR);
        } else {
            tempLogDir = new File(LOG_PATH_MEMORY_DIR);
        }
        if (tempLogDir.isDirectory()) {
            File[] logFiles = tempLogDir.listFiles();
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    String fileName = logFile.getName();
                    String nameWithOutExt = getFileNameWithoutExtension(fileName);
                    if (canDeleteSDLog(nameWithOutExt)) {
                        logFile.delete();
                    } else if (fileName.endsWith(".err") && nameWithOutExt.indexOf(fileNameSdf.format(new Date()).substring(0, 10)) == -1) {
                        String filePath = logFile.getAbsolutePath();
                        String tagPath = filePath.replace(".err", ".gz");
                        try {
                            compress(filePath, tagPath);
                            // The original is deleted only after compress returns; on an
                            // IOException it stays and is tried again at the next rotation.
                            logFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Always tries to create the internal directory, retrying mkdirs once, but returns it only
     * when external storage is not mounted. When storage is mounted it returns the external
     * directory, or null if that directory could not be made, in which case initWriter skips the
     * file-count check.
     */
    private File createLogDir() {
        File file = new File(LOG_PATH_MEMORY_DIR);
        boolean isCreate = true;
        if (!file.isDirectory()) {
            isCreate = file.mkdirs();
            if (!isCreate) {
                isCreate = file.mkdirs();
            }
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(LOG_PATH_SDCARD_DIR);
            if (!file.isDirectory()) {
                isCreate = file.mkdirs();
                if (!isCreate) {
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * Parses the name, already stripped of uid prefix and extension, with fileNameSdf; unparseable
     * names return false. Example: on external storage the cutoff is now minus 6 days, so a file
     * stamped 7 days ago is deletable and one from 5 days ago is not; internal storage uses 2
     * days.
     */
    public boolean canDeleteSDLog(String name) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, (CURR_LOG_TYPE == MEMORY_TYPE ? 2 : 6) * -1);
        boolean isOk = false;
        Date compareDate = cal.getTime();
        try {
            Date targetDate = fileNameSdf.parse(name);
            isOk = targetDate.before(compareDate);
        } catch (ParseException e) {
        }
        return isOk;
    }

    /**
     * SimpleDateFormat is not thread-safe; the write and rotation paths use these two only while
     * holding the instance lock.
     */
    private SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * File names built with this pattern parse back into a date, and their first ten characters
     * give the day used to find and rotate files.
     */
    private SimpleDateFormat fileNameSdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss-SSS");

    // 日志文件过大，跳过前readCount行，其余日志写入新文件
    private void clearLog(String uid) {
        // Keeps only the lines after the first 2000 of today's file, writes them to a newly named
        // file through writer and deletes the old one. Example: a 2,500-line file leaves 500
        // lines, while a file of 2,000 lines or fewer leaves an empty new file. Called only from
        // recordLogToFile while the instance lock is held.
        final int readCount = 2000;
        String currentFileName = getLogPath(uid, false);
        LWLog.d("LogService", "tid:" + Thread.currentThread().getId() + " clear log start:currentFileName = " + currentFileName);
        long startTime = System.currentTimeMillis();
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        try {
            File oldFile = new File(currentFileName);
            inputStream = new FileInputStream(oldFile);
            reader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(reader);
            String line = "";
            int lineCount = 0;
            StringBuilder builder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                if (lineCount < readCount) {// 跳过n行
                    ++lineCount;
                    continue;
                }
                builder.append(line).append("\n");
            }
            // The whole remainder is held in memory and encoded with the platform default charset.
            byte[] data = builder.toString().getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(data.length);
            buffer.clear();
            buffer.put(data);
            buffer.flip();

            // The old stream is closed before writer is replaced; recordLogToFile then takes the
            // channel of this new stream to append the current entry, and its finally block closes
            // it.
            writer.close();
            // isCreateNew true forces a new timestamped name, so the remainder does not land in
            // the old file that is about to be deleted.
            writer = new FileOutputStream(getLogPath(uid, true), true);
            while (buffer.hasRemaining()) {
                writer.getChannel().write(buffer);
            }

            // 删除旧文件
            oldFile.delete();

        } catch (IOException e1) {
            LWLog.e("LogService", e1.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LWLog.e("LogService", e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LWLog.e("LogService", e.getMessage());
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    LWLog.e("LogService", e.getMessage());
                }
            }

        }
        LWLog.d("LogService", "tid:" + Thread.currentThread().getId() + " clear log end:time = " + (System.currentTimeMillis() - startTime));

    }

    /**
     * Counters are reset only when a writer has been assigned; currentUid is left unchanged, so
     * later log calls open a fresh stream again.
     */
    public void userLogout() {
        synchronized (this) {
            if (writer != null) {
                lastUploadErrorTime = 0l;
                lastErrorTime = 0l;
                if (errorCountMap != null) {
                    errorCountMap.clear();
                }
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer = null;
            }
        }
    }

    /**
     * Builds each entry as 'yyyy-MM-dd HH:mm:ss: type tag msg', plus an optional stack dump and a
     * newline. The task opens the day's file in append mode and calls clearLog first when the file
     * exceeds 2 MB.
     */
    private void recordLogToFile(final String uid, final String tag, final String type, final String msg, final Throwable throwable) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                // The instance lock serialises all writes, trims and rotations, since they share
                // writer and the date formats; entries from different threads may still be written
                // in any order.
                synchronized (LogService.this) {
                    FileChannel channel = null;
                    try {
                        // If the file can't be opened, for example because its directory is
                        // missing, the failure is logged through LWLog and the entry is dropped.
                        writer = new FileOutputStream(getLogPath(uid, false), true);
                    } catch (Exception e1) {
                        LWLog.e("LogService", Log.getStackTraceString(e1));
                        return;
                    }
                    try {
                        channel = writer.getChannel();
                        long size = channel.size();
                        // 大于LOG_FILE_MAX_SIZE时清除前2000行
                        if (size > LOG_FILE_MAX_SIZE) {
                            channel.close();
                            clearLog(uid);
                            // clearLog replaced writer with the stream of a new file, so the
                            // channel is taken again from that stream.
                            channel = writer.getChannel();
                        }

                        StringBuilder logSb = new StringBuilder(myLogSdf.format(new Date()));
                        logSb.append(": ").append(type).append(" ").append(tag);

                        logSb.append(" ").append(msg);

                        if (throwable != null) {
                            logSb.append(" \n").append(printeStack(throwable));
                        }
                        byte[] data = logSb.append("\n").toString().getBytes();
                        ByteBuffer buffer = ByteBuffer.allocate(data.length);
                        buffer.clear();
                        buffer.put(data);
                        buffer.flip();
                        // FileChannel.write may write only part of the buffer, so the loop runs
                        // until nothing remains.
                        while (buffer.hasRemaining()) {
                            channel.write(buffer);
                        }
                        // Only errors with a non-empty tag are counted. Example: two errors tagged
                        // net-load leave errorCountMap holding net-load = 2.
                        if (is_White && "error".equals(type) && tag != null && !"".equals(tag)) {
                            if (errorCountMap == null) {
                                errorCountMap = new HashMap<String, Integer>();
                                errorCountMap.put(tag, 1);
                            } else {
                                Integer count = errorCountMap.get(tag);
                                if (count == null) {
                                    count = 0;
                                }
                                errorCountMap.put(tag, ++count);
                            }
                            lastErrorTime = System.currentTimeMillis();
                        }

                    } catch (Exception e) {
                        LWLog.e("LogService", Log.getStackTraceString(e));
                    } finally {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                            if (channel != null)
                                channel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // A rejection by the saturated pool drops the entry without any report; a
        // NullPointerException here means init has not created the pool yet.
        try {
            executorService.execute(command);
        } catch (RejectedExecutionException e) {
        } catch (NullPointerException e) {
            LWLog.e("LogService", "Runnable command is null");
        }
    }

    /**
     * Cuts the name at the first dot, then drops everything up to and including the first
     * underscore. Example: u1_ followed by a timestamp and .err becomes the bare timestamp.
     */
    private String getFileNameWithoutExtension(String fileName) {
        // 去掉扩展名
        fileName = fileName.substring(0, fileName.indexOf("."));
        // 去掉"_"及之前的uid前缀
        fileName = fileName.substring(fileName.indexOf("_") + 1);
        return fileName;
    }

    /**
     * Closes the writer, stops the pool from taking new tasks and cancels the alarm with an equal
     * PendingIntent; unregisterReceiver expects init to have registered logTaskReceiver.
     */
    public void destroy() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(SWITCH_LOG_FILE_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        alarmManager.cancel(sender);
        mContext.unregisterReceiver(logTaskReceiver);
    }

    private LogTaskReceiver logTaskReceiver;

    /**
     * Copies the source in 1024-byte chunks through a GZIPOutputStream into tagPath, and finish
     * writes the gzip trailer before the streams are closed. An IOException reaches the caller
     * after the finally block closes what was opened.
     */
    public static void compress(String sourcePath, String tagPath) throws IOException {
        FileInputStream fis = new FileInputStream(sourcePath);
        FileOutputStream fos = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            fos = new FileOutputStream(tagPath);
            gzipOutputStream = new GZIPOutputStream(fos);
            byte[] data = new byte[1024]; // 读出来的数据存放在data中
            // 读到的字节数
            int n = 0;
            while ((n = fis.read(data, 0, data.length)) != -1) {
                gzipOutputStream.write(data, 0, n);
            }
            gzipOutputStream.finish();
            gzipOutputStream.flush();
            gzipOutputStream.close();
            fis.close();
            fos.flush();
            fos.close();
        } finally {
            fis.close();
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Writes only the frames, each as class.method(line) ended by a carriage return; the
     * throwable's type, message and causes are not included.
     */
    private static String printeStack(Throwable throwable) {
        StackTraceElement[] elements = throwable.getStackTrace();
        StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                sb.append(elements[i].getClassName() + ".");
                sb.append(elements[i].getMethodName() + "(");
                sb.append(elements[i].getLineNumber() + ")\r");
            }
        }
        return sb.toString();
    }
}
