/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.gingko.presenter.contact;

/** A member of a tribe, as member lists sort them. */
public interface IWxContact {
    String getUserName();

    String getTribeNick();

    String getTribeNickSpell();

    int getIdTag();

    int getOnlineStatus();
}
