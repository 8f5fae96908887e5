/*
 * Holds, as public static strings, the page addresses for the image, video, recording, music,
 * template, publishing and location screens, plus one image-edit lookup. The fields are public and
 * not final, so any code can reassign them at runtime, and every reader, getImageEditPage
 * included, sees the current value rather than a compiled-in constant. Most addresses use plain
 * http under one common path; a few of the later ones use https or another path segment.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

public class PageUrlConstants {

    public static String LAUNCHER_PAGE_URL = "http://h5.m.taobao.com/taopai/tpdefault.html";

    public static String IMAGE_SELECT_PAGE_URL = "http://h5.m.taobao.com/taopai/image_select.html";
    public static String IMAGE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/image_preview.html";
    public static String IMAGE_CLIP_PAGE_URL = "http://h5.m.taobao.com/taopai/imageClip.html";
    public static String IMAGE_GALLERY_PAGE_URL = "http://h5.m.taobao.com/taopai/image_gallery.html";
    /**
     * IMAGE_EDIT_PAGE_URL and IMAGE_EDIT_OLD_PAGE_URL start with the same string, but as separate
     * mutable fields they can diverge once either one is reassigned.
     */
    public static String IMAGE_EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";
    /**
     * Address of the newer editor; getImageEditPage never returns this field.
     */
    public static String IMAGE_EDIT_NEW_PAGE_URL = "http://h5.m.taobao.com/taopai/new_imageedit.html";
    public static String IMAGE_EDIT_OLD_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";
    public static String CROP_PAGE_URL = "http://h5.m.taobao.com/taopai/crop.html";
    public static String PUBLISH_PAGE_URL = "http://h5.m.taobao.com/taopai/publish.html";
    public static String PICK_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/select.html";
    public static String VIDEO_CLIP_PAGE_URL = "http://h5.m.taobao.com/taopai/clip.html";
    public static String MERGE_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/merge_video.html";
    public static String DRAFT_PAGE_URL = "http://h5.m.taobao.com/taopai/draftlist.html";
    public static String LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/live_preview.html";
    public static String SOCIAL_VIDEO_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/social_preview.html";
    public static String SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/social_live_preview.html";
    public static String SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL = "http://h5.m.taobao.com/taopai/social_preview_refactor.html";
    public static String SOCIAL_VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord.html";
    public static String QN_HOME_OLD  = "http://h5.m.taobao.com/taopai/home_old.html";
    public static String TEMPLATE_DETAIL_PAGE_URL  = "http://h5.m.taobao.com/taopai/qn_template_detail.html";

    public static String SOCIAL_VIDEO_RECORD_PAGE_URL_V1 = "http://h5.m.taobao.com/taopai/socialrecordv1.html";
    public static String SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord_refactor.html";
    public static String VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/record.html";
    public static String VIDEO_TP_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/tprecord.html";
    public static String SHARE_VIDEO_COVER_PAGE_URL = "http://h5.m.taobao.com/taopai/share_video_cover.html";
    public static String SHARE_BIND_GOODS_PAGE_URL = "http://h5.m.taobao.com/taopai/bind_goods.html";
    public static String GOODS_LIST_PAGE_URL = "http://h5.m.taobao.com/taopai/goodslist.html";
    public static String SHARE_VIDEO_TAG_PAGE_URL = "http://h5.m.taobao.com/taopai/share_video_tags.html";
    public static String SHARE_LINk_LOCATION_PAGE_URL = "http://h5.m.taobao.com/taopai/share_link_loaction.html";
    public static String SMART_RECOMMEND_PAGE_URL  = "http://h5.m.taobao.com/taopai/smart_recommend.html";
    public static String SELECT_MUSIC_PAGE_URL  = "http://h5.m.taobao.com/taopai/music.html";
    public static String SUB_MUSIC_PAGE_URL  = "http://h5.m.taobao.com/taopai/select_sub_music.html";

    public static String OTHER_MUSIC_PAGE_URL  = "http://h5.m.taobao.com/taopai/other_music.html";
    public static String SELECT_MUSIC_URL  = "http://h5.m.taobao.com/taopai/select_music.html";
    public static String POST_PHOTO_PAGE_URL  = "http://h5.m.taobao.com/taopai/pose-photo-edit.html";
    public static String TEST_OUTPUT_URL  = "http://h5.m.taobao.com/taopai/test_output.html";

    public static String DEGRADE_VIDEO_EDIT_URL = "http://h5.m.taobao.com/taopai/degradevideoedit.html";
    public static String DEGRADE_IMAGE_EDIT_URL = "http://h5.m.taobao.com/taopai/degradeimageedit.html";
    public static String DEGRADE_RECORD_VIDEO_URL = "http://h5.m.taobao.com/taopai/degraderecord.html";
    public static String EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/videoedit.html";
    public static String TEMPLATE_PAGE_URL = "http://h5.m.taobao.com/taopai/qn_template.html";
    public static String TEMPLATE_EDIT = "http://h5.m.taobao.com/ugc_vision/qn/template_editor.html";
    /**
     * TEMPLATE_LOCAL and TEMPLATE_LOCAL_SINGLE also start equal, so code comparing them by value
     * cannot tell them apart until one of them is changed.
     */
    public static String TEMPLATE_LOCAL = "http://h5.m.taobao.com/ugc_vision/qn/mediapick.html";
    public static String TEMPLATE_LOCAL_SINGLE = "http://h5.m.taobao.com/ugc_vision/qn/mediapick.html";
    /**
     * From here the related-goods and umi addresses use https, unlike the http entries above.
     */
    public static String RELATED_GOODS = "https://h5.m.taobao.com/ugc_vision/qn/related_goods.html";
    public static String FLAT_ALBUM = "https://h5.m.taobao.com/umi/album.html";
    public static String FLAT_RECORD = "https://h5.m.taobao.com/umi/flat_record.html";
    public static String UNIPUBLISH_WEEX_GOODS = "https://h5.m.taobao.com/umi/goods_tag_select.html";
    public static String UNIPUBLISH_PUZZLE = "http://h5.m.taobao.com/unipublish/puzzle.html";
    /**
     * Private default in JSON array form: two strings, each a name and a number joined by a
     * vertical bar.
     */
    private static String IMAGE_REFACTOR_LIST_DEFAULT = "[\"ifashion|100\",\"tbonion|100\"]";

    /**
     * Served from a different path than every other page here, so it does not follow the prefix
     * the rest share.
     */
    public static String LOCATION_COMPONENT_SEARCH_ADDRESS = "http://m.taobao.com/awp/mtb/location_component_searchaddress.htm";



    //获取图片编辑路径
    public static String getImageEditPage(String key, Context context) {
        // Both arguments are ignored, so a null key or context is harmless: the result is whatever
        // IMAGE_EDIT_OLD_PAGE_URL holds at call time, and the old edit page is chosen even though
        // IMAGE_EDIT_NEW_PAGE_URL exists.
        return  IMAGE_EDIT_OLD_PAGE_URL;
    }

}
