/*
 * Nested data holders that mirror the reply: the root holds Data, Data holds the cards, and each
 * card has a type and Fields. Fields carries common texts plus three optional nested parts: the
 * icon, the slice with its main item and price area, and the live. Nothing is checked or filled by
 * default, so any level may be null and readers must check each step before going deeper.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.util.List;

/**
 * Reply of the live-grid list: data.data holds the cards; type 2002 is a live slice with its main
 * item, 2001 a live room, others a plain link.
 */
public class LiveGridResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The page: its list of cards. */
    public static class Data {
        /**
         * May be null; nothing here substitutes an empty list.
         */
        private List<LiveListData> data;

        public List<LiveListData> getData() {
            return data;
        }

        public void setData(List<LiveListData> data) {
            this.data = data;
        }
    }

    /** One card: its type and its fields. */
    public static class LiveListData {
        /**
         * A primitive, so a card without a type reads 0 and matches neither 2001 nor 2002.
         */
        private int type;
        private Fields fields;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Fields getFields() {
            return fields;
        }

        public void setFields(Fields fields) {
            this.fields = fields;
        }
    }

    /**
     * Shared by all card types; which nested parts are filled depends on the card's type, and
     * unfilled ones stay null.
     */
    public static class Fields {
        private String coverImage;
        private String jumpAddress;
        private String resourceId;
        private String playUrl;
        /**
         * An object holding a url rather than a plain url string, so its url is one level further
         * down.
         */
        private Icon topLeftIcon;
        private LiveSlice liveSlice;
        private Live live;

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getJumpAddress() {
            return jumpAddress;
        }

        public void setJumpAddress(String jumpAddress) {
            this.jumpAddress = jumpAddress;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public Icon getTopLeftIcon() {
            return topLeftIcon;
        }

        public void setTopLeftIcon(Icon topLeftIcon) {
            this.topLeftIcon = topLeftIcon;
        }

        public LiveSlice getLiveSlice() {
            return liveSlice;
        }

        public void setLiveSlice(LiveSlice liveSlice) {
            this.liveSlice = liveSlice;
        }

        public Live getLive() {
            return live;
        }

        public void setLive(Live live) {
            this.live = live;
        }
    }

    public static class Icon {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds only the main item; the picture, title and prices all sit inside it.
     */
    public static class LiveSlice {
        private MainItem mainItem;

        public MainItem getMainItem() {
            return mainItem;
        }

        public void setMainItem(MainItem mainItem) {
            this.mainItem = mainItem;
        }
    }

    public static class MainItem {
        private String firstPic;
        private String title;
        /**
         * Another nested object, so a main item without prices has a null priceArea rather than
         * empty texts.
         */
        private PriceArea priceArea;

        public String getFirstPic() {
            return firstPic;
        }

        public void setFirstPic(String firstPic) {
            this.firstPic = firstPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public PriceArea getPriceArea() {
            return priceArea;
        }

        public void setPriceArea(PriceArea priceArea) {
            this.priceArea = priceArea;
        }
    }

    /**
     * Both prices are texts, not numbers, so no rounding or formatting happens here.
     */
    public static class PriceArea {
        private String price;
        private String scribePrice;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScribePrice() {
            return scribePrice;
        }

        public void setScribePrice(String scribePrice) {
            this.scribePrice = scribePrice;
        }
    }

    /**
     * Image, name and title of the live, each a text that may be null.
     */
    public static class Live {
        private String image;
        private String name;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
