/*
 * Plain data holder for a list of cards, each with a picture, a type and a link, read and written
 * only through getters and setters.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.util.List;

/** The interaction cards (advertising) shown in a live room or replay. */
public class Advertising {
    /**
     * Null until set; the list is held as given and is not copied.
     */
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    /** One card: its picture, type and link. */
    public static class CardsBean {
        private String picture;
        /**
         * A primitive, so a card whose type was never set reads 0.
         */
        private int type;
        private String link;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
