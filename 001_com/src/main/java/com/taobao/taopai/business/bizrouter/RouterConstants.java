/*
 * Shared router constants: two request codes for forwarded requests, flags marking where a
 * workflow starts and ends, and string names for each branch page a workflow can route to.
 */
package com.taobao.taopai.business.bizrouter;

/**
 * 常量
 */
public class RouterConstants {
    /**
     * Request code for a forwarded router request; it must stay distinct from the forbid-exit code
     * below so results can be told apart.
     */
    public static final int BIZ_ROUTER_FORWARD_REQUEST_CODE = 2001;

    public static final String BRANCH_ONLY = "";
    /**
     * The start and end flags mark the two ends of a workflow and are separate from the branch
     * names that follow.
     */
    public static final String WORKFLOW_START_FLAG = "start";
    public static final String WORKFLOW_END_FLAG = "end";
    public static final String BRANCH_VIDEO_PICKER = "videoPicker";
    public static final String BRANCH_IMAGE_PICKER = "imagePicker";
    public static final String BRANCH_VIDEO_EDIT = "videoEdit";
    public static final String BRANCH_MUSIC_RECORD = "musicRecord";
    public static final String BRANCH_MUSIC_CATEGORY = "musicCategory";

    public static final String BRANCH_IMAGE_EDIT = "imageEdit";
    public static final String BRANCH_IMAGE_CLIP = "imageClip";
    public static final String BRANCH_MUSIC_CHOOSE = "musicChoose";
    public static final String BRANCH_MUSIC_DETAIL = "musicDetail";

    public static final String BRANCH_VIDEO_PREVIEW = "videoPreview";

    public static final String BRANCH_GALLERY_PREVIEW = "galleryPreview";

    public static final String BRANCH_GALLERY_EDIT = "galleryEdit";

    /**
     * Second forward request code, used for the forbid-exit variant of a forwarded request.
     */
    public static final int BIZ_ROUTER_FORWARD_REQUEST_CODE_FORBID_EXIT = 2002;


}
