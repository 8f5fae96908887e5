/*
 * Popup SDK that borrows almost everything from a host SDK held in a static field: its DX biz
 * type, event handler, tracking metadata, SpmConfig, and the loading and error pages. setHostSDK
 * must run before any instance is constructed, because the constructor already reads the host. The
 * host is shared by every popup instance and stays referenced until it is replaced. The data
 * manager is a HaloPopupDataManager wired to this instance.
 */
package com.alibaba.android.halo.base.popup;

import android.content.Context;
import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HaloPopupSDK extends HaloBaseSDK {


    public static HaloBaseSDK hostSDK;

    public HaloPopupSDK(@NonNull Context context, @NonNull FloorContainerView floorContainer) {
        super(context, floorContainer, hostSDK.getDxBizType());
        setDataManager(new HaloPopupDataManager(this));
    }

    @Override
    public void initEventSubscribers() {
        //共享监听器
        setEventHandler(hostSDK.getEventHandler());
    }

    @Override
    public void initSdkInfo(@NotNull SDKTrackingModel model) {
        // Copies each tracking field from the host model, so popup tracking carries the host's SDK
        // name, version, page URL, page type and biz code.
        model.setSdkVersion(hostSDK.getSdkTrackingModel().getSdkVersion());
        model.setSdkName(hostSDK.getSdkTrackingModel().getSdkName());
        model.setPageUrl(hostSDK.getSdkTrackingModel().getPageUrl());
        model.setPageType(hostSDK.getSdkTrackingModel().getPageType());
        model.setBizCode(hostSDK.getSdkTrackingModel().getBizCode());
    }

    /**
     * 使用宿主的 SpmConfig
     *
     * @return 宿主的 SpmConfig
     */
    @Nullable
    @Override
    public SpmConfig getSpmConfig() {
        return hostSDK.getSpmConfig();
    }

    @Override
    public void showLoading() {
        hostSDK.showLoading();
    }

    @Override
    public void hideLoading() {
        hostSDK.hideLoading();
    }

    @Override
    public void showErrorPage() {
        hostSDK.showErrorPage();
    }

    @Override
    public void showErrorPage(@NotNull String title, @NotNull String subTitle) {
        hostSDK.showErrorPage(title, subTitle);
    }

    public static void setHostSDK(HaloBaseSDK hostSDK) {
        HaloPopupSDK.hostSDK = hostSDK;
    }
}
