/*
 * Opens native scan pages through Nav with request code 10086 and receives their results as named
 * broadcast events rather than activity results. scan stores its IScanEvent in an instance field,
 * lazily creates a static MegaBroadcast shared by all instances, registers a result listener, then
 * opens the common scan page; the listener forwards resultStr and, with autoJump, may open it as a
 * URL. selectFromAlbum reports through the stored IScanEvent, so it delivers nothing unless scan
 * ran first and leave has not cleared it. leave finishes a top ScanActivity and clears the field,
 * the scan listener and the shared broadcast.
 */
package com.quanoto.android.megability_scan_kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsScanAbility;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.IScanCashierEvent;
import com.quanoto.android.abilityidl.ability.IScanEvent;
import com.quanoto.android.abilityidl.ability.NavigatorOpenURLParams;
import com.quanoto.android.abilityidl.ability.PhotoMediaFiles;
import com.quanoto.android.abilityidl.ability.PhotoParams;
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult;
import com.quanoto.android.abilityidl.ability.ScanCashierParams;
import com.quanoto.android.abilityidl.ability.ScanCashierResult;
import com.quanoto.android.abilityidl.ability.ScanCashierResultData;
import com.quanoto.android.abilityidl.ability.ScanFailure;
import com.quanoto.android.abilityidl.ability.ScanLeaveParams;
import com.quanoto.android.abilityidl.ability.ScanMaxParams;
import com.quanoto.android.abilityidl.ability.ScanParams;
import com.quanoto.android.abilityidl.ability.ScanResult;
import com.quanoto.android.abilityidl.ability.ScanTorchParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaBroadcastEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoActionCompleteEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaPhoto;
import com.quanoto.android.megability_common_utils.DataAssemblyUtils;
import com.quanoto.android.megability_common_utils.string.StringUtil;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class ScanAbility extends AbsScanAbility {
    /**
     * Used by torch as both the event name and the detail eventName; the scan-max ScanAbility
     * sends the same string from scan_torch.
     */
    public static final String ACTION_SCAN_TORCH = "intime.scan.torch";
    /**
     * Static and volatile because every instance shares it and scan creates it with double-checked
     * locking; leave resets it to null, so the next scan creates a new one.
     */
    private static volatile MegaBroadcast mScanResultBroadcast = null;

    /**
     * Set by scan and cleared by leave; the album callbacks read it when they fire, so a leave
     * before the pick finishes silences them. The scan result listener uses the captured parameter
     * instead, which leave does not clear.
     */
    private IScanEvent iScanEvent;

    @Override
    public Result<Object, ErrorResult> selectFromAlbum(IAbilityContext context) {
        PhotoParams photoParams = PhotoParams.createInstanceOrNull();
        photoParams.type = "photo";
        photoParams.maxSelection = 1;
        MegaPhoto.createInstance().takeFromPhotoLibrary(photoParams, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onSuccess(PhotoSuccessResult artifacts) {
                if (iScanEvent != null) {
                    try {
                        String localPath = getValidImgPath(artifacts);
                        // No usable path goes to onFailure with CANSHU_ERROR, while exceptions
                        // below go to onError.
                        if (TextUtils.isEmpty(localPath)) {
                            ScanFailure scanFailure = new ScanFailure();
                            scanFailure.msg = CANSHU_ERROR;
                            iScanEvent.onFailure(scanFailure);
                            return;
                        }


                        ScanResult scanResult = new ScanResult();
                        scanResult.codeResult = analysisCode(localPath);
                        iScanEvent.onSuccess(scanResult);
                    } catch (Exception e) {
                        // Exceptions here, including one thrown by onSuccess itself, are reported
                        // through onError with code 400 and the exception's message.
                        iScanEvent.onError(new ErrorResult("400", e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onError(ErrorResult error) {
                // A cancelled pick leaves the scan page scanning, so only a failed pick is reported.
                if (iScanEvent != null && !"USER_CANCELED".equals(error.getCode())) {
                    iScanEvent.onError(error);
                }
            }
        });
        return new Result<>(false);
    }

    @Override
    public void scan(IAbilityContext context, ScanParams scanParams, IScanEvent iScanEvent) {
        this.iScanEvent = iScanEvent;
        if (mScanResultBroadcast == null) {
            synchronized (this) {
                if (mScanResultBroadcast == null) {
                    mScanResultBroadcast = MegaBroadcast.createInstance();
                }
            }
        }
        // openScanMax opens the same URL; the nativeParams below, which openUrl converts into
        // Bundle extras, carry this call's flag, embedUrl and the whole ScanParams.
        NavigatorOpenURLParams scanParams1 = NavigatorOpenURLParams.createInstanceOrNull("miaojie://common/scan");
        Map<String, Object> nativeparams = new HashMap<>();
        nativeparams.put("isSCanAbilityMode", true);
        nativeparams.put("embedUrl", scanParams.embedUrl);
        nativeparams.put("ScanParams", scanParams);
        scanParams1.nativeParams = nativeparams;
        // Listeners for the result event are removed before this one is added and again when it
        // fires, so each scan call handles a single result and a further result needs another scan
        // call.
        mScanResultBroadcast.removeEventListener(BROADCAST_EVENT_NAME, null);
        mScanResultBroadcast.addEventListener(BROADCAST_EVENT_NAME, new IMegaBroadcastEvents() {
            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                mScanResultBroadcast.removeEventListener(BROADCAST_EVENT_NAME, null);
                try {
                    if (iScanEvent != null) {
                        ScanResult item = new ScanResult();
                        // String.valueOf turns a missing resultStr into the text "null", which is
                        // still delivered as a success; a null detail map throws and ends in the
                        // catch, where it is only printed.
                        item.codeResult = String.valueOf(broadcastEventResult.detail.get("resultStr"));
                        iScanEvent.onSuccess(item);
                    }
                    boolean b = scanParams.autoJump;
                    if (b) {
                        String resultStr = String.valueOf(broadcastEventResult.detail.get("resultStr"));
                        if(StringUtil.isNotEmpty(resultStr)&& UrlValidator.isValidHttpUrl(resultStr)){
                            MegaNavigator megaNavigator = MegaNavigator.createInstance();
                            megaNavigator.openURL(resultStr, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is registered before the page opens, so an early result is not missed.
        openUrl(scanParams1, context.getAbilityEnv().getContext(), 10086, null);
    }

    @Override
    public Result<Object, ErrorResult> torch(IAbilityContext context, ScanTorchParams scanTorchParams) {
        // The torch state is broadcast to whatever listens for the event, and Result(false) is
        // returned whether or not anyone received it.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(ACTION_SCAN_TORCH);
        Map<String, Object> detail = new HashMap<>();
        detail.put("open", scanTorchParams.open == null ? false : scanTorchParams.open);
        detail.put("eventName", ACTION_SCAN_TORCH);
        eventParams.detail = detail;
        MegaBroadcast megaBroadcast = MegaBroadcast.createInstance();
        megaBroadcast.dispatchEvent(eventParams, null);
        return new Result<>(false);
    }

    @Override
    public Result<Object, ErrorResult> leave(IAbilityContext context, ScanLeaveParams scanLeaveParams) {
        // Cleared first so album results arriving after leave are dropped even if the steps below
        // throw.
        this.iScanEvent = null;
        try {
            // Matches by simple class name only; if getTopActivity returns null this throws, the
            // broadcast cleanup is skipped and Result(false) is returned.
            if ("ScanActivity".equals((IntimeRuntime.getTopActivity().getClass().getSimpleName())))
                IntimeRuntime.getTopActivity().finish();
            MegaBroadcast broadcast = mScanResultBroadcast;
            if (broadcast != null)
                broadcast.removeEventListener(BROADCAST_EVENT_NAME, null);
            mScanResultBroadcast = null;
            return new Result<>(true);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result<>(false);
        }
    }

    /**
     * 获取本地有效路径
     */
    private String getValidImgPath(PhotoSuccessResult photoSuccessResult) {
        // Returns the first non-empty localPath, skipping null entries; a null result, a null or
        // empty list, or no usable entry gives null, which the caller reports as a failure.
        if (photoSuccessResult == null || photoSuccessResult.mediaFiles == null) {
            return null;
        }
        for (PhotoMediaFiles mediaFile : photoSuccessResult.mediaFiles) {
            if (mediaFile != null && !TextUtils.isEmpty(mediaFile.localPath)) {
                return mediaFile.localPath;
            }
        }
        return null;
    }


    /**
     * 跳转到指定页面
     *
     * @param openURL：页面地址与参数
     * @param context：上下文
     * @param requestCode：请求码
     * @param callBack：回调
     * @return 调用是否成功
     */
    private boolean openUrl(NavigatorOpenURLParams openURL, Context context, int requestCode, Nav.CallBack callBack) {
        if (openURL == null) {
            return false;
        }
        Nav nav;
        if (context instanceof Activity) {
            nav = Nav.from(context);
        } else {
            nav = Nav.from(IntimeRuntime.getTopActivity());
        }
        nav.forResult(requestCode);

        String url = openURL.url;
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            //拼接对象extQuery为字符串
            if (openURL.extQuery != null) {
                // extQuery is merged into the url query; if conversion throws, the error is
                // ignored and the url is used as it was.
                JSONObject query = new JSONObject((Map) openURL.extQuery);
                url = DataAssemblyUtils.assembleUrlParams(url, query);
            }
        } catch (Throwable e) {

        }

        try {
            //拼接nativeParams为准备好的Bundle
            if (openURL.nativeParams != null) {
                // nativeParams become Bundle extras via a JSONObject; if that throws, navigation
                // still proceeds without extras.
                JSONObject json = new JSONObject((Map) openURL.nativeParams);
                nav.withExtras(DataAssemblyUtils.addJson2Bundle(null, json));
            }
        } catch (Throwable e) {

        }
        return nav.toUri(url, callBack);
    }


    private static final String BROADCAST_EVENT_NAME = "ScanResultBroadCastEvent";
    private static final String BROADCAST_EVENT_CASHIER_NAME = "ScanCashierResultBroadCastEvent";
    private static final String CANSHU_ERROR = "unknow_res";

    @Override
    public void scanForCashier(IAbilityContext context,
                               ScanCashierParams scanCashierParams, IScanCashierEvent iScanCashierEvent) {
        NavigatorOpenURLParams scanParams = NavigatorOpenURLParams.createInstanceOrNull("miaojie://cashier/scan");

        // Page texts and hide flags are fixed; only FROM_CASHIER and TAB_INFO, the tab list as a
        // JSON string, come from the caller.
        Map<String, Object> nativeParams = new HashMap<>();
        nativeParams.put("NAV_TITLE", "扫码查询");
        nativeParams.put("TIP", "支持识别商品条码/会员码/开票码");
        nativeParams.put("MANUAL_TIP", "");
        nativeParams.put("INPUT_TIP", "");
        nativeParams.put("INPUT_PLACEHOLDER", "");
        nativeParams.put("TIP_SECOND", "");
        nativeParams.put("HIDDEN_TIP_FIRST", false);
        nativeParams.put("HIDDEN_TIP_SECOND", true);
        nativeParams.put("HIDDEN_ALL", false);
        nativeParams.put("FROM_CASHIER", scanCashierParams.isFromCashier);
        nativeParams.put("HIDDEN_MANAUAL_TIP", true);
        nativeParams.put("NATIVE_CACHE_BARCODE_KEY", "native_cache_cart_key");
        nativeParams.put("TAB_INFO", JSON.toJSONString(scanCashierParams.tabInfoArray));
        scanParams.nativeParams = nativeParams;

        openUrl(scanParams, context.getAbilityEnv().getContext(), 10086, null);

        // Separate createInstance calls are used instead of the shared static field, and leave
        // never removes this event name, so the cashier listener outlives leave.
        MegaBroadcast.createInstance().removeEventListener(BROADCAST_EVENT_CASHIER_NAME, null);
        MegaBroadcast.createInstance().addEventListener(BROADCAST_EVENT_CASHIER_NAME, new IMegaBroadcastEvents() {
            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                IMegaBroadcastEvents.super.onEvent(broadcastEventResult);
                MegaBroadcast.createInstance().removeEventListener(BROADCAST_EVENT_CASHIER_NAME, null);
                try {
                    if (iScanCashierEvent != null) {
                        ScanCashierResult item = new ScanCashierResult();
                        ScanCashierResultData resultData = new ScanCashierResultData();
                        // As in scan, a missing resultStr becomes the text "null"; error is set
                        // false on every delivered result, and exceptions are dropped without
                        // notifying the caller.
                        resultData.resultCode = String.valueOf(broadcastEventResult.detail.get("resultStr"));
                        item.data = resultData;
                        item.error = false;
                        iScanCashierEvent.onSuccess(item);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public Result<Object, ErrorResult> openScanMax(IAbilityContext context, ScanMaxParams scanMaxParams) {
        // Opens the same page as scan with ScanMaxParams but registers no listener, so the page's
        // result does not come back through this method, which returns Result(false) right after
        // opening.
        NavigatorOpenURLParams scanParams = NavigatorOpenURLParams.createInstanceOrNull("miaojie://common/scan");
        Map<String, Object> nativeParams = new HashMap<>();
        nativeParams.put("type", scanMaxParams.type);
        nativeParams.put("embedUrl", scanMaxParams.embedUrl);
        nativeParams.put("ScanMaxParams", scanMaxParams);
        scanParams.nativeParams = nativeParams;
        openUrl(scanParams, context.getAbilityEnv().getContext(), 10086, null);
        return new Result<>(false);
    }

    private String analysisCode(String localPath) {
        return "";
    }
}
