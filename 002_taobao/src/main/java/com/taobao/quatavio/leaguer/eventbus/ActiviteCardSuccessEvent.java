/*
 * Carries the activated card's number, mall id, mall name and template id, all set once by the
 * constructor.
 */
package com.taobao.quatavio.leaguer.eventbus;

/**
 * 卡激活成功
 */

public class ActiviteCardSuccessEvent {

    public String cardNo;
    public long mallId;
    public String mallName;
    public String templateId;

    public ActiviteCardSuccessEvent(String cardNo, long mallId, String mallName, String templateId) {
        this.cardNo = cardNo;
        this.mallId = mallId;
        this.mallName = mallName;
        this.templateId = templateId;
    }
}
