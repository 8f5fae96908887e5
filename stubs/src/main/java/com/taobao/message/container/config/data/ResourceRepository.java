/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.data;

import com.taobao.message.container.config.adapter.IDefaultFetcher;
import com.taobao.message.container.config.adapter.IRemoteFetcher;
import com.taobao.message.container.config.adapter.OpenPointProcessor;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Resources (page configs) of an account by scene, kept in memory: a request is answered from
 * what is kept, else from the remote fetcher (nothing without a server), else from the defaults.
 */
public class ResourceRepository {
    private final String identifier;
    private final IRemoteFetcher remoteFetcher;
    private final IDefaultFetcher defaultFetcher;
    private final OpenPointProcessor processor;
    private final Map<String, ResourceModel> store = new HashMap<>();

    public ResourceRepository(String identifier, IRemoteFetcher remoteFetcher, IDefaultFetcher defaultFetcher,
                              OpenPointProcessor processor) {
        this.identifier = identifier;
        this.remoteFetcher = remoteFetcher;
        this.defaultFetcher = defaultFetcher;
        this.processor = processor;
    }

    /** Drops kept resources that have expired. */
    public synchronized void checkModels() {
        long now = System.currentTimeMillis();
        List<String> old = new ArrayList<>();
        for (Map.Entry<String, ResourceModel> e : store.entrySet()) {
            long exp = e.getValue().getExpireTime();
            if (exp > 0 && exp < now) {
                old.add(e.getKey());
            }
        }
        for (String k : old) {
            store.remove(k);
        }
    }

    private static String key(Scene s) {
        return s.getAScene() + "#" + s.getDScene();
    }

    public List<ResourceModel> fetchSync(ResourceRequest request) {
        List<Scene> scenes = request == null ? new ArrayList<Scene>() : request.getSceneList();
        List<ResourceModel> out = new ArrayList<>();
        List<Scene> missing = new ArrayList<>();
        synchronized (this) {
            for (Scene s : scenes) {
                ResourceModel m = store.get(key(s));
                if (m != null) {
                    out.add(m);
                } else {
                    missing.add(s);
                }
            }
        }
        if (!missing.isEmpty() && remoteFetcher != null) {
            List<ResourceModel> remote = remoteFetcher.fetchRemote(request);
            if (remote != null) {
                for (ResourceModel m : remote) {
                    keep(m);
                    out.add(m);
                    missing.remove(m.getScene());
                }
            }
        }
        if (!missing.isEmpty() && defaultFetcher != null) {
            List<ResourceModel> defaults = defaultFetcher.fetchDefault(missing);
            if (defaults != null) {
                out.addAll(defaults);
            }
        }
        return processor == null ? out : processor.process(out);
    }

    public Observable<List<ResourceModel>> fetchAsync(ResourceRequest request) {
        return Observable.just(fetchSync(request));
    }

    public Observable<List<ResourceModel>> preFetch(ResourceRequest request) {
        return fetchAsync(request);
    }

    private synchronized void keep(ResourceModel m) {
        store.put(key(m.getScene()), m);
    }

    public synchronized void removeStore(List<Scene> sceneList) {
        if (sceneList != null) {
            for (Scene s : sceneList) {
                store.remove(key(s));
            }
        }
    }

    /** Database conditions do not apply to the memory store: removes everything. */
    public synchronized void removeByConditions(List<WhereCondition> conditions) {
        store.clear();
    }
}
