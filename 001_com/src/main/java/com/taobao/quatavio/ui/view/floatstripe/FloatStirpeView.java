/*
 * Shows a bottom float stripe on one tab page: a login prompt while the user is signed out,
 * otherwise a banner rendered by FloatStirpeWeexView from data fetched by
 * HomeFloatStripeGetBusiness. The request result comes back through the handler to render, which
 * stores the model, chooses which child is visible and logs exposure events; the banner's render
 * callbacks then show or hide the whole view. Closing, by the close button or by an H5 event whose
 * instance id matches, reports the model's type and rid through BottomCollectInfoBusiness and
 * hides the banner container. The view stays registered on the default EventBus for H5 and login
 * events while it is attached.
 */
package com.taobao.quatavio.ui.view.floatstripe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.BottomCollectInfoBusiness;
import com.taobao.quatavio.business.HomeFloatStripeGetBusiness;
import com.taobao.quatavio.business.HomeFloatStripeGetResponseData;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.eventbus.LoginTbEvent;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.widget.FloatStirpeWeexView;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class FloatStirpeView extends FrameLayout implements View.OnClickListener, FloatStirpeWeexView.IFloatStripeWeexRenderListener {

    /**
     * tab索引
     * -1 未初始化
     * 0 首页
     * 1 全球万店通
     * 2 购物导览
     * 3 购物车
     * 4 我的
     */
    int mCurrentIndex = -1;

    ImageView ivCloseFloatStripe;
    LinearLayout llFloatStripeContainer;
    FloatStirpeWeexView ivFloatStripe;
    FrameLayout flLoginTips;
    FrameLayout tvLogin;

    private HomeFloatStripeGetBusiness homeFloatStripeGetBusiness;
    private BottomCollectInfoBusiness bottomCollectInfoBusiness;
    /**
     * Last model passed to render, possibly null; closeFloatStripe and the enter event read it for
     * tracking fields, so they log nothing while it is null.
     */
    private HomeFloatStripeGetResponseData.Model mModel;

    /**
     * Receives results posted by HomeFloatStripeGetBusiness, which gets this handler in
     * requestHomeFloatStripe; built without a Looper, it binds to the Looper of the thread that
     * creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 90656://首页底部浮条请求成功
                    Object obj = msg.obj;
                    // A success message whose obj is not a Model is dropped, leaving the previous
                    // render state untouched.
                    if (null != obj && obj instanceof HomeFloatStripeGetResponseData.Model) {
                        HomeFloatStripeGetResponseData.Model model = (HomeFloatStripeGetResponseData.Model) obj;
                        render(model);
                    }
                    break;
                // Both codes call render(null), which for a signed-in user keeps this view visible
                // but hides the banner container.
                case 90657:
                case 90658:
                    render(null);
                    break;
                default:
                    break;
            }
        }
    };

    public FloatStirpeView(Context context, int currentIndex) {
        super(context);
        mCurrentIndex = currentIndex;
        initView(context);
        // Signed out: only the login prompt shows and nothing is requested. Signed in: the view
        // stays hidden until the request's result reaches render.
        if (!UserLoginInfo.getInstance().isLogin()) {
            setVisibility(VISIBLE);
            flLoginTips.setVisibility(VISIBLE);
            llFloatStripeContainer.setVisibility(GONE);
        } else {
            requestHomeFloatStripe();
            setVisibility(GONE);
        }
    }


    private void closeFloatStripe() {
        // Tracking and the close report need the model; the container is hidden either way.
        if (mModel != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("url_p", mModel.bus + "");
            properties.put("bannerId", mModel.rid + "");
            // A type of "2" is reported as "new" and any other value, null included, as "old"; the
            // enter and show events use the same mapping.
            properties.put("type", "2".equals(mModel.type) ? "new" : "old");
            TBSUtil.ctrlClickedN(getPageName(mCurrentIndex), "BottomClose", properties);
            closeFloatStripeBusiness(mModel.type, mModel.rid);
        }
        if (null != llFloatStripeContainer) {
            llFloatStripeContainer.setVisibility(View.GONE);
        }
    }

    private void closeFloatStripeBusiness(String type, String rid) {
        // Any earlier close request is destroyed before a new one starts, so at most one
        // BottomCollectInfoBusiness is held at a time.
        if (null != bottomCollectInfoBusiness) {
            bottomCollectInfoBusiness.destroy();
            bottomCollectInfoBusiness = null;
        }
        bottomCollectInfoBusiness = new BottomCollectInfoBusiness();
        bottomCollectInfoBusiness.requestFloatStripeInfo(type, rid);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_home_float_stripe, this);
        ivFloatStripe = (FloatStirpeWeexView) findViewById(R.id.iv_fload_stripe);
        ivCloseFloatStripe = (ImageView) findViewById(R.id.iv_fload_stripe_close);
        llFloatStripeContainer = (LinearLayout) findViewById(R.id.ll_float_stripe_container);
        flLoginTips = (FrameLayout) findViewById(R.id.fl_login_tips);
        tvLogin = (FrameLayout) findViewById(R.id.fl_login);
        ivFloatStripe.setOnClickListener(this);
        ivFloatStripe.setiFloatStripeWeexRenderListener(this);
        ivCloseFloatStripe.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Registration also happens on attach; the isRegistered guard keeps a view that is built
        // and then attached from registering twice, and onDetachedFromWindow undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void requestHomeFloatStripe() {
        // onResume may call this repeatedly; the earlier business object is destroyed before a new
        // one is given the handler.
        if (null != homeFloatStripeGetBusiness) {
            homeFloatStripeGetBusiness.destroy();
            homeFloatStripeGetBusiness = null;
        }
        homeFloatStripeGetBusiness = new HomeFloatStripeGetBusiness(handler, getContext());
        homeFloatStripeGetBusiness.requestFloatStripeInfo(mCurrentIndex);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fload_stripe_close:
                closeFloatStripe();
                break;
            case R.id.fl_login:
                // If the user has signed in but the prompt is still showing, a tap only hides the
                // prompt instead of opening the login page.
                if (!UserLoginInfo.getInstance().isLogin()) {
                    HashMap<String, String> properties = new HashMap<>();
                    TBSUtil.ctrlClickedN(getPageName(mCurrentIndex), "LoginEnter", properties);
                    MjLoginUtil.openLoginPage(v.getContext(), true);
                } else {
                    if (flLoginTips != null) {
                        flLoginTips.setVisibility(GONE);
                    }
                }
                break;
        }
    }

    /**
     * 处理微前端发过来的的事件
     */
    public void onEventMainThread(H5MsgEvent event) {
        // The payload is JSON holding "action" and "data", where "data" is itself a JSON string
        // carrying an "instanceId".
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        if (null != ivFloatStripe) {
            String instanceId = null;
            WXSDKInstance wxSDKInstance = ivFloatStripe.getWXSDKInstance();
            if (wxSDKInstance != null) {
                instanceId = wxSDKInstance.getInstanceId();
            }
            JSONObject dataObject = JSON.parseObject(event.data);
            String type = dataObject.getString("action");
            String data = dataObject.getString("data");
            if (null != data) {
                JSONObject dataInfo = JSON.parseObject(data);

                //底部弹窗被点击，进行关闭
                if ("MJ_CLOSE_POPWINDOW".equalsIgnoreCase(type)) {
                    // Closes only when the event's instanceId equals this banner's instance id,
                    // ignoring case, so events for other instances are ignored.
                    if (null != instanceId && instanceId.equalsIgnoreCase(dataInfo.getString("instanceId"))) {
                        closeFloatStripe();
                    }
                } else if ("MJ_ENTER_POPWINDOW".equalsIgnoreCase(type)) {//底部弹窗被点击,进行跳转
                    // Entering only logs a BottomEnter event; no navigation happens here.
                    if (null != mModel && null != instanceId && instanceId.equalsIgnoreCase(dataInfo.getString("instanceId"))) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("url_p", mModel.bus + "");
                        properties.put("bannerId", mModel.rid + "");
                        properties.put("type", "2".equals(mModel.type) ? "new" : "old");
                        TBSUtil.ctrlClickedN(getPageName(mCurrentIndex), "BottomEnter", properties);
                    }
                }
            }
        }
    }

    @Override
    public void onException() {
        // A failed banner render hides this entire view, login prompt included.
        setVisibility(GONE);

    }

    @Override
    public void onRenderSuccess() {
        setVisibility(VISIBLE);
    }

    /**
     * 重新请求首页底部浮条
     */
    public void onResume() {
        // Fetches again; the result replaces mModel through the handler and render.
        requestHomeFloatStripe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 渲染首页底部浮条
     */
    public void render(HomeFloatStripeGetResponseData.Model model) {
        // The model is stored before the null checks, so closing and tracking use the latest
        // result even when render returns early.
        this.mModel = model;

        if (null == flLoginTips || null == llFloatStripeContainer || null == ivFloatStripe) {
            return;
        }

        if (!UserLoginInfo.getInstance().isLogin()) {
            setVisibility(VISIBLE);
            flLoginTips.setVisibility(VISIBLE);
            llFloatStripeContainer.setVisibility(GONE);
            HashMap<String, String> properties = new HashMap<>();
            TBSUtil.expose(getPageName(mCurrentIndex), "LoginShow", properties);
        } else { //已登录状态
            flLoginTips.setVisibility(GONE);
            // On tab index 3 the close button is hidden, leaving the H5 close event as the only
            // way to close the stripe there.
            if (mCurrentIndex == 3) {
                if (null != ivCloseFloatStripe) {
                    ivCloseFloatStripe.setVisibility(GONE);
                }
            }
            // Example: pageIds holding 0 and 1 with mCurrentIndex 3 leaves this view visible but
            // the container hidden, and nothing is rendered or logged.
            if (null == mModel || null == mModel.pageIds || !mModel.pageIds.contains(mCurrentIndex)) {
                setVisibility(VISIBLE);
                llFloatStripeContainer.setVisibility(GONE);
                return;
            }


            if (null != ivFloatStripe && null != llFloatStripeContainer) {
                setVisibility(VISIBLE);
                llFloatStripeContainer.setVisibility(VISIBLE);
                // The outcome returns asynchronously to onRenderSuccess or onException, which set
                // this view's visibility.
                ivFloatStripe.startRenderByUrl(mModel.originalData, mModel.key, false);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("url_p", mModel.bus + "");
                properties.put("bannerId", mModel.rid + "");
                properties.put("type", "2".equals(mModel.type) ? "new" : "old");
                TBSUtil.expose(getPageName(mCurrentIndex), "BottomShow", properties);
            }
        }
    }



    public void onEventMainThread(LoginTbEvent event) {//登录成功后隐藏登录提示
        if (flLoginTips != null) {
            flLoginTips.setVisibility(GONE);
        }

    }

    /**
     * 根据tab索引获取页面名
     */
    private static String getPageName(int index) {
        // Any index outside 0 to 4, including the uninitialized -1, falls back to Page_Home.
        String pageName = "Page_Home";
        switch (index) {
            case 0:
                pageName = "Page_Home";//首页
                break;
            case 1:
                pageName = "Page_Mall";//全球万店通
                break;
            case 2:
                pageName = "Page_Guide";//购物导览
                break;
            case 3:
                pageName = "Page_ShoppingCart";//购物车
                break;
            case 4:
                pageName = "Page_Mine";//我的
                break;
            default:
                break;
        }
        return pageName;
    }

}
