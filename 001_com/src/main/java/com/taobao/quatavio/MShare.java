package com.taobao.quatavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.model.ShareMode;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * One share: what is shared (title, texts, link, picture and the app's own fields) and where to
 * (media). The setters return this so that calls chain. {@link #share()} hands the share to the
 * share SDK: a web page when there is a link, else the picture, else the text.
 */
public class MShare {

    private final Activity activity;
    private final String originalData;

    private SHARE_MEDIA media;
    private UMShareListener listener;
    private String title;
    private String content;
    private String description;
    private String url;
    private String urlForCopy;
    private String imageUrl;
    private Bitmap imageBitmap;
    private String images;
    private String imageContent;
    private String customer;
    private String extendInfo;
    private String modifyPriceUrl;
    private String modifyPriceItemId;
    private String openAppName;
    private String options;
    private String shareContentType;
    private int imContentType;
    private String showHeader;
    private String wxMiniProgram;
    private String wxMiniProgramImageContent;
    private String wxMiniProgramQrImage;
    private String groupBizType;
    private String groupChatId;
    private ShareItem.ShareAttributesBean shareAttributesBean;

    public MShare(Activity activity) {
        this(activity, null);
    }

    /** originalData: the share's parameters as the page gave them (JSON text), kept as given. */
    public MShare(Activity activity, String originalData) {
        this.activity = activity;
        this.originalData = originalData;
    }

    public MShare media(SHARE_MEDIA media) { this.media = media; return this; }
    public MShare listener(UMShareListener listener) { this.listener = listener; return this; }
    public MShare title(String title) { this.title = title; return this; }
    public MShare content(String content) { this.content = content; return this; }
    public MShare description(String description) { this.description = description; return this; }
    public MShare url(String url) { this.url = url; return this; }
    /** The link that "copy link" copies, when it differs from the shared link. */
    public MShare copyUrl(String urlForCopy) { this.urlForCopy = urlForCopy; return this; }
    public MShare image(String imageUrl) { this.imageUrl = imageUrl; this.imageBitmap = null; return this; }
    public MShare image(Bitmap bitmap) { this.imageBitmap = bitmap; this.imageUrl = null; return this; }
    public MShare images(String images) { this.images = images; return this; }
    /** Sets the picture links only when some are given. */
    public MShare imagesNotNull(String images) { if (images != null) { this.images = images; } return this; }
    public MShare imageContent(String imageContent) { this.imageContent = imageContent; return this; }
    public MShare customer(String customer) { this.customer = customer; return this; }
    public MShare extendInfo(String extendInfo) { this.extendInfo = extendInfo; return this; }
    public MShare modifyPriceUrl(String modifyPriceUrl) { this.modifyPriceUrl = modifyPriceUrl; return this; }
    public MShare modiifyPriceItemId(String itemId) { this.modifyPriceItemId = itemId; return this; }
    public MShare openAppName(String openAppName) { this.openAppName = openAppName; return this; }
    public MShare options(String options) { this.options = options; return this; }
    public MShare setShareContentType(String shareContentType) { this.shareContentType = shareContentType; return this; }
    public MShare shareIMContentType(int imContentType) { this.imContentType = imContentType; return this; }
    public MShare showHeader(String showHeader) { this.showHeader = showHeader; return this; }
    public MShare wxMiniProgram(String wxMiniProgram) { this.wxMiniProgram = wxMiniProgram; return this; }
    public MShare wxMiniProgramImageContent(String content) { this.wxMiniProgramImageContent = content; return this; }
    public MShare wxMiniProgramQrImage(String qrImage) { this.wxMiniProgramQrImage = qrImage; return this; }
    public MShare setGroupBizType(String bizType) { this.groupBizType = bizType; return this; }
    public MShare setGroupChatId(String chatId) { this.groupChatId = chatId; return this; }
    public MShare shareAttributesBean(ShareItem.ShareAttributesBean bean) { this.shareAttributesBean = bean; return this; }

    public String getUrl() { return url; }

    /** The copy link when one was given, else the shared link. */
    public String getUrlForCopy() { return TextUtils.isEmpty(urlForCopy) ? url : urlForCopy; }

    public String getImageContent() { return imageContent; }

    public String getOriginalData() { return originalData; }

    public ShareItem.ShareAttributesBean getShareAttributesBean() { return shareAttributesBean; }

    /** Whether the platform takes shares on this device. */
    public boolean isSupport(SHARE_MEDIA platform) {
        return activity != null && platform != null && UMShareAPI.get(activity).isSupport(activity, platform);
    }

    /** The share platforms of the panel that this device supports, in the panel's order. */
    public List<ShareMode> getSupportMode() {
        List<ShareMode> modes = new ArrayList<>();
        for (ShareMode mode : ShareMode.ShareModeList) {
            if (isSupport(mode.channel)) {
                modes.add(mode);
            }
        }
        return modes;
    }

    /** Shares to the chosen media; without media nothing is shared. */
    public void share() {
        if (activity == null || media == null) {
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        UMImage picture = picture();
        String text = !TextUtils.isEmpty(content) ? content : description;
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(!TextUtils.isEmpty(description) ? description : content);
            if (picture != null) {
                web.setThumb(picture);
            }
            action.withMedia(web);
        } else if (picture != null) {
            action.withMedia(picture);
        }
        action.withText(text);
        action.share();
    }

    /** Same as {@link #share()}. */
    public void launch() {
        share();
    }

    /** Hands a platform screen's result back to the share SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    private UMImage picture() {
        if (imageBitmap != null) {
            return new UMImage(activity, imageBitmap);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            return new UMImage(activity, imageUrl);
        }
        return null;
    }
}
