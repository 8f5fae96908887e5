package com.alibaba.android.halo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

/**
 * The engine's data side: finds components, renders page data, and sends the render, async and
 * submit requests of the page.
 */
public interface IDataManager {
    @Nullable
    IDMComponent getComponent(@NonNull String name);

    @Nullable
    IDMComponent getComponentByType(@NonNull String type);

    @Nullable
    IDMComponent getComponentByTag(@NonNull String tag);

    /** Renders page data that is already at hand; a refresh forgets the page parsed before. */
    void render(@NonNull JSONObject jsonData, boolean isRefresh);

    /** Merges the data of an async answer into the page. */
    void async(@NonNull JSONObject jsonData, boolean isRefresh);

    /** Requests the page and renders the answer. */
    void render(@NonNull HashMap<String, String> dataParam, boolean isRefresh, RequestCallback callback);

    void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean isShowLoading,
               boolean isRefresh, RequestCallback callback);

    void submit(@NonNull BaseEvent event, RequestCallback callback);

    void clear();
}
