/*
 * Inflates the promotion popup for a HomePopupGetResponseData.Model and wires its clicks. Type 1
 * shows only the background image; if model.bus is set, the whole view opens it. Type 2 shows
 * title, subtitle and a claim button that sends a CollectCouponsRequest for logged-in users. Its
 * left button only closes the popup, and its right button opens model.bus. Every navigation goes
 * through nav, which dismisses the manager, records a PopupEnter event and opens the URL when one
 * is given, then notifies the optional listener.
 */
package com.quanoto.android.startup.promotionpopup.view;

import com.quanoto.android.intimedesign.widget.RectMJUrlImageView;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.promotionpopup.MenuView;
import com.quanoto.android.startup.promotionpopup.NotificationMenuManager;
import com.quanoto.android.startup.promotionpopup.model.HomePopupGetResponseData;
import com.quanoto.android.startup.promotionpopup.request.CollectCouponsRequest;
import com.quanoto.android.startup.promotionpopup.util.ViewUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPopMenuView implements MenuView {

    private static final int DIALOG_TYPE_WELFARE = 1;
    private static final int DIALOG_TYPE_COUPON = 2;

    /**
     * May be null; getMenuView then returns the inflated layout without filling or wiring it.
     */
    private HomePopupGetResponseData.Model model;
    /**
     * Set only by the two-argument constructor; when it is null, nav skips the afterNav callback.
     */
    private CouponPopMenuListener listener;


    public CouponPopMenuView(HomePopupGetResponseData.Model model) {
        this.model = model;
    }

    public CouponPopMenuView(HomePopupGetResponseData.Model model, CouponPopMenuListener listener) {
        this.model = model;
        this.listener = listener;
    }

    /**
     * Called at the end of nav, after the popup has been dismissed and any navigation has started.
     */
    public interface CouponPopMenuListener {
        public void afterNav();
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        // Inflated with a null parent, so the caller decides where the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_coupon, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        // These three fields are overwritten on each getMenuView call, so they refer to the most
        // recently built view.
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        tvAction = view.findViewById(R.id.tvAction);
        RectMJUrlImageView ivBg = view.findViewById(R.id.ivBg);


        if (null != model) {
            // 弹窗
            if (model.type == DIALOG_TYPE_WELFARE) {
                tvTitle.setVisibility(View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                tvAction.setVisibility(View.GONE);

                // With an empty bus, the welfare popup has no click handler at all.
                if (!TextUtils.isEmpty(model.bus)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nav(context, manager, model.bus, model.rid);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else if (model.type == DIALOG_TYPE_COUPON) {
                // 优惠券
                tvTitle.setText(model.title);
                tvSubTitle.setText(model.subtitle);
                tvAction.setVisibility(View.VISIBLE);
                // receiveBeforeText labels the claim button; receiveAfterText (set below) labels
                // the right button.
                tvAction.setText(model.receiveBeforeText);

                // 领取按钮
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof Activity) {
                            // Boolean.TRUE.equals treats a null login result the same as logged
                            // out, so nothing is sent. A non-Activity context also skips the
                            // request.
                            if (Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData()) && model != null) {
                                // The current time in milliseconds, as a decimal string, serves as
                                // the request's sequence number.
                                collectCoupons((Activity) context, String.valueOf(System.currentTimeMillis()), model.getSnapshotIds());
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && manager != null) {
                            // A null bus makes nav only dismiss and notify the listener, without
                            // tracking or navigating.
                            nav(context, manager, null, null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && manager != null && model != null) {
                            nav(context, manager, model.bus, model.rid);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tvRight.setText(model.receiveAfterText);
                tvLeft.setText("我知道了");
            }
            ivBg.setImageUrl(model.pic);
        }
        return view;
    }

    TextView tvLeft;

    TextView tvRight;

    TextView tvAction;

    /**
     * Sends one coupon-collection request with a fixed biz type, count and channel. A success
     * toast appears on receive; errors and failures are handed to the interface's default
     * handlers.
     */
    private void collectCoupons(final Activity activity, String seqNo, List<Long> snapshotIds) {
        CollectCouponsRequest request = new CollectCouponsRequest();
        request.setBizType("1000010");
        request.setNum("1");
        request.setSendCouponChannel("MEETING_PAGE");
        request.setSeqNo(seqNo);
        request.setSnapshotIds(snapshotIds);
        // Logs the request serialized with fastjson for debugging.
        Log.d("MtopRequest: ", "mtop.mos.coupon.rightstrade.sendCoupons ,  " + JSON.toJSONString(request));
        request.sendRequest(new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                ViewUtil.showToast("领取成功");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onFailure(mtopReceiveDataResult);
            }
        });
    }


    /**
     * @param bus 对应PV上报
     */
    private void nav(Context context, NotificationMenuManager manager, String bus, String rid) {
        // Dismisses first, so the popup closes even when bus is empty and nothing is opened.
        manager.dismiss(false);
        if (!TextUtils.isEmpty(bus)) {
            // 对应PV上报
            Map<String, String> map = new HashMap<String, String>();
            // The bus URL and rid become the url_p and bannerId arguments of the PopupEnter event
            // on Page_Home, which is committed before the URL is opened.
            map.put("url_p", bus);
            map.put("bannerId", rid);
            TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull("PopupEnter");
            trackCommitEventParams.pageName = "Page_Home";
            trackCommitEventParams.event = "PopupEnter";
            trackCommitEventParams.args = map;
            MegaTrack.createInstance().commitEvent(trackCommitEventParams);

            NavUtil.startWithUrl(context, bus);
        }
        if (listener != null) {
            listener.afterNav();
        }
    }
}
