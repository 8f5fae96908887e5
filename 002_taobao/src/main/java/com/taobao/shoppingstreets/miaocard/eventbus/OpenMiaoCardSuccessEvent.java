package com.taobao.shoppingstreets.miaocard.eventbus;

/** Posted when a member card has been opened (profile filled in). */
public class OpenMiaoCardSuccessEvent {
    public String cardNo;
    public long templateId;
    public long mallId;

    public OpenMiaoCardSuccessEvent(String cardNo, long templateId, long mallId) {
        this.cardNo = cardNo;
        this.templateId = templateId;
        this.mallId = mallId;
    }
}
