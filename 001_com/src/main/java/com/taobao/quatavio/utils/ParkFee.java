/*
 * Drives the parking-fee entry for one mall: register sends a page-info query, and the results
 * arrive as messages on mHandler. With a valid account, the flow either requests an authorization
 * URL, whose answer opens a web page inside the app, or opens an H5 page for claiming red
 * envelopes. An invalid account shows a notice dialog instead. register must run before any
 * message is handled, because every branch uses mActivity. unregister cancels both requests and
 * pending messages before dropping the activity.
 */
package com.taobao.quatavio.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.H5ParkingFeeActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkCarPageInfoResponseData;
import com.taobao.quatavio.business.ParkAuthUrlBusiness;
import com.taobao.quatavio.business.QueryParkCarPageInfoBusiness;
import com.taobao.shoppingstreets.business.datatype.ParkCarPageInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.net.URLEncoder;
import java.util.Properties;

public class ParkFee {
    private BaseActivity mActivity;
    private long mMallId = 0;
    private QueryParkCarPageInfoBusiness mQueryParkCarPageInfoBusiness;
    private ParkAuthUrlBusiness mParkAuthUrlBusiness;

    /**
     * 构造函数
     */
    public ParkFee() {
    }

    /**
     * Created without a looper argument, so it handles messages on the looper of the thread that
     * builds this object. The business objects receive it in register and isParticipateToday and
     * report back by message code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11064:// 停车页面信息获取成功
                    mActivity.dismissProgressDialog();
                    // msg.obj is cast without a check, so the query business must send this
                    // response type with this code.
                    MtopTaobaoTaojieParkCarPageInfoResponseData responseData = (MtopTaobaoTaojieParkCarPageInfoResponseData) msg.obj;
                    ParkCarPageInfo pageInfo = responseData.data;
                    // Only a valid account continues; otherwise the user sees the notice and
                    // nothing opens.
                    if (pageInfo.alipayAccountValid) {
                        isParticipateToday(pageInfo);
                    } else {
                        showDialogMessage();
                    }
                    break;
                case 11065:// 获取失败
                    mActivity.dismissProgressDialog();
                    mActivity.toast(mActivity.getString(R.string.mall_get_red_envelopes_mesage_failed));
                    break;
                case 39313:// 无网络
                    mActivity.dismissProgressDialog();
                    mActivity.toast(mActivity.getString(R.string.no_net));
                    break;
                case 61025:// 授权地址获取成功
                    mActivity.dismissProgressDialog();
                    MtopTaobaoTaojieParkAuthUrlResponseData responseParkAuthUrlData = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    Intent intent = new Intent();
                    // The intent is limited to this app's package. The URL goes under two extra
                    // keys, with the mall id alongside.
                    intent.setAction("com.alipay.webview.taojie.MAIN_WEBVIEW");
                    intent.setPackage(mActivity.getPackageName());
                    intent.putExtra("alipay_url", responseParkAuthUrlData.data);
                    intent.putExtra("url", responseParkAuthUrlData.data);
                    intent.putExtra("showProgress", true);
                    intent.putExtra("mall_id_key", mMallId);
                    mActivity.startActivity(intent);
                    Properties properties = new Properties();
                    properties.put("url", "" + responseParkAuthUrlData.data);
                    properties.put("mallId", "" + mMallId);
                    sendUserTrack("ParkFeePageOnload", properties);
                    // The calling screen closes after the page opens, unless it is MainActivity.
                    if (!(mActivity instanceof MainActivity)) {
                        mActivity.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 注册
     */
    public void register(BaseActivity activity, long mallId) {
        mActivity = activity;
        mMallId = mallId;
        // unregister does not reset this global copy, so it keeps the last registered mall.
        GlobalVar.globalParkFeeMallId = mMallId;
        // Any earlier query is destroyed first, so calling register again for another mall leaves
        // only the newest request.
        if (mQueryParkCarPageInfoBusiness != null) {
            mQueryParkCarPageInfoBusiness.destroy();
            mQueryParkCarPageInfoBusiness = null;
        }
        mQueryParkCarPageInfoBusiness = new QueryParkCarPageInfoBusiness(mHandler, mActivity);
        mQueryParkCarPageInfoBusiness.query(mallId);
    }

    /**
     * 注销
     */
    public void unregister() {
        if (mQueryParkCarPageInfoBusiness != null) {
            mQueryParkCarPageInfoBusiness.destroy();
            mQueryParkCarPageInfoBusiness = null;
        }

        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
        // Removing every queued message stops a late response from reaching the handler after
        // mActivity is set to null below.
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
    }

    /**
     * 今日已参加则获取授权地址，否则打开领红包页面
     */
    private void isParticipateToday(ParkCarPageInfo pageInfo) {
        if (pageInfo.participateToday) {// 参加过活动
            // An earlier auth-URL request is destroyed before a new one starts. The answer arrives
            // as message 61025.
            if (mParkAuthUrlBusiness != null) {
                mParkAuthUrlBusiness.destroy();
                mParkAuthUrlBusiness = null;
            }
            mParkAuthUrlBusiness = new ParkAuthUrlBusiness(mHandler, mActivity);
            mParkAuthUrlBusiness.getAlipayServiceWindow(mMallId, 2L);
        } else {
            try {
                // The inner URL is URL-encoded in UTF-8 before being appended. For example,
                // "?prizeFlag=1&campFlag=0&mallId=5" becomes
                // "%3FprizeFlag%3D1%26campFlag%3D0%26mallId%3D5". On any exception, a failure
                // message is shown and no page opens.
                String url = CommonUtil.getEnvValue(ApiEnvEnum.GET_RED_ENVELOPES_TAOBAO_URL, null) + URLEncoder.encode(CommonUtil.getEnvValue(ApiEnvEnum.GET_RED_ENVELOPES_URL, null) + "?" + "prizeFlag=" + pageInfo.mallParkInfo.prizeFlag + "&campFlag=" + pageInfo.mallParkInfo.campFlag + "&mallId="
                        + mMallId, "UTF-8");
                // The H5 page gets the title, the built URL and the mall id, with refresh turned
                // off.
                Bundle bData = new Bundle();
                bData.putString("title_key", mActivity.getString(R.string.mall_stop_car_get_red_envelopes_txt));
                bData.putString("load_url_key", url);
                bData.putLong("mall_id_key", mMallId);
                bData.putBoolean("h5_disable_refresh", true);
                startActivity(H5ParkingFeeActivity.class, bData, false);
            } catch (Exception e) {
                e.printStackTrace();
                mActivity.toast(mActivity.getString(R.string.mall_get_red_envelopes_mesage_failed));
            }
        }
    }

    private void showDialogMessage() {
        // The listener takes no action, so the single confirm button does nothing more than the
        // dialog itself does.
        NoticeDialog ndInfo = new NoticeDialog(mActivity, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int button_index) {
            }
        });
        ndInfo.setNoticeTitle(mActivity.getString(R.string.common_stop_car_ali_pay_title_txt));
        ndInfo.setNoticeText(mActivity.getString(R.string.common_stop_car_not_ali_pay_txt));
        ndInfo.addNoticeButton(mActivity.getString(R.string.default_confirm));
        ndInfo.show();
    }

    private void startActivity(@SuppressWarnings("rawtypes") Class cls, Bundle bData, boolean closeMyself) {
        Intent mIntent = new Intent();
        // Extras are copied only when bData is non-null, and the target class is started from
        // mActivity.
        if (bData != null) {
            mIntent.putExtras(bData);
        }
        mIntent.setClass(mActivity, cls);
        mActivity.startActivity(mIntent);
    }

    private void sendUserTrack(String actionId, Properties properties) {
        // Sends the click event with mActivity as the page context, so it needs register to have
        // run.
        TBSUtil.ctrlClicked(mActivity, actionId, properties);
    }
}
