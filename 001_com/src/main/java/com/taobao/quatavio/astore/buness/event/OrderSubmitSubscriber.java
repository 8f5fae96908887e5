/*
 * Handles the order-submit event. It stamps the component with the current latitude and longitude,
 * registers it with the data manager, and then gates submission behind an address check and a
 * brand check. If the component carries "submitGuideMessage", an address dialog is shown and the
 * flow stops there. Agreeing starts a remote auth request, whose result comes back through
 * SafeHandler into asycAuthCallback. On success that callback marks the address as authed, runs an
 * async sync, and continues to the brand check. The brand check shows a confirm dialog when
 * AuthorDialogManager asks for one and otherwise submits. The dialogs and the auth request object
 * are kept in fields and reused across events.
 */
package com.taobao.quatavio.astore.buness.event;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.halo.base.data.BaseDataManager;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buness.mtop.MtopTaobaoTaojieTbaddrauthBusiness;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class OrderSubmitSubscriber extends MJBaseSubscriber {

    /**
     * The guideType value that selects the two-button address-consent dialog.
     */
    public static final String ADDR_NOT_AUTH = "ADDR_NOT_AUTH";

    /**
     * Receives the auth request result. Message 90111 reports success and 90112 reports failure
     * with an optional text in msg.obj. Any other code is ignored.
     */
    private static class SafeHandler extends Handler {

        public WeakReference<OrderSubmitSubscriber> eventWeakReference;

        public SafeHandler(OrderSubmitSubscriber activity) {
            eventWeakReference = new WeakReference<OrderSubmitSubscriber>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 授权成功
                case 90111:
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(true);
                    }
                    break;
                // 授权失败
                case 90112:
                    // On failure the server text is toasted if present, otherwise a fixed message.
                    // The callback with false then only hides the loading indicator.
                    String msgText = msg.obj == null ? null : String.valueOf(msg.obj);
                    ViewUtil.showToast(TextUtils.isEmpty(msgText) ? "授权失败" : msgText);
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public MtopTaobaoTaojieTbaddrauthBusiness business;
    public SafeHandler safeHandler;

    public NoticeDialog authorAddressDialog, authorBrandDialog;
    /**
     * These store the isSingle and text used for the last address-dialog build, so
     * showAaddressDialog can tell whether the cached dialog still fits.
     */
    private boolean addressDialogSingle;
    private String addressDialogText;

    /**
     * When "submitGuideMessage" is present, the order is never submitted from here. If guideType
     * is not ADDR_NOT_AUTH and guideTips is empty, nothing is shown either. Only a component
     * without the message goes straight on to the brand check.
     */
    private void checkAddressAuthor(@Nullable BaseEvent baseEvent, BaseDataManager baseDataManager) {
        JSONObject guideMsg = mComponent.getFields().getJSONObject("submitGuideMessage");
        if (guideMsg != null) {
            String guideType = guideMsg.getString("guideType");
            if (ADDR_NOT_AUTH.equals(guideType)) {
                FragmentActivity activity = (FragmentActivity) mContext;
                showAaddressDialog(activity, baseEvent, baseDataManager, false, "尊敬的用户，您的淘宝账户已存在收货地址，如您同意向喵街共享收货地址信息，该地址将自动作为喵街收货地址。淘宝共享的收货地址将用于喵街购买商品时的收货地址。您的收货地址信息安全将被严格保密，我们一直采取行业领先的安全防护措施来保护您的信息安全。如您拒绝提供上述信息，喵街将无法为您自动匹配收货地址，无法提供快递服务。但不影响您使用喵街进行浏览、搜索等功能。");
            } else {

                if (!TextUtils.isEmpty(guideMsg.getString("guideTips"))) {
                    FragmentActivity activity = (FragmentActivity) mContext;
                    showAaddressDialog(activity, baseEvent, baseDataManager, true, guideMsg.getString("guideTips"));
                }
            }

            return;
        }

        checkBrandAuthor(baseEvent, baseDataManager);
    }

    /**
     * Either shows the brand dialog and leaves submission to its second button, or submits at
     * once.
     */
    private void checkBrandAuthor(@Nullable BaseEvent baseEvent, BaseDataManager baseDataManager) {
        if (AuthorDialogManager.getInstance().isShowDialog()) {
            showBrandAuthorDialog((FragmentActivity) mContext, baseEvent, baseDataManager);
        } else {
            createOrder(baseEvent, baseDataManager);
        }
    }

    /**
     * Returns silently if the data manager, component or event is null. The pay-confirm click is
     * logged only after submit() is called.
     */
    private void createOrder(@Nullable BaseEvent baseEvent, BaseDataManager baseDataManager) {
        if (baseDataManager == null || mComponent == null || baseEvent == null) {
            return;
        }
        baseDataManager.submit(baseEvent);
        TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","PayConfirm");
    }

    /**
     * Any earlier request object is destroyed before a new one is made, so only the newest request
     * is kept. The handler is created once and then shared by every request.
     */
    private void requestAuth() {
        if (business != null) {
            business.destroy();
            business = null;
        }

        if (safeHandler == null) {
            safeHandler = new SafeHandler(this);
        }

        business = new MtopTaobaoTaojieTbaddrauthBusiness(safeHandler, mContext);
        business.requestAuth();
    }

    private void showAaddressDialog(FragmentActivity activity, final BaseEvent baseEvent, final BaseDataManager baseDataManager, boolean isSingle, String date) {
        // The dialog is rebuilt when isSingle or date differ from the last build; otherwise it is
        // reused.
        if (authorAddressDialog == null || addressDialogSingle != isSingle || !TextUtils.equals(addressDialogText, date)) {
            addressDialogSingle = isSingle;
            addressDialogText = date;
            authorAddressDialog = new NoticeDialog(activity);

            authorAddressDialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    // Index 0 is "拒绝" in the two-button layout or "知道了" in single mode, and it
                    // only dismisses. Index 1, "同意授权", shows loading and starts the auth request,
                    // whose result reaches asycAuthCallback through safeHandler.
                    switch (index) {
                        case 0:
                            authorAddressDialog.dismiss();
                            break;
                        case 1:
                            authorAddressDialog.dismiss();
                            mHaloSDK.showLoading();
                            requestAuth();

                            break;
                    }

                }
            });
            if (isSingle) {
                authorAddressDialog.addNoticeButton("知道了");
            } else {
                authorAddressDialog.addNoticeButton("拒绝");
                authorAddressDialog.addNoticeButton("同意授权");
            }
            authorAddressDialog.setNoticeText(date);
        }
        authorAddressDialog.show();
    }

    private void showBrandAuthorDialog(FragmentActivity activity, final BaseEvent baseEvent, final BaseDataManager dataManager) {
        // The brand dialog is built only once, so its listener keeps the event and data manager
        // from the first call. Later shows submit with those.
        if (authorBrandDialog == null) {
            authorBrandDialog = new NoticeDialog(activity);

            authorBrandDialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    // Only index 1, "继续付款", submits the order. Index 0, "去授权", triggers nothing in
                    // this listener.
                    switch (index) {
                        case 1:
                            createOrder(baseEvent, dataManager);
                            break;
                    }
                }
            });
            authorBrandDialog.addNoticeButton("去授权");
            authorBrandDialog.addNoticeButton("继续付款");

            authorBrandDialog.setNoticeText("您还未选择要授权的品牌，是否继续付款?");
        }
        authorBrandDialog.show();
    }

    /**
     * On success, writes isAddrAuthed as the string "true" and runs an async sync with mEvent.
     * Only after that sync succeeds does it continue to the brand check, so a failed sync toasts
     * and stops the submission. Loading is hidden in the success, error and failed-auth outcomes.
     */
    public void asycAuthCallback(boolean success) {
        //                 将授权的数据刷新到组件上
        if (success) {
            Map<String, Object> changeMap = new HashMap<>();
            changeMap.put("isAddrAuthed", "true");
            writeDataBackToComponent(changeMap);

            if (mHaloSDK != null) {
                BaseDataManager baseDataManager = mHaloSDK.getDataManager();

                if (baseDataManager != null) {
                    baseDataManager.async(mComponent, mEvent, false, new RequestCallback() {
                        @Override
                        public void onSuccess(HaloNetworkResponse haloNetworkResponse) {
                            LogUtil.logI("BaseSubscriber", "onNet onSuccess");

                            if (mEvent != null && baseDataManager != null) {
                                checkBrandAuthor(mEvent, baseDataManager);
                            }
                            mHaloSDK.hideLoading();
                        }

                        @Override
                        public void onError(HaloNetworkResponse haloNetworkResponse) {
                            ViewUtil.showToast("授权失败");
                            mHaloSDK.hideLoading();
                        }
                    });
                }
            }

        } else {
            mHaloSDK.hideLoading();
        }
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            BaseDataManager baseDataManager = baseEvent.getHaloSDK().getDataManager();

            // 更新经纬度信息
            String lat = LocationUtils.getLat("");
            String lng = LocationUtils.getLng("");
            JSONObject position = new JSONObject();
            position.put("lat", lat);
            position.put("lng", lng);
            mComponent.getFields().put("position", position);

            mHaloSDK.getDataManager().setComponent2ComponentMap(mComponent);

            checkAddressAuthor(baseEvent, baseDataManager);
        } catch (Exception e) {
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }

}
