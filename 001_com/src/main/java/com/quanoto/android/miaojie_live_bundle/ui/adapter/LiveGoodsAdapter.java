/*
 * Shows a live room's goods as cards and keeps at most one card selected, the one whose
 * explanation is being played. selectedIndex is the shared state: openPopCard, startPlayExplain
 * and a tap on an unselected card each set it, redraw every card, then call the explain listener
 * with the chosen item and index. The selected card shows its info panel with share, ask-anchor
 * and detail actions, while other cards show only the left price. setLiveInfo needs to be called
 * before the first bind, because binding reads the anchor from liveInfo. Prices come from each
 * item's JSON properties in cents and are shown with two decimals.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsAttr;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsData;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsPrice;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LiveInfo liveInfo;
    private List<LiveGoodsData> goodsList = new ArrayList<>();
    private GoodCardExplainListener goodCardExplainListener;
    private GoodCardDetailListener goodCardDetailListener;

    /**
     * -1 means nothing is selected; no position equals -1, so every card binds as unselected until
     * one is chosen. setData does not reset it, so the index carries over to a new list.
     */
    private int selectedIndex = -1; //选中的item

    /**
     * Called with the chosen item and its index in goodsList after the cards have been redrawn.
     */
    public interface GoodCardExplainListener {
        void playExplain(LiveGoodsData goodsData, int index);
    }

    public void setGoodCardExplainListener(GoodCardExplainListener goodCardExplainListener) {
        this.goodCardExplainListener = goodCardExplainListener;
    }

    /**
     * These three actions are wired only on the selected card during bind.
     */
    public interface GoodCardDetailListener {
        void showDetail(LiveGoodsData goodsData, String url);

        void shareLive(LiveInfo liveInfo, LiveGoodsData goodsData);

        void chatAnchor(LiveGoodsData goodsData, String url);
    }

    public void setGoodCardDetailListener(GoodCardDetailListener goodCardDetailListener) {
        this.goodCardDetailListener = goodCardDetailListener;
    }

    /**
     * Matches the incoming item to a stored one by contentId and copies the incoming explainId
     * onto the stored item, so the detail URLs built later use it. If nothing matches,
     * selectedIndex keeps its old value, the cards still redraw and the listener is not called.
     */
    public void openPopCard(LiveGoodsData liveGoodsData) {
        LiveGoodsData goodsData = null;

        for (int i = 0; i < goodsList.size(); i++) {
            LiveGoodsData data = goodsList.get(i);
            String contentId = data.getContentDTO().getContentId();
            if (liveGoodsData.getContentDTO().getContentId().equals(contentId)) {
                selectedIndex = i;
                goodsData = goodsList.get(i);
                goodsData.getContentDTO().setExplainId(liveGoodsData.getContentDTO().getExplainId());
                break;
            }
        }

        notifyDataSetChanged();

        if (goodCardExplainListener != null && goodsData != null) {
            goodCardExplainListener.playExplain(goodsData, selectedIndex);
        }
    }

    public LiveGoodsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_live_goods, parent, false);
        return new LiveGoodsHolder(view);
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setData(List<LiveGoodsData> list) {
        goodsList.clear();
        if (list == null || list.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Matches by getId rather than contentId; the no-match case behaves as in openPopCard.
     */
    public void startPlayExplain(String goodsId) {
        LiveGoodsData goodsData = null;

        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsId.equals(goodsList.get(i).getId())) {
                selectedIndex = i;
                goodsData = goodsList.get(i);
                break;
            }
        }

        notifyDataSetChanged();

        if (goodCardExplainListener != null && goodsData != null) {
            goodCardExplainListener.playExplain(goodsData, selectedIndex);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LiveGoodsHolder goodsHolder = (LiveGoodsHolder) holder;
        final LiveGoodsData liveGoodsData = goodsList.get(position);
        // Cards whose content DTO is null get no binding at all.
        if (liveGoodsData.getContentDTO() != null) {
            ImageUtils.loadImage(context, goodsHolder.goodsIcon, liveGoodsData.getContentDTO().getThumbnail());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(liveGoodsData.getContentDTO().getContentTitle(), new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LeadingMarginSpan applies to the whole paragraph holding the span, so the title's
            // first line is indented 14dp (converted to px) and any following lines get 0.
            builder.setSpan(new LeadingMarginSpan.Standard(SizeUtils.dp2px(14.0F), 0), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsHolder.goodsName.setText(builder);

            // The avatar is loaded only when anchor info and a non-empty avatar URL exist;
            // otherwise the image view is not touched in this bind.
            if (liveInfo.getAnchorInfo() != null && !TextUtils.isEmpty(liveInfo.getAnchorInfo().getAnchorAvatar())) {
                ImageUtils.loadImage(context, goodsHolder.anchorHead, liveInfo.getAnchorInfo().getAnchorAvatar());
            }
            LiveGoodsPrice price = JSON.parseObject(liveGoodsData.getContentDTO().getProperties(), LiveGoodsPrice.class);
            // The price is in cents: 1990 becomes 19.9 and is shown as "19.90"; "#0.00" keeps at
            // least one integer digit, so 5 shows as "0.05".
            double money = ((double) getShowPrice(price)) / 100;
            DecimalFormat format = new DecimalFormat("#0.00");
            goodsHolder.goodsPriceLeft.setText(context.getString(R.string.lv_rmb_symbol) + format.format(money));
            goodsHolder.goodsPriceRight.setText(context.getString(R.string.lv_rmb_symbol) + format.format(money));

            LiveGoodsAttr attr = JSON.parseObject(liveGoodsData.getContentDTO().getAttributes(), LiveGoodsAttr.class);
            // The line number comes from the separate attributes JSON, not from the properties
            // JSON used for the price.
            goodsHolder.goodsNum.setText(attr.getLineNo());

            // The selected card shows the info panel and hides the left price; any other card does
            // the reverse.
            if (selectedIndex == position) {
                goodsHolder.goodsInfo.setVisibility(View.VISIBLE);
                goodsHolder.goodsPriceLeft.setVisibility(View.GONE);

                goodsHolder.shareLive.setOnClickListener(view -> {
                    goodCardDetailListener.shareLive(liveInfo, liveGoodsData);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

                // Builds the goods detail URL from the environment host, content id, live id,
                // anchor id (empty without anchor info) and explain id. bizTrc joins them after
                // "live_", so anchor "a1", live 7 and explain "e3" give "live_a1_7_e3"; package is
                // "1" only for type PACKAGE_ITEM. The values are inserted without URL encoding.
                goodsHolder.askAnchor.setOnClickListener(v -> {
                    String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                    String goodsId = liveGoodsData.getContentDTO().getContentId();
                    String isPackage = "PACKAGE_ITEM".equals(liveGoodsData.getContentDTO().getType()) ? "1" : "0";
                    String liveId = String.valueOf(liveGoodsData.getLiveId());
                    String anchorId = liveInfo.getAnchorInfo() != null ? liveInfo.getAnchorInfo().getUserId() : "";
                    String explainId = liveGoodsData.getContentDTO().getExplainId();
                    String detailUrl = String.format("%s/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&wx_navbar_transparent=true&itemId=%s&liveId=%s&anchorId=%s&explainId=%s&bizTrc=%s&package=%s", host, goodsId, liveId, anchorId, explainId, "live_" + anchorId + "_" + liveId + "_" + explainId, isPackage);
                    goodCardDetailListener.chatAnchor(liveGoodsData, detailUrl);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                // Builds the same URL as the ask-anchor button but passes it to showDetail instead
                // of chatAnchor.
                goodsHolder.itemView.setOnClickListener(v -> {
                    String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                    String goodsId = liveGoodsData.getContentDTO().getContentId();
                    String isPackage = "PACKAGE_ITEM".equals(liveGoodsData.getContentDTO().getType()) ? "1" : "0";
                    String liveId = String.valueOf(liveGoodsData.getLiveId());
                    String anchorId = liveInfo.getAnchorInfo() != null ? liveInfo.getAnchorInfo().getUserId() : "";
                    String explainId = liveGoodsData.getContentDTO().getExplainId();
                    String detailUrl = String.format("%s/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&wx_navbar_transparent=true&itemId=%s&liveId=%s&anchorId=%s&explainId=%s&bizTrc=%s&package=%s", host, goodsId, liveId, anchorId, explainId, "live_" + anchorId + "_" + liveId + "_" + explainId, isPackage);
                    goodCardDetailListener.showDetail(liveGoodsData, detailUrl);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                goodsHolder.goodsInfo.setVisibility(View.GONE);
                goodsHolder.goodsPriceLeft.setVisibility(View.VISIBLE);

                // Tapping an unselected card selects it by the holder's current adapter position
                // and redraws all cards, so the previously selected one collapses and this one
                // expands. The explain listener then gets the item and the position captured at
                // bind time. Tapping a card already at selectedIndex changes nothing and only
                // records the click.
                goodsHolder.itemView.setOnClickListener(view -> {
                    if (selectedIndex != holder.getAdapterPosition()) {
                        selectedIndex = holder.getAdapterPosition();
                        notifyDataSetChanged();

                        if (goodCardExplainListener != null) {
                            goodCardExplainListener.playExplain(liveGoodsData, position);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    /**
     * Starts from the min label price; a non-null, non-zero estimated price wins, otherwise a
     * non-null, non-zero promotion price. For example, label 2000, estimated 0 and promotion 1500
     * give 1500.
     */
    private Double getShowPrice(LiveGoodsPrice price) {
        Double showPrice = price.getMinLabelPrice();
        if (price.getMinEstimatedPrice() != null && price.getMinEstimatedPrice() != 0) {
            showPrice = price.getMinEstimatedPrice();
        } else if (price.getMinPromotionPrice() != null && price.getMinPromotionPrice() != 0) {
            showPrice = price.getMinPromotionPrice();
        }
        return showPrice;
    }

    /**
     * Caches the card's child views once so each bind only sets their content and visibility.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        ImageView goodsIcon;
        ImageView anchorHead;
        TextView goodsPriceLeft;
        TextView goodsPriceRight;
        TextView goodsName;
        TextView goodsNum;
        RelativeLayout goodsInfo;
        LinearLayout askAnchor;
        LinearLayout shareLive;

        public LiveGoodsHolder(@NonNull View itemView) {
            super(itemView);
            goodsIcon = itemView.findViewById(R.id.iv_goods_icon);
            anchorHead = itemView.findViewById(R.id.iv_anchor_head);
            goodsPriceLeft = itemView.findViewById(R.id.tv_goods_price_left);
            goodsPriceRight = itemView.findViewById(R.id.tv_goods_price_right);
            goodsName = itemView.findViewById(R.id.tv_goods_name);
            goodsNum = itemView.findViewById(R.id.tv_goods_num);
            goodsInfo = itemView.findViewById(R.id.rl_goods_info);
            askAnchor = itemView.findViewById(R.id.ll_ask_anchor);
            shareLive = itemView.findViewById(R.id.ll_share_live);
        }
    }
}
