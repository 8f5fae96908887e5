/*
 * Fills in biz type, entity type and profile by loading the target's profile when the context
 * lacks them. isOfficialUri separately classifies a chat URI as official. The transform only
 * queries the profile service when bizType is -1 or 0 or entityType is empty. Every outcome of the
 * lookup emits the context, updated when the profile's biz type maps to known types, so a missing
 * profile is logged rather than turned into an error.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;

import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/**
 * 查询profile信息
 */

public class LoadIMBAProfileTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {


    /**
     * A URI counts as official when its address without parameters contains "official", or when
     * its bizType query parameter is at least 20000. For example, bizType=20001 gives true and
     * bizType=11001 gives false. A non-numeric bizType makes Integer.valueOf throw. A null URI
     * gives false.
     */
    public static boolean isOfficialUri(Uri uri) {
        boolean isOfficialUri = false;
        if (uri != null) {
            String schemaUrl = URLUtil.getUrlWithoutParameters(uri.toString());
            if (!TextUtils.isEmpty(schemaUrl) && schemaUrl.contains("official")) {
                isOfficialUri = true;
            }
        }

        boolean isOfficialBizType = false;
        // The query parameter is only checked when the address test has not already matched.
        if (!isOfficialUri && uri != null) {
            String bizTypeStr = uri.getQueryParameter("bizType");
            if (!TextUtils.isEmpty(bizTypeStr)) {
                int bizType = Integer.valueOf(bizTypeStr);
                if (bizType >= 20000) {
                    isOfficialBizType = true;
                }
            }
        }
        return isOfficialUri || isOfficialBizType;
    }


    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext chatIntentContext) throws Exception {
                // Nothing to look up: the biz type is resolved and an entity type is present.
                if (chatIntentContext.bizType != -1 && chatIntentContext.bizType != 0 && !TextUtils.isEmpty(chatIntentContext.entityType)) {
                    return Observable.just(chatIntentContext);
                }
                ProfileParam param = new ProfileParam(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId));
                // An unset bizType of 0 is sent as "-1", so it is requested the same way as an
                // unknown one.
                param.setBizType(chatIntentContext.bizType == 0 ? "-1" : chatIntentContext.bizType + "");
                return RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                        .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL), Collections.<Profile>emptyList()).flatMap(new Function<List<Profile>, ObservableSource<ChatIntentContext>>() {
                            @Override
                            public ObservableSource<ChatIntentContext> apply(List<Profile> profiles) throws Exception {
                                if (null != profiles && null != profiles && profiles.size() > 0) {
                                    // Only the first profile is used.
                                    Profile profile = profiles.get(0);
                                    ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(profile.getBizType());
                                    if (null != types) {
                                        // The context is changed only when the mapper knows the
                                        // profile's biz type. A non-numeric value would then make
                                        // parseInt throw and end the stream with an error.
                                        chatIntentContext.bizType = Integer.parseInt(profile.getBizType());
                                        chatIntentContext.entityType = types.entityType;
                                        chatIntentContext.profile = profile;
                                        return Observable.just(chatIntentContext);
                                    } else {
                                        MessageLog.e("ChatIntentParser", "补充Imba参数错误（bizType)！");
                                    }
                                } else {
                                    MessageLog.e("ChatIntentParser", "补充Imba参数错误（Profile)！");
                                }
                                // Reached after either logged failure, leaving the context as it
                                // arrived.
                                return Observable.just(chatIntentContext);
                            }
                        });
            }
        });
    }
}
