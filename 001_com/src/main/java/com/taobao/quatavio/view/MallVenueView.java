/*
 * Shows a mall venue section rendered from a Tangram template and handles entry into the red
 * packet rain. bind stores the data and computes a server clock offset. It loads the template on
 * the UI queue only when it differs from the template held in the view's tag. While the view is
 * visible and its window focused, a handler posts a RefreshRedPacketEvent every second. A
 * RedPacketEvent received through EventBus triggers an eligibility query, whose result opens the
 * rain page, the membership page or a popup; destroy stops the ticks and unregisters from
 * EventBus.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.MallDismissProgressEvent;
import com.taobao.quatavio.eventbus.MallShowProgressEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.network.CanInRedPakRain;
import com.taobao.quatavio.tlog.HongBaoTLog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.RedPacketEvent;
import com.taobao.quatavio.utils.RefreshRedPacketEvent;
import com.taobao.quatavio.utils.TangramHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.views.RedPacketPopWindow;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MallVenueView extends SimpleView {

    public TangramHelper tangramHelper;
    public long mallId;
    public boolean refreshRedPacket = false;
    public RecyclerView recyclerView;
    public MallDetailResult2 result;
    public String redPacketUrl;
    /**
     * Every callback path posts MallDismissProgressEvent, matching the MallShowProgressEvent
     * posted when the query starts. causeCode 2 opens the membership page with mallId appended;
     * any other refusal shows its cause in a popup.
     */
    public CanInRedPakRain canInRedPakRain = new CanInRedPakRain(new CanInRedPakRain.CanInRedPakRainIntr() {
        @Override
        public void onSuccess(CanInRedPakRain.QueryModel data) {
            if (!data.canInActivityOfRedPakRain) {// 判断是否可参与活动
                if (data.causeCode == 2) {//没开通会员
                    String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId;
                    NavUtil.startWithUrl(getContext(), url);
                } else {

                    new RedPacketPopWindow(getContext()).showWindow(data.cause);// 弹框
                }
            } else {
                // 打开红包雨
                NavUtil.startWithUrl(getContext(), redPacketUrl+"&fullscreen=2");
            }
            EventBus.getDefault().post(new MallDismissProgressEvent());
        }

        @Override
        public void onFailed(ResponseParameter params, long time) {
            EventBus.getDefault().post(new MallDismissProgressEvent());
            ViewUtil.showToast(params.getMsg());
            HongBaoTLog.log("MallVenueView.canInRedPakRain onFailed");
        }
    });
    public long timeStamp; //红包刷新要用到
    /**
     * Each tick re-posts itself after 1000 ms while refreshRedPacket is set, so clearing the flag
     * ends the chain at the next tick. The event is sent only when the card member data is
     * present.
     */
    public Handler handlerRedPacket = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (refreshRedPacket) {
                if (result != null && result.poiInfo != null && result.poiInfo.poiInfo != null && result.poiInfo.poiInfo.attributes != null && result.poiInfo.poiInfo.attributes.cardMember != null) {
                    RefreshRedPacketEvent event = new RefreshRedPacketEvent();

                    event.binding = result.poiInfo.poiInfo.attributes.cardMember.binding;
                    event.timeStamp = timeStamp;
                    event.mallId = mallId;
                    EventBus.getDefault().post(event);
                }

                handlerRedPacket.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    public MallVenueView(Context context) {
        super(context, R.layout.view_new_mall_venue);
        EventBus.getDefault().register(this);
    }

    /**
     * Null data, a missing venue or an empty template is ignored. timeStamp is the server time
     * minus SystemClock.elapsedRealtime() at bind, an offset to which the current elapsed time can
     * be added; an unparsable time gives Long.MAX_VALUE.
     */
    public void bind(final long mallId, final MallDetailResult2 data) {

        if (data != null && data.mallVenue != null && !TextUtils.isEmpty(data.mallVenue.showTemplate)) {
            result = data;
            this.mallId = mallId;
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                timeStamp = sdf.parse(data.mallVenue.timeStamp).getTime() - SystemClock.elapsedRealtime();
            } catch (ParseException e) {
                timeStamp = Long.MAX_VALUE;
            }
            // The tag holds the last loaded template, so binding the same template again skips a
            // reload.
            if (getTag() != null && getTag().equals(data.mallVenue.showTemplate)) {
                //do nothing
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logD("tangramHelper", data.mallVenue.showTemplate);
                        tangramHelper.loadTangram(data.mallVenue.showTemplate, mallId, data.mallVenue.id);
                    }
                });

                setTag(data.mallVenue.showTemplate);
            }

        }

    }

    public void destroy() {
        refreshRedPacket = false;
        handlerRedPacket.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView(View container) {
        recyclerView = findViewById(R.id.main_view);
        tangramHelper = new TangramHelper(getContext(), recyclerView);
        tangramHelper.initTangram();

    }

    /**
     * Reads result.mallVenue, so it relies on bind having accepted data first. Without a stored
     * latitude and longitude, it shows a toast and sends no query.
     */
    public void onEvent(RedPacketEvent event) {
        redPacketUrl = event.url;
        String lat = LocationUtils.getLat();
        String lng = LocationUtils.getLng();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {

            ViewUtil.showToast("当前位置错误，请重启应用后再试！");

            return;
        }

        canInRedPakRain.doQuery(result.mallVenue.id, event.activityId, Double.parseDouble(lng), Double.parseDouble(lat));
        EventBus.getDefault().post(new MallShowProgressEvent());
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            refresh();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refresh();
        } else {
            stopRefresh();
        }
    }

    /**
     * Removing pending messages before scheduling keeps a single tick chain, even if stopRefresh
     * left one queued.
     */
    private void refresh() {
        if (!refreshRedPacket) {
            handlerRedPacket.removeMessages(0);
            handlerRedPacket.sendEmptyMessageDelayed(0, 1000);
            refreshRedPacket = true;
        }

    }

    /**
     * Only clears the flag; a tick already queued still fires once and then stops the chain.
     */
    private void stopRefresh() {
        refreshRedPacket = false;
    }

}
