/*
 * Holds a card listing: the top-level fields describe one channel (names, background image,
 * binding state and a tip), and cardList holds one MyCardItem per card. Both the outer model and
 * the item class implement Serializable.
 */
package com.taobao.quatavio.model;

import java.io.Serializable;
import java.util.List;

public class MyCardsModel implements Serializable {

    public boolean binding;
    public String tip;
    public String channelName;
    public String channelFullName;
    public String backgroundUrl;
    public List<MyCardItem> cardList;

    /**
     * One entry of cardList, carrying the owner, channel, template, number, display and discount
     * fields for a single card.
     */
    public static class MyCardItem implements Serializable {
        public long userId;
        public String channel;
        public String channelName;
        public String channelFullName;
        public int cardTemplateId;
        public int cardNumber;
        public String backgroundUrl;
        public long gmtCreate;
        public long gmtModified;

        public String displayName;
        public String description;
        public int level;
        public int discount;
        public String logoUrl;
    }
}
