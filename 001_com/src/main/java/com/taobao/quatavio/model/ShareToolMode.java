/*
 * Describes the in-app actions of a share panel, such as talk, report, delete or copy, next to the
 * media targets under the common ShareMode base. Each entry pairs a ShareTool value with a title
 * string and an icon. ToolModeList is the fixed catalogue, and the integer position constants
 * index into it. isShareMedia returns false so callers can tell tools from media channels.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.R;

public class ShareToolMode extends ShareMode {
    /**
     * Each constant equals the index of its entry in ToolModeList, e.g. QRCODE_POS 4 is
     * ToolModeList[4]. They are not enum ordinals.
     */
    public static final int TALK_POS = 0;
    public static final int REPORT_POS = 1;
    public static final int DELETE_POS = 2;
    public static final int COPY_POS = 3;
    public static final int QRCODE_POS = 4;
    public static final int SAVE_POS = 5;
    public static final int CUSTOMER = 6;
    public static final int MJPASSWORD_POS = 7;
    public static final int SHARE_IMAGES_POS = 8;
    public static final int SHAREIMAGE_POS = 9;
    public static final int SHAREIMAGE_MODIFY_PRICE = 10;
    public static final int WX_MINI_IMAGE = 11;

    /**
     * Ordinals differ from list order: QRCODE is last here (ordinal 11) but sits at index 4 of
     * ToolModeList. Look entries up by tool value or a position constant, not by ordinal.
     */
    public enum ShareTool {TALK, REPORT, DELETE, COPY, SAVE,CUSTOMER, MJPASSWORD, SHARE_IMAGES, SHAREIMAGE, MODIFY_PRICE, WX_MINI_IMAGE,QRCODE}

    /**
     * Twelve entries, one per enum value; reordering or inserting here shifts the indexes that the
     * position constants above rely on.
     */
    public static ShareToolMode[] ToolModeList = {
            new ShareToolMode(ShareTool.TALK, R.string.share_talk, R.drawable.ic_share_talk),
            new ShareToolMode(ShareTool.REPORT, R.string.share_report, R.drawable.ic_share_report),
            new ShareToolMode(ShareTool.DELETE, R.string.share_delete, R.drawable.ic_share_delete),
            new ShareToolMode(ShareTool.COPY, R.string.share_copy, R.drawable.ic_share_copy),
            new ShareToolMode(ShareTool.QRCODE, R.string.share_qrcode, R.drawable.ic_share_qrcode),
            new ShareToolMode(ShareTool.SAVE, R.string.share_save, R.drawable.ic_share_save),
            new ShareToolMode(ShareTool.CUSTOMER, R.string.share_customer, R.drawable.ic_share_customer),
            new ShareToolMode(ShareTool.MJPASSWORD, R.string.share_mj_password, R.drawable.ic_share_mjpassword),
            new ShareToolMode(ShareTool.SHARE_IMAGES, R.string.share_mj_images, R.drawable.ic_share_save_all),
            new ShareToolMode(ShareTool.SHAREIMAGE, R.string.share_mj_image, R.drawable.ic_share_image_single),
            new ShareToolMode(ShareTool.MODIFY_PRICE, R.string.share_goods_modify_price, R.drawable.ic_modify_price),
            new ShareToolMode(ShareTool.WX_MINI_IMAGE, R.string.share_goods_wx_mini_image, R.drawable.ic_wechat_mini)
    };


    public ShareTool tool;

    public ShareToolMode(ShareTool tool, int titleId, int localImageId) {
        this.tool = tool;
        this.titleId = titleId;
        this.localImageId = localImageId;
    }

    @Override
    public boolean isShareMedia() {
        return false;
    }
}
