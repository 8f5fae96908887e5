/*
 * Collects settings for a media-picking screen through chained setters and packs them as extras
 * into a new Intent when build() is called. The album constructor keeps the source type at 1 and
 * records a bucket id and index. The eight-argument message constructor sets the type to 2, and
 * the nine-argument one takes the type from the caller. Each setter assigns one field and returns
 * the same builder, so calls can be chained in any order before build(), which reads every field
 * as it stands at that moment. build() sets no component or action on the Intent.
 */
package com.taobao.quatavio;

import android.app.Activity;
import android.content.Intent;

import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;

public final class RequestVideoBuilder {

    private boolean chooseOriginal;
    private String headUrl;
    private String senderName;
    private String source;
    private ArrayList<Message> messageList;
    private boolean enableOriginal = true;
    private boolean enableEditImage = true;
    /**
     * Defaults to 9 and is sent as MEDIA_MAXCOUNT; setMaxCount does no range check, so zero or
     * negative values pass through unchanged.
     */
    private int maxCount = 9;
    /**
     * Both size limits default to Long.MAX_VALUE, the largest long; setMaxVideoSize and
     * setMaxImageSize replace them without any check.
     */
    private long maxVideoSize = Long.MAX_VALUE;
    private long maxImageSize = Long.MAX_VALUE;
    private int defaultImageResId = 0;
    /**
     * 是否可以选择视频
     */
    private boolean enableVideo = true;
    /**
     * 达到最大数后toast文字提示。
     */
    private String maxToast;
    private String rightBottomText;
    private String topCenterText;
    /**
     * Starts as an empty list, so build() sends an empty list rather than null unless
     * setSelectedList is given null.
     */
    private ArrayList<ImageItem> selectedList = new ArrayList<>();


    /**
     * 是否可选表情包
     */
    public boolean chooseExpressionMessage = true;
    /**
     * 是否可选视频
     */
    public boolean chooseVideoMessage = true;
    private Message oriMessage;

    private Serializable messageCode;
    private Serializable target;
    private String identity;
    private String dataSource;
    private int bizType;
    private String entityType;
    private String pageName;
    private String ccode;

    /**
     * 相册参数
     */
    private String bucketId;
    /**
     * bucketId and curIndex are set only by the album constructor; after either message
     * constructor they stay null and 0.
     */
    private int curIndex;

    /**
     * 页面跳转target类型
     **/
    private int type = 1;//默认为1

    private Activity activity;

    /**
     * 默认从自己的相册来
     * @param activity
     * @param bucketId 相册id
     * @param curIndex 当前位置
     */
    public RequestVideoBuilder(Activity activity, String bucketId,int curIndex){
        // Leaves type at its default of 1, and leaves the message fields (target, messageCode,
        // identity, dataSource, bizType, entityType, ccode) at null or 0.
        this.activity= activity;
        this.bucketId = bucketId;
        this.curIndex=curIndex;
    }

    /**
     * Each call creates a fresh Intent and copies every field under its own key, including null
     * strings and objects, so changing the builder afterwards does not alter an Intent already
     * returned.
     */
    public Intent build() {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_MAXCOUNT", maxCount);
        intent.putExtra("MEDIA_ENABLE_ORIGINAL", enableOriginal);
        intent.putExtra("MEDIA_ENABLE_EDITIMAGE", enableEditImage);
        intent.putExtra("MEDIA_MAX_VIDEO_SIZE", maxVideoSize);
        intent.putExtra("MEDIA_MAX_IMAGE_SIZE",maxImageSize);
        intent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", defaultImageResId);
        // identity and dataSource come only from the message constructors, while pageName comes
        // only from setPageName, so any of them may be null here.
        intent.putExtra("MESSAGE_PARAM_IDENTIFY",identity);
        intent.putExtra("MESSAGE_PARAM_DATASOURCE",dataSource);
        intent.putExtra("MESSAGE_PARAM_PAGENAME",pageName);

        intent.putExtra("MEDIA_ENABLE_VIDEO",enableVideo);
        intent.putExtra("MEDIA_MAX_TOAST",maxToast);

        intent.putExtra("MEDIA_TOP_CENTER_TEXT",topCenterText);
        intent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT",rightBottomText);

        // An ArrayList matches only the Serializable overload of putExtra, so the list is stored
        // as a Serializable extra; the same applies to messageList below.
        intent.putExtra("MEDIA_PRE_CHECKED_LIST",selectedList);

        // type is 1 after the album constructor, 2 after the eight-argument constructor, or
        // whatever value the nine-argument constructor received.
        intent.putExtra("EXTRA_SOURCE_TYPE",type);
        intent.putExtra("ALUBM_PARAM_BUCKET_ID",bucketId);
        intent.putExtra("ALUBM_PARAM_CUR_INDEX",curIndex);

        // These five keys carry values only from a message constructor; after the album
        // constructor they go out as null, null, 0, null and null.
        intent.putExtra("MESSAGE_PARAM_MESSAGE_CODE",messageCode);
        intent.putExtra("MESSAGE_PARAM_TARGET", target);
        intent.putExtra("MESSAGE_PARAM_BIZTYPE", bizType);
        intent.putExtra("MESSAGE_PARAM_ENTITYTYPE", entityType);
        intent.putExtra("MESSAGE_PARAM_CONVERSATION_CODE", ccode);

        // Unlike enableOriginal, which defaults to true, chooseOriginal defaults to false because
        // it is never initialised.
        intent.putExtra("MEDIA_CHOOSE_ORIGINAL",chooseOriginal);
        intent.putExtra("MEDIA_CHOOSE_EXPRESSION_MESSAGE", chooseExpressionMessage);
        intent.putExtra("MEDIA_CHOOSE_VIDEO_MESSAGE", chooseVideoMessage);
        intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", oriMessage);
        intent.putExtra("MEDIA_CHOOSE_MESSAGE_HEAD_URL", headUrl);
        intent.putExtra("MEDIA_CHOOSE_MESSAGE_SENDER_NAME",senderName);
        intent.putExtra("MEDIA_INTER_FROM",source);
        intent.putExtra("MEDIA_OUTER_MESSAGE_LIST",messageList);
        return intent;
    }

    /**
     * The field is also public, so it can be changed directly; build() sends whichever value was
     * assigned last.
     */
    public RequestVideoBuilder setChooseExpressionMessage(boolean chooseExpressionMessage) {
        this.chooseExpressionMessage = chooseExpressionMessage;
        return this;
    }

    public RequestVideoBuilder setChooseOriginal(boolean chooseOriginal) {
        this.chooseOriginal = chooseOriginal;
        return this;
    }

    public RequestVideoBuilder setChooseVideoMessage(boolean chooseVideoMessage) {
        this.chooseVideoMessage = chooseVideoMessage;
        return this;
    }

    public RequestVideoBuilder setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        return this;
    }

    public RequestVideoBuilder setEnableEditImage(boolean enableEditImage) {
        this.enableEditImage = enableEditImage;
        return this;
    }

    public RequestVideoBuilder setEnableOriginal(boolean enableOriginal) {
        this.enableOriginal = enableOriginal;
        return this;
    }

    public RequestVideoBuilder setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
        return this;
    }

    public RequestVideoBuilder setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public RequestVideoBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public RequestVideoBuilder setMaxImageSize(long maxImageSize) {
        this.maxImageSize = maxImageSize;
        return this;
    }

    public RequestVideoBuilder setMaxToast(String maxToast) {
        this.maxToast = maxToast;
        return this;
    }

    public RequestVideoBuilder setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
        return this;
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list before
     * build() are included.
     */
    public RequestVideoBuilder setMessageList(ArrayList<Message> messageList) {
        this.messageList = messageList;
        return this;
    }

    public RequestVideoBuilder setOriMessage(Message oriMessage) {
        this.oriMessage = oriMessage;
        return this;
    }

    public RequestVideoBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public RequestVideoBuilder setRightBottomText(String rightBottomText) {
        this.rightBottomText = rightBottomText;
        return this;
    }

    /**
     * Keeps the caller's list object; passing null replaces the empty default, and
     * MEDIA_PRE_CHECKED_LIST is then sent as null.
     */
    public RequestVideoBuilder setSelectedList(ArrayList<ImageItem> selectedList) {
        this.selectedList = selectedList;
        return this;
    }

    public RequestVideoBuilder setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public RequestVideoBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public RequestVideoBuilder setTopCenterText(String topCenterText) {
        this.topCenterText = topCenterText;
        return this;
    }

    /**
     * Fixes type at 2 and fills the message fields; bucketId stays null and curIndex 0.
     */
    public RequestVideoBuilder (Activity activity, Serializable target, Serializable messageCode, String identity, String dataSource, int bizType, String entityType, String ccode) {
        this.type = 2;
        this.activity= activity;
        this.target = target;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messageCode = messageCode;
        this.bizType = bizType;
        this.entityType = entityType;
        this.ccode = ccode;
    }

    /**
     * Matches the eight-argument constructor but takes type from the caller instead of fixing it
     * at 2; for example, passing 1 gives the same type value as the album constructor while still
     * carrying the message fields.
     */
    public RequestVideoBuilder (Activity activity, Serializable target, Serializable messageCode, String identity, String dataSource, int bizType, String entityType, int type, String ccode) {
        this.type = type;
        this.activity= activity;
        this.target = target;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messageCode = messageCode;
        this.bizType = bizType;
        this.entityType = entityType;
        this.ccode = ccode;
    }

}
