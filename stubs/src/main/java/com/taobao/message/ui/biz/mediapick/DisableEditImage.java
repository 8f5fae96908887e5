/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick;

/** Set to turn picture editing off in the media picker. */
public final class DisableEditImage {
    public static boolean hackDisableEditImage;
}
