/*
 * A scan-screen fragment that reads a ColorParamBean from the host activity's intent. It uses the
 * bean to size and animate the scan-frame view and to render a Weex page over it. Camera actions
 * such as restarting the scan, the torch and photo picking go through a TopViewCallback that the
 * host injects with onCameraOptionImpl. The frame's on-screen rect goes back through an IBack that
 * the host sets with onDistinguishAreaRect. Results from the camera (onResult) or from page
 * messages all reach callBackScanResult, which either broadcasts them to the Weex page or finishes
 * the activity with them.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.TurnTorchEvent;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.fragment.bean.ColorEvent;
import com.taobao.quatavio.fragment.bean.ColorParamBean;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.shoppingstreets.widget.ScanRayView;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class ColorScanFragment extends BaseContainerFragment implements View.OnClickListener, IScanTemplateInterface,IWXRenderListener {
    private ViewGroup mRootView;

    /**
     * The scan frame: the bean sets its size, and onBackRect measures it to report its screen
     * rect.
     */
    private ScanRayView mCardViewIdentifyArea;

    /**
     * 识别框的回调
     */
    private IBack<Rect> back;
    /**
     * Created together with mWXSDKInstance and added to mRootView to hold the rendered Weex page.
     */
    private RenderContainer mRenderContainer = null;
    private ColorParamBean colorParamBean = null;
    /**
     * Injected through onCameraOptionImpl; every camera action is skipped while this is null.
     */
    private ToolScanTopView.TopViewCallback iCameraOptionInterface;
    protected WXSDKInstance mWXSDKInstance;
    /**
     * Copied into each non-Weex result as colorType; the shown code never changes it from 0.
     */
    private int option_type = 0 ;
    /**
     * True when the bean's type is 1; it selects the Weex broadcast path in callBackScanResult
     * instead of finishing the activity.
     */
    private boolean isWeexCustom = false ;
    /**
     * Sent as scanId with Weex results; it is replaced by the bean's page id whenever a bean is
     * present.
     */
    private String pageId = "pageId" ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls reuse the same root view.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.color_scan_fragment, container, false);
        }
        // Must run before the bean check below, because it is what fills colorParamBean from the
        // intent.
        initData();
        mCardViewIdentifyArea = (ScanRayView) mRootView.findViewById(R.id.card_view_identify_area);
        if(colorParamBean != null){
            isWeexCustom = colorParamBean.getType() == 1 ;
            pageId = colorParamBean.getPageId();
            ViewGroup.LayoutParams layoutParams = mCardViewIdentifyArea.getLayoutParams();
            // This cast requires the frame's parent to be a FrameLayout. Size and top margin come
            // straight from the bean, truncated to int.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams ;
            params.height = (int) colorParamBean.getHeight();
            params.width = (int) colorParamBean.getWidth();
            params.topMargin = (int) colorParamBean.getTop() ;

            if(colorParamBean.isShowScanAnimation()){
                mCardViewIdentifyArea.setVisibility(View.VISIBLE);
                mCardViewIdentifyArea.startScaleAnimation();
            }else{
                mCardViewIdentifyArea.setVisibility(View.INVISIBLE);
            }
            // A new instance and container are built only when none exists or the existing one has
            // no context, so repeated calls reuse one instance.
            if(mWXSDKInstance == null || mWXSDKInstance.getContext() == null){
                mRenderContainer = new RenderContainer(getContext());
                mWXSDKInstance = new WXSDKInstance(getContext());
                mWXSDKInstance.setRenderContainer(mRenderContainer);
                mWXSDKInstance.registerRenderListener(this);
                mRootView.addView(mRenderContainer);
            }
            try {
                HashMap<String, Object> renderData = new HashMap<>();
                renderData.put("bundleUrl",colorParamBean.getSourceUrl());
                // Loads the bean's source URL and also passes it as bundleUrl. Rendering is
                // asynchronous, and any exception thrown here is only printed.
                mWXSDKInstance.renderByUrl("scan", colorParamBean.getSourceUrl(),renderData,null , WXRenderStrategy.APPEND_ASYNC);
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Starts the Weex page lifecycle; the resume, pause and stop forwards below use the
            // same guard.
            if(mWXSDKInstance!= null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.onActivityCreate();
            }
        }
        return mRootView;
    }

    /**
     * 绑定参数数据
     */
    private void initData() {
        // Without an activity the bean stays null and onCreateView skips all configuration.
        if (getActivity() == null){
            return;
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A value under this key that is not a ColorParamBean is ignored, leaving
            // colorParamBean null.
            Serializable obj = intent.getSerializableExtra("sudck_bean");
            if (obj instanceof ColorParamBean){
                colorParamBean = (ColorParamBean) obj;
            }
        }
    }

    // 重新开始扫描
    public void onEventMainThread(ColorEvent event){
        // A ColorEvent restarts the camera scan; it is ignored until camera controls are injected.
        if(event != null && iCameraOptionInterface != null){
            iCameraOptionInterface.restartScan();
        }
    }

    // 处理页面发来的扫码结果和相册请求
    public void onEventMainThread(H5MsgEvent event) {
        // event.data must be a JSON object holding action and data strings; other actions fall
        // through with no effect.
        if (TextUtils.isEmpty(event.data)){
            return;
        }
        JSONObject messageBody = JSON.parseObject(event.data);
        String action = messageBody.getString("action");
        String data = messageBody.getString("data");

        if ("mj-rax-common-scan-result".equals(action)) {
            try {
                // The inner data is itself JSON whose data field is the code; if parsing throws,
                // the raw string is kept as the code.
                JSONObject dataJson = JSON.parseObject(data);
                data = dataJson.getString("data");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only codeString is set before the result takes the same path as camera results.
            ScanResultInfo scanResultInfo = new ScanResultInfo();
            scanResultInfo.codeString = data;
            callBackScanResult(scanResultInfo);
        }else if ("mj-rax-common-scan-photo".equals(action)){
            onAlbumClicked();
        }
    }

    // 相册按钮
    public void onAlbumClicked(){
        try {
            // Requests storage read permission and opens the picker only once it is granted; any
            // exception here shows a toast instead.
            LivePermissions.build(getActivity().getSupportFragmentManager())
                    .force(true)
                    .request("android.permission.READ_EXTERNAL_STORAGE")
                    .observe(getActivity(), new Observer<PermissionResult>() {
                        @Override
                        public void onChanged(PermissionResult permissionResult) {
                            // The observer can fire after the fragment loses its activity or
                            // before camera controls exist, so both are checked.
                            if (getActivity() == null || iCameraOptionInterface == null){
                                return;
                            }
                            if (permissionResult!=null && permissionResult.isPermissionGranted()) {
                                iCameraOptionInterface.selectPic();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            ViewUtil.showToast("获取图片失败");
        }
    }

    // 手电筒开关
    public void onEventMainThread(TurnTorchEvent eventInfo) {
        if (iCameraOptionInterface != null){
            // A toggle event flips the torch; otherwise the torch is set to the event's open
            // state.
            if (eventInfo.isToogle()){
                // 切换
                iCameraOptionInterface.turnTorch();
            }else {
                // 设置
                iCameraOptionInterface.turnTorch(eventInfo.isOpen());
            }
        }
    }
    /**
     * 销毁操作
     */
    protected void destroySDKInstance() {
        // Nulling the field makes every lifecycle forward skip the instance once it is destroyed.
        if (mWXSDKInstance != null){
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both this call and onDistinguishAreaRect call onBackRect, so the rect is sent by
        // whichever of view creation and callback registration happens last.
        onBackRect();
    }
    /**
     * 返回扫描结果
     *
     * @param scanResultInfo
     */
    private void callBackScanResult(ScanResultInfo scanResultInfo) {
        if (getActivity() == null){
            return;
        }
        // In Weex mode the activity stays open and the page receives the result; otherwise the
        // result ends the activity.
        if(isWeexCustom){
            try {
                WXComponent wxComponent = mWXSDKInstance.getRootComponent();
                // Nothing is sent until the page has a root component.
                if (wxComponent != null) {
                    // Fires WXBroadcast on the root with action shs_scan_new_barcode_result and
                    // data set to a JSON string holding scanId, resultType and the code.
                    Map<String, Object> params = new HashMap<>(2);
                    org.json.JSONObject data = new org.json.JSONObject();
                    data.put("scanId",pageId);
                    data.put("resultType",scanResultInfo.type);
                    data.put("data",scanResultInfo.codeString);
                    params.put("action", "shs_scan_new_barcode_result");
                    params.put("data", data.toString());
                    mWXSDKInstance.fireEvent(wxComponent.getRef(), "WXBroadcast", params);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // Returns result code 10 with the ScanResultInfo under scan_result, tagged with
            // option_type, plus a fixed sudck extra, then finishes the activity.
            scanResultInfo.colorType = option_type;
            bundle.putSerializable("scan_result", scanResultInfo);
            bundle.putString("sudck","suck");
            data.putExtras(bundle);
            getActivity().setResult(10, data);
            getActivity().finish();
        }
    }

    @Override
    public void onDistinguishAreaRect(IBack<Rect> back) {
        // Stores the callback and reports the rect at once if the frame view already exists.
        this.back = back;
        onBackRect();
    }
    @Override
    public void onCameraOptionImpl(ToolScanTopView.TopViewCallback iCameraOptionInterface) {
        this.iCameraOptionInterface = iCameraOptionInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the Weex instance after super, then stops the frame animation.
        destroySDKInstance();
        if(mCardViewIdentifyArea!= null){
            mCardViewIdentifyArea.stopScaleAnimation();
        }
    }
    /**
     * 返回具体view的坐标
     */

    private void onBackRect() {
        if (mCardViewIdentifyArea != null && back != null) {
            // getLocationOnScreen fills in the top-left corner; for example, a corner at (40,300)
            // on a 600x400 view yields Rect(40,300,640,700).
            int[] position = new int[2];
            mCardViewIdentifyArea.getLocationOnScreen(position);
            back.back(new Rect(position[0], position[1], position[0] + mCardViewIdentifyArea.getWidth(), position[1] + mCardViewIdentifyArea.getHeight()));
        }
    }
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResult(ScanResultInfo scanResultInfo) {
        // Returns true even when the activity is gone and nothing is delivered.
        callBackScanResult(scanResultInfo);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        if(mWXSDKInstance!= null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mWXSDKInstance!= null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWXSDKInstance!= null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other forwards, this one checks only that the instance exists, not its
        // context.
        if(mWXSDKInstance!= null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Fragment onFragment() {
        return this;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
