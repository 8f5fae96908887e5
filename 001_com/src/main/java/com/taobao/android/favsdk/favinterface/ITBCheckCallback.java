/*
 * Receives a favorite-check outcome: the favorite flag on success, or an error code and message
 * otherwise.
 */
package com.taobao.android.favsdk.favinterface;

/**
 * 检查是否收藏成功后返回
 */
public interface ITBCheckCallback {

   /****************************isFavoriteItem****************************/
   public void onFavSuccess(boolean isFavorite);

   public void onFavError(String errCode, String error);

   public void onFavSystemError(String errCode, String error);
}
