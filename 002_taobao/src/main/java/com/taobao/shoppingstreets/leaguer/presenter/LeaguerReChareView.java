/*
 * Callbacks a top-up screen implements so the presenter can drive its progress, tier info, Alipay
 * launch and payment result.
 */
package com.taobao.shoppingstreets.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.LeaguerTopUpInfoService;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardTopUpInfo;
import com.taobao.quatavio.presenter.BaseView;
import com.taobao.quatavio.leaguer.presenter.LeaguerReCharePresenter;

public interface LeaguerReChareView extends BaseView<LeaguerReCharePresenter> {

    public void showProgress();//显示加载框
    public void dismissProgress();

    void successGetInfos(LeaguerTopUpInfoService.LeaguerTopUpInfoModel model);//最终获取信息成功的回调
    void failGetInfos();
    void refreshInfos(long templateId);//刷新信息

    void callAlipay(MiaoCardTopUpInfo info);//调用支付宝回调
    /**
     * Receives message text; the presenter calls it only with non-empty text.
     */
    void extraToast(String msgStr);

    void paySuccess(String tradeNo);
    void payFail();
}
