/*
 * Finds the Conversation, and for some data sources also a Profile, that a chat page opens with,
 * as an RxJava transformer over ChatIntentContext. apply checks the context, records a start time,
 * then picks a loader by dataSourceType: "im_bc" goes to getBCConversation, "imba" to
 * getConversationAndProfile, and any other value to getConversation. Each loader first looks in
 * the per-identifier ConversationCacheManager. On a miss it queries RxConversationService, zips in
 * a time-limited profile fetch for the two named sources, and writes any loaded conversation back
 * to the cache. The loaders change and emit the same context object they receive, and a context
 * still lacking a conversation fails the stream afterward. UpdateProfileConsumer starts a delayed
 * background profile refresh on most success paths, and correctNick reconciles a nick that differs
 * from the one stored with a conversation.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationIdFetcher;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state apart from TAG; all loading state travels in the ChatIntentContext that flows
 * through the chain.
 */
public class LoadConversationTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    private static final String TAG = "LoadConTransformer" ;
    /**
     * Side-effect consumer: it leaves the context and the stream unchanged and only starts a
     * separate profile request. The private constructor limits construction to this class.
     */
    static class UpdateProfileConsumer implements Consumer<ChatIntentContext> {

        private UpdateProfileConsumer() {}

        @Override
        public void accept(final ChatIntentContext chatIntentContext) throws Exception {
            // The config value defaults to "1". Only the exact text "0" turns the refresh off; any
            // other value leaves it on.
            String updateProfileFlagStr = ConfigCenterManager.getBusinessConfig("updateProfile", "1");
            if ("0".equals(updateProfileFlagStr)) {
                return;
            }
            // Only these three entity types trigger a refresh; any other entity type passes
            // through with no request.
            if ("U".equals(chatIntentContext.entityType) ||
                    "UU".equals(chatIntentContext.entityType) ||
                    "PU".equals(chatIntentContext.entityType)) {
                final ProfileParam param = new ProfileParam(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId));
                Map<String, Object> map = new HashMap<>();
                map.put("userNick", chatIntentContext.targetNick);
                param.setExtInfo(map);
                // A bizType of 0 is sent as "-1", and any other int as its decimal text, so 3
                // becomes "3".
                String bizTypeStr = chatIntentContext.bizType == 0 ? "-1" : chatIntentContext.bizType+"";
                // prefer the conversation's bizType when it is known
                if (chatIntentContext.conversation != null && chatIntentContext.conversation.getConversationIdentifier() != null) {
                    bizTypeStr = chatIntentContext.conversation.getConversationIdentifier().getBizType();
                }
                param.setBizType(bizTypeStr);
                // The request waits 2 seconds and is subscribed here without keeping the
                // Disposable, so it runs independently of the chat stream; its outcome is only
                // logged.
                Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap(new Function<Long, ObservableSource<List<Profile>>>() {
                            @Override
                            public ObservableSource<List<Profile>> apply(Long aLong) throws Exception {
                                return RxService.get(RxProfileService.class,
                                        chatIntentContext.identifier,
                                        chatIntentContext.dataSourceType)
                                        .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL);
                            }
                        })
                        .subscribe(new Consumer<List<Profile>>() {
                            @Override
                            public void accept(List<Profile> profiles) throws Exception {
                                MessageLog.e("ChatIntentParser", "profile refresh");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MessageLog.e("ChatIntentParser", throwable.toString());
                            }
                        });

            }
        }

    }

    /**
     * Builds the chain lazily; no validation or loading happens until the returned source is
     * subscribed.
     */
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream
                .flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
                    @Override
                    public ObservableSource<ChatIntentContext> apply(ChatIntentContext chatIntentContext) throws Exception {
                        // A context that already carries a conversation skips validation, tracing
                        // and loading, but still goes through the null check and
                        // UpdateParamsFromConversationConsumer below.
                        if (chatIntentContext.conversation != null) {
                            return Observable.just(chatIntentContext);
                        }
                        // The checks run in this order, and the first one that fails ends the
                        // stream with IllegalStateException. Only -1 is rejected as a bizType, so
                        // 0 passes here, and targetId is not checked at all.
                        if (chatIntentContext.bizType == -1) {
                            return Observable.error(new IllegalStateException("loadConversation bizType is invalid"));
                        }
                        if (TextUtils.isEmpty(chatIntentContext.entityType)) {
                            return Observable.error(new IllegalStateException("loadConversation entityType is invalid"));
                        }
                        if (TextUtils.isEmpty(chatIntentContext.targetType)) {
                            return Observable.error(new IllegalStateException("loadConversation targetType is invalid"));
                        }
                        if (TextUtils.isEmpty(chatIntentContext.dataSourceType)) {
                            return Observable.error(new IllegalStateException("loadConversation dataSourceType is invalid"));
                        }
                        OpenTracing.next(chatIntentContext.identifier, "Parser", 1,
                                "bizType", String.valueOf(chatIntentContext.bizType),
                                "targetType", chatIntentContext.targetType,
                                "targetId", chatIntentContext.targetId);
                        // The time comes from uptimeMillis, a monotonic clock, so an elapsed load
                        // time must be measured against the same clock.
                        chatIntentContext.contextMap.put("startLoadConversationTime", SystemClock.uptimeMillis());
                        // Matching is exact and case-sensitive. Null was rejected above, so every
                        // unmatched value falls to getConversation.
                        if ("im_bc".equals(chatIntentContext.dataSourceType)) {
                            return getBCConversation(chatIntentContext);
                        } else if ("imba".equals(chatIntentContext.dataSourceType)) {
                            return getConversationAndProfile(chatIntentContext);
                        } else {
                            return getConversation(chatIntentContext);
                        }
                    }
                })
                .doOnNext(new Consumer<ChatIntentContext>() {
                    @Override
                    public void accept(ChatIntentContext chatIntentContext) throws Exception {
                        // Loaders emit the context even when nothing was found, so this check
                        // turns a missing conversation into an InvalidParameterException error. It
                        // runs before the next consumer, which therefore only sees contexts that
                        // have a conversation.
                        if (chatIntentContext.conversation == null) {
                            throw new InvalidParameterException("load conversation node fail");
                        }
                    }
                })
                .doOnNext(new UpdateParamsFromConversationConsumer());
    }

    /**
     * Default loader keyed by target type and id, bizType text and entityType. A cache hit returns
     * at once; only the remote path below also sets contactId.
     */
    private static ObservableSource<ChatIntentContext> getConversation(final ChatIntentContext chatIntentContext) {
        final ConversationIdentifier conversationIdentifier =
                new ConversationIdentifier(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId),
                        chatIntentContext.bizType+"", chatIntentContext.entityType);
        Conversation conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier)
                .getConversation(conversationIdentifier);
        if (conversation != null) {
            chatIntentContext.conversation = conversation;
            return Observable.just(chatIntentContext).doOnNext(new UpdateProfileConsumer());
        }
        Map<String, Object> paramMap1 = new HashMap<>();
        // Every remote conversation query in this class sends this same flag.
        paramMap1.put("needComposeData", true);

        return RxService.get(RxConversationService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), paramMap1)
                .map(new Function<List<Conversation>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations) throws Exception {
                        // A null or empty result leaves conversation null, which the check in
                        // apply turns into an error. Only the first element is used.
                        if (conversations != null && conversations.size() > 0) {
                            chatIntentContext.contactId = chatIntentContext.targetId;
                            chatIntentContext.conversation = conversations.get(0);
                            // The loaded conversation is written back, so the next lookup with the
                            // same identifier hits the cache.
                            ConversationCacheManager.getInstance(chatIntentContext.identifier)
                                    .putConversations(Arrays.asList(chatIntentContext.conversation));
                        }
                        return chatIntentContext;
                    }
                })
                .doOnNext(new UpdateProfileConsumer());
    }

    /**
     * Loader for "imba": fetches the conversation and a profile in parallel on a cache miss, and
     * may rewrite bizType, entityType and dataSourceType from the profile.
     */
    private static ObservableSource<ChatIntentContext> getConversationAndProfile(final ChatIntentContext chatIntentContext) {
        final ConversationIdentifier conversationIdentifier =
                new ConversationIdentifier(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId), chatIntentContext.bizType + "", chatIntentContext.entityType);
        Conversation conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier)
                .getConversation(conversationIdentifier);
        if (conversation != null) {
            // On a cache hit the profile is built from the conversation's viewMap, with no network
            // call.
            chatIntentContext.profile = buildProfile(conversation, chatIntentContext);
            chatIntentContext.conversation = conversation;
            return Observable.just(chatIntentContext).doOnNext(new UpdateProfileConsumer());
        }
        final long start = System.currentTimeMillis();
        ProfileParam profileParam = new ProfileParam(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId));
        // Same rule as UpdateProfileConsumer: bizType 0 is sent as "-1", and any other value as
        // its decimal text.
        String bizTypeStr = "";
        if (chatIntentContext.bizType == 0) {
            bizTypeStr = "-1";
        } else {
            bizTypeStr += chatIntentContext.bizType;
        }
        profileParam.setBizType(bizTypeStr);
        // The profile fetch is limited to 1000 ms. A timeout or any other error is replaced by an
        // empty list, so a slow or failing profile service leaves the profile unset instead of
        // failing the zip. The elapsed time is logged only when a list arrives.
        Observable<List<Profile>> profilesObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1000, TimeUnit.MILLISECONDS).doOnNext(new Consumer<List<Profile>>() {
                    @Override
                    public void accept(List<Profile> profiles) throws Exception {
                        MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - start);
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<Profile>>>() {
                    @Override
                    public ObservableSource<List<Profile>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Profile>emptyList());
                    }
                }), Collections.<Profile>emptyList());

        Map<String, Object> paramMap1 = new HashMap<>();
        paramMap1.put("needComposeData", true);
        Observable<List<Conversation>> conversationListObservable = RxService.get(RxConversationService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), paramMap1);
        // zip pairs the first emission of each source, so the combined context appears only after
        // both the conversation query and the profile source have emitted.
        return Observable.zip(conversationListObservable, profilesObservable,
                new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations, List<Profile> profileList) throws Exception {
                        if (conversations != null && conversations.size() > 0) {
                            MessageLog.e("messageUILoad", "end load conv");

                            // The profile is applied only when a conversation was also found; a
                            // profile that arrives without a conversation is dropped.
                            if (profileList != null && profileList != null && profileList.size() > 0) {
                                Profile profile = profileList.get(0);
                                if (profile != null) {
                                    chatIntentContext.profile = profile;
                                    if (!TextUtils.isEmpty(profile.getBizType())) {
                                        // A non-empty profile bizType overrides the context's
                                        // value. Integer.valueOf throws NumberFormatException on
                                        // non-numeric text, which errors the stream from inside
                                        // the zip function. For example, a profile bizType of "11"
                                        // sets bizType to 11, and the mapper is then asked for the
                                        // types of "11".
                                        chatIntentContext.bizType = Integer.valueOf(profile.getBizType());
                                        ICvsBizTypeMapperProvider.Types types = ConfigManager
                                                .getInstance().getCvsBizTypeMapperProvider()
                                                .getTypesFromBizTypeAllowDegrade(String.valueOf(chatIntentContext.bizType));
                                        // If the mapper returns null, entityType and
                                        // dataSourceType keep their earlier values even though
                                        // bizType has already changed.
                                        if (types != null) {
                                            chatIntentContext.entityType = types.entityType;
                                            chatIntentContext.dataSourceType = types.dataSourceType;
                                        }
                                    }
                                }
                            }
                            // The conversation kept here was loaded with the identifier built
                            // before bizType was overwritten.
                            chatIntentContext.conversation = conversations.get(0);
                            ConversationCacheManager.getInstance(chatIntentContext.identifier)
                                    .putConversations(Arrays.asList(chatIntentContext.conversation));
                        }
                        return chatIntentContext;
                    }
                });
    }

    /**
     * Loader for "im_bc". With a ccode, it looks the conversation up by code: a cache hit fills
     * the context directly, and a miss loads by ccode remotely. Without a ccode, it falls back to
     * a target-based lookup.
     */
    private static ObservableSource<ChatIntentContext> getBCConversation(final ChatIntentContext chatIntentContext) {
        if (!TextUtils.isEmpty(chatIntentContext.ccode)) {
            Conversation conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier)
                    .getConversation(chatIntentContext.ccode);
            if (conversation != null) {
                // buildProfile runs before targetId is overwritten below, so the profile's target
                // uses the intent's targetId.
                Profile profile = buildProfile(conversation, chatIntentContext);
                chatIntentContext.conversation = conversation;
                chatIntentContext.profile = profile;
                // Both contactId and, further down, targetId are replaced by the cached
                // conversation's target id, so later steps use the conversation's id rather than
                // the one from the intent.
                chatIntentContext.contactId = conversation.getConversationIdentifier().getTarget().getTargetId();
                // Nick fallback order: keep the intent's nick, else the nick stored with the
                // conversation, else ExtraUtils.getImPassNick. If all three are empty, it only
                // logs and leaves the nick empty.
                if (TextUtils.isEmpty(chatIntentContext.targetNick)) {
                    chatIntentContext.targetNick = NewConversationExtUtil.getUserNick(conversation);
                    if (TextUtils.isEmpty(chatIntentContext.targetNick)) {
                        MessageLog.e("ChatIntentParser", " getBCConversation targetNick is null ");
                        chatIntentContext.targetNick = ExtraUtils.getImPassNick(chatIntentContext.identifier, conversation);
                        if (TextUtils.isEmpty(chatIntentContext.targetNick)) {
                            MessageLog.e("ChatIntentParser", "  targetNick is null ");
                        }
                    }
                }
                // This log runs before the overwrite on the next line, so it shows the intent's
                // original targetId.
                MessageLog.e("ChatIntentParser", " getBCConversation " + chatIntentContext.targetId);
                chatIntentContext.targetId = conversation.getConversationIdentifier().getTarget().getTargetId();
                return Observable.just(chatIntentContext).doOnNext(new UpdateProfileConsumer());
            } else {
                MessageLog.e("ChatIntentParser", "getBCConversation getCacheConversation is null " + chatIntentContext.ccode);
                return getBcProfileAndConversationByCCode(chatIntentContext);
            }
        } else {
            return getBcProfileAndConversation(chatIntentContext);
        }
    }

    /**
     * Target-based "im_bc" loader used when no ccode is given: tries the cache, then creates or
     * loads the conversation remotely with a create context, zipped with a profile fetch.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversation(final ChatIntentContext chatIntentContext) {
        final ConversationIdentifier conversationIdentifier =
                new ConversationIdentifier(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId),
                        chatIntentContext.bizType + "", chatIntentContext.entityType);
        Conversation conversation = null;
        // When only a nick is known (nick set, targetId empty), the cache key uses the nick as the
        // target id. For example, nick "n" with an empty targetId looks up target (targetType,
        // "n"); otherwise the id-based identifier is used.
        if (!TextUtils.isEmpty(chatIntentContext.targetNick) && TextUtils.isEmpty(chatIntentContext.targetId)) {
            ConversationIdentifier conversationIdentifier1 =
                    new ConversationIdentifier(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetNick),
                            chatIntentContext.bizType + "", chatIntentContext.entityType);
            conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier)
                    .getConversation(conversationIdentifier1);
        } else {
            conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier)
                    .getConversation(conversationIdentifier);
        }

        if (conversation != null) {
            // Nick correction runs before the profile is built and may start an asynchronous
            // update and a cache removal.
            correctNick(chatIntentContext, conversation);
            Profile profile = buildProfile(conversation, chatIntentContext);
            chatIntentContext.conversation = conversation;
            chatIntentContext.profile = profile;
            // contactId is the "userId" entry of the profile's extInfo, which buildProfile copied
            // from the viewMap's "profileExt" value.
            chatIntentContext.contactId = (String) profile.getExtInfo().get("userId");
            return Observable.just(chatIntentContext).doOnNext(new UpdateProfileConsumer());
        }

        // contextJO accumulates fields. Each block below serializes the whole object again into
        // the same createConversationCtx key, so the last write holds every field added so far.
        // For example, nick-only with a sceneParam ends with both othersNick and sceneParam in the
        // stored JSON.
        JSONObject contextJO = new JSONObject();
        // Makes sure a map exists before any of the puts below write into it.
        if (conversationIdentifier.getCreateContext() == null) {
            conversationIdentifier.setCreateContext(new HashMap<String, String>());
        }
        // othersNick is a one-element array holding the nick. It is added only in the nick-only
        // case, which matches the nick-keyed cache lookup above, while the identifier itself keeps
        // the empty targetId.
        if (!TextUtils.isEmpty(chatIntentContext.targetNick) && TextUtils.isEmpty(chatIntentContext.targetId)) {
            JSONArray othersNickArray = new JSONArray();
            othersNickArray.add(chatIntentContext.targetNick);
            try {
                contextJO.put("othersNick", othersNickArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            conversationIdentifier.getCreateContext().put("createConversationCtx", contextJO.toJSONString());
        }
        if (!TextUtils.isEmpty(chatIntentContext.sceneParam)) {
            contextJO.put("sceneParam", chatIntentContext.sceneParam);
            conversationIdentifier.getCreateContext().put("createConversationCtx", contextJO.toJSONString());
            MessageLog.e(TAG, "create conversation scene is " + contextJO.toJSONString());
        }
        // Both values must be non-empty; if either is missing, neither is added.
        if (!TextUtils.isEmpty(chatIntentContext.accessKey) && !TextUtils.isEmpty(chatIntentContext.accessSecret)) {
            MessageLog.e(TAG, "create conversation accessKey &  accessSecret  " + contextJO.toJSONString());
            contextJO.put("accessKey", chatIntentContext.accessKey);
            contextJO.put("accessSecret", chatIntentContext.accessSecret);
            conversationIdentifier.getCreateContext().put("createConversationCtx", contextJO.toJSONString());
        }
        final long start = System.currentTimeMillis();
        ProfileParam profileParam ;
        // The profile target is targetUid when present, otherwise targetId. On the path from apply
        // the data source is "im_bc", so targetId goes through
        // ConversationIdFetcher.fetchConversationId. Both branches send bizType as plain decimal
        // text, with no 0 to "-1" mapping.
        if (TextUtils.isEmpty(chatIntentContext.targetUid)) {
            profileParam = new ProfileParam(Target.obtain(chatIntentContext.targetType,
                    "im_bc".equals(chatIntentContext.dataSourceType) ? ConversationIdFetcher.fetchConversationId(chatIntentContext.targetId) : chatIntentContext.targetId));
            profileParam.setBizType(chatIntentContext.bizType + "");
            Map<String, Object> map = new HashMap<>();
            map.put("userNick", chatIntentContext.targetNick);
            profileParam.setExtInfo(map);
        } else {
            profileParam = new ProfileParam(Target.obtain(chatIntentContext.targetType,
                    chatIntentContext.targetUid));
            Map<String, Object> map = new HashMap<>();
            map.put("userNick", chatIntentContext.targetNick);
            profileParam.setExtInfo(map);
            profileParam.setBizType(chatIntentContext.bizType + "");
        }
        // Same empty-list fallback as in getConversationAndProfile, but with a 2000 ms limit.
        Observable<List<Profile>> profilesObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(2000, TimeUnit.MILLISECONDS).doOnNext(new Consumer<List<Profile>>() {
                    @Override
                    public void accept(List<Profile> profiles) throws Exception {
                        MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - start);
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<Profile>>>() {
                    @Override
                    public ObservableSource<List<Profile>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Profile>emptyList());
                    }
                }), Collections.<Profile>emptyList());

        Map<String, Object> paramMap1 = new HashMap<>();
        paramMap1.put("needComposeData", true);
        Observable<List<Conversation>> conversationListObservable = RxService.get(RxConversationService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), paramMap1);
        // The identifier carries the create context built above, so the service receives it
        // together with the lookup.
        return Observable.zip(conversationListObservable, profilesObservable,
                new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations, List<Profile> profileList) throws Exception {
                        if (conversations != null && conversations.size() > 0) {
                            MessageLog.e("messageUILoad", "end load conv");
                            // Profile and contactId are set only when both lists are non-empty;
                            // otherwise they keep their earlier values.
                            if (profileList != null && profileList != null && profileList.size() > 0) {
                                chatIntentContext.profile = profileList.get(0);
                                chatIntentContext.contactId = (String) chatIntentContext.profile.getExtInfo().get("userId");
                            }
                            chatIntentContext.conversation = conversations.get(0);
                            // The remotely loaded conversation also goes through nick correction
                            // before it is cached.
                            correctNick(chatIntentContext, chatIntentContext.conversation);
                            MessageLog.e("loadConversation", " ---> " + chatIntentContext.conversation);
                            ConversationCacheManager.getInstance(chatIntentContext.identifier)
                                    .putConversations(Arrays.asList(chatIntentContext.conversation));
                        }
                        return chatIntentContext;
                    }
                });
    }

    /**
     * Cache-miss path when a ccode is known: queries conversations by code, with the profile fetch
     * limited to 1000 ms. When targetUid is set, the profile parameter carries no userNick
     * extInfo, unlike the branch without it.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversationByCCode(final ChatIntentContext chatIntentContext) {
        final long start = System.currentTimeMillis();
        ProfileParam profileParam;
        if (TextUtils.isEmpty(chatIntentContext.targetUid)) {
            profileParam = new ProfileParam(Target.obtain(chatIntentContext.targetType,
                    "im_bc".equals(chatIntentContext.dataSourceType) ? ConversationIdFetcher.fetchConversationId(chatIntentContext.targetId) : chatIntentContext.targetId));
            profileParam.setBizType(chatIntentContext.bizType + "");
            Map<String, Object> map = new HashMap<>();
            map.put("userNick", chatIntentContext.targetNick);
            profileParam.setExtInfo(map);
        } else {
            profileParam = new ProfileParam(Target.obtain(chatIntentContext.targetType,
                    chatIntentContext.targetUid));
            profileParam.setBizType(chatIntentContext.bizType + "");
        }
        Observable<List<Profile>> profilesObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1000, TimeUnit.MILLISECONDS).doOnNext(new Consumer<List<Profile>>() {
                    @Override
                    public void accept(List<Profile> profiles) throws Exception {
                        MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - start);
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<Profile>>>() {
                    @Override
                    public ObservableSource<List<Profile>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Profile>emptyList());
                    }
                }), Collections.<Profile>emptyList());

        Map<String, Object> paramMap1 = new HashMap<>();
        paramMap1.put("needComposeData", true);
        Observable<List<Conversation>> conversationListObservable = RxService.get(RxConversationService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType)
                .listConversationByCCodes(Collections.singletonList(chatIntentContext.ccode), paramMap1);
        return Observable.zip(conversationListObservable, profilesObservable,
                new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations, List<Profile> profileList) throws Exception {
                        if (conversations != null && conversations.size() > 0) {
                            MessageLog.e("messageUILoad", "end load conv");
                            if (profileList != null && profileList != null && profileList.size() > 0) {
                                chatIntentContext.profile = profileList.get(0);
                                chatIntentContext.contactId = (String) chatIntentContext.profile.getExtInfo().get("userId");
                            }
                            chatIntentContext.conversation = conversations.get(0);
                            // When a conversation is found, targetNick and targetId are replaced
                            // from it even if the intent supplied them, and the nick may come back
                            // empty.
                            chatIntentContext.targetNick = ExtraUtils.getImPassNick(chatIntentContext.identifier, chatIntentContext.conversation) ;
                            chatIntentContext.targetId =  chatIntentContext.conversation.getConversationIdentifier().getTarget().getTargetId();
                            ConversationCacheManager.getInstance(chatIntentContext.identifier)
                                    .putConversations(Arrays.asList(chatIntentContext.conversation));
                        }
                        return chatIntentContext;
                    }
                });
    }

    /**
     * Builds a Profile from the conversation's viewMap alone. The target comes from the context's
     * targetType and targetId, not from the conversation.
     */
    private static Profile buildProfile(Conversation conversation, ChatIntentContext chatIntentContext) {
        Profile profile = new Profile();
        profile.setDisplayName(ValueUtil.getString(conversation.getViewMap(), "displayName"));
        profile.setAvatarURL(ValueUtil.getString(conversation.getViewMap(), "avatarURL"));
        profile.setTarget(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId));
        // getBizType is concatenated with "", so a null value becomes the text "null".
        profile.setBizType(conversation.getConversationIdentifier().getBizType()+"");
        // Unchecked cast of the "profileExt" value; a value that is not a Map throws
        // ClassCastException here, and callers that read "userId" from it need it to be non-null.
        profile.setExtInfo((Map<String, Object>) conversation.getViewMap().get("profileExt"));
        return profile;
    }


    /**
     * Reconciles the intent's nick with the one stored on the conversation: on a mismatch it
     * records the intent's nick in the conversation's localExt and removes the cache entry keyed
     * by the stored nick.
     */
    private static void correctNick(ChatIntentContext chatIntentContext, Conversation conversation) {
        String oldNick = chatIntentContext.targetNick;
        // An empty intent nick, or the switch below being off, leaves the conversation and the
        // cache untouched.
        if (TextUtils.isEmpty(oldNick)) {
            return;
        }
        if (!NewConversationExtUtil.correctConversationNickSwitch()) {
            return;
        }
        String nick = NewConversationExtUtil.getUserNick(conversation);
        if (!TextUtils.equals(oldNick, nick)) {
            MessageLog.e(TAG, " nick is need  correct " + nick );
            // This key has the same shape as the nick-keyed lookup in getBcProfileAndConversation,
            // with the conversation's stored nick as target id. For example, intent nick "a" and
            // stored nick "b" write snick "a" and remove the cache key (targetType, "b").
            ConversationIdentifier oldConversationIdentifier
                    = new ConversationIdentifier(Target.obtain(chatIntentContext.targetType, nick), chatIntentContext.bizType+"", chatIntentContext.entityType);
            JSONObject jsonObject = new JSONObject() ;
            jsonObject.put("snick", oldNick) ;
            // The data service is resolved per identifier and per the conversation's channel type.
            IDataSDKServiceFacade dataService = GlobalContainer.getInstance()
                    .get(IDataSDKServiceFacade.class, chatIntentContext.identifier,
                            conversation.getChannelType());
            IConversationServiceFacade conversationService = dataService.getConversationService();
            ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode() ;
            conversationUpdateWithCCode.setConversationCode(conversation.getConversationCode());
            Map localExt = new HashMap<>();
            localExt.put("target" , jsonObject) ;
            conversationUpdateWithCCode.setDataValue("localExt" , localExt );
            // The update is asynchronous and its callbacks only log. The same localExt map is
            // passed both as the data value and as the second argument.
            conversationService.updateConversationByCcodes(Arrays.asList(conversationUpdateWithCCode), localExt, new DataCallback<List<ConversationUpdateWithCCode>>() {
                @Override
                public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                    MessageLog.e(TAG, " updateConversationByCcodes success ");
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object postData) {
                    MessageLog.e(TAG, " updateConversationByCcodes error  " + errorCode + " " +errorMessage);
                }

                @Override
                public void onComplete() {

                }
            });
            // The removal happens right away, without waiting for the update callback.
            ConversationCacheManager.getInstance(chatIntentContext.identifier)
                    .removeConversation(oldConversationIdentifier) ;
        }
    }

}
