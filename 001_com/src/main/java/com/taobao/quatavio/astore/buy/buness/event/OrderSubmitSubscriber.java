/*
 * Gates order submission behind address and brand authorization. onHandleEvent stores the device
 * position in the component fields, then checkAddressAuthor either shows an address dialog or
 * moves on to checkBrandAuthor. That step either shows a brand dialog or calls createOrder to
 * submit through the Halo engine. Agreeing to share the address starts an auth request; its result
 * reaches the SafeHandler as message 90111 or 90112. asycAuthCallback then marks the component
 * authorized, runs an async update and, on success, resumes at the brand check. Both dialogs are
 * cached in fields and reused across events.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buy.buness.mtop.MtopTaobaoTaojieTbaddrauthBusiness;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class OrderSubmitSubscriber extends MJBaseSubscriber {
    private static final String TAG = "OrderSubmitSubscriber";

    private static final String ADDR_NOT_AUTH = "ADDR_NOT_AUTH";

    //对alert点击回调使用的
    private NoticeDialog authorBrandDialog;
    private NoticeDialog authorAddressDialog;
    /**
     * Together with addressDialogText, records the options the cached address dialog was last
     * built with, so showAaddressDialog can tell when to rebuild it.
     */
    private boolean addressDialogOneButton;
    private String addressDialogText;
    private SafeHandler safeHandler;
    /**
     * The auth request currently held, if any; requestAuth destroys it before starting a new one.
     */
    private MtopTaobaoTaojieTbaddrauthBusiness business;


    /**
     * Receives the auth result by message code: 90111 means success, and 90112 means failure with
     * an optional reason in msg.obj, shown as a toast or as "授权失败" when absent. The subscriber is
     * held weakly, so once it has been collected only the failure toast still appears.
     */
    private static class SafeHandler extends Handler {

        private WeakReference<OrderSubmitSubscriber> eventWeakReference;

        public SafeHandler(OrderSubmitSubscriber orderSubmitSubscriber) {
            eventWeakReference = new WeakReference<OrderSubmitSubscriber>(orderSubmitSubscriber);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 90111:
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(true);
                    }
                    break;
                case 90112:
                    Object reason = msg.obj;
                    String resonString = reason == null ? null : String.valueOf(reason);
                    ViewUtil.showToast(TextUtils.isEmpty(resonString) ? "授权失败" : resonString);
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(false);
                    }
                default:
                    break;
            }
        }
    }

    //校验地址授权
    private void checkAddressAuthor(@Nullable BaseEvent baseEvent, final HaloEngine haloEngine) {
        JSONObject fields = mComponent.getFields();
        JSONObject authInfo = fields.getJSONObject("submitGuideMessage");
        // When "submitGuideMessage" is absent, the flow goes straight to the brand check. When it
        // is present with guideType ADDR_NOT_AUTH, a two-button consent dialog is shown; otherwise
        // a non-empty "guideTips" gets a one-button dialog. With neither, nothing further happens
        // and this event submits nothing. A context that is not a FragmentActivity makes the cast
        // throw.
        if (authInfo != null) {
            if (ADDR_NOT_AUTH.equals(authInfo.getString("guideType"))) {
                //进行授权弹窗
                showAaddressDialog((FragmentActivity) mContext, baseEvent, haloEngine, false, "尊敬的用户，您的淘宝账户已存在收货地址，如您同意向喵街共享收货地址信息，该地址将自动作为喵街收货地址。淘宝共享的收货地址将用于喵街购买商品时的收货地址。您的收货地址信息安全将被严格保密，我们一直采取行业领先的安全防护措施来保护您的信息安全。如您拒绝提供上述信息，喵街将无法为您自动匹配收货地址，无法提供快递服务。但不影响您使用喵街进行浏览、搜索等功能。");
            } else if (!TextUtils.isEmpty(authInfo.getString("guideTips"))) {
                showAaddressDialog((FragmentActivity) mContext, baseEvent, haloEngine, true, authInfo.getString("guideTips"));
            }
        } else {
            checkBrandAuthor(baseEvent, haloEngine);
        }
    }

    //关联品牌授权字段
    private void checkBrandAuthor(@Nullable BaseEvent baseEvent, HaloEngine haloEngine) {

        //判断是否需要品牌授权
        if (needShowBrandDialog()) {
            showBrandAuthorDialog((FragmentActivity) mContext, baseEvent, haloEngine);
        } else {
            createOrder(baseEvent, haloEngine);
        }
    }

    /**
     * Submits only when the engine, the component and the event are all non-null; submit is called
     * before the "PayCommit" click is tracked.
     */
    private void createOrder(@Nullable BaseEvent baseEvent, HaloEngine haloEngine) {
        //分发消息通知提交
        if (haloEngine == null || mComponent == null || baseEvent == null) {
            return;
        }
        haloEngine.submit(baseEvent);
        TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","PayCommit");
    }

    //判断品牌授权是否未全部不选中
    private boolean needShowBrandDialog() {
        // Returns true only when a "brand_point_auth" component exists, its switchCtrl.turnOn is
        // true, its brandList is non-empty and no entry has radioCtrl.isSelect true. For example,
        // a switch that is on with two unselected brands gives true; one selected brand gives
        // false; a switch that is off or an empty list gives false. fastjson's getBoolean also
        // reads the string "true" that MJSwitchChangeSubscriber stores in turnOn.
        if (mHaloEngine != null) {
            IDMComponent bPointNode = mHaloEngine.getComponentByType("brand_point_auth");
            if (bPointNode != null) {
                JSONObject pointValues = bPointNode.getFields();
                if (pointValues != null) {
                    JSONObject switchCtrl = pointValues.getJSONObject("switchCtrl");
                    if (switchCtrl != null && switchCtrl.getBoolean("turnOn")) {

                        //处于点亮状态
                        JSONArray brands = pointValues.getJSONArray("brandList");
                        if (brands != null && brands.size() > 0) {
                            for (Object data : brands) {
                                if (data instanceof JSONObject) {
                                    JSONObject jsonSelect = ((JSONObject) data).getJSONObject("radioCtrl");
                                    if (jsonSelect != null && jsonSelect.getBoolean("isSelect")) {
                                        return false;
                                    }
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void requestAuth() {
        // Destroying the previous business first keeps at most one auth request held by this
        // subscriber; the new one is handed the lazily created SafeHandler.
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

    private void showAaddressDialog(FragmentActivity mContext, BaseEvent baseEvent,HaloEngine haloEngine,boolean hasOneButton, String message) {
        // The dialog is rebuilt when hasOneButton or message differ from the last build; otherwise
        // it is reused.
        if (authorAddressDialog == null || addressDialogOneButton != hasOneButton || !TextUtils.equals(addressDialogText, message)) {
            addressDialogOneButton = hasOneButton;
            addressDialogText = message;
            authorAddressDialog = new NoticeDialog(mContext);
            // Button indexes follow addNoticeButton order. In the two-button form, index 0 ("拒绝")
            // only dismisses, while index 1 ("同意授权") dismisses, shows loading and starts
            // requestAuth. In the one-button form only index 0 exists. The listener reads the
            // authorAddressDialog field at click time, and the loading stays until
            // asycAuthCallback hides it.
            authorAddressDialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    switch (index) {
                        case 0:
                            authorAddressDialog.dismiss();
                            break;
                        case 1:
                            authorAddressDialog.dismiss();
                            mHaloEngine.showLoading();
                            requestAuth();
                            break;
                        default:
                            break;
                    }
                }
            });
            if (hasOneButton) {
                authorAddressDialog.addNoticeButton("知道了");
            } else {
                authorAddressDialog.addNoticeButton("拒绝");
                authorAddressDialog.addNoticeButton("同意授权");
            }
            authorAddressDialog.setNoticeText(message);

        }
        authorAddressDialog.show();
    }

    private void showBrandAuthorDialog(FragmentActivity mContext, BaseEvent baseEvent,HaloEngine haloEngine) {
        // Built only on the first call, so its listener keeps the baseEvent and haloEngine from
        // that call and later events reuse them. Index 0 ("去授权") takes no action in the listener;
        // index 1 ("继续付款") submits the order with no brand selected.
        if (authorBrandDialog == null) {
            authorBrandDialog = new NoticeDialog(mContext);
            authorBrandDialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            createOrder(baseEvent,haloEngine);
                            break;
                        default:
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

    //地址授权结果回调
    public void asycAuthCallback(boolean isSuccess) {
        // Public so the SafeHandler can call it. On success it writes "isAddrAuthed" = "true" into
        // the component and runs an async update, whose onSuccess resumes at checkBrandAuthor with
        // mEvent rather than the event that opened the dialog. Both callbacks hide the loading
        // shown when the user agreed, and a failure only hides it.
        if (isSuccess) {
            Map<String,Object> stringObjectMap =new HashMap<>();
            stringObjectMap.put("isAddrAuthed", "true");
            writeDataBackToComponent(stringObjectMap);
            HaloEngine haloEngine = this.mHaloEngine;
            if (haloEngine == null) {
                return;
            }
            if (haloEngine != null) {
                haloEngine.async(mComponent, mEvent, false, false, new RequestCallback() {
                    @Override
                    public void onError(HaloNetworkResponse response) {
                        ViewUtil.showToast("授权失败");
                        mHaloEngine.hideLoading();
                    }

                    @Override
                    public void onSuccess(HaloNetworkResponse response) {
                        MJLogUtil.logI(TAG, "onNet onSuccess");
                        if (mEvent != null && haloEngine != null) {
                            checkBrandAuthor(mEvent, haloEngine);
                        }
                        mHaloEngine.hideLoading();
                    }
                });
            }
        } else {
            mHaloEngine.hideLoading();
        }
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            //组件加上明确位置数据
            String lat = LocationUtils.getLat("");
            String lng = LocationUtils.getLng("");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            mComponent.getFields().put("position", jsonObject);

            //1:校验授权 当前不允许授权失败进行提交
            checkAddressAuthor(baseEvent, mHaloEngine);
            if (baseEvent != null) {
                // Runs once checkAddressAuthor returns, whether that call submitted, showed a
                // dialog or did nothing.
                MJCommonSelectRadioSubscriber.payWayUt(baseEvent.getHaloEngine(), false);
            }

        } catch (Exception e) {
            // An exception anywhere above, such as a failed context cast in the dialog path, is
            // logged and the rest of the handler is skipped.
            MJLogUtil.logE(TAG, e.getMessage());
        }
    }
}
