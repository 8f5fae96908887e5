/*
 * Drives an already open scan-max page by dispatching named broadcast events, each carrying its
 * own name as the detail eventName; the plain commands return Result(false) at once. The two
 * picture-search methods first register a listener for the took-shoot-result event on a static
 * MegaBroadcast shared by all instances, then dispatch their command. When the result event fires,
 * the payload is read from DataHolder under a fixed key rather than from the event. Success needs
 * a stored JSONObject with non-empty compressedData; a missing entry, empty compressedData or an
 * error callback reports onFailure instead.
 */
package com.quanoto.android.megability_scan_max_kit;

import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsScanMaxAbility;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.IScanMaxPicSearchEvent;
import com.quanoto.android.abilityidl.ability.IScanMaxScanEvent;
import com.quanoto.android.abilityidl.ability.ScanMaxPageParams;
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchFailure;
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchResult;
import com.quanoto.android.abilityidl.ability.ScanMaxScanFuncParams;
import com.quanoto.android.abilityidl.ability.ScanMaxTackPhotoParams;
import com.quanoto.android.abilityidl.ability.ScanMaxTorchParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaBroadcastEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.common.utils.DataHolder;

import java.util.HashMap;
import java.util.Map;

public class ScanAbility extends AbsScanMaxAbility {
    /**
     * DataHolder key read by both picture-search listeners to get the capture or album result.
     */
    private static final String KEY_SCAN_PIC_SEARCH_RESULT = "intime_spsr";
    /**
     * Shared by all instances and created lazily with double-checked locking by the picture-search
     * methods; no method here resets it, and the command dispatches use separate createInstance
     * calls.
     */
    private static volatile MegaBroadcast mScanResultBroadcast = null;
    /**
     * Command events sent to the page; each is also written into the detail map as eventName.
     */
    private static final String BC_SCAN_SWITCH_SCAN = "intime.scan.switch.scan";
    private static final String BC_SCAN_SWITCH_PIC_SEARCH = "intime.scan.switch.pic.search";
    private static final String BC_SCAN_OPEN_ALBUM = "intime.scan.open.album";
    private static final String BC_SCAN_TOOK_SHOOT = "intime.scan.took.shoot";
    /**
     * The only event this class listens for; both take-photo and album selection wait on it,
     * unlike BC_SCAN_TOOK_SHOOT, which is only sent.
     */
    private static final String BC_SCAN_TOOK_SHOOT_RESULT = "intime.scan.took.shoot.result";
    private static final String BC_SCAN_RESET_CAMERA = "intime.scan.reset.camera";

    /**
     * Same string as ACTION_SCAN_TORCH in the scan-kit ScanAbility, so torch requests from either
     * ability dispatch the same event.
     */
    private static final String ACTION_SCAN_TORCH = "intime.scan.torch";

    @Override
    public Result<Object, ErrorResult> configPage(IAbilityContext context, ScanMaxPageParams params) {
        //页面的配置，暂时没做
        return new Result<>(false);
    }

    @Override
    public void switch_scan(IAbilityContext context, ScanMaxScanFuncParams params, IScanMaxScanEvent call) {
        // Dispatches the switch command and returns without waiting for any page response.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_SWITCH_SCAN);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_SWITCH_SCAN);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
    }

    @Override
    public Result<Object, ErrorResult> scan_torch(IAbilityContext context, ScanMaxTorchParams params) {
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(ACTION_SCAN_TORCH);
        Map<String, Object> detail = new HashMap<>();
        // A null open is sent as false, so the detail always holds a Boolean.
        detail.put("open", params.open == null ? false : params.open);
        detail.put("eventName", ACTION_SCAN_TORCH);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
        return new Result<>(false);
    }

    @Override
    public Result<Object, ErrorResult> scan_selectFromAlbum(IAbilityContext context) {
        // Sends the same open-album command as picSearch_selectFromAlbum but registers no
        // listener, so any album result is not collected by this method.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_OPEN_ALBUM);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_OPEN_ALBUM);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
        return new Result<>(false);
    }

    @Override
    public Result<Object, ErrorResult> switch_picSearch(IAbilityContext context) {
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_SWITCH_PIC_SEARCH);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_SWITCH_PIC_SEARCH);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
        return new Result<>(false);
    }

    @Override
    public void picSearch_takePhoto(IAbilityContext context, ScanMaxTackPhotoParams params, IScanMaxPicSearchEvent iScanMaxPicSearchEvent) {
        // Lazily creates the shared broadcast; picSearch_selectFromAlbum repeats the same check
        // since either may run first.
        if (mScanResultBroadcast == null) {
            synchronized (this) {
                if (mScanResultBroadcast == null) {
                    mScanResultBroadcast = MegaBroadcast.createInstance();
                }
            }
        }
        // Listeners for the result event are removed before registering and again when the event
        // fires, so each call handles one result; a pending album listener on the same event name
        // is cleared too.
        mScanResultBroadcast.removeEventListener(BC_SCAN_TOOK_SHOOT_RESULT, null);
        mScanResultBroadcast.addEventListener(BC_SCAN_TOOK_SHOOT_RESULT, new IMegaBroadcastEvents() {
            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                mScanResultBroadcast.removeEventListener(BC_SCAN_TOOK_SHOOT_RESULT, null);
                // The event's own payload is ignored; the result is whatever DataHolder holds
                // under KEY_SCAN_PIC_SEARCH_RESULT when the event arrives.
                JSONObject data = (JSONObject) DataHolder.getInstance().getData(KEY_SCAN_PIC_SEARCH_RESULT);
                if (data != null) {
                    ScanMaxPicSearchResult jsonResult = new ScanMaxPicSearchResult();
                    // getString yields null for an absent key, so a missing compressedData leads
                    // to the failure branch, while the other fields may be null in a successful
                    // result.
                    jsonResult.compressedData = data.getString("compressedData");
                    jsonResult.scanId = data.getString("scanId");
                    jsonResult.scale = data.getString("scale");
                    jsonResult.height = data.getString("height");
                    jsonResult.width = data.getString("width");
                    jsonResult.hasAlpha = data.getString("hasAlpha");
                    // If data exists but compressedData is empty, onFailure is called.
                    if (!TextUtils.isEmpty(jsonResult.compressedData)) {
                        if (iScanMaxPicSearchEvent != null) {
                            iScanMaxPicSearchEvent.onSuccess(jsonResult);
                        }
                    } else {
                        ScanMaxPicSearchFailure jsonFail = new ScanMaxPicSearchFailure();
                        // Take-photo failures use this message; the album path uses its own
                        // wording.
                        jsonFail.msg = "拍照错误";
                        if (iScanMaxPicSearchEvent != null) {
                            iScanMaxPicSearchEvent.onFailure(jsonFail);
                        }
                    }
                } else {
                    // Failure is also reported when no entry is stored under the key.
                    ScanMaxPicSearchFailure jsonFail = new ScanMaxPicSearchFailure();
                    jsonFail.msg = "拍照错误";
                    if (iScanMaxPicSearchEvent != null) {
                        iScanMaxPicSearchEvent.onFailure(jsonFail);
                    }
                }
            }

            @Override
            public void onError(ErrorResult error) {
                // The broadcast error's details are dropped; the caller only gets a generic
                // failure message.
                ScanMaxPicSearchFailure scanmaxPiocesearchFailure = new ScanMaxPicSearchFailure();
                scanmaxPiocesearchFailure.msg = "未知错误";
                if (iScanMaxPicSearchEvent != null) {
                    iScanMaxPicSearchEvent.onFailure(scanmaxPiocesearchFailure);
                }
            }
        });
        // The command is dispatched only after the listener is in place, so a result fired during
        // dispatch is still received.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_TOOK_SHOOT);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_TOOK_SHOOT);
        // Compression options are passed through unchanged, null included.
        detail.put("compressSize", params.compressSize);
        detail.put("compressWidth", params.compressWidth);
        eventParams.detail = detail;
        // Dispatch uses a new createInstance call, not the shared field the listener is registered
        // on.
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
    }

    @Override
    public void picSearch_selectFromAlbum(IAbilityContext context, IScanMaxPicSearchEvent iScanMaxPicSearchEvent) {
        if (mScanResultBroadcast == null) {
            synchronized (this) {
                if (mScanResultBroadcast == null) {
                    mScanResultBroadcast = MegaBroadcast.createInstance();
                }
            }
        }
        // Shares the result event and DataHolder key with picSearch_takePhoto; only the failure
        // message differs.
        mScanResultBroadcast.removeEventListener(BC_SCAN_TOOK_SHOOT_RESULT, null);
        mScanResultBroadcast.addEventListener(BC_SCAN_TOOK_SHOOT_RESULT, new IMegaBroadcastEvents() {
            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                mScanResultBroadcast.removeEventListener(BC_SCAN_TOOK_SHOOT_RESULT, null);
                JSONObject data = (JSONObject) DataHolder.getInstance().getData(KEY_SCAN_PIC_SEARCH_RESULT);
                if (data != null) {
                    ScanMaxPicSearchResult jsonResult = new ScanMaxPicSearchResult();
                    jsonResult.compressedData = data.getString("compressedData");
                    jsonResult.scanId = data.getString("scanId");
                    jsonResult.scale = data.getString("scale");
                    jsonResult.height = data.getString("height");
                    jsonResult.width = data.getString("width");
                    jsonResult.hasAlpha = data.getString("hasAlpha");
                    // If data exists but compressedData is empty, onFailure is called.
                    if (!TextUtils.isEmpty(jsonResult.compressedData)) {
                        if (iScanMaxPicSearchEvent != null) {
                            iScanMaxPicSearchEvent.onSuccess(jsonResult);
                        }
                    } else {
                        ScanMaxPicSearchFailure jsonFail = new ScanMaxPicSearchFailure();
                        jsonFail.msg = "选图错误";
                        if (iScanMaxPicSearchEvent != null) {
                            iScanMaxPicSearchEvent.onFailure(jsonFail);
                        }
                    }
                } else {
                    ScanMaxPicSearchFailure jsonFail = new ScanMaxPicSearchFailure();
                    jsonFail.msg = "选图错误";
                    if (iScanMaxPicSearchEvent != null) {
                        iScanMaxPicSearchEvent.onFailure(jsonFail);
                    }
                }
            }

            @Override
            public void onError(ErrorResult error) {
                ScanMaxPicSearchFailure scanmaxPiocesearchFailure = new ScanMaxPicSearchFailure();
                scanmaxPiocesearchFailure.msg = "未知错误";
                if (iScanMaxPicSearchEvent != null) {
                    iScanMaxPicSearchEvent.onFailure(scanmaxPiocesearchFailure);
                }
            }
        });
        // Requests the album through the same command that scan_selectFromAlbum sends.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_OPEN_ALBUM);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_OPEN_ALBUM);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
    }

    @Override
    public Result<Object, ErrorResult> picSearch_resetCamera(IAbilityContext context) {
        // Sends the reset command and returns Result(false) without a response.
        BroadcastDispatchEventParams eventParams = BroadcastDispatchEventParams.createInstanceOrNull(BC_SCAN_RESET_CAMERA);
        Map<String, Object> detail = new HashMap<>();
        detail.put("eventName", BC_SCAN_RESET_CAMERA);
        eventParams.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(eventParams, null);
        return new Result<>(false);
    }
}
