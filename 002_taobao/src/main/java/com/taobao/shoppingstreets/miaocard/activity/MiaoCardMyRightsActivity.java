/*
 * Shows a card's rights in a two-column grid and loads either current or history rights, depending
 * on the URI the activity was opened with. onCreate reads cardNo and mallId from the intent,
 * builds the top bar and grid, then sends a request whose result comes back through handleMessage.
 * For a current-rights response, the items are split by type into baseList (type 1) and daiyList
 * (type 2). The span lookup, the item decoration and the adapter all hold these same two list
 * objects, so clearing and refilling them and then calling notifyDataSetChanged is what updates
 * the grid.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.business.GetCardInstantRightBusiness;
import com.taobao.shoppingstreets.miaocard.nav.MiaoCardNavUrls;
import com.taobao.shoppingstreets.miaocard.net.info.CardInstantRightModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MiaoCardMyRightsActivity extends ScrollActivity implements View.OnClickListener {

    /**
     * Type-2 rights, placed after every base right at one column each.
     */
    private List<CardInstantRightModel.IntantRight>    daiyList = new ArrayList<>();
    /**
     * Type-1 rights, which take the first adapter positions and span both columns.
     */
    private List<CardInstantRightModel.IntantRight>    baseList = new ArrayList<>();

    protected String cardNo;
    /**
     * Defaults to 0 when the "mall_id_key" extra is absent; it is sent with cardNo as analytics
     * properties on resume and on item clicks.
     */
    protected long mallId;

    private RecyclerView              mRecycleView;
    private RecyclerView.Adapter      adapter;

    private View emptyView;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_my_rights);
        handleIntent();
        initTopBar();
        initSuperizeList();
        initEmptyView();
        // The launch URI picks the loader; only the current-rights response fills the grid in
        // handleMessage.
        if (isHistoryPage()) {
            getMyHistroyRights();
        } else {
            getMyRights();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are refreshed on every resume; the string concatenation turns a missing
        // cardNo into the text "null".
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("cardNo", "" + cardNo);
        TBSUtil.updatePageProperties(thisActivity, p);
    }

    /**
     * 是否是历史页面
     */
    private boolean isHistoryPage() {
        // Both sides are lowercased, so the prefix match ignores case; an intent with no data URI
        // is treated as the current-rights page.
        return getIntent().getData() != null && getIntent().getData().toString().toLowerCase().startsWith("miaojie://miaocard/cardUserHistoryRights".toLowerCase());
    }

    /**
     * 获取参数传递
     */
    private void handleIntent() {
        MiaoCardNavUrls.handleMiaoCardMyRightsIntent(getIntent());
        // isHistoryPage must be decided here, because initTopBar later reads title.
        title = isHistoryPage() ? "历史权益" : "我的权益";

        Intent intent = getIntent();
        cardNo = intent.getStringExtra("cardNo");
        mallId = intent.getLongExtra("mall_id_key", 0);
    }

    /**
     * 初始化topbar
     */
    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before finish so the event is recorded while the activity is
                // still active.
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle(title);
    }

    private void initSuperizeList() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // The decoration gets the live list objects, so spacing follows later regrouping without
        // being rebuilt.
        mRecycleView.addItemDecoration(new RightsItemDecoration(baseList,daiyList));
        mRecycleView.setHasFixedSize(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // With 3 base and 4 type-2 rights, positions 0–2 span 2 (one per row) and positions 3–6
        // span 1, giving two rows of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position<baseList.size()?2:1;
            }
        });
        mRecycleView.setLayoutManager(layoutManager);

        // The adapter shares the same lists; its item count is the sum of both sizes.
        adapter = new BaseRightsListAdapter(this,baseList,daiyList,mRecycleView);
        mRecycleView.setAdapter(adapter);
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        // Stays hidden until a current-rights response turns out to have no items.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 获取正常的权益
     */
    private void getMyRights() {
        // Only the current-rights load shows a progress dialog; handleMessage dismisses it on any
        // message.
        showProgressDialog("");
        // The values 4 and 5 mark current and history; handleMessage tells the responses apart by
        // msg.arg1 being 4 or 5.
        GetCardInstantRightBusiness businiss = new GetCardInstantRightBusiness(handler, this, 4);//当前4，历史5
        businiss.getIntantRight(cardNo, 4, 1, 100);
    }

    /**
     * 获取历史权益
     */
    private void getMyHistroyRights() {
        GetCardInstantRightBusiness businiss = new GetCardInstantRightBusiness(handler, this, 5);//当前4，历史5
        businiss.getIntantRight(cardNo, 5, 1, 200);
    }

    @Override
    public void handleMessage(Message msg) {
        // This is dismissed first for every message, including after a history load that never
        // showed a dialog.
        dismissProgressDialog();
        switch (msg.what) {
            // Only a network error shows a toast; the 90119 and 90120 cases just log and leave the
            // grid as it was.
            case 39313:
                ViewUtil.showToast("网络异常");
                break;
            case 90118:
                CardInstantRightModel rightsModel = (CardInstantRightModel) msg.obj;
                if (rightsModel != null) {
                    if (msg.arg1 == 4) {//当前
                        List<CardInstantRightModel.IntantRight> list = rightsModel.rightsList;
                        if (list != null) {//按type分组
                            // Both lists are cleared before regrouping so a repeated response does
                            // not duplicate items; types other than 1 and 2 are dropped.
                            daiyList.clear();
                            baseList.clear();
                            for (CardInstantRightModel.IntantRight intantRight : list) {
                                if(intantRight.type==2){
                                    daiyList.add(intantRight);
                                }else if(intantRight.type==1){
                                    baseList.add(intantRight);
                                }
                            }
                            ((RecyclerView) mRecycleView).getAdapter().notifyDataSetChanged();
                            if (((RecyclerView) mRecycleView).getAdapter().getItemCount() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // An empty grid gets a message chosen by rightsStatus: 1 means
                                // none yet, 2 means expired, and any other value shows the
                                // layout's own text.
                                if (rightsModel.rightsStatus == 1) {
                                    ((TextView) emptyView.findViewById(R.id.msg)).setText("您还没有基础特权哦～");
                                    emptyView.setVisibility(View.VISIBLE);
                                } else if (rightsModel.rightsStatus == 2) {
                                    ((TextView) emptyView.findViewById(R.id.msg)).setText("您的基础特权已经过期～");
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (msg.arg1 == 5) {//历史

                    }
                }
                break;
            case 90119:
                LogUtil.logD("getcardtempalteright data error");
                break;
            case 90120:
                LogUtil.logD("getcardtempalteright no data");
                break;
            default:
                break;
        }
    }

    /**
     * Sets spacing per adapter position; the first list is the full-width section, and the second
     * list's items follow it.
     */
    public static class RightsItemDecoration extends RecyclerView.ItemDecoration {

        private List<CardInstantRightModel.IntantRight> dataListCurrent;
        private List<CardInstantRightModel.IntantRight> dataHistory;
        public RightsItemDecoration(List<CardInstantRightModel.IntantRight> dataListCurrent, List<CardInstantRightModel.IntantRight> dataHistory) {
            this.dataListCurrent = dataListCurrent;
            this.dataHistory = dataHistory;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Uses the adapter position of the view, which matches the index scheme used by the
            // adapter and span lookup.
            int index = lp.getViewPosition();

            // Branch order matters. With 3 base and 4 type-2 items: index 0 gets top 20, index 1
            // gets nothing, index 2 gets bottom 40, and indices 3–6 get 20 on each side. With one
            // base item, index 0 takes the first branch and gets no bottom 40. With no base items,
            // both cells of the first row get 20 on the left, top and right.
            if (index == 0 && dataListCurrent.size() > 0) {
                //第一个特权divider为头上+20
                outRect.set(0, 20, 0, 0);
            } else if (index == 0 && dataListCurrent.size() == 0) {
                //第一个特权且有divider为20
                outRect.set(20, 20, 20, 0);
            } else if (index == 1 && dataListCurrent.size() == 0) {
                //第一个特权没有divider为20
                outRect.set(20, 20, 20, 0);
            } else if (index < dataListCurrent.size() - 1) {
                //当前特权中间没有margin
                outRect.set(0, 0, 0, 0);
            } else if (index == dataListCurrent.size() - 1) {
                //当前特权的最后，与历史特权有分隔线，margin加大
                outRect.set(0, 0, 0, 40);
            } else if (index == dataListCurrent.size() + dataHistory.size() - 1) {
                //历史特权的最后，正常margin
                outRect.set(20, 0, 20, 0);
            } else {
                //历史特权的中间
                outRect.set(20, 0, 20, 0);
            }
        }
    }

    /**
     * Views that a given layout lacks come back null from findViewById, which is why binding
     * null-checks picture, remainNum, status and subTitle.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public TextView subTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroud = (MJUrlImageView) itemView.findViewById(R.id.backgroud);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            picture = (MJUrlImageView) itemView.findViewById(R.id.picture);
            remainNum = (TextView) itemView.findViewById(R.id.remain_num);
            status = (TextView) itemView.findViewById(R.id.status);
            subTitle = (TextView) itemView.findViewById(R.id.subtitle);
        }

    }

    /**
     * Presents the base list first and then the second list as one continuous sequence of
     * positions.
     */
    static class BaseRightsListAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<CardInstantRightModel.IntantRight> datacurrent;
        private List<CardInstantRightModel.IntantRight> dataHistory;
        private RecyclerView outContext;
        private MiaoCardMyRightsActivity thisActivity;
        /**
         * These values match the type codes used when grouping, so the view type equals the
         * section's rights type.
         */
        private int TYPE_DAILY = 2;
        private int TYPE_BASE = 1;
        public BaseRightsListAdapter(MiaoCardMyRightsActivity activity, List<CardInstantRightModel.IntantRight> dataListCurrent, List<CardInstantRightModel.IntantRight> dataHistory, RecyclerView recyclerView) {
            thisActivity = activity;
            datacurrent = dataListCurrent;
            this.dataHistory = dataHistory;
            this.outContext = recyclerView;
        }

        /**
         * The view type depends only on which section the position falls in, not on the item's own
         * type field.
         */
        @Override public int getItemViewType(int position) {
            return position<datacurrent.size()?TYPE_BASE:TYPE_DAILY;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Type-2 items use the surprise layout and base items use the list layout; they are
            // inflated against the RecyclerView without attaching.
            if (viewType == TYPE_DAILY) {
                itemView = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view_item, outContext, false);
            } else {
                itemView = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_list_item, outContext, false);
            }
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            CardInstantRightModel.IntantRight data;
            // Positions past the base section index into the second list, offset by the base size.
            // For example, with 3 base items, position 5 reads second-list index 2.
            if(position<datacurrent.size()){
                data = datacurrent.get(position);
            }else{
                data = dataHistory.get(position-datacurrent.size());
            }
            holder.icon.setImageUrl(data.logoUrl);
            // Type-2 cards are titled with the right's name; base cards use the store name.
            if (getItemViewType(position) == TYPE_DAILY) {//double旭日惊喜旭日惊喜的样式
                holder.title.setText(data.name);
            } else {//基础特权样式
                holder.title.setText(data.storeName);
            }
            if (holder.picture != null) {
                holder.picture.setImageUrl(data.picUrl);
            }
            if (holder.remainNum != null) {
                // The remaining count is always hidden but still keeps its space, because
                // INVISIBLE does not remove it from layout.
                holder.remainNum.setVisibility(View.INVISIBLE);
            }
            if (holder.status != null) {
                // Only isOverDue == 0 counts as usable; any other value shows the expired style,
                // and resource 0 clears the background.
                if (data.isOverDue == 0) {
                    holder.status.setText("立即使用");
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
                    holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                } else {
                    holder.status.setText("已过期");
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                    holder.status.setBackgroundResource(0);
                }
            }
            if (holder.subTitle != null) {
                holder.subTitle.setText(data.name);
            }
            //设置监听
            final CardInstantRightModel.IntantRight finalData = data;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with an instance id of 0 ignore clicks, with no logging or navigation.
                    if (finalData.rightsInstantId != 0L) {
                        Properties p = new Properties();
                        p.put("mallId", "" + thisActivity.mallId);
                        p.put("cardNo", "" + thisActivity.cardNo);
                        p.put("instanceId", finalData.rightsInstantId);
                        // The position captured at bind time decides whether the click is tagged
                        // "now" or "history".
                        if (position < datacurrent.size()) {
                            p.put("type", "now");
                        } else {
                            p.put("type", "history");
                        }
                        TBSUtil.ctrlClicked(thisActivity, "RightsEnter", p);
                        // Opens the coupon instance page for this right's instance id.
                        NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + finalData.rightsInstantId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The total count is both sections combined, matching the offsets used in
            // onBindViewHolder.
            return datacurrent.size()+dataHistory.size();
        }
    }
}
