/*
 * Caches prefetched responses under a key built from host and path, plus an optional external key,
 * and serves them to readers, queuing readers that arrive while a fetch is still running.
 * prefetchData asks the registered handlers in order which one takes a destination, then starts
 * that handler's fetch. Its callback stores the response in a 20-entry LRU cache and replays
 * getData for every queued reader, or sends each of them an EXCEPT error. getData serves a valid
 * cached entry, evicts an expired one, joins the pending list of a running fetch, or reports that
 * there is no data. Both sides synchronize on the pending map, so taking a list and adding to it
 * never interleave.
 */
package com.taobao.weaver.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLPrefetch {
    private final List<PrefetchHandler> mPrefetchHandlerRegistry = new CopyOnWriteArrayList<>();
    /**
     * LruCache counts each entry as 1 by default, so this holds at most 20 responses and evicts
     * the least recently used.
     */
    private LruCache<String,PrefetchDataResponse> mPrefetchDataCache = new LruCache<>(MAX_CACHE_SIZE);
    /**
     * The presence of a key marks its fetch as still running, even when no reader has queued yet.
     */
    private Map<String, List<GetPrefetchCallback>> mPaddingRequestCallbacks = new ConcurrentHashMap<>();
    private PrefetchStatusListener mPrefetchStatusListener;

    private WMLPrefetch(){}

    private static volatile WMLPrefetch sInstance;
    private static final int MAX_CACHE_SIZE = 20;
    public static WMLPrefetch getInstance(){
        if(sInstance == null){
            synchronized (WMLPrefetch.class){
                if(sInstance == null){
                    sInstance = new WMLPrefetch();
                }
            }
        }
        return sInstance;
    }

    private String getMatchingUrl(String url){
        Uri uri = Uri.parse(url);
        return uri.getHost()+uri.getPath();
    }

    public String prefetchData(String destination, Map<String,Object> map){
        PrefetchHandler handler = null;
        WMLPrefetchDecision decision = null;
        // The first SUPPORTED answer wins and NOT_SUPPORTED moves on. CUSTOMIZED stops the search
        // with handler still null, so nothing is fetched. Any other status also moves on.
        for(PrefetchHandler h : mPrefetchHandlerRegistry){
            decision = h.isSupported(destination, map);
            if(decision.status == PrefetchType.SUPPORTED){
                handler = h;
                break;
            }else if(decision.status == PrefetchType.NOT_SUPPORTED){
                continue;
            }else if(decision.status == PrefetchType.CUSTOMIZED){
                break;
            }
        }

        if(handler != null && decision!=null){
            //对destination进行处理，供外部或者本地哈希使用
            String url = getMatchingUrl(destination);
            // With externalKey "v2" the key is "a.com/p/x#v2", and with an empty one it is just
            // "a.com/p/x".
            final String key = TextUtils.isEmpty(decision.externalKey)?url:url+"#"+decision.externalKey;
            // This is registered before the fetch starts, so getData calls made during it queue
            // instead of getting NO_PREFETCH_DATA. putIfAbsent keeps readers already waiting on
            // the same key.
            mPaddingRequestCallbacks.putIfAbsent(key,new CopyOnWriteArrayList<GetPrefetchCallback>());
            final PrefetchHandler mHandler = handler;
            final long start = System.currentTimeMillis();
            String innerKey = handler.prefetchData(destination, map, new BasePrefetchDataCallback(key) {
                @Override
                public void onComplete(PrefetchDataResponse response) {
                    // The response is stored before the waiters are taken, so each replayed
                    // getData below finds it in the cache.
                    storePrefetchData(getStorageKey(), response);
                    PerformanceData data = new PerformanceData();
                    data.handler = mHandler.getClass().getSimpleName();
                    data.requestTime = System.currentTimeMillis()-start;
                    response.performanceData = data;
                    //执行可能存在的回调
                    List<GetPrefetchCallback> list;
                    // Taking the list under the lock that getData holds while adding means a
                    // reader either lands in this list or, arriving later, finds the data already
                    // cached.
                    synchronized (mPaddingRequestCallbacks) {
                        list = mPaddingRequestCallbacks.remove(getStorageKey());
                    }
                    if(list!=null) {
                        for (GetPrefetchCallback callback : list) {
                            // Each replay goes through the same expiry and hit-limit checks as a
                            // direct read.
                            getData(getStorageKey(), callback);
                        }
                    }
                }

                @Override
                public void onError(String code, String message) {
                    List<GetPrefetchCallback> list;
                    synchronized (mPaddingRequestCallbacks) {
                        // On failure nothing is cached, and each waiter gets its own EXCEPT
                        // response carrying the handler's code and message.
                        list = mPaddingRequestCallbacks.remove(getStorageKey());
                    }
                    if(list!=null){
                        for(GetPrefetchCallback callback:list){
                            PrefetchDataResponse response = new PrefetchDataResponse();
                            response.performanceData = new PerformanceData();
                            response.performanceData.url = destination;
                            response.performanceData.status = PerformanceData.PFResult.EXCEPT;
                            response.performanceData.status.setCode(code);
                            response.performanceData.status.setMsg(message);
                            callback.onError(response);
                        }
                    }
                }
            });
            // This is the handler's returned key, not the storage key. It is null when no handler
            // took the destination.
            return innerKey;
        }
        return null;
    }

    private void storePrefetchData(String key, PrefetchDataResponse response){
        if(response!=null){
            // The expiry time is set when the response is stored, not when the fetch began.
            response.updateExpiredTime();
            mPrefetchDataCache.put(key, response);
        }
    }

    public void getData(String destination, GetPrefetchCallback callback){
        String key = destination;
        if(externalUrlImpl!=null){
            String[] des = destination.split("#");
            String external = externalUrlImpl.getExternalUrl(des[0]);
            if(!TextUtils.isEmpty(external)){
                key = des.length > 1 ? getMatchingUrl(external).concat("#").concat(des[1]) : getMatchingUrl(external);
            }
        }
        PrefetchDataResponse response = mPrefetchDataCache.get(key);
        if(response !=null){
            long start = System.currentTimeMillis();
            if(response.performanceData==null){
                response.performanceData = new PerformanceData();
            }
            response.performanceData.url = key;
            //如果过期，清除数据
            if(response.hasExpired() ||response.overLimit()){
                response.performanceData.status = PerformanceData.PFResult.DATA_EXPIRED;
                callback.onError(response);
                mPrefetchDataCache.remove(key);
                Log.w("Prefetch", "prefetch failed : data expired, key=["+key+"]");
            }else {
                Log.i("Prefetch", "prefetch success, key=["+key+"]");
                response.performanceData.status = PerformanceData.PFResult.SUCCESS;
                response.performanceData.readTime = System.currentTimeMillis()-start;
                callback.onComplete(response);
                // The hit is recorded after the callback; once it passes the limit the entry is
                // evicted right away.
                response.markHit();
                if(response.overLimit()){
                    //超过次数
                    mPrefetchDataCache.remove(key);
                }
            }
        }else{
            //如果是正在获取的数据
            synchronized (mPaddingRequestCallbacks) {
                // Checking for the key and adding to its list under the lock stops completion from
                // removing the list in between.
                if(mPaddingRequestCallbacks.containsKey(key)){
                    List<GetPrefetchCallback> list = mPaddingRequestCallbacks.get(key);
                    if(list!=null){
                        list.add(callback);
                        return;
                    }
                }
                // Reading the cache again under the lock catches a fetch that finished after the
                // first lookup.
                response = mPrefetchDataCache.get(key);
            }
            if(response!=null){
                // The request finished after the first lookup; serve what it stored.
                getData(destination, callback);
                return;
            }
            // The key is neither cached nor pending.
            PrefetchDataResponse p = new PrefetchDataResponse();
            p.performanceData = new PerformanceData();
            p.performanceData.url = key;
            p.performanceData.status = PerformanceData.PFResult.NO_PREFETCH_DATA;
            callback.onError(p);
            Log.w("Prefetch", "prefetch failed : no prefetch data");
        }
    }

    public void registerHandler(PrefetchHandler handler){
        mPrefetchHandlerRegistry.add(handler);
    }

    public void removeHandler(PrefetchHandler handler){
        mPrefetchHandlerRegistry.remove(handler);
    }

    /**
     * Holds the key computed in prefetchData, so completion stores and drains under that key
     * rather than under the handler's returned one.
     */
    private abstract class BasePrefetchDataCallback implements PrefetchDataCallback{

        public BasePrefetchDataCallback(String storageKey) {
            this.storageKey = storageKey;
        }

        private String storageKey;

        String getStorageKey(){
            return storageKey;
        }
    }

    public PrefetchStatusListener getPrefetchStatusCallback() {
        return mPrefetchStatusListener;
    }

    /**
     * Only one listener is kept, and a new registration replaces the previous one.
     */
    public void registerPrefetchStatusListener(PrefetchStatusListener prefetchStatusListener) {
        this.mPrefetchStatusListener = prefetchStatusListener;
    }

    /**
     * A null value turns off the URL mapping in getData.
     */
    IExternalUrlObtain externalUrlImpl;
    public void setExternalUrlImpl(IExternalUrlObtain externalUrlImpl){
        this.externalUrlImpl = externalUrlImpl;
    }

    /**
     * 相似url获取接口
     */
    public interface IExternalUrlObtain{
        String getExternalUrl(String url);
    }
}
