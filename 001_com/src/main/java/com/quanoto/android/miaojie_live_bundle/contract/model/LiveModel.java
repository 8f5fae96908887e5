/*
 * Wraps each live-streaming backend operation in one asynchronous MTOP request. Each public method
 * names a remote API at version "1.0" and, in most cases, attaches a data map keyed by the live
 * id. It then sends the request through a freshly created MegaMTOP instance and reports the
 * outcome to the caller's ResponseCallBack. Response handling repeats one pattern: the received
 * payload is serialized back to JSON with fastjson, parsed into a model (often a BaseModel
 * envelope whose success flag picks onSuccess or onError), and errors become localized hint
 * strings or the server's own message. The class holds no fields, so its methods share no state
 * and need no call order.
 */
package com.quanoto.android.miaojie_live_bundle.contract.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.model.Advertising;
import com.quanoto.android.miaojie_live_bundle.model.BaseModel;
import com.quanoto.android.miaojie_live_bundle.model.LiveBean;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsExplain;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsList;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.RoomInfoRequestBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveModel {

    /**
     * Fetches the details of one live session. The Context is only used later, inside the
     * callbacks, to resolve hint strings, so it must still be usable when the response arrives.
     * This is the only method in the class that sends server failures to callBack.onFailure
     * instead of onError, so callers must implement both.
     */
    public void getLiveInfo(Context context, String liveId, final ResponseCallBack<LiveInfo> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.yun.manage.liveInfo", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                // The payload is turned back into a JSON string so fastjson can bind it to a typed
                // model. The explicit null test on data is what rejects a missing payload; the
                // empty-string test only catches an empty serialization.
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    // The anonymous TypeReference subclass keeps the generic argument LiveInfo
                    // available at runtime. Without it, fastjson would build the inner data object
                    // as a plain map instead of a LiveInfo.
                    BaseModel<LiveInfo> liveInfoBaseModel = JSON.parseObject(dataJson, new TypeReference<BaseModel<LiveInfo>>() {
                    });
                    // A parsed envelope whose success flag is false still arrives through
                    // onReceiveData. Such a response is reported only as the generic error hint,
                    // and any server message inside the envelope is dropped.
                    if (liveInfoBaseModel.isSuccess()) {
                        callBack.onSuccess(liveInfoBaseModel.getData());
                    } else {
                        callBack.onError(context.getString(R.string.lv_network_error_hint));
                    }
                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Transport-level errors use lv_network_failure_hint, while bad or unsuccessful
                // payloads use lv_network_error_hint. The ErrorResult contents are not passed on
                // to the caller.
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                // Prefers the server's errorMsg and falls back to the failure hint when there is
                // no errorInfo. This callback also tolerates a null messageResult.
                if (messageResult != null && messageResult.errorInfo != null) {
                    callBack.onFailure(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onFailure(context.getString(R.string.lv_network_failure_hint));
                }
            }
        });
    }

    /**
     * Starts the stream for a live id. The response is parsed into the non-generic LiveBean, whose
     * own isSuccess and getData give the LiveInfo handed to onSuccess. Unlike getLiveInfo, server
     * failures are reported through onError.
     */
    public void startLive(final Activity activity, String liveId, RoomInfoRequestBean item, final ResponseCallBack<LiveInfo> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.yun.stream.startLive", "1.0");

        // The room settings travel as one JSON string inside the "roomInfo" field, not as a nested
        // map. The server therefore receives roomInfo as text that it has to parse again.
        String roomInfo = JSON.toJSONString(item);
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        data.put("roomInfo", roomInfo);
        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    // Parsing goes to LiveBean.class directly, so no TypeReference is needed. The
                    // envelope shape is fixed by that class rather than by a generic argument.
                    LiveBean liveBean = JSON.parseObject(dataJson, LiveBean.class);
                    if (liveBean.isSuccess()) {
                        callBack.onSuccess(liveBean.getData());
                    } else {
                        callBack.onError(activity.getString(R.string.lv_network_error_hint));
                    }
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(activity.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                // Server-side failures are delivered through onError here, so callers cannot tell
                // them apart from bad payloads except by the message text.
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_failure_hint));
                }
            }

        });

    }

    /**
     * Suspends the stream of one live id. On success the caller receives the envelope's Boolean
     * data as it stands, so a successful response whose data is false or absent still goes to
     * onSuccess with that value.
     */
    public void suspendLive(final Activity activity, String liveId, final ResponseCallBack<Boolean> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.yun.stream.suspendLive", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);

        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    // The Boolean type argument makes fastjson convert the envelope's data field
                    // to a Boolean before getData returns it.
                    BaseModel<Boolean> liveInfoBaseModel = JSON.parseObject(dataJson, new TypeReference<BaseModel<Boolean>>() {
                    });
                    if (liveInfoBaseModel.isSuccess()) {
                        callBack.onSuccess(liveInfoBaseModel.getData());
                    } else {
                        callBack.onError(activity.getString(R.string.lv_network_error_hint));
                    }
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(activity.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_failure_hint));
                }
            }

        });

    }

    /**
     * Ends the stream of one live id. It uses the same request shape and result handling as
     * suspendLive and differs only in the endpoint. onSuccess receives the envelope's Boolean data
     * unchanged.
     */
    public void stopLive(final Activity activity, String liveId, final ResponseCallBack<Boolean> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.yun.stream.stopLive", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);

        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    BaseModel<Boolean> liveInfoBaseModel = JSON.parseObject(dataJson, new TypeReference<BaseModel<Boolean>>() {
                    });
                    if (liveInfoBaseModel.isSuccess()) {
                        callBack.onSuccess(liveInfoBaseModel.getData());
                    } else {
                        callBack.onError(activity.getString(R.string.lv_network_error_hint));
                    }
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(activity.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_failure_hint));
                }
            }

        });

    }

    /**
     * Requests advertising content. No data map is attached, so the request carries only the API
     * name and version. The Context is only needed later, to resolve error hints.
     */
    public void getAdvertising(final Context context, final ResponseCallBack<Advertising> callBack) {

        MTOPRequestParams data = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.advertising", "1.0");

        MegaMTOP.createInstance().requestData(data, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    // A false success flag becomes the error hint, even if the envelope carries
                    // data.
                    BaseModel<Advertising> advertisingBaseModel = JSON.parseObject(dataJson, new TypeReference<BaseModel<Advertising>>() {
                    });
                    if (advertisingBaseModel.isSuccess()) {
                        callBack.onSuccess(advertisingBaseModel.getData());
                    } else {
                        callBack.onError(context.getString(R.string.lv_network_error_hint));
                    }

                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_failure_hint));
                }
            }

        });


    }

    /**
     * Loads the goods list of a live session. The whole payload is parsed straight into
     * LiveGoodsList with no success-flag check, so any non-null, non-empty payload reaches
     * onSuccess, including one that reports a server-side problem.
     */
    public void getLiveGoods(final Context context, String liveId, final ResponseCallBack<LiveGoodsList> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.content.query", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    // If the payload does not match LiveGoodsList, fastjson leaves the unmatched
                    // fields at their defaults instead of failing. The caller may then get a
                    // partly empty list object.
                    LiveGoodsList liveInfo = JSON.parseObject(dataJson, LiveGoodsList.class);
                    callBack.onSuccess(liveInfo);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_failure_hint));
                }
            }

        });
    }


    /**
     * 获取商品卡片
     */
    public void getGoodsCard(final Context context, String liveId, final ResponseCallBack<LiveGoodsList> callBack) {
        // Uses the same unchecked LiveGoodsList parsing as getLiveGoods but calls the explain-list
        // endpoint. Any non-empty payload is passed to onSuccess as a LiveGoodsList.
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.explain.list", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    LiveGoodsList liveInfo = JSON.parseObject(dataJson, LiveGoodsList.class);
                    callBack.onSuccess(liveInfo);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_failure_hint));
                }
            }

        });
    }

    /**
     * Requests one page of recommended lives for a live id and delivers the parsed List<String>
     * from the envelope. For example, page 2 with pageSize 10 sends pageNo=2 and pageSize=10 as
     * numbers, next to the fixed string slideType "1".
     */
    public void getLiveRecommend(final Activity activity, String liveId, int page, int pageSize, List<String> excludes, final ResponseCallBack<List<String>> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.query.recommend.lives", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        data.put("slideType", "1");
        data.put("pageNo", page);
        data.put("pageSize", pageSize);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                // This local string shadows the outer request map only inside this callback. The
                // outer map was already attached to the request before it was sent.
                String data = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(data)) {
                    // The nested TypeReference keeps both BaseModel and List<String> available at
                    // runtime, so the data field parses into a list of strings rather than a JSON
                    // array object.
                    BaseModel<List<String>> recommendListBase = JSON.parseObject(data, new TypeReference<BaseModel<List<String>>>() {
                    });
                    // The list reaches onSuccess only when isSuccess is set.
                    if (recommendListBase.isSuccess()) {
                        callBack.onSuccess(recommendListBase.getData());
                    } else {
                        callBack.onError(activity.getString(R.string.lv_network_error_hint));
                    }


                } else {
                    callBack.onError(activity.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(activity.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_failure_hint));
                }
            }

        });
    }

    /**
     * Fetches the replay of one explained item in a live session, identified by liveId and
     * explainId. Only the replay URL string is delivered to the caller, not the whole
     * LiveGoodsExplain.
     */
    public void getGoodsExplain(final Activity activity, String liveId, String explainId, final ResponseCallBack<String> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.yun.content.replay", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("liveId", liveId);
        data.put("explainId", explainId);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    BaseModel<LiveGoodsExplain> model = JSON.parseObject(dataJson, new TypeReference<BaseModel<LiveGoodsExplain>>() {
                    });

                    // Both checks are required because getReplayUrl is called on the data object.
                    // A successful envelope with no data would otherwise throw. A null URL inside
                    // non-null data still reaches onSuccess.
                    if (model.isSuccess() && model.getData() != null) {
                        callBack.onSuccess(model.getData().getReplayUrl());
                    } else {
                        callBack.onError(activity.getString(R.string.lv_network_error_hint));
                    }
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(activity.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    // The server's message is forwarded as is through onError. Without errorInfo,
                    // the caller gets the failure hint.
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(activity.getString(R.string.lv_network_failure_hint));
                }
            }

        });
    }
}
