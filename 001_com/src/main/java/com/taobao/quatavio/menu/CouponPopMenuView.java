/*
 * Builds a home popup view from a HomePopupGetResponseData.Model and lays it out by model type.
 * Type 1 shows just the background image and, when bus is set, makes the whole view open that URL.
 * Type 2 shows title, subtitle and an action button that collects coupons through an asynchronous
 * MTOP call; on success the action button is hidden and the left and right buttons are shown.
 * Every navigation goes through nav, which dismisses the menu, tracks and opens a URL if one is
 * given, and then notifies the listener.
 */
package com.taobao.quatavio.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.CollectCouponsRequest;
import com.taobao.quatavio.business.HomePopupGetResponseData;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class CouponPopMenuView implements MenuView {
    /**
     * Values of model.type that pick the layout; any other type leaves every text as inflated and
     * only sets the image.
     */
    private static final int DIALOG_TYPE_WELFARE = 1;            //福利弹换
    private static final int DIALOG_TYPE_COUPON = 2;             // 领券弹换
    // 领券弹出框的控件
    TextView tvAction, tvLeft, tvRight;

    /**
     * Optional; only the three-argument constructor sets it, and nav skips it when null.
     */
    private CouponPopMenuListener listener;
    private HomePopupGetResponseData.Model model;

    /**
     * Leaves the listener null, so nav notifies nobody.
     */
    public CouponPopMenuView(HomePopupGetResponseData.Model model)
    {
        this.model = model;
    }

    public CouponPopMenuView(HomePopupGetResponseData.Model model, long mallId, CouponPopMenuListener listener) {
        this.model = model;
        this.listener = listener;
        this.mallId = mallId;
    }

    private long mallId;

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_coupon, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        // These three are kept in fields because the asynchronous collect result later changes
        // their visibility from another callback.
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvAction = (TextView) view.findViewById(R.id.tvAction);
        // The cast requires the layout's ivBg to be a RectMJUrlImageView, otherwise a
        // ClassCastException is thrown here.
        MJUrlImageView ivBg = (RectMJUrlImageView) view.findViewById(R.id.ivBg);


        // With a null model the inflated layout is returned untouched, with no handlers and no
        // image.
        if (model != null){

            if (model.type == DIALOG_TYPE_WELFARE){
                tvTitle.setVisibility(View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                tvAction.setVisibility(View.GONE);
                // Without a bus URL the welfare popup gets no click handler at all.
                if (!TextUtils.isEmpty(model.bus)){
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CouponPopMenuView.this.nav(context,manager,model.bus);
                        }
                    });
                }
            }else if(model.type == DIALOG_TYPE_COUPON){
                tvTitle.setText(model.title);
                tvSubTitle.setText(model.subtitle);
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(model.receiveBeforeText);

                // Taps do nothing unless the context is an Activity, which the callback needs for
                // runOnUiThread, and a user is logged in; the current time in milliseconds serves
                // as the sequence number.
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 领取优惠券
                        if (context instanceof Activity && UserLoginInfo.getInstance().isLogin()){
                            if (model != null)
                                collectCoupons((Activity)context,String.valueOf(System.currentTimeMillis()),model.getSnapshotIds());

                        }
                    }
                });

                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing a null URL makes nav only dismiss the menu and notify the
                        // listener.
                        if (context != null && manager != null)
                            CouponPopMenuView.this.nav(context,manager,null);
                    }
                });

                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && manager != null && model != null){
                            CouponPopMenuView.this.nav(context,manager,model.bus);
                        }
                    }
                });

                tvRight.setText(model.receiveAfterText);
                tvLeft.setText("我知道了");
            }
            // The image is set for both known types and for any other type as well.
            ivBg.setImageUrl(model.pic);
        }

        return view;
    }

    /**
     * Sends one collect request for the given snapshot ids with a fixed business type, count and
     * channel. The finish listener may run off the UI thread, so all handling is posted through
     * runOnUiThread before any view is touched.
     */
    private void collectCoupons(final Activity  context,String seqNo,List<Long> snapshotIds){
        CollectCouponsRequest request = new CollectCouponsRequest();
        request.setBizType("1000010");
        request.setNum("1");
        request.setSendCouponChannel("MEETING_PAGE");
        request.setSeqNo(seqNo);
        request.setSnapshotIds(snapshotIds);
        Logger.d("MtopRequest: " + request.getAPI_NAME() + ",  " + JSON.toJSONString(request));
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        // On success the action button gives way to the two follow-up buttons and
                        // a tracking event records the popup's bus URL.
                        if (response.isApiSuccess()){
                            if (tvAction != null && tvLeft != null && tvRight != null){
                                tvAction.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.VISIBLE);
                                tvRight.setVisibility(View.VISIBLE);
                                if (model != null){
                                    Properties properties = new Properties();
                                    properties.put("url_p", model.bus);
                                    TBSUtil.ctrlClickedRN("Page_Home", "PopupCouponGet", properties);
                                }
                            }
                        }else{
                            // A message split on "::" into exactly two parts shows only the second
                            // part, with one known text replaced by a fixed toast; for example
                            // "A::B" shows B. "A::B::C" splits into three and "A::" into one, so
                            // both show whole, and an empty message shows nothing.
                            String message = response.getRetMsg();
                            if (!TextUtils.isEmpty(message)){
                                if (message.contains("::")){
                                    String[] splits = message.split("::");
                                    if (splits != null && splits.length == 2){
                                        String action = splits[1];
                                        if ("券领用已达日限".equals(action)){
                                            ViewUtil.showToast("您已领取过");
                                        }else{
                                            ViewUtil.showToast(action);
                                        }
                                    }else{
                                        ViewUtil.showToast(message);
                                    }
                                }else{
                                    ViewUtil.showToast(message);
                                }
                            }
                        }
                    }
                });
            }
        }).asyncRequest();
    }

    /**
     * Always dismisses first; tracks and opens the URL only when it is non-empty, and calls
     * afterNav in every case, even when nothing was opened.
     */
    private void nav(Context context,NotificationMenuManager manager,String url){
        manager.dismiss(false);
        if (!TextUtils.isEmpty(url)) {
            Properties properties = new Properties();
            properties.put("url_p", url);
            TBSUtil.ctrlClickedRN("Page_Home", "PopupEnter", properties);
            NavUtil.startWithUrl(context, url);
        }
        if (listener != null){
            listener.afterNav();
        }
    }

    /**
     * Notified after each nav call, whether or not a URL was opened.
     */
    public interface  CouponPopMenuListener{
        void afterNav();
    }
}
