/*
 * Collects feed settings through chained setters, and build turns them into a configured
 * UgcFeedsComponent. build first wires the listeners, the data loader, the refresh and load-more
 * flags and the parameters, then picks the first data. An online insert by resource id wins over
 * an offline list, and with neither, the component loads by itself only inside
 * SecondVideoActivity.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.quanoto.android.feeds_video_bundle.second.inter.IUgcCurrentItemDataListener;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UgcFeedsComponentBuilder {
    Context context;
    View topBar;
    LifecycleOwner lifecycleOwner;
    private IUgcDataPreload iUgcDataPreload;
    private List<UgcDataModel> mUgcDataModel;
    /**
     * The builder's own map. setInteractiveParams replaces its entries instead of keeping the
     * caller's map.
     */
    private HashMap<String, String> interactiveParams = new HashMap<>();
    private IUgcCurrentItemDataListener iUgcCurrentItemDataListener;
    private IUgcRefreshSuccessListener iUgcRefreshSuccessListener;
    private String insertDataResId;
    private String insertDataItemId;
    /**
     * Position to show once offline data is set; used only when it is above 0.
     */
    private int initPosition = 0;
    private String mPageName = "Page_Immerse";

    private boolean setEnableRefresh = true;
    private boolean setEnableLoadmore = true;


    /**
     * 设置初始化的数据resId与itemIds
     */
    public UgcFeedsComponentBuilder setOnlineInitData(String resId, String itemIds) {
        // A non-empty resource id makes build ignore any offline list.
        insertDataResId = resId;
        insertDataItemId = itemIds;
        return this;
    }

    /**
     * 设置 业务相关参数
     */
    public UgcFeedsComponentBuilder setInteractiveParams(HashMap<String, String> params) {
        interactiveParams.clear();
        interactiveParams.putAll(params);
        return this;
    }

    /**
     * 设置离线数据集合
     */
    public UgcFeedsComponentBuilder setOfflineInitData(int currentItem, List<UgcDataModel> ugcDataModelList) {
        // The list is kept by reference and passed to the component unchanged.
        initPosition = currentItem;
        mUgcDataModel = ugcDataModelList;
        return this;
    }

    public UgcFeedsComponentBuilder setSetEnableLoadmore(boolean setEnableLoadmore) {
        this.setEnableLoadmore = setEnableLoadmore;
        return this;
    }

    public UgcFeedsComponentBuilder setSetEnableRefresh(boolean setEnableRefresh) {
        this.setEnableRefresh = setEnableRefresh;
        return this;
    }

    public UgcFeedsComponentBuilder setPageName(String mPageName) {
        this.mPageName = mPageName;
        return this;
    }

    public UgcFeedsComponentBuilder setUgcDataPreload(IUgcDataPreload preLoader) {
        this.iUgcDataPreload = preLoader;
        return this;
    }

    public UgcFeedsComponentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public UgcFeedsComponentBuilder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public UgcFeedsComponentBuilder setTopBar(View topBar) {
        this.topBar = topBar;
        return this;
    }

    /**
     * 当前item切换数据监听
     */
    public UgcFeedsComponentBuilder setiUgcCurrentItemDataListener(IUgcCurrentItemDataListener listener) {
        this.iUgcCurrentItemDataListener = listener;
        return this;
    }

    /**
     * 数据刷新完成，如果是单个ListFragment 页面，可根据刷新，进行页面上刷新状态同步
     */
    public UgcFeedsComponentBuilder setiUgcRefreshSuccessListener(IUgcRefreshSuccessListener listener) {
        this.iUgcRefreshSuccessListener = listener;
        return this;
    }

    public UgcFeedsComponent build() {
        // A context is the only required setting. Without a lifecycle owner, the component is
        // built with the shorter constructor.
        if (context == null) {
            throw new IllegalArgumentException("context not be null!");
        }
        UgcFeedsComponent component = null;
        if (lifecycleOwner == null) {
            component = new UgcFeedsComponent(context, mPageName, interactiveParams);

        } else {
            component = new UgcFeedsComponent(context, mPageName, lifecycleOwner, interactiveParams);
        }

        component.attachTopBar(topBar);

        component.setiUgcCurrentItemDataListener(iUgcCurrentItemDataListener);
        component.setiUgcRefreshSuccessListener(iUgcRefreshSuccessListener);

        if (this.iUgcDataPreload == null) {
            // The default is stored back in the builder field, so building twice shares one loader
            // instance.
            this.iUgcDataPreload = new UgcDefaultPerloader();
        }

        component.setUgcDataPreload(this.iUgcDataPreload);

        component.setEnableRefresh(setEnableRefresh);
        component.setEnableLoadmore(setEnableLoadmore);
        component.setInteractiveParams(interactiveParams);

        if (!TextUtils.isEmpty(insertDataResId)) {
            // 如果传入了insertData 则默认设置 data 为空，待插入数据  回调  onInsertSuccess 后 进行 setData 操作
            component.insertData(insertDataItemId, insertDataResId, null);
            // An empty list, not null, is passed as the initial data.
            component.setData(new ArrayList<UgcDataModel>());
        } else {
            // A null or empty offline list counts as absent, so the activity check below decides
            // whether to load.
            if (mUgcDataModel != null && mUgcDataModel.size() > 0) {
                component.setData(mUgcDataModel);
                // Position 0 is already the start, so only a later position is applied, with false
                // passed to setCurrentItem.
                if (initPosition > 0) {
                    component.setCurrentItem(initPosition, false);
                }
            } else if (context instanceof SecondVideoActivity) {
                // Outside SecondVideoActivity, with no initial data, build leaves loading to the
                // caller.
                component.loadData();
            }
        }
        return component;
    }
}
