/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.config.classicui;

/** Look of the contact lists, kept as set. */
public final class TUIContactConfigClassic {
    private static int contactListAvatarRadius;

    public static void setContactListAvatarRadius(int radius) {
        contactListAvatarRadius = radius;
    }
}
