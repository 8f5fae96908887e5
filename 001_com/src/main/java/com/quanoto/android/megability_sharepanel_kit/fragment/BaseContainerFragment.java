/*
 * Base fragment that pairs each instance with a UiImpl created in onCreate. The UiImpl's
 * SafeHandler and SafeOnClickListener hold the fragment weakly and route messages and clicks back
 * to it, and the handler is exposed to subclasses. onResume and onPause flip the shown flag that
 * isShown reports, and most lifecycle callbacks also report to the analytics tracking helper. All
 * instances share a static weak reference to an activity.
 */
package com.quanoto.android.megability_sharepanel_kit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

public abstract class BaseContainerFragment extends Fragment implements UiInterface {


    protected String ut_pageName;
    /**
     * Null until onCreate; messages sent through it reach handleMessage only while isFinishing is
     * false.
     */
    protected Handler handler;
    private UiImpl mUiImpl;

    /**
     * Static and shared: updateAitiivty replaces it, and onDestroy of any instance clears it for
     * all.
     */
    public static WeakReference<FragmentActivity> currentAcitivty;
    public int currentColor = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUiImpl = new UiImpl(this);
        handler = mUiImpl.getHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUiImpl != null) {
            mUiImpl.resume();
        }
        System.out.println("woshishen onResume");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUiImpl != null) {
            mUiImpl.pause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentAcitivty != null) {
            currentAcitivty.clear();
            currentAcitivty = null;
        }
    }

    /**
     * 这里用于捕获Fragment的抽象层销毁
     */
    public boolean isFinishing() {
        // SafeHandler and SafeOnClickListener drop work when this is true, so messages and clicks
        // are ignored once the fragment is no longer added.
        return !super.isAdded();
    }

    public void handleMessage(Message msg) {
        if (mUiImpl != null) {
            mUiImpl.handleMessage(msg);
        }
    }

    public void onClick(View v) {
        if (mUiImpl != null) {
            mUiImpl.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports false before onCreate; after that it follows resume and pause, starting as shown.
     */
    public boolean isShown() {
        if (mUiImpl != null) {
            return mUiImpl.isShown();
        }
        return false;
    }



    public abstract boolean onBackPressed();

    public void forcePause() {

    }

    public String getUTPageName() {
        return ut_pageName;
    }

    /**
     * Unlike isFinishing, this also requires an attached activity.
     */
    public boolean isUseful() {

        return isAdded() && getActivity() != null;
    }

    /**
     * @param name 页面的名字 代表子页面为同名的
     */
    public BaseContainerFragment setUTParams(String name) {
        ut_pageName = name;
        return this;
    }

    /**
     * 是否先父类的name进行上报
     */
    public boolean isParentReportUT() {
        // True for any non-empty name set through setUTParams.
        return !TextUtils.isEmpty(ut_pageName);
    }

    public static void updateAitiivty(FragmentActivity activity) {
        currentAcitivty = new WeakReference<>(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
