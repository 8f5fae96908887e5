/*
 * Static wrappers over the system ClipboardManager that copy plain text under MY_CLIPBOARD_LABEL,
 * clear the clip, and read back the first item's text or the clip label; each catches exceptions
 * and falls back to false, nothing or an empty string.
 */
package com.taobao.quatavio.utils;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;

public class MJClipboardManager {

    public static final String MY_CLIPBOARD_LABEL = "MJ";

    /**
     * Returns true only once non-empty text is set; empty content returns false without touching
     * the clipboard, a missing clipboard service shows a toast and returns false, and any
     * exception also gives false.
     */
    public static boolean copy(String content) {
        try{
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboard = (ClipboardManager) CommonApplication.sApp
                        .getSystemService(Service.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(MY_CLIPBOARD_LABEL, content);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    return true;
                } else {
                    ViewUtil.showToast("获取剪切板权限失败");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the current clip back and then clears its text; does nothing when there is no clip, and
     * every exception is silently ignored.
     */
    public static void clearClipboard() {
        try{
            ClipboardManager clipboard = (ClipboardManager)
                    CommonApplication.sApp.getSystemService(Service.CLIPBOARD_SERVICE);
            if (clipboard!=null && clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();

                clipboard.setPrimaryClip(clip);
                clipboard.setText(null);
            }
        }catch (Exception e){
        }
    }

    /**
     * 获取当前剪切板的内容
     * @return
     */
    public static String getClipContent(){
        // Only the first item is read; a non-text item or whitespace-only text yields an empty
        // string.
        String clipStr="";
        try{
            ClipboardManager clipboard = (ClipboardManager)
                    CommonApplication.sApp.getSystemService(Service.CLIPBOARD_SERVICE);
            if(clipboard!=null && clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClip()!=null
                    && clipboard.getPrimaryClip().getItemCount()>0){
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                clipStr= text == null ? "" : text.toString();
                if(clipStr!=null&&!TextUtils.isEmpty(clipStr.trim())){
                    return clipStr;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前剪切板的标签
     * @return
     */
    public static String getCurClipLabel(){
        // A clip written by copy reads back here as MY_CLIPBOARD_LABEL; no clip or an empty label
        // gives an empty string.
        String clipLabel="";
        try{
            ClipboardManager clipboard = (ClipboardManager)
                    CommonApplication.sApp.getSystemService(Service.CLIPBOARD_SERVICE);
            if(clipboard!=null && clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClipDescription()!=null
                    && !TextUtils.isEmpty(clipboard.getPrimaryClipDescription().getLabel())){
                clipLabel= clipboard.getPrimaryClipDescription().getLabel().toString();
            }
            return clipLabel;
        }catch (Exception e){

        }

        return clipLabel;
    }

}
