package com.taobao.quatavio.presenter;

public interface MiaojieItemsPresenter extends BasePresenter {
    /**
     * Items per request. The implementation copies it into every query.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 刷新列表
     *  @param mallId 购物中心 id
     * @param storeId 店铺 id
     * @param keyword 关键字
     */
    void refreshShopList(long mallId, long storeId, String keyword);

    /**
     * 获取更多列表
     */
    void getMoreShopList();
}
