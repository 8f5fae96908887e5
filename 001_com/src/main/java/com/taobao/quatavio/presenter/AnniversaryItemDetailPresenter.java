/*
 * Presenter contract for an item detail screen: ordering, cart adds, loading item description and
 * detail, and appointment queries between dates.
 */
package com.taobao.quatavio.presenter;

public interface AnniversaryItemDetailPresenter {

    void createOrder(Long mallId, Long itemId, Long skuId, int skuQuantity, Integer payType, Long anniversaryId);

    void addItemToCart(Long buyItemId, Long shopId, Long skuId, int quantity);

    void getMJItemDesc(Long itemId);

    void getMJItemDetail(Long itemId);

    void querytdappointments(Long itemId, int m, String date, String endDate);

}
