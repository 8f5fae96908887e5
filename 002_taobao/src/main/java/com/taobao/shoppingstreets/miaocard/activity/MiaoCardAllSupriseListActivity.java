/*
 * Shows the surprise rights of a card template as a two-column grid, split into a current section
 * and a history section, each led by a full-width header row. onCreate reads the mall, card and
 * template ids from the intent and sets up the grid. It then fires two
 * GetCardTemplateRightBusiness requests; handleMessage counts their replies down to dismiss the
 * progress dialog and appends the results. The span lookup, RightsItemDecoration and
 * BaseRightsListAdapter share the same list objects and the same row scheme: with n current
 * rights, row 0 is the current header, rows 1..n are current items, row n+1 is the history header
 * and later rows are history items. Tapping an item records a click and opens a coupon page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.business.GetCardTemplateRightBusiness;
import com.taobao.shoppingstreets.miaocard.nav.MiaoCardNavUrls;
import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel;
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

public class MiaoCardAllSupriseListActivity extends ScrollActivity implements View.OnClickListener {
    /**
     * Read from the intent in handleIntent; templateId and cardNo are also read by the adapter's
     * click handler through its activity reference.
     */
    protected long mallId;
    protected String cardNo;
    protected long templateId;
    private String title;

    private RecyclerView mRecycleView;
    private RecyclerView.Adapter adapter;
    /**
     * These two lists are passed by reference to the decoration and the adapter, so appending to
     * them and notifying the adapter is how fetched results reach the screen.
     */
    private List<CardTemplateRightModel.TemplateRight> dataListCurrent = new ArrayList<>();
    private List<CardTemplateRightModel.TemplateRight> dataListHistory = new ArrayList<>();
    /**
     * Counts outstanding rights requests; handleMessage decrements it for each of the four reply
     * codes it recognizes.
     */
    private int pendingRightsRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_all_suprize_list);
        MiaoCardNavUrls.handleMiaoCardSupriseIntent(getIntent());

        handleIntent();

        initTopBar();
        initSuperizeList();
        // One dialog covers both requests; handleMessage dismisses it once both have replied.
        pendingRightsRequests = 2;
        showProgressDialog("");
        getHistoryRights();
        getCurrentActiveRights();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        title = "惊喜权益";
        // Missing long extras fall back to 0 and a missing card_no to null, which the tracking
        // properties then record as the text "null" through string concatenation.
        templateId = intent.getLongExtra("templateId", 0);
        mallId = intent.getLongExtra("mall_id_key", 0);
        cardNo = intent.getStringExtra("card_no");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are set again on every resume, so returning from a coupon page tags this
        // page with the same ids.
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("cardNo", "" + cardNo);
        p.put("tmplId", "" + templateId);
        TBSUtil.updatePageProperties(thisActivity, p);
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle(title);
    }

    private void initSuperizeList() {
        //获取布局中的RecycleView
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        //设置item之间的间隔
        mRecycleView.addItemDecoration(new RightsItemDecoration(dataListCurrent));
        //设置item的的固定大小
        mRecycleView.setHasFixedSize(false);
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take both columns and items take one. With 3 current rights, rows 0 and
                // 4 span 2, while rows 1-3 and 5 onward sit side by side. dataListCurrent is read
                // on each call, so the history header's row moves as the list grows.
                if (position == 0 || position == dataListCurrent.size() + 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter receives the mallId already read by handleIntent, which is why handleIntent
        // runs before initSuperizeList.
        adapter = new BaseRightsListAdapter(this, mallId, dataListCurrent, dataListHistory, mRecycleView);
        mRecycleView.setAdapter(adapter);
    }

    private void getHistoryRights() {
        // handleMessage tells the two replies apart by msg.arg1 being 4 or 2, the same values
        // given here and in getCurrentActiveRights.
        GetCardTemplateRightBusiness historyRightsBiz = new GetCardTemplateRightBusiness(handler, this, 4);
        historyRightsBiz.getTemplateRight(mallId, templateId, 4, 1, 200);
    }

    private void getCurrentActiveRights() {
        GetCardTemplateRightBusiness currentRightsBiz = new GetCardTemplateRightBusiness(handler, this, 2);
        currentRightsBiz.getTemplateRight(mallId, templateId, 2, 1, 100);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only these four codes count as a reply; any other message leaves the counter unchanged.
        // The dialog is dismissed once the count reaches zero, whether the replies carried data or
        // not.
        if (msg.what == 90115 || msg.what == 90116 || msg.what == 39313 || msg.what == 90117) {
            pendingRightsRequests--;
        }
        if (pendingRightsRequests <= 0) {
            dismissProgressDialog();
        }
        switch (msg.what) {
            case 90115:
                // Only this code carries a model in msg.obj, and arg1 picks which list it fills.
                CardTemplateRightModel data = (CardTemplateRightModel) msg.obj;
                if (data != null) {
                    if (msg.arg1 == 4) {
                        setupDailyHistroy(data);
                    } else if (msg.arg1 == 2) {
                        setupDailyCurrent(data);
                    }
                }
                break;
            case 90116:
                LogUtil.logD("getcardtempalteright data error");
                break;
            case 39313:
                ViewUtil.showToast("网络异常");
                break;
            case 90117:
                LogUtil.logD("getcardtempalteright no data");
                break;
            default:
                break;
        }
    }

    private void setupDailyCurrent(CardTemplateRightModel data) {
        if (data != null && data.cardTemplateRights != null) {
            // Appends rather than replaces. The list is the same object the adapter and decoration
            // hold, so notifyDataSetChanged is enough to shift the history header down.
            dataListCurrent.addAll(data.cardTemplateRights);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    private void setupDailyHistroy(CardTemplateRightModel data) {
        // There is no null check on data here because handleMessage only calls this with a
        // non-null model.
        if (data.cardTemplateHistoryRights != null) {
            dataListHistory.addAll(data.cardTemplateHistoryRights);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    public static class RightsItemDecoration

            extends RecyclerView.ItemDecoration {

        private List<CardTemplateRightModel.TemplateRight> dataListCurrent;

        public RightsItemDecoration(List<CardTemplateRightModel.TemplateRight> dataListCurrent) {
            this.dataListCurrent = dataListCurrent;
        }

        @Override

        public void getItemOffsets(Rect outRect, View view,

                                   RecyclerView parent, RecyclerView.State state) {
            //item在列表中的位置，标题行与普通item的间隔不同
            final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .getViewPosition();

            // Header rows get only a 15 px bottom gap; item rows get 20 px on both sides so the
            // two columns are inset. This uses the same row scheme as the span lookup.
            if (itemPosition == 0 || itemPosition == (dataListCurrent.size() + 1)) {
                outRect.set(0, 0, 0, 15);
            } else {
                outRect.set(20, 0, 20, 0);
            }

        }
    }

    public static class BaseRightsListAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * These are the activity's own list objects, so the counts below always reflect what has
         * been appended.
         */
        private List<CardTemplateRightModel.TemplateRight> datacurrent, dataHistory;
        private MiaoCardAllSupriseListActivity thisActivity;

        private RecyclerView outContext;
        private long mallId;

        private int TYPE_HEAD = 1;
        private int TYPE_ITEM = 2;


        public BaseRightsListAdapter(MiaoCardAllSupriseListActivity activity, long mallId, final List<CardTemplateRightModel.TemplateRight> datacurrent,
                                     List<CardTemplateRightModel.TemplateRight> dataHistory, RecyclerView view) {
            this.thisActivity = activity;
            this.datacurrent = datacurrent;
            this.dataHistory = dataHistory;
            this.outContext = view;
            this.mallId = mallId;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder vh = null;
            // Any view type other than TYPE_ITEM gets the header layout.
            if (viewType == TYPE_ITEM) {
                vh = new ViewHolder(thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view_item, outContext, false));
            } else {
                vh = new ViewHolder(thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_all_suprize_list_header, outContext, false));
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The header text depends on which of the two header rows this is; space is hidden on
            // the first header and shown on the history header.
            if (position == 0 || position == (datacurrent.size() + 1)) {
                if (position == 0) {
                    holder.header.setText("正在进行");
                    holder.space.setVisibility(View.GONE);
                } else {
                    holder.header.setText("历史权益");
                    holder.space.setVisibility(View.VISIBLE);
                }
            } else {
                int dataType = -1;
                CardTemplateRightModel.TemplateRight data;
                if (position <= datacurrent.size()) {
                    data = datacurrent.get(position - 1);
                    dataType = 0;
                } else {
                    // History index example: with 3 current rights, row 5 maps to dataHistory
                    // index 5 - 3 - 2 = 0.
                    data = dataHistory.get(position - datacurrent.size() - 2);
                    dataType = 1;
                }
                final CardTemplateRightModel.TemplateRight finalData = data;

                holder.icon.setImageUrl(data.logoUrl);
                holder.title.setText(data.name);
                holder.picture.setImageUrl(data.picUrl);
                // remainNum is reset to hidden on every item bind because holders are recycled.
                // History rows never show it, and current rows make it visible again below.
                holder.remainNum.setVisibility(View.INVISIBLE);
                if (dataType == 1) {
                    //history
                    holder.status.setText("已过期");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                } else {
                    //current
                    if (holder.remainNum != null && data.surplusNum > 0) {
                        holder.remainNum.setText("最后" + data.surplusNum + "份");
                        holder.remainNum.setVisibility(View.VISIBLE);
                        holder.status.setText("领取");
                        holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                        holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
                    } else {
                        holder.remainNum.setText("共" + data.totalNum + "份");
                        holder.remainNum.setVisibility(View.VISIBLE);
                        holder.status.setText("已抢光");
                        holder.status.setBackgroundResource(0);
                        holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                    }
                }

                // newTag is set both ways so that a recycled holder does not keep the tag of a
                // previous row.
                if (holder.newTag != null) {
                    if (data.isNew != 0) {
                        holder.newTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.newTag.setVisibility(View.GONE);
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An instance id takes priority and opens the coupon instance page.
                        // Otherwise a snapshot id opens the coupon detail page with the mall id.
                        // If both are 0, the tap does nothing.
                        if (finalData.rightsInstantId != 0) {
                            Properties p = new Properties();
                            p.put("mallId", "" + mallId);
                            p.put("tmplId", "" + thisActivity.templateId);
                            p.put("cardNo", "" + thisActivity.cardNo);
                            // (n - 1) + 2 equals n + 1, so this marks rows after the history
                            // header as history; position is the final parameter captured at bind
                            // time.
                            if (position > (datacurrent.size() - 1) + 2) {
                                p.put("type", "history");
                            } else {
                                p.put("type", "now");
                            }
                            p.put("snapshotId", "" + finalData.rightsInstantId);
                            TBSUtil.ctrlClicked(thisActivity, "RightsEnter", p);

                            String url = "miaojie://coupon/instance?instanceId=" + finalData.rightsInstantId;
                            NavUtil.startWithUrl(thisActivity, url);
                        } else if (finalData.rightsSnapShotId != 0) {
                            Properties p = new Properties();
                            p.put("mallId", "" + mallId);
                            p.put("tmplId", "" + thisActivity.templateId);
                            p.put("cardNo", "" + thisActivity.cardNo);
                            if (position > (datacurrent.size() - 1) + 2) {
                                p.put("type", "history");
                            } else {
                                p.put("type", "now");
                            }
                            p.put("snapshotId", "" + finalData.rightsSnapShotId);
                            TBSUtil.ctrlClicked(thisActivity, "RightsEnter", p);

                            String url = "miaojie://coupon/detail?snapshotId=" + finalData.rightsSnapShotId + "&mallId=" + mallId;
                            NavUtil.startWithUrl(thisActivity, url);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            int count;
            // The history header is counted only when history exists. With 3 current and 2 history
            // rights this gives 3 + 1 + 1 + 2 = 7 rows; with neither it gives 1 row, just the
            // current header.
            if (dataHistory.size() > 0) {
                count = datacurrent.size() + 1 + 1 + dataHistory.size();
            } else {
                count = datacurrent.size() + 1;
            }
            return count;
        }


        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == (datacurrent.size() + 1) ? TYPE_HEAD : TYPE_ITEM;
        }
    }

    /**
     * One holder class serves both layouts. findViewById leaves null any field whose id is absent
     * from the inflated layout, and onBindViewHolder touches only the fields of its row type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView header;
        View space;

        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public ImageView newTag;

        public ViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.header_name);
            space = view.findViewById(R.id.space);

            backgroud = (MJUrlImageView) view.findViewById(R.id.backgroud);
            icon = (CircleImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            picture = (MJUrlImageView) view.findViewById(R.id.picture);
            remainNum = (TextView) view.findViewById(R.id.remain_num);
            status = (TextView) view.findViewById(R.id.status);
            newTag = (ImageView) view.findViewById(R.id.tag_new);
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_McardDailyRightsList";
    }
}
