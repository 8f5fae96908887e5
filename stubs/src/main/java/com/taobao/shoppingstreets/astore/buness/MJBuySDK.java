/* Stand-in for the order page's Halo SDK (MJBuySDK), which no first-commit file holds: renders the order page with the astore.buness subscribers and MJDataManager, and pays and broadcasts a created order. */
package com.taobao.shoppingstreets.astore.buness;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;
import com.taobao.quatavio.astore.buness.data.MJDataManager;
import com.taobao.quatavio.astore.buness.domain.CreateOrderResponse;
import com.taobao.quatavio.astore.buness.domain.CreateOrderResponseModel;
import com.taobao.quatavio.astore.buness.event.MJBrandSelectAllRadioSubscriber;
import com.taobao.quatavio.astore.buness.event.MJBrandSelectRadioSubscriber;
import com.taobao.quatavio.astore.buness.event.MJClosePopupSubscriber;
import com.taobao.quatavio.astore.buness.event.MJDeliveryStylePopupSubscriber;
import com.taobao.quatavio.astore.buness.event.MJDeliveryTimePopupSubscriber;
import com.taobao.quatavio.astore.buness.event.MJNumTextInputSubscriber;
import com.taobao.quatavio.astore.buness.event.MJNumTextListInputSubscriber;
import com.taobao.quatavio.astore.buness.event.MJOpenPopupSubscriber;
import com.taobao.quatavio.astore.buness.event.MJSelectAddressSubscriber;
import com.taobao.quatavio.astore.buness.event.MJSelectCheckboxSunscriber;
import com.taobao.quatavio.astore.buness.event.MJSelectRadioSubscriber;
import com.taobao.quatavio.astore.buness.event.MJShowTipSubscriber;
import com.taobao.quatavio.astore.buness.event.MJSwitchChangeSubscriber;
import com.taobao.quatavio.astore.buness.event.MJTextInputChangeSubscriber;
import com.taobao.quatavio.astore.buness.event.OrderSubmitSubscriber;
import com.taobao.quatavio.astore.buness.event.RouterToSubscriber;
import com.taobao.quatavio.astore.buy.MJBuyConfigFactory;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.shoppingstreets.activity.BaseActivity;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;
import taobao.shoppingstreets.util.AliPayHelper;

/**
 * The order page's SDK: DinamicX biz type "purchase", an MJDataManager for render, async and
 * submit, the astore.buness subscribers under the AstoreSubcriberConstants keys, loading through
 * the host BaseActivity's progress dialog and errors through the error controller set on it. A
 * created order is paid with its sign string and then broadcast with the callback data as its
 * data.
 */
public class MJBuySDK extends HaloBaseSDK {

    private String callbackData;
    private WXErrorController errorController;

    public MJBuySDK(@NonNull Context context, @NonNull FloorContainerView floorContainer) {
        super(context, floorContainer, AstoreSubcriberConstants.MJ_DX_BIZ_TYPE);
        MJDataManager dataManager = new MJDataManager(this);
        dataManager.setCreateOrderResult(new MJDataManager.ICreateOrderResult() {
            @Override
            public void submitFailed(MtopResponse mtopResponse, BaseEvent baseEvent) {
                if (mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                    ViewUtil.showToast(mtopResponse.getRetMsg());
                } else {
                    ViewUtil.showToast("未知错误");
                }
            }

            @Override
            public void submitSuccess(MtopResponse mtopResponse) {
                orderCreated(mtopResponse);
            }
        });
        setDataManager(dataManager);
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setErrorController(WXErrorController errorController) {
        this.errorController = errorController;
    }

    @Override
    public void initEventSubscribers() {
        registerEventSubscriber(AstoreSubcriberConstants.GLOBAL_ORDER_SUBMIT_KEY, OrderSubmitSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.GLOBAL_ROUTER_TO_KEY, RouterToSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.SHOW_TIP_KEY, MJShowTipSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.SELECT_ADDRESS_KEY, MJSelectAddressSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.DELIVERY_STYLE_POPUP_KEY, MJDeliveryStylePopupSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.DELIVERY_TIME_POPUP_KEY, MJDeliveryTimePopupSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.SELECT_CHECKBOX_KEY, MJSelectCheckboxSunscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.SELECT_RADIO_KEY, MJSelectRadioSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.BRAND_SELECT_ALL_KEY, MJBrandSelectAllRadioSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.BRAND_SELECT_RADIO_KEY, MJBrandSelectRadioSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.SWITCH_CHANGE_KEY, MJSwitchChangeSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.TEXT_INPUT_CHANGE_KEY, MJTextInputChangeSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.NUM_INPUT_CHANGE_KEY, MJNumTextInputSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.LIST_INPUT_CHANGE_KEY, MJNumTextListInputSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.OPEN_POPUP, MJOpenPopupSubscriber.class);
        registerEventSubscriber(AstoreSubcriberConstants.CLOSE_POPUP, MJClosePopupSubscriber.class);
    }

    @Override
    public void initSdkInfo(@NonNull SDKTrackingModel sdkTrackingModel) {
        sdkTrackingModel.setBizCode("ali.china.intime");
        sdkTrackingModel.setPageName("Page_ItemOrderConfirm");
    }

    @NonNull
    @Override
    public SpmConfig getSpmConfig() {
        return new SpmConfig() {
            @NonNull
            @Override
            public String getSpma() {
                return "";
            }

            @NonNull
            @Override
            public String getSpmb() {
                return "";
            }

            @NonNull
            @Override
            public String getPageName() {
                return "Page_ItemOrderConfirm";
            }
        };
    }

    @Override
    public void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressDialog("");
        }
    }

    @Override
    public void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }
    }

    @Override
    public void showErrorPage() {
        if (errorController != null) {
            errorController.show();
        }
    }

    @Override
    public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) {
        if (errorController != null) {
            errorController.show(errorMessage);
        }
    }

    private void orderCreated(MtopResponse mtopResponse) {
        BaseOutDo outDo = MtopConvert.mtopResponseToOutputDO(mtopResponse, CreateOrderResponse.class);
        if (outDo == null || outDo.getData() == null) {
            return;
        }
        final CreateOrderResponseModel model = (CreateOrderResponseModel) outDo.getData();
        if (getContext() instanceof BaseActivity) {
            AliPayHelper.pay((BaseActivity) getContext(), model.signStr, new AliPayHelper.AliPayCallBack() {
                @Override
                public void paySuccess() {
                    if (!TextUtils.isEmpty(model.bizOrderId)) {
                        leave(MJBuyConfigFactory.getPaySuccessUrl(model.bizOrderId));
                    } else {
                        ViewUtil.showToast("支付失败:数据返回异常");
                    }
                }

                @Override
                public void payFailed(int code) {
                    if (!TextUtils.isEmpty(model.bizOrderId)) {
                        leave(MJBuyConfigFactory.getPayFailUrl());
                    }
                    ViewUtil.showToast("支付失败" + code);
                }

                @Override
                public void payCancel() {
                    if (!TextUtils.isEmpty(model.bizOrderId)) {
                        leave(MJBuyConfigFactory.getPayFailUrl());
                    }
                    ViewUtil.showToast("取消支付");
                }
            });
        }
        EventBus.getDefault().post(new H5MsgEvent("{\"action\":\"create_goods_order_suc\",\"data\":" + callbackData + "}"));
    }

    private void leave(String url) {
        NavUtil.startWithUrl(getContext(), url);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
