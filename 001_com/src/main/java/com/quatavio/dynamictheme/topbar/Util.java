/*
 * Top bar helpers: turn an "&#x" icon-font entity into its character, read the unread message
 * count capped at 99, and show either a message count badge or a dot tag, on a button or on a text
 * view and image pair.
 */
package com.quatavio.dynamictheme.topbar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.taobao.quatavio.model.MainMiaoTabPointManager;

public class Util {

    /**
     * Returns null unless the icon starts with "&#x". The four characters before the last one are
     * read as hex, e.g. "&#xe601;" gives 0xe601, turned into that single character.
     */
    public static String getIconfontString(String icon) {
        if (!validIcon(icon)) {
            return null;
        }
        long hexChar = Long.parseLong(icon.substring(icon.length() - 5, icon.length() - 1), 16);
        return new String(Character.toChars((int) hexChar));
    }

    /**
     * Counts above 99 show as "99", so 150 gives "99"; zero or negative counts pass through as
     * text, and setMsgCount treats them as no messages.
     */
    public static String getUnReadMsgCountStr() {
        int msgCount = MainMiaoTabPointManager.getIntance().getUnReadMsgCount();
        String msgStr = null;
        if(msgCount>99){
            msgStr = "99";
        }else {
            msgStr = String.valueOf(msgCount);
        }
        return msgStr;
    }

    /**
     * Shows countStr as the count and hides the tag when it is a positive number or non-numeric
     * text. Otherwise the count is hidden and the tag is shown only when showTag is true. Empty or
     * null text counts as no messages.
     */
    public static void setMsgCount(MJTopBarBtn button, String countStr, boolean showTag) {

        boolean isShowMsgCount = true;                            //判断消息数要不要显示
        try {
            if (TextUtils.isEmpty(countStr) || Integer.parseInt(countStr) <= 0) {
                isShowMsgCount = false;
            }
        } catch (NumberFormatException e) {
            // non-numeric text is still shown as the count
        }


        if (isShowMsgCount) {
            button.setMsgCount(countStr);
            button.getMsgTag().setVisibility(View.GONE);
        } else {
            if (showTag) {
                button.getMsgTag().setVisibility(View.VISIBLE);
                button.getMsgCountTv().setVisibility(View.GONE);
            } else {
                button.getMsgCountTv().setVisibility(View.GONE);
                button.getMsgTag().setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only for non-empty text starting with "&#x", the form getIconfontString parses.
     */
    public static boolean validIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return false;
        } else if (!icon.startsWith("&#x")) {
            return false;
        }
        return true;
    }

    /**
     * Same decision as the button overload, but it drives the two views directly and sets the text
     * itself. Only null counts as absent here; any other text goes through the number check, so
     * "0" hides the count and "5" shows it.
     */
    public static void setMsgCount(TextView msgCountTv, ImageView messageTag, String msgCount, boolean showTag){
        boolean isShowMsgCount = true;                            //判断消息数要不要显示
        if (msgCount == null) {
            isShowMsgCount = false;
        } else {
            try {
                int unReadMsgCount = Integer.valueOf(msgCount);
                if (unReadMsgCount <= 0) {
                    isShowMsgCount = false;
                }
            } catch (NumberFormatException e) {
                // non-numeric text is still shown as the count
            }
        }


        if (isShowMsgCount) {
            msgCountTv.setVisibility(View.VISIBLE);
            msgCountTv.setText(msgCount);
            messageTag.setVisibility(View.GONE);
        } else {
            if (showTag) {
                messageTag.setVisibility(View.VISIBLE);
                msgCountTv.setVisibility(View.GONE);
            } else {
                msgCountTv.setVisibility(View.GONE);
                messageTag.setVisibility(View.GONE);
            }
        }
    }
}
