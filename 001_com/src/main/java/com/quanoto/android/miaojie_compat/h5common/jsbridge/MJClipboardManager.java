/*
 * Wraps the system clipboard service, which it reaches through the application held by
 * IntimeRuntime. Its static helpers copy plain text, read the text of the first clip item, read
 * the current clip's label and clear the clip. Each helper catches any Exception and falls back to
 * a neutral result (false or an empty string) rather than throwing. Text copied here carries the
 * MJ label, so getCurClipLabel returns that label while such a clip is current.
 */
package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class MJClipboardManager {

    /**
     * Label attached to every clip that copy creates.
     */
    public static final String MY_CLIPBOARD_LABEL = "MJ";

    /**
     * 复制文字到剪贴板
     *
     * @param content The String content to paste into the clipboard.
     * @return true if the content was put into the clipboard.
     */
    public static boolean copy(String content) {
        try {
            boolean copied = false;
            // Null or empty content skips the clipboard entirely, and the method returns false.
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cm = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(MY_CLIPBOARD_LABEL, content);
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    copied = true;
                } else {
                    // A null service shows a toast and leaves copied false.
                    ViewUtil.showToast("获取剪切板权限失败");
                }
            }
            return copied;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception was caught above.
        return false;
    }

    /**
     * 获取剪切板文本
     *
     * @return 剪切板文本内容
     */
    public static String getClipContent() {
        String content = "";
        try {

            ClipboardManager cb = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

            // The presence and item-count checks guard the getItemAt(0) call. Only the first item
            // is ever read.
            if (cb != null && cb.hasPrimaryClip() && cb.getPrimaryClip() != null
                    && cb.getPrimaryClip().getItemCount() > 0) {
                CharSequence cc = cb.getPrimaryClip().getItemAt(0).getText();
                // An item without text yields an empty string instead of null.
                content = cc == null ? "" : cc.toString();
                // Whitespace-only text is reported as empty, so " \n" returns "". Non-blank text
                // is returned untrimmed.
                if (content == null || TextUtils.isEmpty(content.trim())) {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 获取剪切板标签
     */
    public static String getCurClipLabel() {
        String label = "";
        try {
            ClipboardManager cb = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

            // A missing description or an empty label leaves the result as "". Any exception is
            // swallowed silently.
            if (cb != null && cb.hasPrimaryClip() && cb.getPrimaryClipDescription() != null && !TextUtils.isEmpty(cb.getPrimaryClipDescription().getLabel())) {
                label = cb.getPrimaryClipDescription().getLabel().toString();
            }
        } catch (Exception e) {

        }
        return label;
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) IntimeRuntime.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // Does nothing when no clip is present, and failures are ignored.
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText(null);
            }
        } catch (Exception ex) {
            // do nothing
        }
    }
}
