/*
 * Shows the current user's queue records as a paged, pull-to-refresh list, and lets the user
 * cancel a live queue number or queue again at a shop. Each request object is given the shared
 * handler, whose message codes drive all screen updates. A refresh asks for page 0; a load-more
 * passes the id of the last loaded record as the cursor. The onLoadMore flag tells the handler
 * whether to append the page or replace the list. A tap on a record's action stores queueOrderId
 * or shopId first, which the cancel dialog and the tracking calls then read.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.CancelQueueBusiness;
import com.taobao.quatavio.business.GetUserPhoneBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueQryQueueOrderResponseData;
import com.taobao.quatavio.business.QueueOrderBusiness;
import com.taobao.quatavio.business.datatype.QueueOrderInfo;
import com.taobao.quatavio.business.datatype.QueueRecordAdapter;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.QueueMerchantInfoActivity;

/**
 * @description 排队记录
 */
public class QueueShopRecordActivity extends ScrollActivity {
    private TopBar topBar;
    private ListView queueRecordListView;
    private QueueRecordAdapter queueRecordAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place, never replaced, so
     * notifyDataSetChanged keeps the adapter and list in step.
     */
    private ArrayList<QueueOrderInfo> queueNumberDatas = new ArrayList<>();
    private QueueOrderBusiness mQueueOrderBusiness;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView mTextView;
    private View mEmptyView;

    /**
     * Number of records asked for per request, both on refresh and on load-more.
     */
    private int pageSize = 20;

    /**
     * Values of QueueOrderInfo.state matched in the tap handler; CALL and EAT have no case there,
     * so taps on those records do nothing.
     */
    private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0;
    private final int QUEUE_STATUS_QUEUE_ING = 1;
    private final int QUEUE_STATUS_QUEUE_QUEUED = 2;
    private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3;
    private final int QUEUE_STATUS_CALL = 4;
    private final int QUEUE_STATUS_EAT = 5;
    private final int QUEUE_STATUS_PASS = 6;
    private final int QUEUE_STATUS_CANCEL = 7;
    private final int QUEUE_STATUS_QUEUE_FAIL = 11;
    /**
     * Set by the tap handler just before the cancel dialog opens, and read later by cancelQueue
     * when the user confirms.
     */
    private String queueOrderId;
    private CancelQueueBusiness mCancelQueueBusiness;

    public static final String MALL_ID = "mall_id";
    /**
     * Falls back to 0 when the launching intent has no MALL_ID extra; forwarded to the merchant
     * page and to tracking events.
     */
    private long mallId;
    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    /**
     * Filled by the phone query; restartQueue uses its first entry, if any, to prefill the
     * merchant page.
     */
    private ArrayList<String> userBindPhone = new ArrayList<>();
    /**
     * Shop of the most recently tapped record, sent with tracking events.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_queue_record);
        mallId = getIntent().getLongExtra(MALL_ID, 0);
        initActivity();
        // The phone lookup runs alongside the first order query started in initActivity, so both
        // results can arrive in either order.
        getUserPhone();
    }

    private void initActivity() {
        topBar = (TopBar) findViewById(R.id.queueRecordTopBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("排队记录");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(QueueShopRecordActivity.this,"GoBack",new Properties());
                QueueShopRecordActivity.this.finish();
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh always restarts from cursor 0, so the handler clears the list before
                // adding the new page.
                QueueShopRecordActivity.this.getQueueOrder(0);

                // Hides the refresh indicator after a fixed one-second delay, whether or not the
                // query has answered by then.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // With no rows loaded there is no cursor, so no query is sent, but the indicator
                // is still hidden after one second.
                if (queueNumberDatas.size() > 0) {
                    // Cursor example: if 20 rows are loaded and the last has id 987,
                    // getQueueOrder(987) asks for up to 20 records after it and sets onLoadMore so
                    // they are appended.
                    QueueShopRecordActivity.this.getQueueOrder(queueNumberDatas.get(queueNumberDatas.size() - 1).id);
                }

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        queueRecordListView = mPullToRefreshListView.getRefreshableView();
        queueRecordAdapter = new QueueRecordAdapter(this, queueNumberDatas);
        // A throwaway header is added before setAdapter and removed right after, so the ListView
        // wraps the adapter for header support at the time it is set; older Android releases
        // accept headers only when that wrapping happened at setAdapter time.
        View view = new View(this);
        queueRecordListView.addHeaderView(view);
        queueRecordListView.setAdapter(queueRecordAdapter);
        queueRecordListView.removeHeaderView(view);
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        // Decides a tap by record state. Ended, cancelled or failed records, and state 0, may
        // queue again if the shop allows it. States 1 to 3 are live numbers and offer
        // cancellation.
        queueRecordAdapter.setOnInformClickListener(new QueueRecordAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Stored before branching, so sendUserTrack reports this shop for either a cancel
                // or a requeue.
                shopId = queueNumberDatas.get(position).shopId;
                switch (queueNumberDatas.get(position).state) {
                    // shopStatus 0 opens the merchant page to queue again. 1, 2, 3, 9 and -1 each
                    // show their own toast, and any other value does nothing.
                    case QUEUE_STATUS_PASS:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId, queueNumberDatas.get(position).shopName, queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【喵街】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    case QUEUE_STATUS_CANCEL:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId, queueNumberDatas.get(position).shopName, queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【喵街】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    case QUEUE_STATUS_QUEUE_FAIL:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId, queueNumberDatas.get(position).shopName, queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【喵街】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    // A live number: remember its order id, then ask for confirmation; cancelQueue
                    // runs only if the user confirms.
                    case QUEUE_STATUS_QUEUE_QUEUED:
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    case QUEUE_STATUS_QUEUE_ING:
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    case QUEUE_STATUS_QUEUE_QUEUED1:
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    // Last case, with no break; it handles shopStatus the same way as the PASS
                    // case.
                    case QUEUE_STATUS_QUEUE_NOT_SUCCESS:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId, queueNumberDatas.get(position).shopName, queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【喵街】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                }
            }
        });

        // First page load; mQueueOrderBusiness is then non-null, so the onResume that follows
        // onCreate does not start a second query.
        getQueueOrder(0);
    }

    /**
     * True while a load-more page is pending; the success branch of the handler resets it so the
     * next result is treated as a refresh unless a new cursor is sent.
     */
    private boolean onLoadMore = false;

    private void getQueueOrder(long lastOrderId) {
        // A load-more passes a non-zero cursor, so the result handler appends the page instead of
        // clearing the list first.
        onLoadMore = lastOrderId != 0;
        // Destroys any query still in flight before starting a new one, so only the latest request
        // keeps a live business object.
        if (mQueueOrderBusiness != null) {
            mQueueOrderBusiness.destroy();
            mQueueOrderBusiness = null;
        }
        mQueueOrderBusiness = new QueueOrderBusiness(handler, this);
        // Queries by the current user id, starting after lastOrderId, with at most pageSize
        // records.
        mQueueOrderBusiness.query(PersonalModel.getInstance().getCurrentUserId(), lastOrderId, pageSize);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // queue order query succeeded
                    case 11032:
                        // A refresh empties the list first. A load-more keeps the earlier rows and
                        // clears the flag.
                        if (onLoadMore) {
                            onLoadMore = false;
                        } else {
                            queueNumberDatas.clear();
                            queueRecordAdapter.notifyDataSetChanged();
                        }
                        MtopTaobaoTaojieQueueQryQueueOrderResponseData mtopTaobaoTaojieQueueQryQueueOrderResponseData =
                                (MtopTaobaoTaojieQueueQryQueueOrderResponseData) msg.obj;
                        ArrayList<QueueOrderInfo> queueDinersQueueEntities = mtopTaobaoTaojieQueueQryQueueOrderResponseData.getData();
                        // An empty page marks the end of data. After a refresh that cleared the
                        // list, the empty view appears with the queue_empty text. After a
                        // load-more, rows are still present, so only the no-more-data state
                        // changes.
                        if (queueDinersQueueEntities.size() > 0) {
                            for (int i = 0; i < queueDinersQueueEntities.size(); i++) {
                                queueNumberDatas.add(queueDinersQueueEntities.get(i));
                            }
                            queueRecordAdapter.notifyDataSetChanged();
                        } else {
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(QueueShopRecordActivity.this.getString(R.string.queue_empty));
                            queueRecordListView.setEmptyView(mEmptyView);
                        }
                        break;
                    // queue order query failed
                    case 11033:
                        // ListView shows the empty view only while the adapter has no rows, so a
                        // failure after earlier pages loaded leaves those rows on screen.
                        mTextView.setText(QueueShopRecordActivity.this.getString(R.string.loading_failed));
                        queueRecordListView.setEmptyView(mEmptyView);
                        break;
                    // user phone query succeeded
                    case 11056:
                        MtopTaobaoTaojieGetUserPhoneResponseData data = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
                        userBindPhone.clear();
                        // The list from the response replaces the field rather than being copied
                        // into it.
                        userBindPhone = data.data;
                        break;
                    // user phone query failed
                    case 11057:
                        userBindPhone.clear();
                        toast("获取电话号码失败");
                        break;
                    // queue cancel succeeded
                    case 11014:
                        ViewUtil.showToast("排队取消成功");
                        // After a cancel the record's state has changed, so the list is reloaded
                        // from the first page.
                        getQueueOrder(0);
                        break;
                    // queue cancel failed
                    case 11015:
                        ViewUtil.showToast("排队取消失败, 请重试");
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when onPause destroyed the query and no rows were ever shown, e.g. the
        // screen was left before the first page arrived; otherwise returning keeps the current
        // list.
        if (mQueueOrderBusiness == null && queueNumberDatas.isEmpty()) {
            getQueueOrder(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the order query is stopped on pause; the cancel and phone requests run on until
        // onDestroy.
        if (mQueueOrderBusiness != null) {
            mQueueOrderBusiness.destroy();
            mQueueOrderBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCancelQueueBusiness != null) {
            mCancelQueueBusiness.destroy();
            mCancelQueueBusiness = null;
        }
        if (mGetUserPhoneBusiness != null) {
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }
    }

    /**
     * Any earlier phone request is destroyed first; the result arrives as 11056 or 11057 on the
     * shared handler.
     */
    private void getUserPhone() {
        if (this.mGetUserPhoneBusiness != null) {
            this.mGetUserPhoneBusiness.destroy();
            this.mGetUserPhoneBusiness = null;
        }
        this.mGetUserPhoneBusiness = new GetUserPhoneBusiness(this.handler, this);
        this.mGetUserPhoneBusiness.query(PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * Uses the queueOrderId stored by the last tap on a live record; the outcome arrives as 11014
     * or 11015.
     */
    private void cancelQueue() {
        if (mCancelQueueBusiness != null) {
            mCancelQueueBusiness.destroy();
            mCancelQueueBusiness = null;
        }
        mCancelQueueBusiness = new CancelQueueBusiness(handler, this);
        mCancelQueueBusiness.doCancelQueue(queueOrderId);
        sendUserTrack("QueueCancel");
    }

    /**
     * Opens the merchant page with the shop's id, name and logo plus mallId, then closes this
     * screen so the record list is not left behind it.
     */
    private void restartQueue(String shopId, String shopName, String shopLogoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("merchant_id", "" + shopId);
        bundle.putString("merchant_name", shopName);
        bundle.putString("merchant_logourl", shopLogoUrl);
        // The phone is added only when the lookup returned at least one number; the first one is
        // used.
        if (userBindPhone != null && userBindPhone.size() > 0) {
            bundle.putString("user_phone", userBindPhone.get(0));
        }
        bundle.putLong(MALL_ID, mallId);
        startActivity(QueueMerchantInfoActivity.class, bundle, false);

        sendUserTrack("QueueRedo");
        finish();
    }

    /**
     * Builds a two-button confirm dialog; the buttons are added cancel first, then confirm.
     */
    private void showDeleteQueueDialog(String noticeText) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int seq) {
                // Only seq 1 starts a cancellation; any other button just closes the dialog
                // without a request.
                if (seq == 1) {
                    QueueShopRecordActivity.this.cancelQueue();
                }
            }

        });
        dialog.setNoticeText(noticeText);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    /**
     * Tags each tracking event with the mall and the last tapped shop, both turned into strings by
     * concatenation.
     */
    private void sendUserTrack(String eventName){
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("shopId",""+shopId);
        TBSUtil.ctrlClicked(QueueShopRecordActivity.this, eventName, properties);
    }


}
