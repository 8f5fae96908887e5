/*
 * Presenter contract for recharge: fetch member info, start a charge, and query an order by trade
 * number.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerReCharePresenter extends BasePresenter{

    void getInfos(String memberId, int mallId);

    void charge(String mallId, int channelId);

    void queryOrderInfo(String tradeNo);
}
