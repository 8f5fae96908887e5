/*
 * Backs IM account and contact features with a mix of local database reads and remote calls
 * through MegaMTOP. The account checks first look for cached ImAccount rows in an InTimeThreadPool
 * background task. When every id is cached, they post success to the main thread through
 * mainHandler without touching the network. Otherwise they ask the server and, after a successful
 * answer, cache the ids so the next check stays local. isFirstEntryIm also does its database work
 * in the background and posts to the main thread, while the fans database methods run on the
 * caller's thread.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.dao.DatabaseManager;
import com.quanoto.android.miaojie_im_bundle.model.BaseModel;
import com.quanoto.android.miaojie_im_bundle.model.Fans;
import com.quanoto.android.miaojie_im_bundle.model.FirstEntryIm;
import com.quanoto.android.miaojie_im_bundle.model.ImAccount;
import com.quanoto.android.miaojie_im_bundle.model.ImCheckAccount;
import com.quanoto.android.miaojie_im_bundle.model.ImGenerateSig;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息模型层
 *
 */
public class UserModel {

    /**
     * Bound to the main looper so that results computed in background tasks reach their callbacks
     * on the main thread; every method that posts shares it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Upserts the first-entry record in the background and always answers through onSuccess on the
     * main thread. The answer is the DAO's boolean, or false when the database call throws;
     * onError and onFailure are never used.
     */
    public void isFirstEntryIm(Context context, FirstEntryIm firstEntryIm, ResponseCallBack<Boolean> backCallBack) {
        InTimeThreadPool.runInBackground(() -> {
            boolean result = false;
            try {
                result = DatabaseManager.getInstance(context).firstEntryImDao().upsertFirstEntryIm(firstEntryIm);
            } catch (Exception e) {
                //  empty
            }
            final boolean boolResult = result;
            mainHandler.post(() -> backCallBack.onSuccess(boolResult));
        });
    }

    /**
     * Requests a new IM signature with an empty parameter map. On success the caller gets the
     * whole ImGenerateSig response, not an inner model.
     */
    public void getGenerateImSig(Context context, ResponseCallBack<ImGenerateSig> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.generateImSig", "1.0");
        Map<String, Object> data = new HashMap<>();
        params.data = data;
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                if (mtopReceiveDataResult != null && mtopReceiveDataResult.errorInfo != null) {
                    callBack.onFailure(mtopReceiveDataResult.errorInfo.errorMsg);
                } else {
                    callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                if (!TextUtils.isEmpty(data)) {
                    ImGenerateSig model = JSON.parseObject(data, ImGenerateSig.class);
                    if (model.getSuccess()) {
                        callBack.onSuccess(model);
                    } else {
                        callBack.onError(context.getString(R.string.im_network_error_hint));
                    }
                } else {
                    callBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    /**
     * Checks several accounts at once. The network call is made only when at least one id lacks a
     * cached account, and then all ids are sent, not just the missing ones. An empty list leaves
     * result true and succeeds with no request.
     */
    public void batchCheckImAccount(Context context, List<String> toUserIdList, ResponseCallBack<ImCheckAccount> callBack) {
        InTimeThreadPool.runInBackground(() -> {

            // Starts true and is cleared by any id that has no stored account or whose stored
            // toUserId is empty. The loop never breaks, so every id is still looked up. Example:
            // for ids a and b with only a cached, result ends false and both ids go to the server.
            boolean result = true;
            for (String userId : toUserIdList) {
                ImAccount imAccount = null;
                // A database error counts the same as a missing row.
                try {
                    imAccount = DatabaseManager.getInstance(context).imAccountDao().queryImAccountById(userId);
                } catch (Exception e) {
                    // empty
                }
                if (imAccount == null || TextUtils.isEmpty(imAccount.getToUserId())) {
                    result = false;
                }
            }
            if (result) {
                mainHandler.post(() -> callBack.onSuccess(new ImCheckAccount(true)));
                return;
            }

            // The ids are sent as one JSON array string, for example ["a","b"], rather than as a
            // list object.
            String toUserIdLists = JSON.toJSONString(toUserIdList);
            MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.batchCheckImAccount", "1.0");
            Map<String, Object> data = new HashMap<>();
            data.put("toUserIdList", toUserIdLists);
            params.data = data;
            MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

                @Override
                public void onError(ErrorResult errorResult) {
                    callBack.onError(context.getString(R.string.im_network_failure_hint));
                }

                @Override
                public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                    if (mtopReceiveDataResult != null && mtopReceiveDataResult.errorInfo != null) {
                        callBack.onFailure(mtopReceiveDataResult.errorInfo.errorMsg);
                    } else {
                        callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                    }
                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                    String data = JSON.toJSONString(mtopReceiveDataResult.data);
                    if (!TextUtils.isEmpty(data)) {
                        ImCheckAccount model = JSON.parseObject(data, ImCheckAccount.class);
                        // The caller gets the parsed model before the success check, so null and
                        // unsuccessful results also arrive through onSuccess and the caller must
                        // check them.
                        callBack.onSuccess(model);
                        if (model == null || !model.isSuccess()) {
                            return;
                        }
                        // Caching runs as a separate background task after the callback has fired.
                        // insert is called for every id, cached or not, and each call has its own
                        // catch, so one failed insert does not stop the rest.
                        InTimeThreadPool.runInBackground(() -> {
                            for (String toUserId : toUserIdList) {
                                try {
                                    DatabaseManager.getInstance(context).imAccountDao().insert(new ImAccount(toUserId));
                                } catch (Exception e) {
                                    //  empty
                                }
                            }
                        });
                    } else {
                        // Here an empty body is reported through onFailure, not through onError as
                        // in the other parsers.
                        callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                    }
                }
            });

        });
    }

    /**
     * Single-id form of batchCheckImAccount with the same order of steps: local lookup in the
     * background, a server check only on a miss, then caching after a successful answer.
     */
    public void checkImAccount(Context context, String toUserId, ResponseCallBack<ImCheckAccount> callBack) {
        InTimeThreadPool.runInBackground(() -> {
            ImAccount imAccount = null;
            try {
                imAccount = DatabaseManager.getInstance(context).imAccountDao().queryImAccountById(toUserId);
            } catch (Exception e) {
                // empty
            }

            // A row with an empty toUserId does not count as cached, so the server is asked again.
            if (imAccount != null && !TextUtils.isEmpty(imAccount.getToUserId())) {
                mainHandler.post(() -> callBack.onSuccess(new ImCheckAccount(true)));
                return;
            }
            MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.checkImAccount", "1.0");
            Map<String, Object> data = new HashMap<>();
            data.put("toUserId", toUserId);
            params.data = data;
            MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

                @Override
                public void onError(ErrorResult errorResult) {
                    callBack.onError(context.getString(R.string.im_network_failure_hint));
                }

                @Override
                public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                    if (mtopReceiveDataResult != null && mtopReceiveDataResult.errorInfo != null) {
                        callBack.onFailure(mtopReceiveDataResult.errorInfo.errorMsg);
                    } else {
                        callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                    }
                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                    String data = JSON.toJSONString(mtopReceiveDataResult.data);
                    if (!TextUtils.isEmpty(data)) {
                        ImCheckAccount model = JSON.parseObject(data, ImCheckAccount.class);
                        // As in the batch form, onSuccess gets the model even when it is null or
                        // unsuccessful.
                        callBack.onSuccess(model);
                        if (model == null || !model.isSuccess()) {
                            return;
                        }
                        InTimeThreadPool.runInBackground(() -> {
                            try {
                                DatabaseManager.getInstance(context).imAccountDao().insert(new ImAccount(toUserId));
                            } catch (Exception e) {
                                //  empty
                            }
                        });
                    } else {
                        callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                    }
                }
            });

        });
    }

    /**
     * Reads the cached fans of the logged-in user on the calling thread; any database error gives
     * a new empty list.
     */
    public List<Fans> getFansByDB(Context context) {
        try {
            return DatabaseManager.getInstance(context).contactDao().getFans(UserManager.getUserId());
        } catch (Exception e) {
            //  empty
        }
        return new ArrayList<>();
    }

    /**
     * Writes the list as given on the calling thread; errors are dropped without being reported.
     */
    public void insertFans(Context context, List<Fans> fansList) {
        try {
            DatabaseManager.getInstance(context).contactDao().insert(fansList);
        } catch (Exception e) {
            //  empty
        }
    }

    /**
     * Fetches one page of fans for userId, which is sent both as loginUserId and as user_id.
     * lastId is passed unchanged, and pageSize is sent as text, so 20 becomes "20".
     */
    public void getFansList(Context context, String userId, String lastId, int pageSize, ResponseCallBack<List<Fans>> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.taobao.taojie.fanslist", "2.0");
        Map<String, Object> data = new HashMap<>();
        data.put("loginUserId", userId);
        data.put("user_id", userId);
        data.put("last_id", lastId);
        data.put("page_size", "" + pageSize);
        params.data = data;
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                if (mtopReceiveDataResult != null && mtopReceiveDataResult.errorInfo != null) {
                    callBack.onFailure(mtopReceiveDataResult.errorInfo.errorMsg);
                } else {
                    callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                Log.e("====================", "onReceiveData");
                if (!TextUtils.isEmpty(data)) {
                    // Uses the BaseModel wrapper and passes getData straight to onSuccess with no
                    // success-flag check, so a server-side failure arrives as whatever data the
                    // body holds, possibly null.
                    BaseModel<List<Fans>> model = JSON.parseObject(data, new TypeReference<BaseModel<List<Fans>>>() {
                    });
                    callBack.onSuccess(model.getData());
                } else {
                    // An empty body goes to onFailure with the network-failure string.
                    callBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }
        });
    }
}
