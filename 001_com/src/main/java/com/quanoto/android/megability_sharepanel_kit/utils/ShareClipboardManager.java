/*
 * Reads, writes and clears the system primary clip through the application context. Writes are
 * tagged with MY_CLIPBOARD_LABEL, so getCurClipLabel lets callers tell whether the current clip
 * came from this app's copy. Each method catches its own exceptions and then returns false,
 * returns an empty string or does nothing, instead of throwing.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * 剪切板处理工具类
 */
public class ShareClipboardManager {
    /**
     * Label attached to each clip written by copy; compare it with getCurClipLabel to detect the
     * app's own content.
     */
    public static final String MY_CLIPBOARD_LABEL = "MJ";

    /**
     * 把内容存储到剪切板
     */
    public static boolean copy(String content) {
        // Returns true only when non-empty content was actually set. Empty input returns false
        // with no toast, and a missing clipboard service shows a toast before returning false.
        try {
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboardManager = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(MY_CLIPBOARD_LABEL, content);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    return true;
                } else {
                    ViewUtil.showToast("获取剪切板权限失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取剪切板内容
     */
    public static String getClipContent() {
        try {
            // Only the first item of the primary clip is read; a non-text item yields null text,
            // which ends as an empty string.
            ClipboardManager clipboard = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            //noinspection all
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                //noinspection all
                CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                String resultString = clipText != null ? clipText.toString() : null;
                // Text that is only whitespace counts as empty, so the caller gets "" rather than
                // blanks; otherwise the untrimmed text is returned.
                if (resultString != null && !TextUtils.isEmpty(resultString.trim())) {
                    return resultString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前剪切板内容的标签
     */
    public static String getCurClipLabel() {
        try {
            ClipboardManager clipboard = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard, clip or description, or an empty label, gives the empty string
            // rather than null.
            if (clipboard != null
                    && clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClipDescription() != null
                    && !TextUtils.isEmpty(clipboard.getPrimaryClipDescription().getLabel())) {
                return clipboard.getPrimaryClipDescription().getLabel().toString();
            }
        } catch (Exception e) {
            // Do nothing...
        }
        return "";
    }

    /**
     * Re-sets the current clip and then sets the text to null; nothing happens when there is no
     * primary clip.
     */
    public static void clearClipboard(){
        try {
            ClipboardManager clipboard = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null
                    && clipboard.hasPrimaryClip()) {
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText(null);
            }
        } catch (Exception e) {
            // Do nothing...
        }
    }
}
