/*
 * Runs the recording hub screen: it inflates the hub layout, then in onViewCreated builds a
 * RecordLayer over that view and forwards back presses, activity results, pause and destroy to it.
 * A window-insets listener on the decor view sets the fullscreen flag on screens without a cutout.
 * It also measures the cutout height, except on HUAWEI devices, adds it to three ratio heights,
 * and passes them to PluginCompat as curtain ratios. A posted runnable then pushes the top
 * function bar down by half that height. Focus is dropped in onPause and regained in onResume so
 * that the root view's key listener can see the back key.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.RecordLayer;
import com.taobao.taopai.media.task.SequenceBuilder;

public class HubFragment extends MediaCaptureToolFragment<HubModule> {

    //录制view
    private RecordLayer mRecordBinding;
    /**
     * Root view kept so onPause and onResume can toggle its focus.
     */
    private View mView;
    /**
     * Written by the insets listener and read by the runnable posted in onViewCreated; it stays 0
     * if that runnable runs before any insets are dispatched.
     */
    private int cutOutHeight;;

    @Override
    protected void onStateUpdated(String state, Object data) {

    }

    @Override
    protected void onComplete(SequenceBuilder builder) {

    }


    /**
     * A View key listener only gets events while its view has focus, which is why onResume
     * requests focus. Only ACTION_UP of BACK is consumed, so the matching ACTION_DOWN still passes
     * on.
     */
    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
                    // mRecordBinding is assigned at the end of onViewCreated, after this listener
                    // is set but before any key can arrive.
                    mRecordBinding.processBack();
                    return true;
                }
                return false;
            }
        });
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so RecordLayer can handle pages it opened with this fragment as the
        // source.
        mRecordBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_default_hub,container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layer may never have been built if the view was never created.
        if (mRecordBinding != null) {
            mRecordBinding.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Detaches the listener set in onViewCreated so the decor view stops calling into this
            // fragment once its view is gone.
            KitKatCompat.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(), null);
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mView != null) {
            // Without focus the root view gets no key events while paused.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        if (mRecordBinding != null) {
            mRecordBinding.onPause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mView != null) {
            // Handler() binds to the calling thread's looper, which is the main thread in
            // lifecycle callbacks; focus is reclaimed 200 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            },200);
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initKeyEvent(view);
        LinearLayout mTopFunctionLayout = view.findViewById(R.id.taopai_recorder_video_topfunction_layout);
        // root view 铺满 l 状态栏 r导航栏
        KitKatCompat.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(), (v, insets) -> {
            if (!TPSupportDisplayCutout.isCutoutScreen(getActivity(), insets.getWrapper())) {
                // 非刘海屏 Activity 全屏，隐藏状态栏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Reset on every insets pass so a pass that finds no cutout clears an earlier height.
            cutOutHeight = 0;
            if (TPSupportDisplayCutout.isCutoutScreen(getActivity().getApplicationContext(), insets.getWrapper()) && !Build.MANUFACTURER.equals("HUAWEI")) {
                cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getActivity().getApplicationContext(), insets.getWrapper());
            }
            // Order is 3:4, 1:1, 16:9; for example, a 3:4 dimension of 1000 px with an 80 px
            // cutout gives 1080 as the first entry.
            int recordHeight[] = {
                getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight,
                getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight,
                getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight
            };
            PluginCompat pluginCompat = new PluginCompat(mModule.editorSession);
            pluginCompat.setCurtainRatio(recordHeight);
            return insets;
        });

        // Runs after layout; topMargin is increased rather than set, so an 80 px cutout adds 40 px
        // on top of the layout margin.
        mTopFunctionLayout.post(new Runnable() {
            @Override
            public void run() {
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTopFunctionLayout.getLayoutParams();
                    marginLayoutParams.topMargin += cutOutHeight / 2;
                    mTopFunctionLayout.setLayoutParams(marginLayoutParams);
                }
            }
        });

        // Created last, from the module's params, recorder model and editor session.
        mRecordBinding = new RecordLayer(view, this,mModule.taopaiParams,mModule.recorderModel,mModule.editorSession);
    }

}
