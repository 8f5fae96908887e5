/*
 * Renders a DX uni page into a FrameLayout through MJDXViewManager. The manager is configured with
 * the page's bizType and a PageRootDataRequester built from its name. It reports back through the
 * status callbacks implemented here, all of which are empty, so load results and loading state
 * change nothing in this fragment.
 */
package com.taobao.quatavio.dinamicx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.quatavio.DXDebugSettingActivity;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class DXUniPageFragment extends BaseContainerFragment implements
        MJDXViewManager.MJDXViewStatusInterface {

    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_VERSION = "KEY_VERSION";
    public static final String KEY_BIZ_TYPE = "KEY_BIZ_TYPE";

    private MJDXViewManager mjdxViewManager;
    private String name;
    private String bizType;
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, name and bizType stay null and are handed to the builder and
        // requester as null.
        if (bundle != null) {
            name = bundle.getString(KEY_NAME);
            bizType = bundle.getString(KEY_BIZ_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        // Built once per view and dropped in onDestroyView, while render() runs on every onCreateView.
        // Debug settings choose preview mode, and mock data unless remote data is enabled.
        if (mjdxViewManager == null) {
            mjdxViewManager = new MJDXViewManager.Builder(mContext).setRootView(frameLayout)
                    .setMjdxViewStatusInterface(this).setBizType(bizType)
                    .setPreview(DXDebugSettingActivity.useDxCustomDebug())
                    .setPreviewMockData(!DXDebugSettingActivity.useRemoteData())
                    .setPageRootDataRequester(new PageRootDataRequester(name)).build();
        }
        mjdxViewManager.render();
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the manager lets the next onCreateView build one bound to its new FrameLayout
        // rather than the destroyed one.
        mjdxViewManager = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadSuccess(View view) {

    }

    @Override
    public void onLoadFail(View view) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
