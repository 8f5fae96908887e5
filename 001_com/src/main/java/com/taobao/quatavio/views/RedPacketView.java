/*
 * Renders a red-packet countdown card bound from Tangram cell properties: the link, image, button
 * text, member flag, distance and a list of time windows. postBindView registers the view on the
 * EventBus, and each RefreshRedPacketEvent picks the current window, shows the time left until its
 * start or its end, and swaps the button and notice text by member and distance state. A click on
 * the button opens member binding, asks for GPS, or posts a RedPacketEvent with the activity id
 * and url. Time comes from an offset carried by the refresh event once one has arrived, and from
 * the device clock before that.
 */
package com.taobao.quatavio.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.tlog.HongBaoTLog;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.RedPacketEvent;
import com.taobao.quatavio.utils.RefreshRedPacketEvent;
import com.taobao.quatavio.utils.ViewUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketView extends FrameLayout {

    private static final String TAG = RedPacketView.class.getSimpleName();

    private static final int DAY_SECOND = 86400;
    private static final int HOUR_SECOND = 3600;
    private static final int MINUTE_SECOND = 60;

    /**
     * Sentinel for "no distance set". Any other value makes the card show the in-mall notice and
     * turns on the GPS check on click.
     */
    private static final float DEFAULT_DISTANCE = -1;

    private TextView tvTitle;
    private TextView tvBtn;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvNotice;
    private MJUrlImageView imageView;
    private View redPacketBtn;
    private View notice;
    private View locateIcon;

    private long activityId;
    private String url;
    private String btnStr;
    private String picUrl;
    private boolean member = false;
    private float distance = DEFAULT_DISTANCE;
    /**
     * Integer.MAX_VALUE means no height has come from the cell, so onMeasure leaves the parent's
     * height spec alone.
     */
    private int height = Integer.MAX_VALUE;
    /**
     * Absolute time in ms that the countdown runs toward. Long.MAX_VALUE means there is no target,
     * which makes refreshView pick a window again.
     */
    private long countdown_millis = Long.MAX_VALUE;
    /**
     * Window chosen by the last selection in refreshView. handleClick reads it to decide whether
     * any activity is running.
     */
    private TimeItem currentItem = null;
    private final ArrayList<TimeItem> timeItems = new ArrayList<TimeItem>();

    private boolean isGray = false;
    /**
     * Latch so the member texts are set only once. Nothing in this class clears it.
     */
    private boolean isMember = false;
    private boolean showGpsOpen = false;
    /**
     * Latch so the distance notice is set only once.
     */
    private boolean showDistance = false;
    /**
     * Offset added to SystemClock.elapsedRealtime() to get the current time. Long.MAX_VALUE means
     * none has arrived yet.
     */
    private long timeStamp = Long.MAX_VALUE;

    /**
     * Binding state copied from the last refresh event. handleClick reads this copy, while
     * refreshView reads the event's own value.
     */
    private boolean binding = false;

    /**
     * Appended to the bind-member URL when the user still has to bind.
     */
    private long mallId;

    public RedPacketView(Context context) {
        super(context);
        initial();
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    private void initial() {

        View flView = View.inflate(getContext(), R.layout.red_packet_fl, null);
        addView(flView);
        tvTitle = (TextView) flView.findViewById(R.id.red_packet_title);
        tvBtn = (TextView) flView.findViewById(R.id.immediate_do);
        imageView = (MJUrlImageView) flView.findViewById(R.id.red_packet_bg);
        tvDay = (TextView) flView.findViewById(R.id.day);
        tvHour = (TextView) flView.findViewById(R.id.hour);
        tvMinute = (TextView) flView.findViewById(R.id.minute);
        tvSecond = (TextView) flView.findViewById(R.id.second);
        redPacketBtn = flView.findViewById(R.id.red_packet_btn);
        redPacketBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        notice = flView.findViewById(R.id.notice);
        locateIcon = flView.findViewById(R.id.locate_icon);
        tvNotice = (TextView) flView.findViewById(R.id.red_packet_notice);
    }

    @CellRender(key = "url")
    public void setUrl(String url) {
        this.url = url;

        // the activity id is the run of digits after the last "activityId="
        int start = url.lastIndexOf("activityId=") + "activityId=".length();
        int end = start;
        while (end < url.length()) {
            if (url.charAt(end) < '0' || url.charAt(end) > '9') {
                break;
            }
            ++end;
        }
        this.activityId = Long.parseLong(url.substring(start, end));
    }

    @CellRender(key = "picUrl")
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        imageView.setImageUrl(this.picUrl);
    }

    @CellRender(key = "btnStr")
    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
        tvBtn.setText(this.btnStr);
    }

    @CellRender(key = "member")
    public void setMember(boolean member) {
        this.member = member;
    }

    @CellRender(key = "distance")
    public void setDistance(float distance) {
        this.distance = distance;
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        // When cell.u is present, its E value becomes the fixed height that onMeasure forces.
        if (cell.u != null) {
            height = cell.u.E;
        }

        // The guard keeps a view that is bound again from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering on detach stops refresh events reaching a view that is off screen. The
        // next postBindView registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @CellRender(key = "timeList")
    public void setTimeList(JSONArray timeArray) {
        // The list is rebuilt on every bind. The first entry that fails to read or parse stops the
        // loop, so entries before it are kept and the ones after it are dropped.
        timeItems.clear();
        int length = timeArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = timeArray.getJSONObject(i);
                TimeItem timeItem = new TimeItem();
                String startTimeS = obj.getString("startTime");
                // SimpleDateFormat reads the text in the device's default time zone, so the stored
                // epoch millis depend on that zone.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                timeItem.startTime = simpleDateFormat.parse(startTimeS).getTime();
                String stopTimeS = obj.getString("stopTime");
                timeItem.stopTime = simpleDateFormat.parse(stopTimeS).getTime();
                timeItems.add(timeItem);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            } catch (ParseException pe) {
                pe.printStackTrace();
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive height from the cell replaces the height spec, and it replaces it with
        // an exact one. The width spec is always passed on unchanged.
        if (height != Integer.MAX_VALUE && height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void refreshView(final RefreshRedPacketEvent event) {
        long millis = getTimeMillis();

        // A window is chosen again only when there is no target yet or the target time has passed.
        // Otherwise the existing countdown keeps running.
        if (countdown_millis == Long.MAX_VALUE || countdown_millis <= millis) {

            currentItem = null;
            countdown_millis = Long.MAX_VALUE;

            // Among the windows that have not stopped, the one with the earliest start wins, and a
            // tie keeps the first in list order. Example at 12:00 with windows 10–11 and 14–15:
            // the first is skipped and the second is chosen, so the countdown runs to 14:00 with
            // the before-start title.
            for (TimeItem item : timeItems) {
                if (item.stopTime < millis) continue;

                if (currentItem == null) {
                    currentItem = item;
                } else if (item.startTime < currentItem.startTime) {
                    currentItem = item;
                }
            }

            // If millis equals the chosen stopTime, neither branch matches, so the target stays at
            // Long.MAX_VALUE and the ended state below is shown.
            if (currentItem != null) {

                if (millis < currentItem.startTime) {
                    countdown_millis = currentItem.startTime;
                    tvTitle.setText("距离开始还有");
                } else if (millis < currentItem.stopTime) {
                    countdown_millis = currentItem.stopTime;
                    tvTitle.setText("距离本场结束还有");
                }
            }
        }

        // Ended state: the counters are zeroed, the button is greyed and shows the ended text, and
        // the notice is hidden. The early return skips the member and distance logic.
        if (countdown_millis == Long.MAX_VALUE) {
            tvTitle.setText("距离本场结束还有");
            tvDay.setText("00");
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
            tvBtn.setText("活动已经结束");
            redPacketBtn.setBackgroundResource(R.drawable.bg_red_packet_btn_gray);
            notice.setVisibility(GONE);
            redPacketBtn.requestLayout();
            return;
        }

        // Example: 90061 s left splits into 1 day, 1 h, 1 min and 1 s, since 86400 + 3600 + 60 + 1
        // = 90061. The integer division drops the leftover ms, so 999 ms shows as 00.
        long secs = (countdown_millis - millis) / 1000;

        long day = secs / DAY_SECOND;
        secs = secs % DAY_SECOND;
        long hour = secs / HOUR_SECOND;
        secs = secs % HOUR_SECOND;
        long minute = secs / MINUTE_SECOND;
        secs = secs % MINUTE_SECOND;

        tvDay.setText(String.format("%02d", day));
        tvHour.setText(String.format("%02d", hour));
        tvMinute.setText(String.format("%02d", minute));
        tvSecond.setText(String.format("%02d", secs));

        // The normal background is set again on every tick, undoing the grey of a previous ended
        // state.
        redPacketBtn.setBackgroundResource(R.drawable.bg_red_packet_btn);

        // The member prompt takes priority over the distance prompt. When neither applies, the
        // notice is hidden and the cell's own button text is restored.
        if (member && !event.binding) {
            if (!isMember) {
                isMember = true;
                tvBtn.setText("马上开通会员");
                locateIcon.setVisibility(GONE);
                redPacketBtn.requestLayout();
                tvNotice.setText("开通会员才能参加哦~");
            }
        } else if (distance != DEFAULT_DISTANCE) {
            if (!showDistance) {
                showDistance = true;
                tvNotice.setText("到商场里才能参加哦~");
            }
        } else {
            notice.setVisibility(View.GONE);
            tvBtn.setText(btnStr);
        }
    }

    private boolean gpsHintHasShown = false;

    private void handleClick() {
        long millis = getTimeMillis();
        // A window that has already stopped counts the same as no window at all, even when no
        // refresh has run since it ended.
        if (currentItem == null || currentItem.stopTime < millis) {
            ViewUtil.showToast("当前没有任何活动哦！");
            HongBaoTLog.log("RedPacketView.handleClick 没有任何活动");
            return;
        }
        // Uses binding as stored by the last refresh event, which is read after any earlier
        // refresh has already rendered.
        if (member && !binding) {
            String bindMemberUrl = CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null);
            String bindMemberUrl2 = bindMemberUrl + mallId;
            NavUtil.startWithUrl(getContext(), bindMemberUrl2);
            HongBaoTLog.log("RedPacketView.handleClick not bind");
        } else if (distance != DEFAULT_DISTANCE && !gpsHintHasShown && !NetworkUtil.isGPSOpen(DataProviderFactory.getApplicationContext())) {
            openGPSDialog();
            HongBaoTLog.log("RedPacketView.handleClick not gps");
        } else {
            RedPacketEvent redPacketEvent = new RedPacketEvent();
            redPacketEvent.activityId = activityId;
            redPacketEvent.url = url;
            EventBus.getDefault().post(redPacketEvent);
        }
    }

    /**
     * refreshView runs before the fields below are updated, so this refresh still computes time
     * with the offset from the previous event.
     */
    public void onEvent(RefreshRedPacketEvent event) {
        refreshView(event);
        timeStamp = event.timeStamp;
        binding = event.binding;
        mallId = event.mallId;
    }

    private long getTimeMillis() {
        long timeMillis = 0;
        if (timeStamp != Long.MAX_VALUE) {
            // Example: with timeStamp T, the current time is T plus the ms since boot.
            timeMillis = SystemClock.elapsedRealtime() + timeStamp;
        } else {
            timeMillis = System.currentTimeMillis();
        }
        return timeMillis;
    }

    private NoticeDialog gpsDialog;

    private void openGPSDialog() {
        // An earlier dialog is cancelled first, so at most one GPS dialog from this view is open
        // at a time.
        if (gpsDialog != null) {
            gpsDialog.cancel();
        }
        gpsDialog = new NoticeDialog(getContext(), new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // Any button press clears the flag, so the next click checks GPS again. Only index
                // 1 opens the settings, and exceptions from opening them are printed and ignored.
                gpsHintHasShown = false;
                if (index == 1) {
                    try {
                        NetworkUtil.openGPSSetting(DataProviderFactory.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        gpsDialog.setNotice(null, getContext().getResources().getString(R.string.retailcard_gps_not_open_hint));
        gpsDialog.getNoticeText().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        gpsDialog.getNoticeText().setGravity(Gravity.CENTER);
        // The size is given in px from a dimension resource, so it is not scaled again as sp.
        gpsDialog.getNoticeText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.retailcard_recharge_text_32));
        gpsDialog.addNoticeButton("取消");
        gpsDialog.addNoticeButton("去设置");
        gpsDialog.show();
        gpsHintHasShown = true;
    }

    /**
     * One activity window in epoch ms, parsed from the "timeList" entries. Instances are made only
     * by setTimeList.
     */
    static class TimeItem {
        public long startTime;
        public long stopTime;

        private TimeItem() {
        }
    }
}
