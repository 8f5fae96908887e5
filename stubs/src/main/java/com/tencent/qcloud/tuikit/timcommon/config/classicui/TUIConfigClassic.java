/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.config.classicui;

import android.graphics.drawable.Drawable;

/** Look of the chat list, kept as set. */
public final class TUIConfigClassic {
    private static Drawable sendBubbleBackground;
    private static Drawable receiveBubbleBackground;
    private static int messageListAvatarSize;
    private static int messageListAvatarRadius;

    public static void setSendBubbleBackground(Drawable drawable) {
        sendBubbleBackground = drawable;
    }

    public static Drawable getSendBubbleBackground() {
        return sendBubbleBackground;
    }

    public static void setReceiveBubbleBackground(Drawable drawable) {
        receiveBubbleBackground = drawable;
    }

    public static Drawable getReceiveBubbleBackground() {
        return receiveBubbleBackground;
    }

    public static void setMessageListAvatarSize(int size) {
        messageListAvatarSize = size;
    }

    public static void setMessageListAvatarRadius(int radius) {
        messageListAvatarRadius = radius;
    }
}
