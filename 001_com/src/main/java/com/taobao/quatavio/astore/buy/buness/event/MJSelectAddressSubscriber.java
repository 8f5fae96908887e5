/*
 * Sends an address-selection event either straight to the delivery-address page or through a
 * consent dialog and an address authorization request. When the second event parameter is "true",
 * the page opens at once for a result with the given address id. Otherwise, accepting the dialog
 * starts requestAuth, whose result reaches SafeHandler as a message and then asycAuthCallback,
 * which marks the component as authorized, runs an engine request and, when that succeeds, opens
 * the page. The chosen address comes back as a global activity-result message matched against
 * selectRequestCode, and handleAddressChange writes its id into the component and runs the engine
 * again.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.taobao.shoppingstreets.astore.buy.buness.data.MJRequestResultCode;
import com.taobao.quatavio.astore.buy.buness.mtop.MtopTaobaoTaojieTbaddrauthBusiness;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MJSelectAddressSubscriber extends MJBaseSubscriber {
    /**
     * Key under which the chosen address id is written into the component data.
     */
    private final String ADDRESSID = "deliverId";
    private static final String TRUE = "true";
    private MtopTaobaoTaojieTbaddrauthBusiness business;
    /**
     * -1 means not yet assigned; onHandleEvent sets it once, and both ways of opening the address
     * page reuse it, so onHandleGlobalMsg can match the result from either one.
     */
    private int selectRequestCode = -1;
    /**
     * Rebuilt from the current component and engine each time an address result is accepted.
     */
    private DefaultRollbackHandler rollbackHandler;

    /**
     * Reached only for results whose request code matches selectRequestCode. A null intent, or any
     * result other than Activity.RESULT_OK, leaves the component untouched.
     */
    private void handleAddressChange(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            rollbackHandler = new DefaultRollbackHandler(mComponent, mHaloEngine);
            // The picked address comes back as a serialized LogisticsAddressinfo under the
            // "SEL_ADDRESS" extra.
            LogisticsAddressinfo address = (LogisticsAddressinfo) data.getSerializableExtra("SEL_ADDRESS");
            long addressId = address.getAddressId();
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), "addressId = " + addressId);
            Map<String, String> data1 = new HashMap<>();
            // The id is stored as its decimal text, so 12345L is written as "12345".
            data1.put(ADDRESSID, String.valueOf(addressId));
            writeDataBackToComponent(data1);
            // Runs after the write so that the engine request carries the new deliverId.
            mHaloEngine.async(mComponent, mEvent, true);
        }
    }

    /**
     * Destroys any earlier request object before creating a new one, so only one authorization
     * request is held at a time; its result is posted as a message to safeHandler.
     */
    private void requestAuth(boolean closeNewAddress) {
        if (business != null) {
            business.destroy();
            business = null;
        }
        // The handler is built once. Later calls reuse it and set its closeNewAddress value to the
        // one passed here.
        if (safeHandler == null) {
            safeHandler = new SafeHandler(closeNewAddress, this);
        } else {
            safeHandler.closeNewAddress = closeNewAddress;
        }
        business = new MtopTaobaoTaojieTbaddrauthBusiness(safeHandler, mContext);
        business.requestAuth();
    }

    /**
     * Holds the subscriber only through a weak reference, so a pending message does not keep it
     * alive. If it has already been collected, a failure message still shows the toast and a
     * success message does nothing.
     */
    private static class SafeHandler extends Handler {
        private boolean closeNewAddress;
        private WeakReference<MJSelectAddressSubscriber> eventWeakReference;

        public SafeHandler(boolean closeNewAddress, MJSelectAddressSubscriber event) {
            eventWeakReference = new WeakReference<>(event);
            this.closeNewAddress = closeNewAddress;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than the two below are ignored.
            switch (msg.what) {
                // address authorization succeeded
                case 90111:
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(closeNewAddress, true);
                    }
                    break;
                // address authorization failed
                case 90112:
                    // A null or empty message gets the fallback text.
                    String s = msg.obj == null ? null : String.valueOf(msg.obj);
                    s = TextUtils.isEmpty(s) ? "授权失败" : s;
                    ViewUtil.showToast(s);
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().asycAuthCallback(closeNewAddress, false);
                    }
                    break;
            }
        }
    }

    /**
     * On success, the component is first marked with isAddrAuthed "true", then the engine request
     * runs, and only its onSuccess opens the address page. On failure, the only step is hiding the
     * loading indicator that the dialog's accept button showed.
     */
    public void asycAuthCallback(final boolean closeNewAddress, boolean result) {
        if (result) {
            Map<String, String> data = new HashMap<>();
            data.put("isAddrAuthed", "true");
            writeDataBackToComponent(data);

            if (mHaloEngine != null) {
                mHaloEngine.async(mComponent, mEvent, false
                        , false, new RequestCallback() {
                            @Override
                            public void onSuccess(HaloNetworkResponse haloNetworkResponse) {
                                MJLogUtil.logI("MJBaseSubscriber", "onNet onSuccess");
                                mHaloEngine.hideLoading();
                                // selAddressId is left empty because no address has been picked
                                // yet; with closeNewAddress true this gives
                                // "...selAddressId=&closeNewAddress=true".
                                String url = "miaojie://deliverAddress?selAddressId=&closeNewAddress=" + closeNewAddress;
                                NavUtil.startWithUrlForResult(mContext, url, selectRequestCode);
                            }

                            @Override
                            public void onError(HaloNetworkResponse haloNetworkResponse) {
                                ViewUtil.showToast("授权失败");
                                mHaloEngine.hideLoading();
                            }
                        });
            }
        } else {
            mHaloEngine.hideLoading();
        }
    }

    /**
     * Created once and then reused; the two buttons are added only at creation, so later calls do
     * not add duplicate buttons.
     */
    NoticeDialog commonNoticeDialog;

    private void showTips(final String closeNewAddressStr) {
        if (commonNoticeDialog == null) {
            commonNoticeDialog = new NoticeDialog(mContext);
            commonNoticeDialog.addNoticeButton("拒绝");
            commonNoticeDialog.addNoticeButton("同意授权");
        }
        // If the dialog is already showing, the call does nothing, so a repeated tap neither
        // replaces the listener nor shows a second dialog.
        if (!commonNoticeDialog.isShowing()) {
            commonNoticeDialog.setListener(new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int index) {
                    // Indexes follow the order in which the buttons were added: 0 is the first
                    // (refuse), 1 is the second (accept).
                    if (index == 0) {
                        commonNoticeDialog.dismiss();
                    } else if (index == 1) {
                        commonNoticeDialog.dismiss();

                        mHaloEngine.showLoading();
                        boolean closeNewAddress = false;
                        try {
                            // parseBoolean gives true only for "true" in any letter case; any
                            // other text, or null, gives false.
                            closeNewAddress = Boolean.parseBoolean(closeNewAddressStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestAuth(closeNewAddress);
                    }
                }
            });
            commonNoticeDialog.setNoticeTitle("同意授权喵街获取我的信息");
            commonNoticeDialog.setNoticeText("尊敬的用户，您的淘宝账户已存在收货地址，如您同意向喵街共享收货地址信息，该地址将自动作为喵街收货地址。淘宝共享的收货地址将用于喵街购买商品时的收货地址。您的收货地址信息安全将被严格保密，我们一直采取行业领先的安全防护措施来保护您的信息安全。如您拒绝提供上述信息，喵街将无法为您自动匹配收货地址，无法提供快递服务。但不影响您使用喵街进行浏览、搜索等功能。");
            commonNoticeDialog.show();
        }
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            // Assigned on the first event only and kept for the life of this object.
            if (selectRequestCode == -1) {
                selectRequestCode = MJRequestResultCode.buildSelectReceiveAddressQequestCode();
            }
            // Parameters are the address id, the show-page flag and the closeNewAddress flag, and
            // the last two default to "false" when absent. For example, ["88", "TRUE"] opens
            // "...selAddressId=88&closeNewAddress=false". An empty list throws here, and the catch
            // below only logs it.
            ArrayList<Object> params = (ArrayList<Object>) baseEvent.getEventParams();
            String addressId = String.valueOf(params.get(0));
            String showAddressSelectStr = params.size() > 1 ? String.valueOf(params.get(1)) : "false";
            String closeNewAddressStr = params.size() > 2 ? String.valueOf(params.get(2)) : "false";
            if (TRUE.equalsIgnoreCase(showAddressSelectStr)) {
                String url = "miaojie://deliverAddress?selAddressId=" + addressId + "&closeNewAddress=" + closeNewAddressStr;
                NavUtil.startWithUrlForResult(mContext, url, selectRequestCode);
            } else {
                showTips(closeNewAddressStr);
            }

            // The click is tracked after either branch, but not when an earlier step threw.
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "AddressSelect");
        } catch (Exception e) {
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), e.getMessage());
        }
    }

    private SafeHandler safeHandler;

    @Override
    public void onHandleGlobalMsg(@NotNull HashMap<String, Object> event) {
        super.onHandleGlobalMsg(event);
        try {
            // Only the activity-result action is handled: the request code, result code and intent
            // are read from fixed keys. A missing code fails on unboxing and is only logged below.
            if (event != null && event.containsKey("global_msg_action")) {
                String key = String.valueOf(event.get("global_msg_action"));
                if ("ONACTIVITY_FORRESULT_ACTION".equalsIgnoreCase(key)) {
                    int requestCode = (Integer) event.get("OpenUrlResultSubscriber_123");
                    int resultCode = (Integer) event.get("OpenUrlResultSubscriber_124");
                    Intent data = (Intent) event.get("OpenUrlResultSubscriber_125");
                    // Results for any other request code are left alone.
                    if (requestCode == selectRequestCode) {
                        handleAddressChange(requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception e) {
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), e.getMessage());
        }
    }
}
