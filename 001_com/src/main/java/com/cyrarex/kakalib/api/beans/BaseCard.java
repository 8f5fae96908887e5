package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * One card of a scan answer. {@code cardNo} tells the card's kind (see KakaProtocal.CardType); a
 * kind without its own class stays a plain BaseCard.
 */
public class BaseCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
