/*
 * Holds per-action settings for six user actions, each a shielded flag plus a toast text, with
 * value equality at both levels. ItemModel and the outer model both compare and hash over all
 * their fields, so two configurations can be compared for change or used as map keys.
 */
package com.taobao.quatavio.model;

import java.io.Serializable;
import java.util.Objects;

public class PoliceCheckConfigModel implements Serializable {

    public static class ItemModel implements Serializable {
        public boolean isShielded;
        public String toast;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o == null || ItemModel.class != o.getClass())
                return false;
            ItemModel itemModel = (ItemModel) o;
            return isShielded == itemModel.isShielded &&
                    Objects.equals(toast, itemModel.toast);
        }

        @Override
        public int hashCode() {
            return Objects.hash(isShielded, toast);
        }
    }

    public ItemModel evaluateOrders;
    public ItemModel imMessage;
    public ItemModel modificationPersonalInformation;
    public ItemModel shareItem;
    public ItemModel shareLive;
    public ItemModel shareVideo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || PoliceCheckConfigModel.class != o.getClass())
            return false;
        PoliceCheckConfigModel model = (PoliceCheckConfigModel) o;
        // Objects.equals lets any of the six items be null, and two configs with the same items
        // null compare equal.
        return Objects.equals(evaluateOrders, model.evaluateOrders) &&
                Objects.equals(imMessage, model.imMessage) &&
                Objects.equals(modificationPersonalInformation, model.modificationPersonalInformation) &&
                Objects.equals(shareItem, model.shareItem) &&
                Objects.equals(shareLive, model.shareLive) &&
                Objects.equals(shareVideo, model.shareVideo);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping equal configs at equal hash
        // codes.
        return Objects.hash(evaluateOrders, imMessage, modificationPersonalInformation, shareItem, shareLive, shareVideo);
    }
}
