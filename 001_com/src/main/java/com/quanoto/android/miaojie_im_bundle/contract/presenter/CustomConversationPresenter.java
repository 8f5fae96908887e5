/*
 * Attaches server-side user profiles, as JSON, to the single-chat conversations in the inherited
 * regroupConversationList. On each regroup, profiles already in the local database are applied
 * first. Ids with no local row are then fetched from the server in batches of 20, and each batch
 * is saved locally. For guiders in a batch, online state is then queried and stored. Every pass
 * that attaches profiles reruns the stored runnable so the list redraws. The load-completed and
 * refresh-completed hooks also send every single-chat id to the server.
 */
package com.quanoto.android.miaojie_im_bundle.contract.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImUserInfoModel;
import com.quanoto.android.miaojie_im_bundle.model.GuiderOnlineState;
import com.quanoto.android.miaojie_im_bundle.model.ImUserInfo;
import com.quanoto.android.miaojie_im_bundle.utils.LogUtils;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomConversationPresenter extends ConversationPresenter {
    private final ImUserInfoModel imUserInfoModel = new ImUserInfoModel();
    private final Context context;
    /**
     * Callback from the latest regroup call, kept so that later asynchronous server results can
     * trigger another redraw.
     */
    private Runnable runnable;

    public CustomConversationPresenter(Context context) {
        this.context = context;
    }

    @Override
    protected void regroupConversationData(List<ConversationInfo> conversations, Runnable runnable) {
        regroupConversationList.clear();
        regroupConversationList.addAll(conversations);
        this.runnable = runnable;
        // Runs once before any profile is attached, so conversations show at once with whatever
        // they already hold.
        if (runnable != null) {
            runnable.run();
        }
        getUserInfo();
    }

    @Override
    protected void onLoadConversationCompleted(List<ConversationInfo> conversation) {
        super.onLoadConversationCompleted(conversation);
        //首次加载获取服务端数据
        List<Long> idList = getConversationIds(regroupConversationList);
        // On first load, isRefreshData is false, so server results only update the database and
        // guider states and do not change the displayed list.
        processGetUserInfoByService(idList, false);
    }

    @Override
    protected void onRefreshConversationCompleted(List<ConversationInfo> conversation) {
        super.onRefreshConversationCompleted(conversation);
        //刷新的时候获取服务端数据
        List<Long> idList = getConversationIds(regroupConversationList);
        // On refresh, true makes the server results also be written into the displayed
        // conversations.
        processGetUserInfoByService(idList,  true);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // 1.用会话的IM的账号去查本地数据表查找
        // 2.先返回本地有的数据
        // 3.找不到的数据走接口请求并本地更新展示
        // 4.刷新会话列表
        List<Long> conversationIds = getConversationIds(regroupConversationList);
        LogUtils.showLog("会话列表 ids:" + conversationIds);
        List<ImUserInfo> allUserInfoByDb = imUserInfoModel.getImUserInfoByDb(context, conversationIds);
        setUserInfoInConversationList(allUserInfoByDb);

        //找本地数据库找不到的
        List<Long> missingIds = findUserInfoNotInDb(allUserInfoByDb, conversationIds);
        LogUtils.showLog("本地没有的数据Id missingIds:" + missingIds);

        //处理获取服务端数据
        processGetUserInfoByService(missingIds, true);

    }

    /**
     * 处理获取service数据
     * @param idList ids
     * @param isRefreshData 是否刷新数据
     */
    private void processGetUserInfoByService(List<Long> idList, boolean isRefreshData){
        if (idList != null && !idList.isEmpty()) {
            int startIndex = 0;
            int size = idList.size();
            // For example, 45 ids give the ranges [0,20), [20,40) and [40,45), so three separate
            // requests.
            int batchSize = 20;

            //超过20个分批次去请求
            while (startIndex < size) {
                int endIndex = Math.min(startIndex + batchSize, size);
                // This subList is a view of idList, but it is turned into a string right away in
                // getUserInfoByService, so the view is not kept.
                List<Long> batchIds = idList.subList(startIndex, endIndex);
                getUserInfoByService(batchIds, isRefreshData);
                startIndex = endIndex;
            }
        }
    }

    /**
     * 获取Service的用户信息
     * @param allIds ids
     * @param isRefreshData 是否刷新数据
     */
    private void getUserInfoByService(List<Long> allIds,  boolean isRefreshData) {
        // For example, [12, 34] becomes "12,34".
        String ids = listToString(allIds);
        LogUtils.showLog("获取服务端用户信息数据：" + ids);
        imUserInfoModel.getImUserInfo(context, ids, new ResponseCallBack<List<ImUserInfo>>() {
            // The failure and error callbacks do nothing, so a failed batch leaves its
            // conversations with only their database data, and it is not retried.
            @Override
            public void onFailure(String errors) {
            }

            @Override
            public void onError(String errors) {
            }

            @Override
            public void onSuccess(List<ImUserInfo> serviceUserInfoList) {
                //本地数据保存
                imUserInfoModel.insertUserInfo(context, serviceUserInfoList);
                //设置会话列表数据
                if (isRefreshData) {
                    setUserInfoInConversationList(serviceUserInfoList);
                }
                //获取导购的用户ids
                List<Long> onLineSubIds = new ArrayList<>();
                for (ImUserInfo imUserInfo : serviceUserInfoList) {
                    // Only guiders get an online-state query, keyed by their tbUserId.
                    if (imUserInfo.isGuider()) {
                        onLineSubIds.add(imUserInfo.getTbUserId());
                    }
                }
                if (!onLineSubIds.isEmpty()) {
                    queryGuiderOnlineState(onLineSubIds, isRefreshData);
                }
            }
        });
    }

    /**
     * 查询导购在线状态并保存到本地
     * @param ids 导购ids
     * @param isRefreshData 是否刷新数据
     */
    private void queryGuiderOnlineState(final List<Long> ids, final boolean isRefreshData){
        imUserInfoModel.queryGuiderOnlineState(context, ids, new ResponseCallBack<List<GuiderOnlineState>>() {
            @Override
            public void onFailure(String errors) {
            }

            @Override
            public void onError(String errors) {
            }

            @Override
            public void onSuccess(List<GuiderOnlineState> userOnlineStatusList) {
                //本地数据保存
                for (GuiderOnlineState guiderOnlineState : userOnlineStatusList) {
                    // Each returned state is written to the database separately, one call per
                    // user.
                    imUserInfoModel.uploadStatus(context, guiderOnlineState.getUserId(), guiderOnlineState.getStatus());
                }
                if (isRefreshData) {
                    // The guiders are re-read from the database instead of using the response, so
                    // the list shows whatever rows the database holds after the status writes.
                    uploadUserInfoInConversationList(ids);
                }
            }
        });
    }

    /**
     * 用本地数据更新会话列表的用户信息
     * @param ids 用户ids
     */
    private void uploadUserInfoInConversationList(List<Long> ids) {
        List<ImUserInfo> imUserInfoByDb = imUserInfoModel.getImUserInfoByDb(context, ids);
        setUserInfoInConversationList(imUserInfoByDb);

    }

    /**
     * 设置会话列表userInfo json数据
     * @param imUserInfos ImUserInfo
     */
    private void setUserInfoInConversationList(List<ImUserInfo>imUserInfos) {
        // Keyed by tbUserId; if the same id appears twice, the later entry wins.
        Map<Long, ImUserInfo> imUserInfoMap = new HashMap<>();
        for (ImUserInfo imUserInfo : imUserInfos) {
            imUserInfoMap.put(imUserInfo.getTbUserId(), imUserInfo);
        }
        for (ConversationInfo conversationInfo : regroupConversationList) {
            try {
                // Group conversations are skipped. An id that is not numeric throws
                // NumberFormatException, which is caught and skips only that conversation. A
                // conversation with no matching profile keeps its previous JSON.
                if (!conversationInfo.isGroup()) {
                    ImUserInfo imUserInfo = imUserInfoMap.get(Long.parseLong(conversationInfo.getId()));
                    if (imUserInfo != null) {
                        conversationInfo.setImUserInfo(JSON.toJSONString(imUserInfo));
                    }
                }
            } catch (Exception ignore) {

            }
        }

        // This runs after every pass, even if no conversation changed.
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 找到数据集合中不存在的 UserInfo 信息
     * @param userInfos userInfos
     * @param allIds allIds
     * @return List<Long> ids
     */
    private List<Long> findUserInfoNotInDb(List<ImUserInfo> userInfos, List<Long> allIds) {
        // The set makes each lookup constant-time. If an id appears twice in allIds, it appears
        // twice in the result.
        Set<Long> existingIdsSet = new HashSet<>();
        for (ImUserInfo userInfo : userInfos) {
            existingIdsSet.add(userInfo.getTbUserId());
        }
        List<Long> missingIds = new ArrayList<>();
        for (Long id : allIds) {
            if (!existingIdsSet.contains(id)) {
                missingIds.add(id);
            }
        }
        return missingIds;
    }

    /**
     * 获取用户会话Id
     * @param conversations ConversationInfo
     * @return List<Long> ids
     */
    private List<Long> getConversationIds(List<ConversationInfo> conversations) {
        List<Long> ids = new ArrayList<>();
        for (ConversationInfo conversation : conversations) {
            try {
                if (!conversation.isGroup()) {
                    // Only numeric ids of single chats can be matched against tbUserId; other ids
                    // are dropped here by the catch.
                    long id = Long.parseLong(conversation.getId());
                    ids.add(id);
                }
            } catch (Exception ignore) {

            }
        }
        return ids;
    }

    /**
     * 把long类型的List<Long>转成使用逗号隔开的字符串
     */
    private String listToString(List<Long> list) {
        // If there are no ids, the result is an empty string.
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
