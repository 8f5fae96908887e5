package com.dradator.shopcore.model;

/**
 * The shop's style (api/prod/shopStyleConfig): the skin colours under shopStyle.config, and the
 * product search list's settings.
 */
public class SkinModel extends BaseResponse {
    private ShopStyle shopStyle;
    private Object prodSearchListConfig;

    public ShopStyle getShopStyle() {
        return shopStyle;
    }

    public void setShopStyle(ShopStyle shopStyle) {
        this.shopStyle = shopStyle;
    }

    public Object getProdSearchListConfig() {
        return prodSearchListConfig;
    }

    public void setProdSearchListConfig(Object prodSearchListConfig) {
        this.prodSearchListConfig = prodSearchListConfig;
    }

    /** The skin of the shop. */
    public static class ShopStyle implements java.io.Serializable {
        private SkinConfig config;

        public SkinConfig getConfig() {
            return config;
        }

        public void setConfig(SkinConfig config) {
            this.config = config;
        }
    }
}
