package com.taobao.shoppingstreets.miaocard.eventbus;

/** Posted when a member card has been topped up. */
public class ChargeSuccessEvent {
    public String cardNo;

    public ChargeSuccessEvent(String cardNo) {
        this.cardNo = cardNo;
    }
}
