/*
 * Holds one city's mall list as plain serializable fields: the public model list wraps MallBean
 * entries, and each MallBean is a getter and setter bean with no logic of its own, so any checks
 * on the values are left to the code that reads them.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * The malls of one city.
 */
public class QueryMallsByCityResponse implements Serializable {
    /**
     * A public field with no initializer, so it stays null until something sets it; check for null
     * before iterating.
     */
    public List<MallBean> model;

    /**
     * One mall: its position (posX longitude, posY latitude, as text), its distance from the user as
     * shown, and the tags shown with it.
     */
    public static class MallBean implements Serializable {
        /**
         * A long rather than text, so a mall whose id was never set reads as 0.
         */
        private long storeId;
        private String storeName;
        private String posX;
        private String posY;
        /**
         * Distance and tags are kept exactly as received, as strings; nothing here parses or
         * formats them.
         */
        private String distance;
        private String storeTags;

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getPosX() {
            return posX;
        }

        public void setPosX(String posX) {
            this.posX = posX;
        }

        public String getPosY() {
            return posY;
        }

        public void setPosY(String posY) {
            this.posY = posY;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStoreTags() {
            return storeTags;
        }

        public void setStoreTags(String storeTags) {
            this.storeTags = storeTags;
        }
    }
}
