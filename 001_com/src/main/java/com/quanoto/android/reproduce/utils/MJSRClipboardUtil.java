/*
 * Reads and clears the system clipboard through ClipboardManager, with each call wrapped so that
 * any exception is printed and swallowed. Both readers return an empty string rather than null
 * when there is no manager, no primary clip or nothing usable, so callers can test the result with
 * isEmpty alone.
 */
package com.quanoto.android.reproduce.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class MJSRClipboardUtil {

    /**
     * 获取剪切板内容
     */
    public static String getClipContent(Context context) {
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasPrimaryClip()) {
                // 获取剪贴板ClipData对象
                ClipData cd = cm.getPrimaryClip();
                if (cd != null && cd.getItemCount() > 0) {
                    // 从数据集中获取（粘贴）第一条文本数据
                    CharSequence text = cd.getItemAt(0).getText();
                    // Whitespace-only text counts as empty, but returned text keeps its original
                    // leading and trailing spaces; only the first item of the clip is examined.
                    if (text != null && !TextUtils.isEmpty(text.toString().trim())) {
                        return text.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取粘贴板的label字段
     */
    public static String getCurClipLabel(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label comes from the clip description, not from an item, so it is read without
            // looking at the clip's contents.
            if (cm != null && cm.hasPrimaryClip() && cm.getPrimaryClipDescription() != null && !TextUtils.isEmpty(cm.getPrimaryClipDescription().getLabel())) {
                return cm.getPrimaryClipDescription().getLabel().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 清除剪贴板
     */
    public static void clearClipboard(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                try {
                    // Clearing replaces the clip with an empty plain-text one; if that throws,
                    // setText(null) is tried as a fallback, and its failure is likewise only
                    // printed.
                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        cm.setText(null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
