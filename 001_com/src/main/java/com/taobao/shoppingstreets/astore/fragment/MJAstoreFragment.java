/*
 * Hosts an order page that MJBuySDK renders into a FloorContainerView. onCreateView builds a top
 * bar whose back button finishes the activity, a hidden error ViewStub, and the floor container.
 * onViewCreated creates the error controller, whose retry re-renders the data. onActivityCreated,
 * which runs after both, creates the SDK with those views, feeds it the activity's URL parameters
 * and an asset config, and renders. Activity results are forwarded to the SDK as a global message,
 * and onDestroy clears the shared dialog and popup registries.
 */
package com.taobao.shoppingstreets.astore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.halo.base.config.HaloConfig;
import com.alibaba.android.halo.base.utils.AssetsUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.shoppingstreets.astore.buness.MJBuySDK;
import com.taobao.quatavio.astore.buness.data.MJDataManager;
import com.taobao.quatavio.astore.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buness.event.util.PopupWindowsMap;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.util.HashMap;

public class MJAstoreFragment extends BaseContainerFragment {


    /**
     * Created in initSDK, so it is null before onActivityCreated; onActivityResult and the retry
     * handler check for that.
     */
    public MJBuySDK buySDK;

    public WXErrorController mWXErrorController;
    public FloorContainerView floorContainerView;

    public BaseTopBarBusiness tBarBusiness;

    public Activity mContext;

    /**
     * Takes no arguments; the page parameters are read from the hosting activity's intent in
     * initSDK.
     */
    public static MJAstoreFragment getInstance() {
        return new MJAstoreFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initSDK needs floorContainerView from onCreateView and
        // mWXErrorController from onViewCreated, and both have run by now.
        initSDK();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (buySDK != null) {
            // The request code, result code and Intent (which may be null) go into one map under
            // fixed keys and are dispatched under the "selectAddress" name.
            HashMap<String, Object> params = new HashMap<>();
            params.put("global_msg_action", "ONACTIVITY_FORRESULT_ACTION");
            params.put("OpenUrlResultSubscriber_123", requestCode);
            params.put("OpenUrlResultSubscriber_124", resultCode);
            params.put("OpenUrlResultSubscriber_125", data);
            buySDK.getEventHandler().dispatchGlobalMsg("selectAddress", params);
        }
    }

    private void initSDK() {
        buySDK = new MJBuySDK(mContext, floorContainerView);
        MJDataManager dm = (MJDataManager) buySDK.getDataManager();
        //设置基本信息
        if (dm != null && getActivity() != null && getActivity().getIntent() != null) {
            HashMap<String, String> paramMap = NavUtil.getParamFromUrlIntent(getActivity().getIntent());
            if (paramMap != null && !paramMap.isEmpty()) {
                String bizCode = paramMap.get("bizCode");
                // A missing or empty bizCode falls back to a fixed default, and astoreOS falls
                // back to "native". projectTag, query and callbackData pass through even when
                // null.
                if (TextUtils.isEmpty(bizCode)) {
                    bizCode = "ali.china.intime";
                }
                String projectTag = paramMap.get("projectTag");
                String query = paramMap.get("query");
                String astoreOS = paramMap.get("astoreOS");
                if (TextUtils.isEmpty(astoreOS)) {
                    astoreOS = "native";
                }
                String callbackData = paramMap.get("callbackData");
                buySDK.setCallbackData(callbackData);
                // Every request from this page uses the fixed "MJAppBuy" as its fourth argument.
                dm.setBuildRequesterParams(bizCode, projectTag, query, "MJAppBuy", astoreOS);
                LogUtil.logE("BaseSubscriber", paramMap.toString());
            }
        }
        //配置轻搭本地资源
        HaloConfig haloConfig = new HaloConfig(JSON.parseObject(AssetsUtil
                .getTemplate(mContext, "haloconfig.json")));
        // The config is parsed from the haloconfig.json asset each time the SDK is initialized and
        // then handed to the SDK.
        buySDK.setHaloConfig(haloConfig);
        // The SDK receives the controller built in onViewCreated, so it can show the error view
        // when rendering fails.
        buySDK.setErrorController(mWXErrorController);
        //渲染数据
        dm.render();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an Activity; every view below is
        // built with this reference.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The children are stacked in order: top bar, error stub, then the floor container. The
        // GONE stub takes no space until it is inflated.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setBackgroundResource(R.color.white);
        linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(mContext, relativeLayout, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first of the five visibility flags is true; the left button is then wired to
        // finish the activity.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        tBarBusiness.setTitle("确认订单");
        //错误视图
        ViewStub errorView = new ViewStub(mContext);
        // The stub inflates layout_common_error only when it is made visible, so no error layout
        // exists until then.
        errorView.setId(R.id.wx_fragment_error);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setLayoutResource(R.layout.layout_common_error);
        errorView.setVisibility(View.GONE);
        linearLayout.addView(errorView);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        floorContainerView = new FloorContainerView(mContext);
        linearLayout.addView(floorContainerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return linearLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registries are process-wide singletons, so entries left by this page are dropped
        // when it is destroyed; the popup map is cleared for this activity.
        AuthorDialogManager.getInstance().clear();
        PopupWindowsMap.getInstance().onDestroy(mContext);
    }


    @Override
    public boolean onBackPressed() {
        // Returns true for every back press.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //错误界面
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buySDK != null) {
                    buySDK.getDataManager().render();
                }
                mWXErrorController.hide();
            }
        });
        // The dialog registry is also cleared each time the view is built, so a rebuilt view
        // starts without leftover dialogs.
        AuthorDialogManager.getInstance().clear();
    }
}
