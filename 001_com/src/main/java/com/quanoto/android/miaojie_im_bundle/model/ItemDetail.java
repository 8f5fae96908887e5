/*
 * Item data that turns its own price and picture fields into a chat product card. getShowPrice
 * picks one of two stored long prices, depending on the attached marketing activity, and formats
 * it with FormatUtil. getImProduct copies the id, the first picture, the store address, the title
 * and the detail URL into a new ImProduct, together with that formatted price. The nested beans
 * hold the price text, the picture list and the service promise, and of these only the picture
 * list feeds the card. Nothing is computed until one of the two methods is called.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import com.quanoto.android.miaojie_im_bundle.utils.FormatUtil;

import java.util.List;

public class ItemDetail {
    private long id;
    /**
     * minActivityPrice and minPromotionPrice are the two candidates for getShowPrice. Both stay 0
     * when unset, and 0 is then what gets formatted.
     */
    private long minActivityPrice;
    private long minPromotionPrice;
    private ServicePromiseBean servicePromise;
    private ItemPriceInfoBean itemPriceInfo;
    private MainPicsBean mainPics;
    private String storeAddress;
    private String mallName;
    private String title;
    private String detailUrl;

    public ItemActivityTag getMarketingActivity() {
        return marketingActivity;
    }

    public long getMinActivityPrice() {
        return minActivityPrice;
    }

    public void setMinActivityPrice(long minActivityPrice) {
        this.minActivityPrice = minActivityPrice;
    }

    public long getMinPromotionPrice() {
        return minPromotionPrice;
    }

    public void setMinPromotionPrice(long minPromotionPrice) {
        this.minPromotionPrice = minPromotionPrice;
    }

    public ServicePromiseBean getServicePromise() {
        return servicePromise;
    }

    public void setServicePromise(ServicePromiseBean servicePromise) {
        this.servicePromise = servicePromise;
    }

    public ItemPriceInfoBean getItemPriceInfo() {
        return itemPriceInfo;
    }

    public void setItemPriceInfo(ItemPriceInfoBean itemPriceInfo) {
        this.itemPriceInfo = itemPriceInfo;
    }

    public MainPicsBean getMainPics() {
        return mainPics;
    }

    public void setMainPics(MainPicsBean mainPics) {
        this.mainPics = mainPics;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This field is public, so it can be assigned directly as well as through
     * setMarketingActivity. A null value means no activity, and getShowPrice then falls back to
     * minPromotionPrice.
     */
    public ItemActivityTag marketingActivity;

    /**
     * minActivityPrice is chosen only when an activity is attached and its isInPreheat() returns
     * true; in every other case minPromotionPrice is used. For example, with 1990 and 2590 stored,
     * a preheating activity formats 1990, and a null or non-preheating activity formats 2590.
     */
    public String getShowPrice(){
        return FormatUtil.formatMoneyV2((marketingActivity!=null && marketingActivity.isInPreheat()) ? minActivityPrice : minPromotionPrice);
    }

    /**
     * Builds a new ImProduct from the current field values on each call. The price comes from
     * getShowPrice, so the card and any direct getShowPrice caller agree on which price is shown.
     */
    public ImProduct getImProduct(){
        ImProduct product = new ImProduct();
        product.setId(id);
        // Only the first picture is used, and only when the list has at least one entry; with an
        // empty list the product's picture URL is not set.
        if(!mainPics.getPics().isEmpty())
            product.setPicUrl(mainPics.getPics().get(0));
        // storeAddress fills the subtitle slot. mallName, servicePromise and itemPriceInfo are not
        // carried over to the product.
        product.setSubTitle(storeAddress);
        product.setTitle(title);
        product.setUrl(detailUrl);
        product.setPrice(getShowPrice());
        return product;
    }

    public void setMarketingActivity(ItemActivityTag marketingActivity) {
        this.marketingActivity = marketingActivity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints the price text bean, the picture list, the address, the mall name and the title.
        // The id, both long prices, detailUrl, servicePromise and marketingActivity are left out.
        return "ItemDetail{" +
                "itemPriceInfo=" + itemPriceInfo +
                ", mainPics=" + mainPics +
                ", storeAddress='" + storeAddress + '\'' +
                ", mallName='" + mallName + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Holds a price that is already text, kept apart from the long prices that getShowPrice
     * formats.
     */
    public static class ItemPriceInfoBean {
        private String sellPriceText;

        public String getSellPriceText() {
            return sellPriceText;
        }

        public void setSellPriceText(String sellPriceText) {
            this.sellPriceText = sellPriceText;
        }

        @Override
        public String toString() {
            return "ItemPriceInfoBean{" +
                    "sellPriceText='" + sellPriceText + '\'' +
                    '}';
        }
    }

    /**
     * Wraps the picture list. getPics returns the stored list itself, and getImProduct reads
     * whatever list was set here.
     */
    public static class MainPicsBean {
        private List<String> pics;

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        @Override
        public String toString() {
            return "MainPicsBean{" +
                    "pics=" + pics +
                    '}';
        }
    }

    /**
     * Holds a picture and a redirect target as strings. Unlike the other two nested beans, it has
     * no toString override.
     */
    public static class ServicePromiseBean {
        private String pic;
        private String redirectUrl;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
