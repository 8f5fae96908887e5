/*
 * Shows a wallet summary screen with three counters (coupons, red packets, parking) that open
 * other pages, above a list of soon-to-expire coupons drawn from two remote queries. onCreate
 * wires the views and calls doQuery, which shows a progress dialog and starts queryWalletShow. Its
 * success fills the counters, adds first-source rows to itemDetails and then starts
 * getOuterIntimeRights, whose success adds second-source rows, closes the dialog and ends the
 * refresh. itemDetails is shared by both callbacks and read by ListAdapter, while pull2Refresh,
 * set by the refresh listeners, decides whether the first success clears the old rows.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.mtop.GetOuterIntimeRights;
import com.taobao.quatavio.mtop.QueryWalletShow;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class CardVoucherActivity extends ScrollActivity {

    /**
     * Source of an item row: 0 means the row's item field holds the data, 1 means its data field
     * does.
     */
    public static final int LIST_VIEW_DATA_TYPE_MIAOJIE = 0;
    public static final int LIST_VIEW_DATA_TYPE_INTIME = 1;

    /**
     * Row kinds stored in holdViewType and returned by getItemViewType, so they must stay within 0
     * to getViewTypeCount() - 1, that is 0 or 1.
     */
    public static final int LIST_VIEW_TYPE_TITLE = 0;
    public static final int LIST_VIEW_TYPE_ITEM = 1;
    public static final String TAG = "CardVoucherActivity";


    public TextView tvQuan;
    public TextView tvHongbao;
    public TextView tvTing;
    /**
     * Original colours are captured in onCreate before any count can grey a counter, so a later
     * non-zero count can restore them.
     */
    private ColorStateList tvQuanColor;
    private ColorStateList tvHongbaoColor;
    private ColorStateList tvTingColor;
    /**
     * Stays null until the first wallet query succeeds, and the red packet tap does nothing until
     * then.
     */
    public String redPacketsURL;

    public LinearLayout llCouponIcon;
    public LinearLayout llRedPackets;
    public LinearLayout llParket;

    public BaseTopBarBusiness tBarBusiness;
    public PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    public ListAdapter listAdapter;


    /**
     * Adds a heading row. The first-source success adds it when that source has coupons, and the
     * second-source success adds it only when no rows exist yet.
     */
    private void addSubTitle() {
        ItemDetail detailSub = new ItemDetail();
        detailSub.holdViewType = LIST_VIEW_TYPE_TITLE;
        detailSub.title = "即将过期的券";
        itemDetails.add(detailSub);
    }

    /**
     * Rows in display order, read by position in every adapter method, so each change must be
     * followed by notifyDataSetChanged.
     */
    public final ArrayList<ItemDetail> itemDetails = new ArrayList<>();

    /**
     * Only the first query starts here; the second is started from the first one's success, so
     * both run in sequence on every load.
     */
    private void doQuery() {
        showProgressDialog("");
        queryWalletShow.doQuery();
    }

    /**
     * One list row. Heading rows use only title, and item rows fill item or data depending on
     * dataType, with the other left null.
     */
    private static class ItemDetail {
        public QueryWalletShow.CouponList item;
        public GetOuterIntimeRights.GetOuterIntimeRightsData data;
        public String mall;
        public int holdViewType;
        public int dataType;
        public String title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_voucher);
        tvQuan = (TextView) this.findViewById(R.id.quan_item_count);
        tvHongbao = (TextView) this.findViewById(R.id.hongba_item_count);
        tvTing = (TextView) this.findViewById(R.id.ting_item_count);
        // Read before any setTextColor call, so these hold the layout's own colours.
        tvQuanColor = tvQuan.getTextColors();
        tvHongbaoColor = tvHongbao.getTextColors();
        tvTingColor = tvTing.getTextColors();

        llCouponIcon = (LinearLayout) findViewById(R.id.coupon_icon_ll);
        llCouponIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(CardVoucherActivity.this, "MyRights", properties);
                // Opens the card package page with no extra arguments, while the parking area
                // opens the same page with a coupon type.
                NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard");
            }
        });

        llRedPackets = (LinearLayout) findViewById(R.id.red_packets_ll);
        llRedPackets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redPacketsURL comes from the wallet response, so taps before the first success
                // are ignored.
                if (redPacketsURL != null) {
                    Properties properties = new Properties();
                    TBSUtil.ctrlClicked(CardVoucherActivity.this, "MyRedPockets", properties);
                    NavUtil.startWithUrl(CardVoucherActivity.this, redPacketsURL);
                }
            }
        });

        llParket = (LinearLayout) findViewById(R.id.parket_ll);
        llParket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(CardVoucherActivity.this, "ParkingCoupons", properties);
                Bundle bundle = new Bundle();
                // The "parking" value passed under COUPONTYPE is what sets this page apart from
                // the plain coupon area, which uses the same URL.
                bundle.putString(CouponsListActivity.COUPONTYPE,"parking");
                NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard",bundle);
            }
        });

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first top bar item is made visible, and its left button is given the back
        // handler below.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(CardVoucherActivity.this,"GoBack",new Properties());

                finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.my_coupon_list_text));

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.card_voucher_list);
        listView = pullToRefreshListView.getRefreshableView();
        listAdapter = new ListAdapter();
        // A temporary header is added around setAdapter and removed right after
        View view = new View(this);
        listView.addHeaderView(view);
        listView.setAdapter(listAdapter);
        listView.removeHeaderView(view);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag makes the next wallet success clear the old rows before adding fresh
                // ones.
                pull2Refresh = true;
                doQuery();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Runs the same unpaged query, so its results replace the rows already shown.
                pull2Refresh = true;
                doQuery();
            }
        });
        // 14 dp is converted to pixels for the current screen and used as padding on all four
        // sides of the list.
        int padding_size = UIUtils.dip2px(this, 14.0F);
        listView.setPadding(padding_size, padding_size, padding_size, padding_size);
        doQuery();
    }

    /**
     * False for the first load from onCreate. Each wallet success resets it, while a failure
     * leaves it set, so the next success still clears the list.
     */
    public boolean pull2Refresh = false;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the target by appending code to the configured base URL; for a base ending in "code="
     * and a code of "A1" it opens "...code=A1". When no base URL is configured for the
     * environment, nothing happens.
     */
    public static void onIntimeClick(Context context, String code) {
        String dataUrl = CommonUtil.getEnvValue(ApiEnvEnum.URL_INTIME_CARD_ITEM, null);
        if (dataUrl != null) {
            NavUtil.startWithUrl(context, dataUrl + code);
        }
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Returning holdViewType keeps recycled views matched to their kind, which getView relies
         * on when it casts the tag to TitleHolder or CounponHolder.
         */
        @Override
        public int getItemViewType(int position) {
            final ItemDetail detail = itemDetails.get(position);
            return detail.holdViewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemDetail detail = itemDetails.get(position);

            // A recycled convertView always matches this row's kind because getItemViewType
            // returned the same holdViewType.
            if (detail.holdViewType == LIST_VIEW_TYPE_TITLE) {
                TitleHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(CardVoucherActivity.this).inflate(R.layout.card_voucher_list_title_item, null);
                    holder = new TitleHolder();
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (TitleHolder) convertView.getTag();
                }
                holder.tvTitle.setText(detail.title);
            } else {
                CounponHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(CardVoucherActivity.this).inflate(R.layout.card_voucher_list_counpon_item, null);
                    holder = new CounponHolder();
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    holder.tvLastDate = (TextView) convertView.findViewById(R.id.lastDate);
                    holder.tvFitMall = (TextView) UIUtils.getView(convertView, R.id.fitMall);
                    holder.logo = (CircleImageView) convertView.findViewById(R.id.coupon_logo);
                    holder.ivNew = (ImageView)  convertView.findViewById(R.id.card_voucher_new);
                    convertView.setTag(holder);
                } else {
                    holder = (CounponHolder) convertView.getTag();
                }
                // Resets the logo on every bind so a recycled row does not keep the previous row's
                // image; only first-source rows with a non-null rightsPic then load a remote
                // image.
                holder.logo.setImageResource(R.drawable.ic_app_launcher);
                // INVISIBLE rather than GONE keeps the row's layout in place when no mall names
                // were given.
                if (detail.mall == null) {
                    holder.tvFitMall.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvFitMall.setVisibility(View.VISIBLE);
                    holder.tvFitMall.setText("适用商场：" + detail.mall);
                }

                if (detail.dataType == LIST_VIEW_DATA_TYPE_MIAOJIE) {
                    final QueryWalletShow.CouponList item = detail.item;
                    holder.tvTitle.setText(item.title);
                    holder.tvLastDate.setText(item.expireDate);
                    final String logo = item.rightsPic;
                    if (logo != null) {
                        holder.logo.setImageUrl(logo);
                    }
                    // The new marker shows only when status is exactly 1; any other value hides
                    // it.
                    if (item.status != 1) {
                        holder.ivNew.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivNew.setVisibility(View.VISIBLE);
                    }
                    // A new listener is set on every bind so a recycled row opens the coupon of
                    // its current position.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCouponClick(item);
                        }
                    });
                } else {
                    // Second-source rows set no logo, so they keep the default icon set above.
                    final GetOuterIntimeRights.GetOuterIntimeRightsData data = detail.data;
                    holder.tvTitle.setText(data.title);
                    holder.tvLastDate.setText(data.expireDate);
                    if (data.status != 1 ) {
                        holder.ivNew.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivNew.setVisibility(View.VISIBLE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onIntimeClick(CardVoucherActivity.this, data.code);
                        }
                    });
                }
            }

            return convertView;
        }

        private class CounponHolder {
            public TextView tvTitle;
            public TextView tvLastDate;
            public TextView tvFitMall;
            public CircleImageView logo;
            public ImageView ivNew;
        }

        private class TitleHolder {
            public TextView tvTitle;
        }

        private void onCouponClick(QueryWalletShow.CouponList item) {
            if (item.old) {
                NavUtil.startWithUrl(CardVoucherActivity.this, item.h5Url);
            } else {
                NavUtil.startWithUrl(CardVoucherActivity.this, "miaojie://coupon/instance?instanceId=" + item.instanceId);
                Properties properties = new Properties();
                properties.put("instanceId",item.instanceId+"");
                TBSUtil.ctrlClicked(CardVoucherActivity.this,"DueCoupons",properties);
            }
        }
    }

    /**
     * First query of each load. Its success hands off to getOuterIntimeRights and does not close
     * the progress dialog itself.
     */
    public QueryWalletShow queryWalletShow = new QueryWalletShow(new QueryWalletShow.QueryWalletShowIntr() {
        @Override
        public void onFailed(ResponseParameter responseParameter, long errorCode) {
            // On failure the rows already shown are kept and the second query is not started.
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
        }

        @Override
        public void onSuccess(QueryWalletShow.WalletShowModel walletShowModel) {
            redPacketsURL = walletShowModel.alipayCouponAddress;
            tvQuan.setText(" " + String.valueOf(walletShowModel.mjCouponCount));
            // A count of zero greys the counter, and any other count restores the layout colour
            // captured in onCreate.
            if (walletShowModel.mjCouponCount == 0) {
                tvQuan.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            } else {
                tvQuan.setTextColor(tvQuanColor);
            }
            // A null count is replaced with 0 before display and before the == 0 check, which
            // unboxes the value.
            if (walletShowModel.alipayCouponCount == null) {
                walletShowModel.alipayCouponCount = Long.valueOf(0);
            }
            tvHongbao.setText(" " + String.valueOf(walletShowModel.alipayCouponCount));
            if (walletShowModel.alipayCouponCount == 0) {
                tvHongbao.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            } else {
                tvHongbao.setTextColor(tvHongbaoColor);
            }
            tvTing.setText(" " + String.valueOf(walletShowModel.parkingCouponCount));
            if (walletShowModel.parkingCouponCount == 0) {
                tvTing.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            } else {
                tvTing.setTextColor(tvTingColor);
            }
            // A pull-to-refresh or load-more clears the list. The first load appends to what is
            // already there.
            if (pull2Refresh) {
                itemDetails.clear();
            }
            pull2Refresh = false;

            // When the response has expiring coupons, a heading row is added first and then one
            // row per coupon.
            ArrayList<QueryWalletShow.CouponList> couponLists = walletShowModel.recentExpireCouponList;
            if (couponLists != null && couponLists.size() > 0) {
                addSubTitle();
                for (QueryWalletShow.CouponList item : walletShowModel.recentExpireCouponList) {
                    ItemDetail detail = new ItemDetail();
                    detail.holdViewType = LIST_VIEW_TYPE_ITEM;
                    detail.dataType = LIST_VIEW_DATA_TYPE_MIAOJIE;
                    detail.item = item;
                    ArrayList<String> mallNames = item.mallNames;
                    if (mallNames != null && mallNames.size() > 0) {
                        // Joins mall names with commas and no spaces, so ["A","B","C"] becomes
                        // "A,B,C" and a single name stays as it is.
                        boolean first = true;
                        for (String name : item.mallNames) {
                            if (first) {
                                first = false;
                                detail.mall = name;
                            } else {
                                detail.mall += ",";
                                detail.mall += name;
                            }
                        }
                    } else {
                        detail.mall = null;
                    }
                    itemDetails.add(detail);
                }
            }
            // The list is refreshed before the second query starts, so first-source rows appear
            // without waiting for it.
            listAdapter.notifyDataSetChanged();
            getOuterIntimeRights.doQuery(0);
        }
    });


    public GetOuterIntimeRights getOuterIntimeRights = new GetOuterIntimeRights(new GetOuterIntimeRights.GetOuterIntimeRightsIntr() {

        @Override
        public void onFailed(ResponseParameter responseParameter, long errorCode) {
            // Failure here leaves the first source's rows in place and clears the dialog and
            // refresh state.
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
        }

        @Override
        public void onSuccess(GetOuterIntimeRights.GetOuterIntimeRightsResponse getOuterIntimeRightsResponse) {
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
            // Measured before any second-source row is added. When the first source already added
            // rows, these rows go under its heading instead of a new one.
            boolean firstLoad = itemDetails.size() == 0;
            ArrayList<GetOuterIntimeRights.GetOuterIntimeRightsData> list = getOuterIntimeRightsResponse.data;
            if (list != null && list.size() > 0) {
                if (firstLoad) {
                    addSubTitle();
                }
                for (GetOuterIntimeRights.GetOuterIntimeRightsData rightsData : getOuterIntimeRightsResponse.data) {
                    ItemDetail detail = new ItemDetail();
                    detail.holdViewType = LIST_VIEW_TYPE_ITEM;
                    detail.dataType = LIST_VIEW_DATA_TYPE_INTIME;
                    detail.data = rightsData;
                    ArrayList<String> mallNames = rightsData.mallNames;
                    if (mallNames != null && mallNames.size() > 0) {
                        boolean first = true;
                        for (String name : rightsData.mallNames) {
                            if (first) {
                                detail.mall = name;
                                first = false;
                            } else {
                                detail.mall += ",";
                                detail.mall += name;
                            }
                        }
                    } else {
                        detail.mall = null;
                    }
                    itemDetails.add(detail);
                    // Called once per added row inside the loop rather than once after it.
                    listAdapter.notifyDataSetChanged();
                }
            }
            // The empty-list layout is applied only when neither source produced a row.
            if (itemDetails.size() == 0) {
                View view = LayoutInflater.from(CardVoucherActivity.this).inflate(R.layout.no_card_voucher,null);
                listView.setEmptyView(view);
            }
        }
    });
}
