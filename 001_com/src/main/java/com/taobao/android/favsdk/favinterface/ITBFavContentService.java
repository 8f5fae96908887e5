package com.taobao.android.favsdk.favinterface;

/**
 * Add and delete each come in two forms, and the shorter one omits flag and extraData. Every call
 * takes a caller-chosen cmd and reports through a listener rather than a return value.
 * isFavoriteContent reports through ITBCheckCallback, which has no cmd, while add and delete use
 * ITBFavCallback.
 */
public interface ITBFavContentService {
    /**
     * 设置业务ID
     * @param bizCode
     */
    public void setBizCode(String bizCode);


    /**
     * 添加收藏
     * @param cmd
     * @param contentId
     * @param contentType
     * @param title
     * @param titleImgUrl
     * @param contentUrl
     * @param listener
     */
    public void addFavoriteContent(
            final int cmd,
            final String contentId,
            final String contentType,
            final String title,
            final String titleImgUrl,
            final String contentUrl,
            final int flag,
            final Object extraData,
            final ITBFavCallback listener);

    /**
     * 添加收藏
     * @param cmd
     * @param contentId
     * @param contentType
     * @param title
     * @param titleImgUrl
     * @param contentUrl
     * @param listener
     */
    public void addFavoriteContent(
            final int cmd,
            final String contentId,
            final String contentType,
            final String title,
            final String titleImgUrl,
            final String contentUrl,
            final ITBFavCallback listener);

    /**
     * 删除收藏
     * @param cmd
     * @param contentId
     * @param listener
     */
    public void deleteFavoriteContent(
            final int cmd,
            final String contentId,
            final int flag,
            final Object extraData,
            final ITBFavCallback listener);

    /**
     * 删除收藏
     * @param cmd
     * @param contentId
     * @param listener
     */
    public void deleteFavoriteContent(
            final int cmd,
            final String contentId,
            final ITBFavCallback listener);

    /**
     * 检查是否收藏
     * @param cmd
     * @param contentId
     * @param listener
     */
    public void isFavoriteContent(
            final int cmd,
            final String contentId,
            final ITBCheckCallback listener);
}
