/*
 * Hosts a page rendered by a HaloEngine. The fragment builds its own view tree in code: a top bar,
 * a hidden error stub and a HaloUltronContainer. Once the activity exists, it reads URL parameters
 * from the launching intent, sets up the engine with the container, error controller and a
 * UnionPay helper, and renders. Activity results go to the engine as global messages and also to
 * UnionPay, and popup events reach the engine the same way. The call order matters: onAttach sets
 * mContext, onCreateView creates the container, and onViewCreated creates the error controller;
 * only after that does onActivityCreated call initSDK, which needs all three.
 */
package com.taobao.quatavio.astore.buy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.pay.unionpay.UnionPay;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.astore.buy.MJBuyConfigFactory;
import com.taobao.quatavio.astore.buy.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.model.AstoreWeexPopupEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.HashMap;

public class MJBuyFragment extends BaseContainerFragment {
    /**
     * container
     */
    private HaloUltronContainer haloUltronContainer;

    /**
     * topBar
     */
    private BaseTopBarBusiness tBarBusiness;

    /**
     * ultron
     */
    private HaloEngine haloEngine;

    /**
     * 银联
     */
    private UnionPay unionPay;

    /**
     * 错误
     */
    private WXErrorController mWXErrorController;
    protected Activity mContext;
    /**
     * These three keys hold the request code, result code and result Intent in the map built by
     * dispatchGlobalMsg.
     */
    public static final String KEY_REQUEST_CODE = "OpenUrlResultSubscriber_123";
    public static final String KEY_RESULT_CODE = "OpenUrlResultSubscriber_124";
    public static final String KEY_RESULT_DATA = "OpenUrlResultSubscriber_125";

    public static final String ONACTIVITY_FORRESULT_ACTION = "ONACTIVITY_FORRESULT_ACTION";

    public static MJBuyFragment getInstance() {
        return new MJBuyFragment();
    }


    /**
     * Packs an activity result into one map tagged with ONACTIVITY_FORRESULT_ACTION and sends it
     * on the "selectAddress" channel. Request code 1002, which onEventMainThread also uses, is
     * sent on "weexPopup" as well. haloEngine must already be set by initSDK.
     */
    private void dispatchGlobalMsg(int requestCode, int resultCode, Intent data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("global_msg_action", ONACTIVITY_FORRESULT_ACTION);
        map.put(KEY_REQUEST_CODE, requestCode);
        map.put(KEY_RESULT_CODE, resultCode);
        map.put(KEY_RESULT_DATA, data);
        haloEngine.dispatchGlobalMsg("selectAddress", map);
        if (requestCode == 1002) {
            haloEngine.dispatchGlobalMsg("weexPopup", map);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are built with mContext, so onAttach must have run first.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout tbarParent = new RelativeLayout(mContext);
        tbarParent.setBackgroundResource(R.color.white);
        root.addView(tbarParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(mContext, tbarParent, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The left button finishes the host activity; getActivity() is checked because the
        // fragment may already be detached when the click arrives.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        tBarBusiness.setTitle("确认订单");

        // The error stub sits between the top bar and the container under the wx_fragment_error id
        // and inflates layout_common_error; it stays GONE until shown.
        ViewStub viewStub = new ViewStub(mContext);
        viewStub.setId(R.id.wx_fragment_error);
        viewStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewStub.setLayoutResource(R.layout.layout_common_error);
        viewStub.setVisibility(View.GONE);
        root.addView(viewStub);

        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The container fills the rest of the column and is handed to the engine config in
        // initSDK.
        haloUltronContainer = new HaloUltronContainer(mContext);
        root.addView(haloUltronContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller wraps the root view. Retry re-renders only if initSDK has already created
        // the engine, then hides the error view either way.
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haloEngine != null) {
                    haloEngine.render();
                }
                mWXErrorController.hide();
            }
        });

        // The shared AuthorDialogManager is cleared here and again in onDestroy, so its state
        // starts empty for each view of this page.
        AuthorDialogManager.getInstance().clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The engine is built here, not in onCreate, because its config needs the container from
        // onCreateView and the error controller from onViewCreated.
        initSDK();
    }

    private void initSDK() {
        HashMap<String, String> params = new HashMap<>();
        // With no activity or intent, params stays an empty map and callbackData stays empty.
        String callbackData = "";
        if (getActivity() != null && getActivity().getIntent() != null) {
            params = NavUtil.getParamFromUrlIntent(getActivity().getIntent());
            if(params != null && !params.isEmpty()) {
                // callbackData is taken out of params and passed to the config on its own. If the
                // key is absent, remove returns null, so callbackData becomes null rather than
                // empty.
                callbackData = params.remove("callbackData");
                MJLogUtil.logE("BaseSubscriber", params.toString());
            }
        }
        tryToast(params);
        haloEngine = new HaloEngine();
        unionPay = new UnionPay(mContext);
        HaloEngineConfig haloEngineConfig = MJBuyConfigFactory.createHaloEngineConfig(mContext,
                haloUltronContainer, callbackData, params, mWXErrorController, unionPay);
        haloEngine.setup(haloEngineConfig);
        haloEngine.render();
    }

    /**
     * Shows exParams.toastMsg from the JSON in params["query"]. For example, a query of
     * {"exParams":{"toastMsg":"hi"}} toasts "hi". A missing query, bad JSON, a missing exParams or
     * a null params map all throw inside the try, leave msg null, and show no toast.
     */
    private void tryToast(HashMap<String, String> params) {
        String msg = null;
        try {
            String ultronUrl = params.get("query");
            JSONObject object = JSON.parseObject(ultronUrl);
            msg = object.getJSONObject("exParams").getString("toastMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(msg)) {
            ViewUtil.showToast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive before initSDK has run, in which case the engine is null and the
        // message is skipped.
        if (haloEngine != null) {
            dispatchGlobalMsg(requestCode, resultCode, data);
        }
        if (unionPay != null) {
            unionPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }


    /**
     * Ignores events with empty data or with an inlet other than "MJWeexPopupSubscriber".
     * Otherwise it wraps the data as the WeexDialogResultData extra and sends it as a result with
     * code 1002 and RESULT_OK, so it goes out on both "selectAddress" and "weexPopup".
     */
    public void onEventMainThread(AstoreWeexPopupEvent event) {
        String data = event.getData();
        if (TextUtils.isEmpty(data) || !TextUtils.equals(event.getInlet(), "MJWeexPopupSubscriber")) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("WeexDialogResultData", data);
        dispatchGlobalMsg(1002, Activity.RESULT_OK, intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AuthorDialogManager.getInstance().clear();
    }



}
