/*
 * Fetches the bottom stripe data for one page. It fills a HomeFloatStripeGetRequest with the
 * current user id, the page id and the selected mall id, then sends it asynchronously through
 * Mtop. The first entry of the response's data list is handed to the callback as raw text.
 */
package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.MtopConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * 首页底部浮层
 */
public class HomeFloatStripeGetBusiness {

    /**
     * 发送MTop请求，获取数据
     */
    public void requestFloatStripeInfo(int pageId, final IFloatStripeRequestCallback callback) {
        HomeFloatStripeGetRequest request = new HomeFloatStripeGetRequest();
        // The user and mall ids are read synchronously from MegaUser and MegaMall, cast from their
        // getData results, before the request is sent.
        request.setUserId(String.valueOf(((UserAccountUser) MegaUser.createInstance().getUser().getData()).id));
        request.setPageId(String.valueOf(pageId));
        request.setMallId(((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).mallId);
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        // The callback runs only on API success with a non-empty data list, and
                        // always with isSuccess true. Any other outcome sends no callback, so
                        // FloatStripeView keeps its current state.
                        if (response.isApiSuccess()) {
                            HomeFloatStripeGetResponseData data = (HomeFloatStripeGetResponseData) ((BaseOutDo) MtopConvert.convertJsonToOutputDO(response.getBytedata(), HomeFloatStripeGetResponse.class)).getData();
                            if (data.data != null && data.data.size() > 0) {
                                // Only the first entry is used; any further entries are ignored.
                                String originalData = data.data.get(0);
                                if (callback != null) {
                                    callback.onFinish(true, originalData);
                                }
                            }
                        }
                    }
                })
                .asyncRequest();
    }

}
