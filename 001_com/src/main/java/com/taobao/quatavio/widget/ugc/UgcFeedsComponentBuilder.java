/*
 * Collects settings for a feed component through chained setters and turns them into a configured
 * UgcFeedsComponent in build. build requires a context, picks the constructor by whether a
 * lifecycle owner was given, wires listeners, a data loader (UgcDefaultPerloader when none was
 * set) and the interactive params, then chooses the initial data: an online insert when a resource
 * id is set, otherwise an offline list, otherwise a network load that runs only inside
 * UgcSecondaryActivity.
 */
package com.taobao.quatavio.widget.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.taobao.quatavio.activity.UgcSecondaryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.taobao.shoppingstreets.widget.ugc.UgcFeedsComponent;

public class UgcFeedsComponentBuilder {

    LifecycleOwner lifecycleOwner;
    private String insertDataResId;
    private String insertDataItemId;
    View topBar;
    private IUgcDataPreload iUgcDataPreload;
    private IUgcCurrentItemDataListener iUgcCurrentItemDataListener;
    private IUgcRefreshSuccessListener iUgcRefreshSuccessListener;
    /**
     * Owned by the builder and filled by copying in setInteractiveParams, so later edits to the
     * caller's map do not reach it.
     */
    private HashMap<String, String> interactiveParams = new HashMap<>();

    private int initPosition = 0;
    private List<UgcDataModel> mUgcDataModel;

    Context context;

    private String mPageName = "Page_Immerse";

    private boolean setEnableRefresh = true;

    private boolean setEnableLoadmore = true;

    public UgcFeedsComponent build(){
        if(context == null){
            throw new IllegalArgumentException("context not be null!");
        }
        UgcFeedsComponent ugcFeedsComponent = null;

        if(lifecycleOwner == null){
            ugcFeedsComponent = new UgcFeedsComponent(context, mPageName, interactiveParams);
        }else {
            ugcFeedsComponent = new UgcFeedsComponent(context, mPageName, lifecycleOwner, interactiveParams);
        }

        ugcFeedsComponent.attachTopBar(topBar);
        ugcFeedsComponent.setiUgcCurrentItemDataListener(iUgcCurrentItemDataListener);


        ugcFeedsComponent.setiUgcRefreshSuccessListener(iUgcRefreshSuccessListener);

        if(iUgcDataPreload == null){
            iUgcDataPreload = new UgcDefaultPerloader();
        }
        ugcFeedsComponent.setUgcDataPreload(iUgcDataPreload);
        ugcFeedsComponent.setEnableRefresh(setEnableRefresh);
        ugcFeedsComponent.setEnableLoadmore(setEnableLoadmore);
        ugcFeedsComponent.setInteractiveParams(interactiveParams);

        // The online path wins over an offline list when both are set; insertData gets no
        // callback, the item id may be null, and the component starts with an empty list.
        if(!TextUtils.isEmpty(insertDataResId)){
            ugcFeedsComponent.insertData(insertDataItemId, insertDataResId, null);
            ugcFeedsComponent.setData(new ArrayList<UgcDataModel>());
        }else if(mUgcDataModel != null && mUgcDataModel.size() > 0){
            ugcFeedsComponent.setData(mUgcDataModel);
            // Index 0 is already the first item, so the jump is made only for a later position.
            if (initPosition > 0) {
                ugcFeedsComponent.setCurrentItem(initPosition, false);
            }
        }else {
            // With neither source set, any other kind of context gets a component with no data
            // loaded by build.
            if(context instanceof UgcSecondaryActivity){
                ugcFeedsComponent.loadData();
            }
        }

        return ugcFeedsComponent;
    }

    public UgcFeedsComponentBuilder setPageName(String pageName){
        mPageName = pageName;
        return this;
    }

    public UgcFeedsComponentBuilder setContext(Context context){
        this.context = context;
        return this;
    }

    public UgcFeedsComponentBuilder setUgcDataPreload(IUgcDataPreload iUgcDataPreload){
        this.iUgcDataPreload = iUgcDataPreload;
        return this;
    }

    public UgcFeedsComponentBuilder setiUgcRefreshSuccessListener(IUgcRefreshSuccessListener iUgcRefreshSuccessListener){
        this.iUgcRefreshSuccessListener = iUgcRefreshSuccessListener;
        return this;
    }

    public UgcFeedsComponentBuilder setiUgcCurrentItemDataListener(IUgcCurrentItemDataListener iUgcCurrentItemDataListener){
        this.iUgcCurrentItemDataListener = iUgcCurrentItemDataListener;
        return this;
    }

    /**
     * Replaces the current entries instead of keeping the caller's map.
     */
    public UgcFeedsComponentBuilder setInteractiveParams(HashMap<String, String> interactiveParams){
        this.interactiveParams.clear();
        this.interactiveParams.putAll(interactiveParams);
        return this;
    }

    public UgcFeedsComponentBuilder setLifecycleOwner(LifecycleOwner lifecycleOwner){
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public UgcFeedsComponentBuilder setTopBar(View topBar){
        this.topBar = topBar;
        return this;
    }

    /**
     * An empty or null resourceId disables this path in build, even when an item id is given.
     */
    public UgcFeedsComponentBuilder setOnlineInitData(String resourceId, String itemId){
        insertDataResId = resourceId;
        insertDataItemId = itemId;
        return this;
    }

    /**
     * currentIndex is used only when the list is non-empty and no online resource id is set.
     */
    public UgcFeedsComponentBuilder setOfflineInitData(int currentIndex, List<UgcDataModel> list){
        this.initPosition = currentIndex;
        mUgcDataModel = list;
        return this;
    }

    public UgcFeedsComponentBuilder setSetEnableRefresh(boolean setEnableRefresh) {
        this.setEnableRefresh = setEnableRefresh;
        return this;
    }

    public UgcFeedsComponentBuilder setSetEnableLoadmore(boolean setEnableLoadmore) {
        this.setEnableLoadmore = setEnableLoadmore;
        return this;
    }
}
