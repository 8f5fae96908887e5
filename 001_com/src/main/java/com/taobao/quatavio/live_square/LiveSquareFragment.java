/*
 * Hosts the live square page. An MJDXViewManager renders the page into a full-size frame, and an
 * error view stub sits above it. The error view is shown when loading fails or when an H5 event
 * reports the action LiveSquareRequestFail. Its retry button hides the error and renders again.
 * The manager lives as long as the fragment's view.
 */
package com.taobao.quatavio.live_square;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.quatavio.DXDebugSettingActivity;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.dinamicx.MJDXViewManager;
import com.taobao.quatavio.dinamicx.PageRootDataRequester;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.model.H5MsgEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播广场
 */
public class LiveSquareFragment extends BaseContainerFragment implements MJDXViewManager.MJDXViewStatusInterface {
    protected Activity mContext;
    private MJDXViewManager mjdxViewManager;
    private WXErrorController mWXErrorController;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. mContext is set here, before onCreateView uses
        // it to build views.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(mContext);
        FrameLayout contentView = new FrameLayout(mContext);
        rootView.addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // The manager is built for each new view. It is cleared in onDestroyView.
        if (mjdxViewManager == null) {
            // The debug settings decide preview mode. Mock data is used in preview unless remote
            // data has been chosen.
            mjdxViewManager = new MJDXViewManager.Builder(mContext)
                    .setRootView(contentView)
                    .setMjdxViewStatusInterface(this)
                    .setBizType("live_channel")
                    .setPreview(DXDebugSettingActivity.useDxCustomDebug())
                    .setPreviewMockData(!DXDebugSettingActivity.useRemoteData())
                    .setPageRootDataRequester(new PageRootDataRequester("mjlive_square"))
                    .build();
        }
        // Added after the content frame so that, once inflated, the error layout lies on top of
        // the page. It stays gone until the controller shows it.
        ViewStub errorStub = new ViewStub(mContext);
        errorStub.setId(R.id.wx_fragment_error);
        errorStub.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorStub.setLayoutResource(R.layout.layout_common_error);
        errorStub.setVisibility(View.GONE);
        rootView.addView(errorStub);

        // The controller is given the root view that holds the stub and starts hidden, so a new
        // view never opens on an old error.
        mWXErrorController = new WXErrorController(getActivity(), rootView);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error first and renders only while the manager still exists, so
                // a tap after onDestroyView does nothing.
                mWXErrorController.hide();
                if(mjdxViewManager!=null) {
                    mjdxViewManager.render();
                }
            }
        });
        // The first render starts as soon as the view is created.
        mjdxViewManager.render();
        return rootView;
    }

    /**
     * Null events and events with empty data are ignored.
     */
    public void onEvent(H5MsgEvent h5MsgEvent){
        if(h5MsgEvent == null || TextUtils.isEmpty(h5MsgEvent.data)){
            return;
        }

        try {
            JSONObject object = new JSONObject(h5MsgEvent.data);
            String action = object.optString("action");
            // The action must match exactly. Any other action is ignored. Malformed JSON is only
            // logged.
            if(mWXErrorController != null && TextUtils.equals("LiveSquareRequestFail",action)){
                mWXErrorController.show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mjdxViewManager != null) {
            mjdxViewManager.onDestroy();
        }
        // Cleared so the next onCreateView builds a fresh manager for its new root view.
        mjdxViewManager = null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is not consumed here.
        return false;
    }

    @Override
    public void onLoadSuccess(View view) {

    }

    @Override
    public void onLoadFail(View view) {
        // Render failures reported by the manager show the same error view that retry clears.
        if(mWXErrorController != null){
            mWXErrorController.show();
        }
    }
}
