/*
 * Handles an address-selection event on an order page. When the event's second parameter is
 * "true", it opens the address picker for a result, passing the current address id. Otherwise it
 * shows a consent dialog; accepting it sends an address-authorization request whose outcome comes
 * back as messages to SafeHandler, which calls asycAuthCallback. On success that callback marks
 * the component authorized, syncs data, and then opens the picker. The picker's result arrives
 * later as a global message, and selectRequestCode is the shared value used to recognise it before
 * handleAddressChange writes the chosen id back and triggers a data sync.
 */
package com.taobao.quatavio.astore.buness.event;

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
import com.taobao.quatavio.astore.buness.data.MJRequestResultCode;
import com.taobao.quatavio.astore.buness.mtop.MtopTaobaoTaojieTbaddrauthBusiness;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MJSelectAddressSubscriber extends MJBaseSubscriber {
    /**
     * Field key under which the chosen address id is written back to the component.
     */
    public final String ADDRESSID = "deliverId";
    /**
     * -1 means no request code has been allocated yet; once set, the same code is used for every
     * picker launch and for matching results in onHandleGlobalMsg.
     */
    public int selectRequestCode = -1;
    public DefaultRollbackHandler rollbackHandler;
    /**
     * The three KEY_ constants name the entries in the global message map that carry the request
     * code, result code and result Intent.
     */
    public static final String KEY_REQUEST_CODE ="OpenUrlResultSubscriber_123";
    public static final String KEY_RESULT_CODE ="OpenUrlResultSubscriber_124";
    public static final String KEY_RESULT_DATA ="OpenUrlResultSubscriber_125";
    public static final String ONACTIVITY_FORRESULT_ACTION = "ONACTIVITY_FORRESULT_ACTION";
    public static final String TRUE = "true";
    /**
     * Created on the first authorization request and reused by later ones, because it holds no
     * per-request state.
     */
    public SafeHandler safeHandler;
    public MtopTaobaoTaojieTbaddrauthBusiness business;
    public NoticeDialog commonNoticeDialog;

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // Allocated lazily on the first event, so a result can only be matched after at least
            // one event has been handled.
            if (selectRequestCode == -1){
                selectRequestCode = MJRequestResultCode.buildSelectReceiveAddressQequestCode();
            }
            // Parameter 0 is the current address id and parameter 1 is an optional flag; a null
            // event or an empty list throws, and the catch below logs it. For example,
            // ["123","true"] opens the picker with selAddressId=123, while ["123"] defaults the
            // flag to "false" and shows the dialog.
            ArrayList<Object> data = (ArrayList<Object>) event.getEventParams();
            String addressId = String.valueOf(data.get(0));
            String isShowAlert = "";
            if (data.size()>1){
                isShowAlert = String.valueOf(data.get(1));
            } else {
                isShowAlert = "false";
            }
            //如果允许了，则表示调用原有功能
            if (TRUE.equalsIgnoreCase(isShowAlert)){
                NavUtil.startWithUrlForResult(mContext, "miaojie://deliverAddress?selAddressId="+addressId,selectRequestCode);
            } else {
                showTips();
            }
            // The click is recorded on both branches, whether the picker or the dialog was shown.
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","AddressSelect");

        } catch (Exception e) {
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }

    @Override
    public void onHandleGlobalMsg(@NotNull HashMap<String, Object> resultMap) {
        super.onHandleGlobalMsg(resultMap);
        try {
            if (null != resultMap && resultMap.containsKey("global_msg_action")) {
                if (ONACTIVITY_FORRESULT_ACTION.equalsIgnoreCase(String.valueOf(resultMap.get("global_msg_action")))) {
                    // A missing code entry unboxes null and throws; the catch below logs it, so
                    // the result is dropped.
                    int requestCode = (int) resultMap.get(KEY_REQUEST_CODE);
                    int resultCode = (int) resultMap.get(KEY_RESULT_CODE);
                    Intent resultData = (Intent) resultMap.get(KEY_RESULT_DATA);
                    // Results carrying other request codes belong to other screens and are ignored
                    // here.
                    if (requestCode == selectRequestCode) {
                        handleAddressChange(requestCode, resultCode, resultData);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }

    }


    /**
     * Does nothing when there is no Intent or the result is not RESULT_OK, for example when the
     * user backs out of the picker.
     */
    private void handleAddressChange(int requestCode, int resultCode, Intent data){
        if (data == null){
            return;
        }
        if (resultCode == Activity.RESULT_OK){
            rollbackHandler = new DefaultRollbackHandler(mComponent,mHaloSDK);
            Serializable dataVO = data.getSerializableExtra("SEL_ADDRESS");
            LogisticsAddressinfo po = (LogisticsAddressinfo)dataVO;
            long addressId =po.addressId;
            LogUtil.logE("BaseSubscriber", "addressId = " + addressId);
            Map<String,String> map = new HashMap<>();
            map.put(ADDRESSID,String.valueOf(addressId));
            // The chosen id is written into the component before the data manager's async call,
            // which receives the component and the stored event.
            writeDataBackToComponent(map);
           mHaloSDK.getDataManager().async(mComponent,mEvent,true);
        }
    }

    /**
     * 请求收货地址授权，结果通过 SafeHandler 回调
     */
    private void requestAuth(){
        // Any earlier business object is destroyed before a new one is created, so only one
        // authorization request is held at a time.
        if (business!=null){
            business.destroy();
            business = null;
        }
        if (safeHandler == null){
            safeHandler = new SafeHandler(this);
        }
        business = new MtopTaobaoTaojieTbaddrauthBusiness(safeHandler,mContext);
        business.requestAuth();
    }

    /**
     * 接口异步回调
     * @param authed 是否授权成功
     */
    public void asycAuthCallback(boolean authed){
        // Hiding the loading indicator here, or in the request callbacks, undoes the showLoading
        // call made when the user accepted the dialog.
        if (authed){
            Map<String,String> map = new HashMap<>();
            map.put("isAddrAuthed",TRUE);
            this.writeDataBackToComponent(map);
            if (mHaloSDK!=null){
                // The component is synced with the authorized flag first, and the picker opens
                // only after that sync succeeds; it is opened with an empty selAddressId.
                mHaloSDK.getDataManager().async(mComponent,mEvent,false,new RequestCallback() {
                    @Override
                    public void onSuccess(HaloNetworkResponse itemHaloNetworkResponse) {
                        LogUtil.logI("BaseSubscriber", "onNet onSuccess");
                        mHaloSDK.hideLoading();
                        //去选择地址页
                        NavUtil.startWithUrlForResult(mContext, "miaojie://deliverAddress?selAddressId=",selectRequestCode);
                    }

                    @Override
                    public void onError(HaloNetworkResponse itemHaloNetworkResponse) {
                        ViewUtil.showToast("授权失败");
                        mHaloSDK.hideLoading();
                    }
                });

            }
        } else {
            mHaloSDK.hideLoading();
        }
    }

    /**
     * Builds the dialog once, with button 0 to refuse and button 1 to accept, and reuses it; the
     * listener and text are set again only when the dialog is not already showing.
     */
    private void showTips(){
        if (commonNoticeDialog==null){
            commonNoticeDialog = new NoticeDialog(mContext);
            commonNoticeDialog.addNoticeButton("拒绝");
            commonNoticeDialog.addNoticeButton("同意授权");
        }
        if (!commonNoticeDialog.isShowing()){
            commonNoticeDialog.setListener(new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    switch (index) {
                        case 0:
                            commonNoticeDialog.dismiss();
                            break;
                        case 1:
                            commonNoticeDialog.dismiss();
                            // Loading stays visible until asycAuthCallback or the sync callbacks
                            // hide it.
                            mHaloSDK.showLoading();
                            requestAuth();

                            break;
                    }
                }
            });
            commonNoticeDialog.setNoticeTitle("同意授权喵街获取我的信息");
            commonNoticeDialog.setNoticeText("尊敬的用户，您的淘宝账户已存在收货地址，如您同意向喵街共享收货地址信息，该地址将自动作为喵街收货地址。淘宝共享的收货地址将用于喵街购买商品时的收货地址。您的收货地址信息安全将被严格保密，我们一直采取行业领先的安全防护措施来保护您的信息安全。如您拒绝提供上述信息，喵街将无法为您自动匹配收货地址，无法提供快递服务。但不影响您使用喵街进行浏览、搜索等功能。");
            commonNoticeDialog.show();
        }

    }

    /**
     * Holds the subscriber only weakly, so a pending authorization response does not keep it
     * alive; if it has been collected, the message is dropped.
     */
    private static class SafeHandler extends Handler{
        public WeakReference<MJSelectAddressSubscriber> eventWeakReference;
        public SafeHandler(MJSelectAddressSubscriber subscriber){
            eventWeakReference = new WeakReference<MJSelectAddressSubscriber>(subscriber);

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //接口成功回调
                case 90111:
                    if (eventWeakReference!=null&&eventWeakReference.get()!=null) {
                        eventWeakReference.get().asycAuthCallback(true);
                    }
                    break;
                //授权失败回调
                case 90112:
                    // A null or empty message gets the default toast text.
                    String errorMessage = msg.obj == null ? null : String.valueOf(msg.obj);
                    // On failure the toast shows the message text when there is one, and
                    // asycAuthCallback(false) then hides the loading indicator.
                    ViewUtil.showToast(TextUtils.isEmpty(errorMessage)?"授权失败":errorMessage);
                    if (eventWeakReference!=null&&eventWeakReference.get()!=null){
                        eventWeakReference.get().asycAuthCallback(false);
                    }
                    break;
            }
        }
    }
}
