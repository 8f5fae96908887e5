/*
 * Keeps the chat-partner profiles of the logged-in user in the local database reached through
 * DatabaseManager, and fetches profiles, online states, private-chat info and homepage data
 * through MegaMTOP. The database methods read the current user id from UserManager on each call
 * and scope their rows to it. They swallow every error, so callers see nothing happen or get an
 * empty list. The network methods each build a one-shot request map and report through
 * ResponseCallBack with one shared mapping: a transport ErrorResult becomes onError with the
 * network-failure string; a failure result becomes onFailure with the server's errorMsg, or that
 * string when there is none; an empty or unsuccessful body becomes onError with the network-error
 * string. No state is kept between calls, and follow ignores every outcome.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.constant.ImConstant;
import com.quanoto.android.miaojie_im_bundle.dao.AppDatabase;
import com.quanoto.android.miaojie_im_bundle.dao.DatabaseManager;
import com.quanoto.android.miaojie_im_bundle.dao.ImUserDao;
import com.quanoto.android.miaojie_im_bundle.model.BaseV2Model;
import com.quanoto.android.miaojie_im_bundle.model.GuiderOnlineState;
import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfo;
import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfoModel;
import com.quanoto.android.miaojie_im_bundle.model.ImUser;
import com.quanoto.android.miaojie_im_bundle.model.ImUserInfo;
import com.quanoto.android.miaojie_im_bundle.model.QueryHomepage;
import com.quanoto.android.miaojie_im_bundle.utils.DiskLruCacheUtil;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.quanoto.android.runtime.utils.DESEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息模型层
 *
 */
public class ImUserInfoModel {


    /**
     * Upserts profiles under the current account. It first makes sure an ImUser row exists for the
     * user id, then overwrites each info's userId with that id before the batch upsert, so any
     * userId the caller set is replaced.
     */
    public void insertUserInfo(Context context, List<ImUserInfo> userInfoList) {
        try {
            // A missing or non-numeric id throws here, and the catch below skips the whole call
            // without reporting it.
            long userId = Long.parseLong(UserManager.getUserId());
            AppDatabase database = DatabaseManager.getInstance(context);
            ImUserDao dao = database.imUserDao();
            ImUser imUser = dao.findUserInfoByKeys(userId);
            // The owner row is created only on first use; later calls reuse it.
            if (imUser == null) {
                imUser = new ImUser();
                imUser.setUserId(userId);
                dao.insert(imUser);
            }
            // A null list throws in this loop and is swallowed, and by then the owner row may
            // already have been inserted.
            for (ImUserInfo info : userInfoList) {
                info.setUserId(userId);
            }
            database.imUserInfoDao().batchUpsert(userInfoList);
        } catch (Exception e) {
            //  empty
        }
    }

    /**
     * Sets the stored state of one partner row, matched by the current user id and toUserId. Any
     * error, including an unparsable current id, leaves the database unchanged and is not
     * reported.
     */
    public void uploadStatus(Context context, long toUserId, String status) {
        try {
            long userId = Long.parseLong(UserManager.getUserId());
            AppDatabase database = DatabaseManager.getInstance(context);
            database.imUserInfoDao().updateState(userId, toUserId, status);
        } catch (Exception e) {
            //  empty
        }
    }

    /**
     * Reads cached profiles for the given partner ids, limited to rows owned by the current user.
     * It returns a new empty list when any step throws, so a failure looks the same as having no
     * rows.
     */
    @SuppressWarnings("all")
    public List<ImUserInfo> getImUserInfoByDb(Context context, List<Long> toUserIdList) {
        try {
            long userId = Long.parseLong(UserManager.getUserId());
            AppDatabase database = DatabaseManager.getInstance(context);
            return database.imUserInfoDao().getUserInfoByIds(userId, toUserIdList);
        } catch (Exception e) {
            //  empty
        }
        return new ArrayList<>();
    }

    /**
     * Fetches profiles in one batch. toUserIdLists is passed unchanged as requestStr, so the
     * caller must already have serialized the ids into the text the server expects.
     */
    @SuppressWarnings("all")
    public void getImUserInfo(Context context, String toUserIdLists, ResponseCallBack<List<ImUserInfo>> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.batchQueryUserInfoV2", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("requestStr", toUserIdLists);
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
                // The response data is turned back into JSON text so fastjson can bind it to the
                // generic wrapper type.
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The anonymous TypeReference subclass keeps the List<ImUserInfo> type
                        // argument at runtime; a plain class literal would lose it and give
                        // untyped list elements.
                        BaseV2Model<List<ImUserInfo>> baseModel = JSON.parseObject(data, new TypeReference<BaseV2Model<List<ImUserInfo>>>() {
                        });
                        if (baseModel.isSuccess()) {
                            callBack.onSuccess(baseModel.getModel());
                        } else {
                            callBack.onError(context.getString(R.string.im_network_error_hint));
                        }

                    } catch (Exception e) {
                        // Malformed JSON is reported the same way as an unsuccessful response,
                        // with the network-error string.
                        callBack.onError(context.getString(R.string.im_network_error_hint));
                    }
                } else {
                    callBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    /**
     * Queries online state for a list of users. The List itself goes into the map under userIds,
     * not a JSON string as in getImUserInfo.
     */
    public void queryGuiderOnlineState(Context context, List<Long> toUserList, ResponseCallBack<List<GuiderOnlineState>> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.batchqueryonlinestate", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("userIds", toUserList);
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
                    BaseV2Model<List<GuiderOnlineState>> baseModel = JSON.parseObject(data, new TypeReference<BaseV2Model<List<GuiderOnlineState>>>() {
                    });
                    if (baseModel.isSuccess()) {
                        callBack.onSuccess(baseModel.getModel());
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
     * Loads private-chat info for one partner. Any non-empty response is written to the disk cache
     * before the success flag is checked, so an unsuccessful body is cached too.
     */
    public void queryImFriendInfo(Context context, String toUserId, ResponseCallBack<ImFriendInfoModel> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.queryprivatechatinfo", "1.0");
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
                    // The raw JSON text is encrypted with DESEncrypt under its default key and
                    // stored under a key built from toUserId. Code that reads this entry must
                    // decrypt with the same key and parse the same ImFriendInfo shape.
                    DiskLruCacheUtil.getInstance().put(ImConstant.getPrivateChatInfoCatchKey(toUserId), DESEncrypt.encrypt(data, DESEncrypt.DEFAULT_SECRET_KEY));
                    // ImFriendInfo is a concrete wrapper class, so a plain class literal is enough
                    // here; its getModel supplies the ImFriendInfoModel handed to the caller.
                    ImFriendInfo model = JSON.parseObject(data, ImFriendInfo.class);
                    if (model.isSuccess()) {
                        callBack.onSuccess(model.getModel());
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
     * Requests the homepage of toUserId as seen by the logged-in user, whose id is read from
     * UserManager when the call is made.
     */
    public void queryHomepage(Context context, String toUserId, ResponseCallBack<QueryHomepage> callBack) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.associate.guider.queryhomepage", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("userId", toUserId);
        data.put("loginUserId", UserManager.getUserId());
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
                    BaseV2Model<QueryHomepage> model = JSON.parseObject(data, new TypeReference<BaseV2Model<QueryHomepage>>() {
                    });
                    if (model.isSuccess()) {
                        callBack.onSuccess(model.getModel());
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
     * Sends a follow request from the current user to toUserId with flag "1". The call is fire and
     * forget: every callback below is empty, so the caller gets neither a result nor an error.
     */
    public void follow(String toUserId) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.taobao.taojie.follow", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("to_user_id", toUserId);
        data.put("from_user_id", UserManager.getUserId());
        data.put("flag", "1");
        params.data = data;
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {

            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {

            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {

            }
        });
    }
}
