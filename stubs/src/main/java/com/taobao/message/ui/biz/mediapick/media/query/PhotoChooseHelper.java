/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.media.query;

/** Media picker texts. */
public final class PhotoChooseHelper {
    /** The name of the bucket of all pictures and videos. */
    public static final String ALL_PIC_BUCKET_NAME = "所有照片";
}
