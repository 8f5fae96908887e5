/*
 * Looks up decoration resources by location and page type. getAsync takes each location in turn: a
 * degrade list or mock data can settle it first, then a two-level store (an in-memory LRU over a
 * SharedPreferences file) serves values until they expire, and missing or expired locations are
 * grouped by data source and fetched remotely, with the results written back to the store. All the
 * maps are merged, converted to ResourceModel, and passed through any registered hookers, which
 * can add resources or filter them by tenant business data. A command-event listener set up in the
 * constructor pushes reloads or direct updates to subjects that callers opened with subscribe.
 */
package com.taobao.message.x.decoration.shot.manager;

import android.util.Log;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.x.decoration.operationarea.model.ContainerVO;
import com.taobao.message.x.decoration.operationarea.model.ResourceModel;
import com.taobao.message.x.decoration.operationarea.model.ResourceVO;
import com.taobao.message.x.decoration.shot.inject.DefaultResourceFetcher;
import com.taobao.message.x.decoration.shot.inject.DefaultResourceRegular;
import com.taobao.message.x.decoration.shot.inject.GlobalConfigFetcher;
import com.taobao.message.x.decoration.shot.inject.OrangeValueFetcher;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceManager {

    /**
     * Name of the SharedPreferences file that readStore and writeStore use beneath mCache; entries
     * are keyed by getKey and stored as JSON text.
     */
    private static final String FILE_NAME = "msg_resource_store";
    private static final String TAG = "ResourceManager";
    /**
     * Config key read once in the constructor; its value is a JSON array of "location_pageType"
     * strings.
     */
    private static final String KEY_DEGRADE = "resource_mgr_degrade";

    /**
     * Holds at most 20 parsed entries; readStore checks it before the preferences file, and both
     * reads from the file and writes put into it.
     */
    private final LruCache<String,JSONObject> mCache = new LruCache<>(20);
    /**
     * Fetchers keyed by data source type; getAsync picks one with the rule's getDataSourceType, or
     * RESOURCE when no rule applies.
     */
    private final Map<String, IResourceFetcher> mSource = new HashMap<>();
    /**
     * One hooker per (location, pageType) pair; adding another for the same pair replaces the
     * first.
     */
    private final Map<Pair<String,String>, IResourceHooker> mHooks = new HashMap<>();
    /**
     * Subjects opened by subscribe, keyed by (location, pageType); the command listener pushes
     * updates only to pairs found here.
     */
    private final Map<Pair<String,String>, WrapperSubject> mSubjects = new HashMap<>();
    private final Map<String, IResourceRegular> mRules = new HashMap<>();
    /**
     * Filled only by the constructor from config; checkDegrade matches entries against location
     * joined to pageType by an underscore.
     */
    private final List<String> mDegrades = new ArrayList<>();
    /**
     * Mock payloads per (location, pageType); in getAsync they are served ahead of the store and
     * any remote fetch.
     */
    private final Map<Pair<String,String>, JSONObject> mMockData = new HashMap<>();


    /**
     * For example, location "1" and pageType "0" are degraded only if the list holds the exact
     * string "1_0".
     */
    private boolean checkDegrade(final String location, final String pageType){
        return mDegrades.contains(location + "_" + pageType);
    }

    /**
     * Merges the remote context of every location in one fetch group; when two locations yield the
     * same key, the later location's value wins.
     */
    private Map<String,String> getAllRemoteContext(List<String> location, String pageType, Map<String,String> context){
        Map<String,String> result = new HashMap<>();
        for(String one : location){
            result.putAll(getRemoteContext(one, pageType, context));
        }
        return result;
    }

    /**
     * Gathers resData by resourceId from every resource whose tenant matches, skipping empty data;
     * a resourceId that appears twice keeps the last value found.
     */
    private Map<String,JSONObject> getBizDataList(String tenant, List<ContainerVO> containers){
        Map<String,JSONObject> bizDataList = new HashMap<>();
        for(ContainerVO containerVO : containers){
            if(!CollectionUtil.isEmpty(containerVO.resourceList)) {
                for (Object obj : containerVO.resourceList) {
                    ResourceVO resourceVO = (ResourceVO) obj;
                    if (TextUtils.equals(resourceVO.tenant, tenant) && !CollectionUtil.isEmpty(resourceVO.resData)) {
                        bizDataList.put(resourceVO.resourceId, resourceVO.resData);
                    }
                }
            }
        }
        return bizDataList;
    }

    /**
     * The holder class is initialised on first access, so the single instance and its
     * constructor's registrations are created on the first getInstance call.
     */
    public static ResourceManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Asks the matching rule (the location's own, else DEFAULT) for a cache key built from the
     * identifier, page type, location and context; without a rule the location string itself is
     * the key.
     */
    private String getKey(String location, String pageType, Map<String,String> context){
        String key = "";
        IResourceRegular regular = getRuleByLocation(location);
        if(regular != null) {
            key = regular.getCacheKey(TaoIdentifierProvider.getIdentifier(),pageType, location, context);
        } else {
            key = String.valueOf(location);
        }
        return key;
    }

    /**
     * Returns an empty map when no rule matches, so a fetch for that location sends no extra
     * context.
     */
    private Map<String,String> getRemoteContext(String location, String pageType, Map<String,String> context){
        Map<String,String> remoteContext = new HashMap<>();
        IResourceRegular regular = getRuleByLocation(location);
        if(regular != null) {
            remoteContext = regular.getRemoteContext(location, pageType, context);
        }
        return remoteContext;
    }

    /**
     * Falls back to the rule registered under ResourceLocation.DEFAULT, which may also be absent,
     * in which case callers get null.
     */
    private IResourceRegular getRuleByLocation(String location){
        IResourceRegular rule = mRules.get(location);
        if(rule == null) {
            rule = mRules.get(ResourceLocation.DEFAULT);
        }
        return rule;
    }

    /**
     * Returns null when nothing is stored or the stored text fails to parse; otherwise returns the
     * value together with true when the current timestamp is past its expireTime.
     */
    private Pair<JSONObject,Boolean> readStore(String key){
        JSONObject value = mCache.get(key);
        if(value != null){
            long expireTime = value.getLong("expireTime");
            if(TimeStamp.getCurrentTimeStamp() > expireTime){
                return Pair.create(value,true);
            }
            return Pair.create(value,false);
        }else{
            // On a memory miss the file is read and the parsed value cached, so the next lookup
            // for this key is served from memory.
            String old = SharedPreferencesUtil.getStringSharedPreference(FILE_NAME, key);
            if(TextUtils.isEmpty(old)){
                return null;
            }
            try {
                value = JSON.parseObject(old);
                mCache.put(key,value);
                long expireTime = value.getLong("expireTime");
                if(TimeStamp.getCurrentTimeStamp() > expireTime){
                    return Pair.create(value,true);
                }
                return Pair.create(value,false);
            } catch (Exception e){
                MessageLog.e(TAG, Log.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Keeps in each container only the resources whose resourceId has non-empty data in bizData,
     * sets that data on them, and drops containers left empty; the containers passed in are
     * changed in place.
     */
    private List<ContainerVO> updateBizDataList(Map<String,JSONObject> bizData, List<ContainerVO> containerVOList){
        List<ContainerVO> containers = new ArrayList<>();
        // With no business data, every container is discarded, and the caller then removes the
        // whole location from the result.
        if(CollectionUtil.isEmpty(bizData)){
            return containers;
        }
        for(ContainerVO containerVO : containerVOList){
            List newResourceList = new ArrayList<>();
            if(!CollectionUtil.isEmpty(containerVO.resourceList)) {
                for (Object obj : containerVO.resourceList) {
                    ResourceVO resourceVO = (ResourceVO) obj;
                    JSONObject data = bizData.get(resourceVO.resourceId);
                    if (!CollectionUtil.isEmpty(data)) {
                        resourceVO.resData = data;
                        newResourceList.add(resourceVO);
                    }
                }
            }
            containerVO.resourceList = newResourceList;
            if(!CollectionUtil.isEmpty(containerVO.resourceList)){
                containers.add(containerVO);
            }
        }
        return containers;
    }

    /**
     * Nothing is written for an empty key or null value; the value gains expireTime before it is
     * persisted, and because mCache holds the same object, the cached copy gains it too.
     */
    private void writeStore(String key, JSONObject value){
        if(TextUtils.isEmpty(key) || value == null){
            return;
        }
        mCache.put(key, value);
        long cacheTime = value.getLong("cacheTime");
        // cacheTime is multiplied by 1000 and added to the current timestamp, so a cacheTime of 60
        // gives expireTime = now + 60000.
        value.put("expireTime", TimeStamp.getCurrentTimeStamp() + cacheTime * 1000);
        SharedPreferencesUtil.addStringSharedPreference(FILE_NAME, key, value.toString());
    }

    /**
     * Registering under an existing source name replaces the earlier fetcher.
     */
    public void addFetcher(String source, IResourceFetcher fetcher){
        mSource.put(source, fetcher);
    }

    /**
     * A null hooker is ignored; otherwise it is bound to exactly this (location, pageType) pair.
     */
    public void addHook(@ResourceLocation String location,@PageType String pageType, IResourceHooker hooker){
        if(hooker == null){
            return;
        }
        mHooks.put(Pair.create(location, pageType), hooker);
    }

    public void addMockData(String location, String pageType, JSONObject data){
        mMockData.put(Pair.create(location, pageType), data);
    }

    /**
     * Rules are keyed by the rule's own getLocation, so a later rule for the same location
     * replaces the earlier one.
     */
    public void addRegular(IResourceRegular regular){
        if(regular != null){
            mRules.put(regular.getLocation(), regular);
        }
    }

    /**
     * Can emit several maps: one for local and mock values, one for degraded locations, and one
     * per remote fetch group. Each map is converted and hooked on its own, so a caller may see a
     * stale local value first and the fresh remote value later.
     */
    public Observable<Map<String,ResourceModel>> getAsync(List<String> locations, String pageType, Map<String,String> context, FetchStrategy strategy, Map<String,Object> params){
        if(CollectionUtil.isEmpty(locations)){
            return Observable.empty();
        }
        if(TextUtils.isEmpty(pageType)){
            return Observable.error(new Throwable("pageType is empty"));
        }
        // With the default strategy, stored values are used while valid, and expired or missing
        // ones are fetched remotely.
        if(strategy == null){
            strategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
        }
        Map<String,String> localValue = new HashMap<>();
        Map<String,String> longTimeValue = new HashMap<>();
        Map<String, List<String>> remoteGroup = new HashMap<>();
        List<Observable<Map<String,String>>> remoteObs = new ArrayList<>();
        for(int i = 0; i < locations.size(); i++){
            String location = locations.get(i);
            // A degraded location is mapped to null; Convert skips empty values, so its map
            // reaches the caller with no entry for it.
            if(checkDegrade(location, pageType)){
                longTimeValue.put(location, null);
                continue;
            }
            String key = getKey(location, pageType, context);
            Pair<String,String> mockKey = Pair.create(location, pageType);
            // The degrade check runs first, so a degraded pair never sees its mock data; a mock,
            // when present, bypasses both store and remote.
            JSONObject mockData = mMockData.get(mockKey);
            if(mockData != null){
                localValue.put(location, mockData.toJSONString());
                continue;
            }
            Pair<JSONObject,Boolean> localStoreData = null;
            // FORCE_REMOTE leaves localStoreData null, which makes the condition below always
            // request a remote fetch.
            if(strategy != FetchStrategy.FORCE_REMOTE){
                localStoreData = readStore(key);
                JSONObject resData = localStoreData != null ? localStoreData.first : null;
                if(resData != null){
                    localValue.put(location, resData.toJSONString());
                }
            }
            // A remote fetch is needed when nothing was read or the stored value has expired; an
            // expired value was already put into localValue above, so it is still emitted.
            // FORCE_LOCAL suppresses every fetch.
            if(localStoreData == null || (localStoreData.first != null && localStoreData.second)){
                if(strategy != FetchStrategy.FORCE_LOCAL){
                    IResourceRegular rule = getRuleByLocation(location);
                    String dataSource = ResourceDataSource.RESOURCE;
                    if(rule != null){
                        dataSource = rule.getDataSourceType();
                    }
                    List<String> tmpValue = remoteGroup.get(dataSource);
                    if(tmpValue == null){
                        tmpValue = new ArrayList<>();
                        remoteGroup.put(dataSource, tmpValue);
                    }
                    tmpValue.add(location);
                }
            }
        }
        for (Map.Entry<String, List<String>> stringArrayListEntry : remoteGroup.entrySet()) {
            // One request per data source, carrying all of that group's locations and their merged
            // remote context.
            IResourceFetcher fetcher = mSource.get(stringArrayListEntry.getKey());
            Observable<Map<String, String>> obs = fetcher.beforeRequest(stringArrayListEntry.getValue(),pageType, getAllRemoteContext(stringArrayListEntry.getValue(), pageType, context))
                .doOnNext(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> stringStringMap) throws Exception {
                        for(Map.Entry<String,String> one : stringStringMap.entrySet()){
                            writeStore(getKey(one.getKey(),pageType, context), JSON.parseObject(one.getValue()));
                        }
                    }
                });
            remoteObs.add(obs);
        }
        List<Observable<Map<String,String>>> source = new ArrayList<>();
        if(!CollectionUtil.isEmpty(remoteObs)){
            source.addAll(remoteObs);
        }
        if(!CollectionUtil.isEmpty(localValue)){
            source.add(Observable.just(localValue));
        }
        if(!CollectionUtil.isEmpty(longTimeValue)){
            source.add(Observable.just(longTimeValue));
        }

        // merge completes only after every source completes, and maps from different remote groups
        // may arrive in any order.
        Observable<Map<String,String>> merge = Observable.merge(source);
        return merge.map(new Convert()).flatMap(new Function<Map<String, ResourceModel>, ObservableSource<Map<String, ResourceModel>>>() {
            @Override
            public ObservableSource<Map<String, ResourceModel>> apply(Map<String, ResourceModel> resources) throws Exception {
                // The extra-resource hook runs only when this emission holds exactly one location
                // and that location has exactly one sub-container; the hooker's additions are
                // appended to that container's list.
                if(resources.size() == 1){
                    Map.Entry<String, ResourceModel> model = resources.entrySet().iterator().next();
                    if(model.getValue() != null && model.getValue().subContainerList != null && model.getValue().subContainerList.size() == 1){
                        IResourceHooker hooker = mHooks.get(Pair.create(model.getKey(),pageType));
                        if(hooker != null && !CollectionUtil.isEmpty(model.getValue().subContainerList)){
                            model.getValue().subContainerList.get(0).resourceList.addAll(hooker.insertExtraResourceList(model.getValue().subContainerList.get(0).resourceList));
                        }
                    }
                }

                List<Observable<Map<String,JSONObject>>> observables = new ArrayList<>();
                // Walks all requested locations, but only those present in this emission and
                // having a hooker with a non-empty tenant take part in the filtering.
                for(final String one : locations){
                    IResourceHooker hooker = mHooks.get(Pair.create(one,pageType));
                    ResourceModel resource = resources.get(one);
                    if(hooker != null){
                        String tmpTenant = hooker.getTenant();
                        if(TextUtils.isEmpty(tmpTenant) || resource == null || resource.subContainerList == null){
                            continue;
                        }
                        final List<ContainerVO> containers = resources.get(one).subContainerList;
                        Observable<Map<String,JSONObject>> obs = hooker.updateBizDataList(getBizDataList(tmpTenant, containers)).map(new Function<Map<String, JSONObject>, Map<String,JSONObject>>() {
                            @Override
                            public Map<String, JSONObject> apply(Map<String,JSONObject> bizDataList) throws Exception {
                                // The tenant's data, as updated by the hooker, replaces resData
                                // and prunes resources and containers; a location left with no
                                // containers is removed from the emitted map.
                                List<ContainerVO> resultContainers = updateBizDataList(bizDataList, containers);
                                if(CollectionUtil.isEmpty(resultContainers)){
                                    resources.remove(one);
                                }else{
                                    resources.get(one).subContainerList = resultContainers;
                                }
                                return bizDataList;
                            }
                        });
                        observables.add(obs);
                    }
                }
                if(CollectionUtil.isEmpty(observables)){
                    return Observable.just(resources);
                }else{
                    // combineLatest emits only once every hooker observable has emitted, and then
                    // returns the same resources map that the map steps above have changed.
                    return (ObservableSource) Observable.combineLatest(observables, new Function<Object[], Map<String, ResourceModel>>() {
                        @Override
                        public Map<String, ResourceModel> apply(Object[] objects) throws Exception {
                            return resources;
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns location-to-JSON-text entries into ResourceModels, skipping empty text and, after
     * logging, text that fails to parse.
     */
    public static class Convert implements Function<Map<String,String>,Map<String,ResourceModel>> {

        @Override
        public Map<String, ResourceModel> apply(Map<String, String> map) throws Exception {
            Map<String,ResourceModel> result = new HashMap<>();
            for(Map.Entry<String,String> one : map.entrySet()){
                if(TextUtils.isEmpty(one.getValue())){
                    continue;
                }
                JSONObject tmp = null;
                try{
                    tmp = JSON.parseObject(one.getValue());
                }catch (Exception e){
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
                if(tmp != null){
                    // JSON carrying "resourceList" is read as a single container wrapped in a
                    // one-element model; any other object is read as a full ResourceModel.
                    if(tmp.containsKey("resourceList")){
                        ContainerVO vo = JSON.parseObject(one.getValue(), ContainerVO.class);
                        result.put(one.getKey(), new ResourceModel(Collections.singletonList(vo)));
                        continue;
                    }
                    result.put(one.getKey(), JSON.parseObject(tmp.toJSONString(), ResourceModel.class));
                }
            }
            return result;
        }
    };

    /**
     * Finds the hooker by identity; if it is bound to several pairs, only the last pair the
     * iteration reaches is removed.
     */
    public void removeHook(IResourceHooker hooker){
        if(hooker == null){
            return;
        }
        Pair<String,String> pair = null;
        for(Map.Entry<Pair<String,String>, IResourceHooker> one : mHooks.entrySet()){
            if(hooker == one.getValue()){
                pair = one.getKey();
            }
        }
        if(pair != null){
            mHooks.remove(pair);
        }
    }

    /**
     * Each call creates a new subject and takes the slot for this pair, so only the newest
     * subscriber receives command pushes.
     */
    public Observable<Pair<String,ResourceModel>> subscribe(final String location, final String pageType, final Map<String,String> context){
        WrapperSubject wrapperSubject = new WrapperSubject(PublishSubject.create(), location, pageType, context);
        mSubjects.put(Pair.create(location, pageType), wrapperSubject);
        return wrapperSubject.getSubject().doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                // Removes by key, so disposing an older subscription also removes whichever
                // subject is registered for the pair at that moment.
                WrapperSubject subject = mSubjects.remove(Pair.create(location, pageType));
            }
        });
    }

    /**
     * Keeps the subscriber's context next to its subject, so that command target matching and
     * reload requests use the context given to subscribe.
     */
    public static class WrapperSubject {
        private PublishSubject<Pair<String,ResourceModel>> subject;
        private Map<String,String> context;
        private String location;
        private String pageType;

        public WrapperSubject(PublishSubject<Pair<String,ResourceModel>> subject, String location, String pageType, Map<String,String> context){
            this.subject = subject;
            this.location = location;
            this.pageType = pageType;
            this.context = context;
        }

        public Map<String, String> getContext() {
            return context;
        }

        public String getLocation() {
            return location;
        }

        public String getPageType() {
            return pageType;
        }

        public PublishSubject<Pair<String,ResourceModel>> getSubject() {
            return subject;
        }
    }

    private static class SingletonHolder {
        private static ResourceManager instance = new ResourceManager();
    }

    /**
     * Registers the three built-in fetchers and the default rule before wiring the command
     * listener and loading the degrade list.
     */
    private ResourceManager(){
        addFetcher(ResourceDataSource.RESOURCE, new DefaultResourceFetcher());
        addFetcher(ResourceDataSource.ORANGE, new OrangeValueFetcher());
        addFetcher(ResourceDataSource.GLOBAL_CONFIG, new GlobalConfigFetcher());
        addRegular(new DefaultResourceRegular());
        CommandService commandService = (CommandService) GlobalContainer.getInstance().get(CommandService.class);
        if(commandService != null){
            commandService.addEventListener(new EventListener() {
                @Override
                public void onEvent(Event event) {
                    // Handles only Command payloads whose event type equals the given string; any
                    // other event is ignored.
                    if(event != null && event.content != null && event.content instanceof Command
                            && "1000001".equals(event.type)){
                        Command command = (Command) event.content;
                        // Both the "ampExt" extension and the data are required: ampExt names the
                        // target location and page type, and the data carries the operation and
                        // value.
                        if(command.getExt() == null || !command.getExt().containsKey("ampExt") || command.getData() == null){
                            return;
                        }
                        try {
                            // Any parse or cast failure inside this block is logged and the
                            // command is dropped.
                            JSONObject ampExt = JSON.parseObject((String) command.getExt().get("ampExt"));
                            String pageType = ampExt.getString("pageType");
                            String location = ampExt.getString("location");
                            JSONObject data = JSON.parseObject(command.getData());
                            String operation = data.getString("operation");
                            String value = data.getString("value");
                            WrapperSubject wrapperSubject = mSubjects.get(Pair.create(location, pageType));
                            if (wrapperSubject != null) {
                                // c1 records whether the command's conversation targeting matches
                                // the subscriber's context, and c2 whether it also passes the user
                                // check; only when c2 is true is the operation applied.
                                boolean c1 = false;
                                boolean c2 = false;
                                // With conversation targets present, c1 is true if at least one
                                // context key has an equal value in the receiver target; for
                                // example, context {k: "5"} matches a receiver target holding k =
                                // "5".
                                if(!CollectionUtil.isEmpty(command.getCvsTarget())){
                                    for(Map.Entry<String,String> one : wrapperSubject.getContext().entrySet()){
                                        String key = one.getKey();
                                        if(TextUtils.equals((CharSequence) command.getReceiverTarget().get(key),one.getValue())){
                                            c1 = true;
                                        }
                                    }
                                }else{
                                    c1 = true;
                                }
                                // a command addressed to a target id also needs that id to be the current user
                                if(!CollectionUtil.isEmpty(command.getReceiverTarget()) && command.getReceiverTarget().containsKey("targetId")){
                                    String currentId = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
                                    String targetId = ValueUtil.getString(command.getReceiverTarget(),"targetId");
                                    if(c1 && TextUtils.equals(currentId, targetId)){
                                        c2 = true;
                                    }
                                }else{
                                    c2 = c1;
                                }
                                if(c2){
                                    // A reload forces a remote fetch with the subscriber's
                                    // context, gathers every emission into one map, and on
                                    // completion pushes the first value found to the subject.
                                    if (ResourceCommand.RELOAD.equals(operation)) {
                                        final Map<String, ResourceModel> resource = new HashMap<>();
                                        getAsync(Collections.singletonList(location), pageType, wrapperSubject.getContext(), FetchStrategy.FORCE_REMOTE, null).subscribe(new Consumer<Map<String, ResourceModel>>() {
                                            @Override
                                            public void accept(Map<String, ResourceModel> stringResourceModelMap) throws Exception {
                                                resource.putAll(stringResourceModelMap);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                MessageLog.e(TAG, Log.getStackTraceString(throwable));
                                            }
                                        }, new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                // An error or an empty result pushes nothing, and a
                                                // degraded location yields no entry, so the
                                                // subscriber gets no push for it.
                                                if (!CollectionUtil.isEmpty(resource)) {
                                                    wrapperSubject.getSubject().onNext(Pair.create(location, resource.values().iterator().next()));
                                                }
                                            }
                                        });
                                    } else if (ResourceCommand.UPDATE.equals(operation)) {
                                        // An update pushes the model parsed from the command's
                                        // value directly, without touching the store.
                                        ResourceModel resourceModel = JSON.parseObject(value, ResourceModel.class);
                                        wrapperSubject.getSubject().onNext(Pair.create(location, resourceModel));
                                    }
                                }
                            }
                        }catch (Exception e){
                            MessageLog.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }
        // Read only here, so changes to this config have no effect until a new instance is
        // created.
        String degradeStr = ConfigCenterManager.getDataConfig(KEY_DEGRADE,"");
        if(!TextUtils.isEmpty(degradeStr)){
            mDegrades.addAll(JSON.parseArray(degradeStr, String.class));
        }
    }

    /**
     * String codes used as location keys throughout; DEFAULT is the fallback key in
     * getRuleByLocation.
     */
    public @interface ResourceLocation {
        String TOP_TITLE = "0";
        String TOP_OPRATION = "1";
        String BOTTOM_INTERACTION = "2";
        String BOTTOM_MENU = "3";
        String MSGCENTER_TOP = "4";
        String DEFAULT = "-1";

    }

    public @interface PageType {
        String MSG_BC = "10";
        /**
         * group
         */
        String MSG_GROUP = "12";
        /**
         * conversation
         */
        String CONV = "0";
        /**
         * imba
         */
        String MSG_IMBA = "13";
        String MSG_CC = "11";

    }

    /**
     * Keys into mSource; each matches a fetcher registered in the constructor.
     */
    public @interface ResourceDataSource {
        String ORANGE = "orange";
        String RESOURCE = "resource";
        String GLOBAL_CONFIG = "global_config";
    }

    /**
     * Operation names read from a command's data field "operation"; any other name is ignored.
     */
    public @interface ResourceCommand {
        String RELOAD = "reload";
        String UPDATE = "update";
    }

    /**
     * Maps half-open ranges: 10000–10999 to MSG_CC, 11000–11999 to MSG_BC, 0–9999 to MSG_GROUP and
     * 20000 upward to MSG_IMBA.
     */
    public static @PageType String convertByBizType(int bizType){
        if (10000 <= bizType && bizType < 11000) {
            return PageType.MSG_CC;
        } else if (11000 <= bizType && bizType < 12000) {
            return PageType.MSG_BC;
        } else if (0 <= bizType && bizType < 10000) {
            return PageType.MSG_GROUP;
        } else if (20000 <= bizType) {
            return PageType.MSG_IMBA;
        }
        // Negative values and 12000–19999 reach this point; for example, bizType 15000 returns
        // MSG_BC.
        return PageType.MSG_BC;
    }
}
