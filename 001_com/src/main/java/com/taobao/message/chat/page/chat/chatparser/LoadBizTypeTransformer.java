/*
 * Resolves an unknown biz type (bizType == -1) by asking a remote service to map the context's
 * ccode. If the request fails, it uses a locally stored result instead. A successful mapping
 * updates bizType and targetId, stores them for later fallback, and then derives entityType and
 * dataSourceType from the biz type mapper. A context whose bizType is already known passes through
 * untouched.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;

/**
 * 加载bizType
 */

public class LoadBizTypeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {


    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext chatIntentContext) throws Exception {
                if (chatIntentContext.bizType == -1) {
                    JSONObject data = new JSONObject();
                    // cCodes is a JSON array string holding only this context's ccode.
                    data.put("cCodes", JSON.toJSONString(Collections.singletonList(chatIntentContext.ccode)));
                    // Credentials are chosen by the context's data source type.
                    data.put("accessKey", Env.getMtopAccessKey(chatIntentContext.dataSourceType));
                    data.put("accessSecret", Env.getMtopAccessToken(chatIntentContext.dataSourceType));
                    // The user id comes from the account registered under the context's
                    // identifier.
                    return RemoteUtil.requestRemote("mtop.com.taobao.wireless.amp2.transformcode", "1.0", data.toJSONString(),
                            Long.valueOf(AccountContainer.getInstance().getAccount(chatIntentContext.identifier).getUserId()))
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends org.json.JSONObject>>() {
                                @Override
                                public ObservableSource<? extends org.json.JSONObject> apply(Throwable throwable) throws Exception {
                                    //请求失败时使用本地缓存
                                    org.json.JSONObject outPut = LoadBizTypeStore.get(chatIntentContext.ccode);
                                    if (null != outPut) {
                                        return Observable.just(outPut);
                                    } else {
                                        return Observable.error(throwable);
                                    }
                                }
                            }).map(new Function<org.json.JSONObject, ChatIntentContext>() {
                                @Override
                                public ChatIntentContext apply(org.json.JSONObject outPut) throws Exception {
                                    // With no entry for this ccode, the context is emitted
                                    // unchanged and bizType stays -1.
                                    org.json.JSONObject bizInfo = outPut.optJSONObject(chatIntentContext.ccode);
                                    if (null != bizInfo) {
                                        // A non-numeric bizType makes Integer.valueOf throw, which
                                        // ends the stream with an error before anything is cached.
                                        chatIntentContext.bizType = Integer.valueOf(bizInfo.getString("bizType"));
                                        chatIntentContext.targetId = bizInfo.getString("targetId");
                                        //设置缓存
                                        LoadBizTypeStore.put(chatIntentContext.ccode, chatIntentContext.bizType, chatIntentContext.targetId);
                                        //根据bizType获取实体类型和数据源类型
                                        ICvsBizTypeMapperProvider.Types type = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(chatIntentContext.bizType));
                                        // When the mapper finds nothing, bizType and targetId are
                                        // still updated, but entityType and dataSourceType keep
                                        // their earlier values.
                                        if(null != type ){
                                            chatIntentContext.entityType = type.entityType;
                                            chatIntentContext.dataSourceType = type.dataSourceType;
                                        }
                                    }
                                    return chatIntentContext;
                                }
                            });
                } else {
                    return Observable.just(chatIntentContext);
                }
            }
        });
    }
}
