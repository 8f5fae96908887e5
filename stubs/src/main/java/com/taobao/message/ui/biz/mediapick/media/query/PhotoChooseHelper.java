/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.media.query;

public class PhotoChooseHelper {

    public static final int ALL_PIC_BUCKET_NAME = 11258;
}
