package com.taobao.android.favsdk.favinterface;

/**
 * This has the same shape as the content service, but it is keyed by itemId and takes no cmd. Add
 * and delete come with and without flag and extraData, and deleteFavoriteItems takes an array to
 * remove several items at once. Results arrive only through the listener, and the check uses
 * ITBCheckCallback.
 */
public interface ITBFavGoodsService {
    /**
     * 设置业务ID
     * @param bizCode
     */
    public void setBizCode(String bizCode);


    /**
     * 添加收藏
     * @param itemId
     * @param flag
     * @param extraData
     * @param listener
     */
    public void addFavoriteItem(
            final String itemId,
            final int flag,
            final Object extraData,
            final ITBFavCallback listener);

    /**
     * 添加收藏
     * @param itemId
     * @param listener
     */
    public void addFavoriteItem(
            final String itemId,
            final ITBFavCallback listener);

    /**
     * 删除收藏
     * @param itemId
     * @param flag
     * @param extraData
     * @param listener
     */
    public void deleteFavoriteItem(
            final String itemId,
            final int flag,
            final Object extraData,
            final ITBFavCallback listener);

    /**
     * 删除收藏
     * @param itemId
     * @param listener
     */
    public void deleteFavoriteItem(
            final String itemId,
            final ITBFavCallback listener);

    /**
     * 检查是否收藏
     * @param itemId
     * @param listener
     */
    public void isFavoriteItem(
            final String itemId,
            final ITBCheckCallback listener);

    /**
     * 删除收藏
     * @param itemId
     * @param flag
     * @param extraData
     * @param listener
     */
    public void deleteFavoriteItems(
            final String[] itemId,
            final int flag,
            final Object extraData,
            final ITBFavCallback listener);

    /**
     * 删除收藏
     * @param itemId
     * @param listener
     */
    public void deleteFavoriteItems(
            final String[] itemId,
            final ITBFavCallback listener);
}
