/*
 * Shows a paged list of the user's bought orders for one order type and trade status taken from
 * the fragment arguments, and sends each row's button taps to a detail, refund or payment screen.
 * onCreateView builds the adapter over the shared boughtListInfos list, wires the pull-to-refresh
 * list view, then initData starts the first request. Each boughtListRequest replaces the previous
 * BoughtListBusiness, and its replies are handled in handleMessage, which appends or replaces rows
 * and switches the tip views. pageNo and onLoadMore are shared by the list callbacks, reloadList,
 * the error retry and handleMessage, and together they decide which page is asked for and whether
 * its reply is appended.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.AnniRefundRightsActivity;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;
import com.taobao.quatavio.adapter.AnniOrderListAdapter;
import com.taobao.quatavio.business.BoughtListBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeOnsiteBoughtListResponseData;
import com.taobao.quatavio.business.datatype.BoughtListInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.WaterDropListView;

import java.util.ArrayList;
import java.util.Properties;

public class AnniOrderListFragment extends BaseContainerFragment {
    /**
     * Values for the TRADE_STATUS argument; initData reads one into tradeStatus and every query
     * sends it unchanged.
     */
    public final static int trade_status_allorder = 1;
    public final static int trade_status_waitpay = 2;

    /**
     * Values for the ORDER_TYPE argument; initData reads one into orderType and every query sends
     * it unchanged.
     */
    public final static int order_type_all = 9;
    public final static int order_type_pos = 1;
    public final static int order_type_quan = 2;
    /**
     * Rows asked for per page in each query.
     */
    private static final int pageSize = 10;
    /**
     * Keys that initData reads from the arguments Bundle; callers must use these constants,
     * because a missing key reads as 0, which matches none of the type or status values.
     */
    public final static String ORDER_TYPE = "OREDER_TYPE";
    public final static String TRADE_STATUS = "TRADE_STATUS";

    /**
     * Compared case-insensitively with a row's statusCode in the pay-button handler to choose
     * between the order status page and the refund page.
     */
    public final static String WAIT_BUYER_PAY = "wait_buyer_pay";
    public final static String WAIT_BUYER_CONFIRM_GOODS = "wait_buyer_confirm_goods";
    private int currentIndex;

    /**
     * Page to request next, starting at 1; refresh, reloadList and initData reset it, and a new
     * load-more raises it.
     */
    private int pageNo = 1;
    private WaterDropListView mListView;

    private BoughtListBusiness mBoughtListBusiness;
    /**
     * The one list that initViews hands to the adapter; handleMessage clears and fills it in
     * place, so it must not be reassigned or the adapter would keep showing the old list.
     */
    private ArrayList<BoughtListInfo> boughtListInfos = new ArrayList();

    private AnniOrderListAdapter orderListAdapter;

    /**
     * Tip views found in onCreateView: boughtListRequest shows the loading tip, and handleMessage
     * switches to the error or no-content tip.
     */
    private View tipLayout;
    private View tvNetworkError;
    private View tvNoContent;
    private View tvLoading;
    /**
     * True while a load-more reply is awaited; handleMessage appends that reply and clears the
     * flag, and any other reply replaces the list.
     */
    private boolean onLoadMore = false;
    /**
     * Rebuilt on every tap from the environment base URL plus the row's trade number before being
     * opened.
     */
    private String orderDetailUrl;
    private String orderRefundUrl;

    private int orderType;//order_type_all, order_type_pos or order_type_quan
    private int tradeStatus;//trade_status_allorder or trade_status_waitpay


    /**
     * Set on tipLayout after a failed request; it retries the same pageNo with onLoadMore
     * unchanged, so a retried load-more is still appended.
     */
    private View.OnClickListener errorListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boughtListRequest(orderType, tradeStatus, pageNo);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initViews must run before setAdapter because it creates orderListAdapter, and initData must
     * come last because boughtListRequest touches tipLayout and the tip views, which would still
     * be null before they are found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        // Inflated with no parent, so nothing is attached to the container here; the returned view
        // is what the fragment shows.
        View view = inflater1.inflate(R.layout.fragment_anni_orderlist, null);
        initViews();


        mListView = (WaterDropListView) view.findViewById(R.id.order_list_view);
        // Pull-load starts on; handleMessage turns it off when a page comes back with no rows.
        mListView.setPullLoadEnable(true);
        mListView.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onLoadMore() {
                // Set before the request so that its reply is appended rather than replacing the
                // list.
                // pageNo advances before the request, unless an earlier load-more is still
                // unanswered. If the request fails, the retry or the next pull asks for this same
                // page.
                if (!onLoadMore) {
                    pageNo++;
                }
                onLoadMore = true;
                boughtListRequest(orderType, tradeStatus, pageNo);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                }.sendEmptyMessageDelayed(0, 1000);

            }

            @Override
            public void onRefresh() {
                // Back to page 1. onLoadMore is cleared here, so the reply replaces the list.
                onLoadMore = false;
                pageNo = 1;
                boughtListRequest(orderType, tradeStatus, pageNo);

                // The refresh indicator is stopped on a one-second timer rather than when the
                // reply arrives, and pull-load is turned on again in case the last page had
                // switched it off.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(true);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

        });

        // orderListAdapter was built in initViews over boughtListInfos.
        mListView.setAdapter(orderListAdapter);
        View emptyView = view.findViewById(R.id.empty_view);
        // The list shows this view itself whenever the adapter has no rows.
        mListView.setEmptyView(emptyView);
        tipLayout = view.findViewById(R.id.lt_tip);
        tvNetworkError = view.findViewById(R.id.network_error);
        // Error and no-content tips start hidden; the request started by initData then shows the
        // loading tip.
        tvNetworkError.setVisibility(View.GONE);
        tvNoContent = view.findViewById(R.id.no_content);
        tvNoContent.setVisibility(View.GONE);
        tvLoading = view.findViewById(R.id.loading);

        initData();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Closes the page-1 progress dialog so it does not stay up after the screen is left; the host
     * activity has to be a BaseActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * Same reset as a pull-to-refresh (page 1, list replaced, pull-load on) but without the
     * one-second indicator timer.
     */
    public void reloadList() {
        mListView.setPullLoadEnable(true);
        onLoadMore = false;
        pageNo = 1;
        boughtListRequest(orderType, tradeStatus, pageNo);
    }

    /**
     * On success, a load-more reply only clears the flag and keeps the rows, and any other reply
     * first empties the list. Example: page 1 gives 10 rows; a pull asks for page 2, 4 rows come
     * back and are appended to make 14, and pull-load stays on; if page 3 then returns no rows,
     * pull-load is switched off and the 14 rows stay.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // bought list loaded
            case 80117:
                if (onLoadMore) {
                    onLoadMore = false;
                } else {
                    boughtListInfos.clear();
                    orderListAdapter.notifyDataSetChanged();
                }
                MtopTaobaoXlifeOnsiteBoughtListResponseData boughtListResponseData = (MtopTaobaoXlifeOnsiteBoughtListResponseData) msg.obj;
                if (boughtListResponseData != null) {
                    // The model is taken as a raw ArrayList and its rows are copied one by one
                    // into the shared list.
                    ArrayList<BoughtListInfo> boughtListInfo = (ArrayList) boughtListResponseData.getModel();
                    if (boughtListInfo != null && boughtListInfo.size() != 0) {
                        for (int i = 0; i < boughtListInfo.size(); i++) {
                            boughtListInfos.add(boughtListInfo.get(i));
                        }
                        // The size was just checked to be non-zero, so this turns pull-load back
                        // on after any non-empty page, even one shorter than pageSize.
                        mListView.setPullLoadEnable(boughtListInfo.size() != 0);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    // The no-content tip appears only when the whole list is empty, which happens
                    // only on a first page or refresh that returned no rows.
                    if (boughtListInfos.size() > 0) {
                        orderListAdapter.notifyDataSetChanged();
                    } else {
                        boughtListInfos.clear();
                        orderListAdapter.notifyDataSetChanged();
                        tvNetworkError.setVisibility(View.GONE);
                        tvNoContent.setVisibility(View.VISIBLE);
                        tvLoading.setVisibility(View.GONE);
                    }
                }
                // Reached even when the reply carries no data, so the load-more footer and the
                // progress dialog are always closed after a success message.
                mListView.stopLoadMore();
                ((BaseActivity) getActivity()).dismissProgressDialog();
                break;
            // bought list request failed
            case 39313:
            case 80119:
                // On failure the rows are dropped only when the message text is non-empty; with an
                // empty or null text the old rows stay under the error tip. The obj must be a
                // String or null for this cast.
                if (!TextUtils.isEmpty(((String) msg.obj))) {
                    boughtListInfos.clear();
                    orderListAdapter.notifyDataSetChanged();
                }
                tvNetworkError.setVisibility(View.VISIBLE);
                tvNoContent.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);
                // Making the tip a retry button; the next boughtListRequest sets it unclickable
                // again.
                tipLayout.setOnClickListener(errorListner);
                mListView.stopLoadMore();
                ((BaseActivity) getActivity()).dismissProgressDialog();
                break;
            // Any other message only closes the progress dialog.
            default:
                ((BaseActivity) getActivity()).dismissProgressDialog();

                break;
        }
    }

    /**
     * Destroys any earlier business object before creating a new one, so the fragment holds only
     * one at a time. The blocking progress dialog appears only for page 1; later pages rely on the
     * list's own load-more footer.
     */
    private void boughtListRequest(int orderType, int tradeStatus, int pageNo) {
        if (mBoughtListBusiness != null) {
            mBoughtListBusiness.destroy();
            mBoughtListBusiness = null;
        }
        mBoughtListBusiness = new BoughtListBusiness(handler, getContext());


        mBoughtListBusiness.query(pageNo, pageSize, orderType, tradeStatus);
        // Keeps the error tip from starting a second retry while this request is pending.
        tipLayout.setClickable(false);
        if (pageNo == 1) {
            ((BaseActivity) getActivity()).showProgressDialog("");
        }
        // Only tvNetworkError is checked, but the three tip views are all found together in
        // onCreateView, so they are set or unset as a group.
        if (null != tvNetworkError) {
            tvNetworkError.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no arguments, orderType and tradeStatus keep their default of 0 and are still sent in
     * the first query.
     */
    private void initData() {
        currentIndex = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderType = bundle.getInt(ORDER_TYPE);
            tradeStatus = bundle.getInt(TRADE_STATUS);
        }
        pageNo = 1;
        boughtListRequest(orderType, tradeStatus, pageNo);
    }


    /**
     * Each of the three row listeners reads the row at the given position from boughtListInfos, so
     * the adapter's positions must match that list.
     */
    private void initViews() {
        orderListAdapter = new AnniOrderListAdapter(getContext(), boughtListInfos);
        // Routes by subOrderType: 1 or 3 opens the status or refund web page depending on
        // statusCode; 4 opens the refund screen or the detail screen; 5, 6 and 11 open the detail
        // screen; any other type does nothing.
        orderListAdapter.setOnPayButtonClickListener(new AnniOrderListAdapter.OnPayButtonClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (boughtListInfos.get(position).subOrderType == 3
                        || boughtListInfos.get(position).subOrderType == 1) {
                    if (boughtListInfos.get(position).statusCode.equalsIgnoreCase(WAIT_BUYER_PAY)) {
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderPay", properties);
                        // For trade number 123 the page loaded is the ORDER_STATUS_URL value
                        // followed by "?orderId=123".
                        orderDetailUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                        orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderDetailUrl);
                        intent.putExtra("title_key", "订单详情");
                        startActivity(intent);

                    } else if (boughtListInfos.get(position).statusCode.equalsIgnoreCase(WAIT_BUYER_CONFIRM_GOODS)) {
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderRefund", properties);
                        orderRefundUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_REFUND_URL, null);
                        // The refund page also needs buyer and seller ids, appended as further
                        // query parameters after orderId.
                        orderRefundUrl = orderRefundUrl + "?orderId=" + boughtListInfos.get(position).tradeNo + "&buyerId=" + boughtListInfos.get(position).buyerId + "&sellerId=" + boughtListInfos.get(position).sellerId;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderRefundUrl);
                        intent.putExtra("title_key", "申请退款");
                        startActivity(intent);
                    }
                } else if (boughtListInfos.get(position).subOrderType == 4) {
                    // A direct refund is offered only when the row has exactly one operation and
                    // its code is "refund"; any other operation list goes to the detail screen.
                    if (boughtListInfos.get(position).operations != null && boughtListInfos.get(position).operations.size() == 1
                            && boughtListInfos.get(position).operations.get(0).code.equalsIgnoreCase("refund")) { //直接申请退款操作
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderRefund", properties);
                        // Builds the refund amount text. A positive canRefundFee gives "¥ " plus
                        // the transferElement value, with the ingot count appended when
                        // ingotsAmount is set and not the text "null"; a zero fee shows only the
                        // ingots when present (ingotsAmount "5" gives "5个元宝"), otherwise the
                        // formatted zero; a negative fee leaves the text empty.
                        String refundFee = new String();
                        if (boughtListInfos.get(position).canRefundFee >= 0) {
                            if (boughtListInfos.get(position).canRefundFee > 0) {
                                refundFee = "¥ " + UIUtils.transferElement(boughtListInfos.get(position).canRefundFee);
                                if (!TextUtils.isEmpty(boughtListInfos.get(position).ingotsAmount) && !boughtListInfos.get(position).ingotsAmount.equalsIgnoreCase("null")) {
                                    refundFee = refundFee + "加" + boughtListInfos.get(position).ingotsAmount + "个元宝";
                                }
                            } else if (boughtListInfos.get(position).canRefundFee == 0) {
                                if (!TextUtils.isEmpty(boughtListInfos.get(position).ingotsAmount) && !boughtListInfos.get(position).ingotsAmount.equalsIgnoreCase("null")) {
                                    refundFee = boughtListInfos.get(position).ingotsAmount + "个元宝";
                                } else {
                                    refundFee = "¥ " + UIUtils.transferElement(boughtListInfos.get(position).canRefundFee);
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("trade_no", boughtListInfos.get(position).tradeNo);
                        bundle.putString("refund_fee", refundFee);
                        Intent intent = new Intent(getContext(), AnniRefundRightsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Tracked as a pay click, then the native detail screen is opened by trade
                        // number.
                        Properties properties = new Properties();
                        properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                        sendUserTrack("OrderPay", properties);
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                        intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                        startActivity(intent);
                    }
                } else if (boughtListInfos.get(position).subOrderType == 6
                        || boughtListInfos.get(position).subOrderType == 5
                        || boughtListInfos.get(position).subOrderType == 11) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
            }
        });

        // Tracks the cancel tap, then only opens the order's status or detail screen; types 4, 5,
        // 6 and 11 all go to the same detail screen, and other types open nothing.
        orderListAdapter.setOnCancelButtonClickListener(new AnniOrderListAdapter.OnCancelButtonClickListener() {
            @Override
            public void onClick(View v, int position) {
                Properties properties = new Properties();
                properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                sendUserTrack("OrderCancel", properties);
                if (boughtListInfos.get(position).subOrderType == 3
                        || boughtListInfos.get(position).subOrderType == 1) {

                    orderDetailUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key", orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);

                } else if (boughtListInfos.get(position).subOrderType == 4) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                } else if (boughtListInfos.get(position).subOrderType == 5
                        || boughtListInfos.get(position).subOrderType == 6
                        || boughtListInfos.get(position).subOrderType == 11) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }
            }
        });

        // Row tap: type 1 opens the status web page, type 3 opens the movie page or the status
        // page, and every other type opens the native detail screen.
        orderListAdapter.setOnInformClickListener(new AnniOrderListAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                Properties properties = new Properties();
                properties.put("orderId", "" + boughtListInfos.get(position).tradeNo);
                sendUserTrack("OrderEnter", properties);
                if (boughtListInfos.get(position).subOrderType == 1) {
                    orderDetailUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key", orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);
                } else if (boughtListInfos.get(position).subOrderType == 2) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                } else if (boughtListInfos.get(position).subOrderType == 3) {
                    // The movie page opens only when movieURL is non-empty, but the URL loaded is
                    // the TAOBAO_MOVIE_ORDER value followed by the trade number, not movieURL
                    // itself.
                    if (boughtListInfos.get(position).marketing.equalsIgnoreCase("movie")) {
                        if (!TextUtils.isEmpty(boughtListInfos.get(position).movieURL)) {
                            String url = CommonUtil.getEnvValue(ApiEnvEnum.TAOBAO_MOVIE_ORDER, null) + boughtListInfos.get(position).tradeNo;
                            Intent intent = new Intent();
                            intent.setClass(getContext(), H5CommonActivity.class);
                            intent.putExtra("load_url_key", url);
                            intent.putExtra("title_key", "电影票详情");
                            startActivity(intent);
                        }
                    } else {
                        orderDetailUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                        orderDetailUrl = orderDetailUrl + "?orderId=" + boughtListInfos.get(position).tradeNo;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), H5CommonActivity.class);
                        intent.putExtra("load_url_key", orderDetailUrl);
                        intent.putExtra("title_key", "订单详情");
                        startActivity(intent);
                    }
                } else if (boughtListInfos.get(position).subOrderType == 4) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", boughtListInfos.get(position).tradeNo);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Reports a named control click with its properties, with this fragment as the page the click
     * belongs to.
     */
    private void sendUserTrack(String controlName, Properties properties) {
        TBSUtil.ctrlClicked(this,controlName,properties);
    }

}
