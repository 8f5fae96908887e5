/*
 * Controls a panel view. showFilter makes the panel visible and triggers the window's exposure
 * tracking. A click on the panel hides it, saves beauty settings through the recorder model and
 * notifies the optional dismiss listener. The BeautyFilterWindow is built once in the constructor,
 * so the tabs and pager are ready before the panel is first shown.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.logging.Log;

import javax.inject.Inject;

public class BeautyFilterManager implements View.OnClickListener {
    private static final String TAG = "BeautyFilterManager";
    private final View contentView;
    private final TaopaiParams params;
    private WindowDismissListener windowDismissListener;
    private BeautyFilterWindow beautyFilterWindow;
    private RecorderModel mRecorderModel;

    @Inject
    public BeautyFilterManager(View contentView, TaopaiParams params, RecorderModel recorderModel, FilterManager filterManager){
        this.mRecorderModel = recorderModel;
        this.contentView = contentView;
        this.params = params;
        // The manager listens on the panel itself, so a click consumed by a child view does not
        // reach onClick.
        this.contentView.setOnClickListener(this);
        Log.e(TAG, "showFilter: new BeautyFilterWindow");
        beautyFilterWindow = new BeautyFilterWindow(contentView, recorderModel, filterManager, params);
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        contentView.setVisibility(View.INVISIBLE);
        mRecorderModel.saveBeautyInfo();
        // The dismiss listener is optional; without one, the click only hides the panel and saves.
        if(windowDismissListener != null){
            windowDismissListener.windowDismiss();
        }
    }

    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {
        this.windowDismissListener = windowDismissListener;
    }

    public void showFilter() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (beautyFilterWindow != null) {
            beautyFilterWindow.onShowTrack();
        }
    }
}
