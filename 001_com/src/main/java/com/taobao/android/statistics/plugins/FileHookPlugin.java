/*
 * Handles file-event messages whose obj is a FileInfo: code 4 logs an open request, code 5 a
 * completed open and code 6 an fd close. Opens from the UI thread are logged as warnings, and open
 * requests from it are also stored through FileInfoRecord along with the thread's stack. A close
 * that reports failure on a positive fd throws out of the handler.
 */
package com.taobao.android.statistics.plugins;

import android.os.Message;

import com.taobao.android.statistics.base.Log;
import com.taobao.android.statistics.exception.HookException;
import com.taobao.android.statistics.model.FileInfo;
import com.taobao.android.statistics.model.FileInfoRecord;
import com.taobao.android.statistics.model.ThreadInfo;

public class FileHookPlugin implements BasePlugin {

    private static final String TAG = "nexus_file_hook";

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 4: { // file open requested
                return handleFileOpen(message);
            }
            case 5: { // file opened
                return handleFileOpened(message);
            }
            case 6: { // fd closed
                return handleFdClose(message);
            }
        }

        // False lets the Handler fall through to its own handleMessage for codes this plugin does
        // not know.
        return false;
    }

    private boolean handleFileOpen(Message message) {

        final FileInfo fileInfo = (FileInfo) message.obj;
        Log.e(TAG, "[Event] opening %s on %s",
                fileInfo.path,
                fileInfo.threadInfo
        );
        if (fileInfo.isCreatedFromUIThread) {
            Log.w(TAG, "[Event] [WARNING] opening %s on UI Thread!!!",
                    fileInfo.path
            );
            // Stored only for the open request, not for the completed open.
            FileInfoRecord.create("open", fileInfo);
            Log.w(TAG, fileInfo.threadInfo.getStackTraces());
        }

        return true;
    }

    private boolean handleFileOpened(Message message) {
        final FileInfo fileInfo = (FileInfo) message.obj;
        Log.e(TAG, "[Event] opened %s on %s, fd=%d",
                fileInfo.path,
                fileInfo.threadInfo,
                fileInfo.fd
        );
        if (fileInfo.isCreatedFromUIThread) {
            Log.w(TAG, "[Event] [WARNING] opened %s on UI Thread!!!",
                    fileInfo.path
            );
        }

        return true;
    }

    private boolean handleFdClose(Message message) {

        final FileInfo fileInfo = (FileInfo) message.obj;
        Log.e(TAG, "[Event] close on %s, fd=%d, result=%d",
                fileInfo.threadInfo,
                fileInfo.fd,
                fileInfo.result
        );
        // Only a positive fd with a negative result counts; fd 0 and the -1 default are never
        // checked.
        if (fileInfo.fd > 0 && fileInfo.result < 0) {
            final ThreadInfo threadInfo = fileInfo.threadInfo;
            final String traces = fileInfo.nativeTraces;
            // Combines the recorded Java stack with the native traces string into one message.
            final HookException ex = new HookException(threadInfo.getStackTraces() +
                    "\n\t→ " + traces
            );
            Log.e(TAG, "[Event] [FATAL] close fd unexpected!!!, fd=%d result=%d",
                    fileInfo.fd,
                    fileInfo.result,
                    ex
            );
            // Wrapped unchecked because handleMessage cannot declare a Throwable; it propagates
            // out of the Handler's dispatch.
            throw new RuntimeException(ex);
        }

        return true;
    }

    @Override
    public String getName() {
        return "FileHookPlugin";
    }
}
