/*
 * Turns a chat text message that contains item links into a card view. The text is split around
 * its URLs, the pieces that are item links are marked, and the result is either one large
 * single-goods card or a vertical list of text runs and compact item rows. Goods data is looked up
 * in order: the message's local extension, then an in-memory LRU cache and the goods service
 * cache, and finally an asynchronous goods request whose callbacks post to the UI thread to fill
 * rows, cache results and ask the message flow to redraw the item. Built containers, per-message
 * label card views, request outcomes and redraw flags are kept per message code in caches bounded
 * at 20 entries, so getView can return a cached container and only re-render its data. getView is
 * the only place messageFlow is assigned, so it must run before the callbacks and events that read
 * that field.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.GoodsLabelCardView;
import com.taobao.message.chat.message.text.ITextMessageViewHandler;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.quatavio.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One handler instance serves many messages, so every cache below is keyed by message code, item
 * id or URL rather than held per view.
 */
public class MyTextMessageViewHandler implements ITextMessageViewHandler {

    /**
     * Reassigned on each getView call. It is later read by async callbacks, processResult,
     * onReceive and updateGoodsInfo, and is cast to MessageFlowComponent to reach runtime
     * parameters.
     */
    protected MessageFlowContract.Interface messageFlow;
    /**
     * Render-pool keys: NAME is the single-goods card layout, CONTAINER_NAME the outer container
     * and MULTI_ITEM_NAME one compact item row.
     */
    public static final String NAME = "component.message.flowItem.linkGoods";
    public static final String CONTAINER_NAME = "component.message.flowItem.linkGoodsContainer";
    public static final String MULTI_ITEM_NAME = "component.message.flowItem.multi.linkGoods";

    private static final String TAG = "TextMessageViewHandler";

    protected Context context;

    /**
     * Pixel sizes computed once in the constructor from the screen width.
     */
    protected int screenWidth;
    protected int cardWidth;
    protected int cardHeight;
    protected int singleGoodsCardHeight;
    protected int priceTextSize ;
    protected int priceTextSize2 ;


    /**
     * Goods keyed by item id. It holds service results, entries rebuilt from message extensions
     * and the expired placeholders created on error code 1001.
     */
    protected LruCache<String, Goods> cache = new LruCache<>(20);
    /**
     * The first goods known for each message code. getGoodsFromMessage fills it, and so does the
     * success callback in renderChildViews.
     */
    protected LruCache<MsgCode, Goods> goodsInMsgCache = new LruCache<>(20);
    /**
     * The whole built container for each message code, which getView returns when no item still
     * needs a request.
     */
    protected LruCache<MsgCode, View> goodsViewCache = new LruCache<>(20);
    //goodsInfoView 缓存
    protected Map<MsgCode,GoodsLabelCardView> goodsLabelViewCache = new LinkedHashMap<MsgCode,GoodsLabelCardView>(20, 0.75f, true) {
        // Access-ordered map: get() moves an entry to the end, so once a 21st entry is put, the
        // least recently used label card view is dropped.
        @Override
        protected boolean removeEldestEntry(Map.Entry<MsgCode, GoodsLabelCardView> eldest) {
            return size() > 20;
        }
    };
    /**
     * Marks message codes whose redraw processResult has already posted, so the redraw happens
     * once per code while the entry stays cached.
     */
    protected LruCache<MsgCode,Boolean> updateCache = new LruCache<>(20);

    //消息中多商品的请求结果
    protected LruCache<String,Boolean> goodsRequestResult = new LruCache<>(20);

    /**
     * Resolved once from the global container. It is used for both the cache lookup and the
     * network listing of goods.
     */
    protected IGoodService goodsService;
    /**
     * Holds views pre-inflated in preInflate. acquire may return null, and every caller then
     * inflates the layout itself.
     */
    protected MessageViewRenderPool renderPool;

    /**
     * Derives card sizes from the screen width. For example, at 1080 px: cardWidth = (int)(1080 ×
     * 0.65066665) = 702, singleGoodsCardHeight = (int)(702 / 244 × 332) = 955, priceTextSize = 51
     * and priceTextSize2 = 47.
     */
    public MyTextMessageViewHandler(Context context) {
        this.context = context;
        goodsService = GlobalContainer.getInstance().get(IGoodService.class);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        cardWidth = (int) (screenWidth * 0.65066665f);
        // Height is left as WRAP_CONTENT, so the container grows with the number of pieces.
        cardHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

        singleGoodsCardHeight = (int) (cardWidth * 1.f / 244 * 332);
        priceTextSize = (int) (screenWidth *0.048f);
        priceTextSize2 = (int) (screenWidth *0.044f);
        // Must come after the sizes and service are set only by convention. It fills the render
        // pool so the first getView calls can skip inflation.
        preInflate();
    }

    /**
     * Normalises a price to two decimals before styling it: "99" becomes "99.00", while "99.5"
     * contains a dot and is passed on unchanged. A null or empty price yields an empty
     * SpannableString instead of a styled one.
     */
    private SpannableString formatPrice(String pirce,int textSize) {
        String priceStr = pirce;
        if (!TextUtils.isEmpty(priceStr)) {
            if (!priceStr.contains(".")) {
                priceStr += ".00";
            }
            return PriceUtil.processPrice(priceStr,textSize);
        } else {
            if (pirce == null ) pirce = "";
            return new SpannableString(pirce);
        }
    }

    /**
     * Registers the three layouts and pre-renders three views of each, so up to three acquisitions
     * per key can be served without inflating.
     */
    private void preInflate() {
        renderPool = new MessageViewRenderPool();
        renderPool.register(NAME,MessageViewRenderType.NONE, R.layout.mj_mp_chat_item_msg_share_goods);
        renderPool.register(CONTAINER_NAME,MessageViewRenderType.NONE,2131493568);
        renderPool.register(MULTI_ITEM_NAME,MessageViewRenderType.NONE, R.layout.mj_mp_goods_card_item_layout);

        renderPool.preRender(NAME,MessageViewRenderType.NONE,3);
        renderPool.preRender(MULTI_ITEM_NAME,MessageViewRenderType.NONE,3);
        renderPool.preRender(CONTAINER_NAME,MessageViewRenderType.NONE,3);
    }

    /**
     * 如果只有一个链接，则使用这个ui
     */
    private boolean preRenderSingleGoodsView(final LinearLayout clickLayout,final LinearLayout container,final List<CharSequence> splitResults,final SparseArray<String> taobaoItems, final View.OnLongClickListener listener, final MessageVO messageVO ){
        // The single-card path applies only when parsing produced exactly one piece. taobaoItems
        // is not consulted here; that one piece itself serves as the action URL.
        final View view;
        if (splitResults.size() == 1 ) {
            // Without cached goods, a bare Goods holding only the id is rendered, so the card
            // shows its placeholders until the request in renderChildViews completes.
            Goods g = getGoodsFromCache(splitResults.get(0).toString());
            final Goods goods ;
            if ( g == null ) {
                goods = new Goods();
                goods.id = String.valueOf(getItemIdByUrl(splitResults.get(0).toString()));
            }else {
                goods = g;
            }
            // This sets actionUrl even on the cached Goods instance. renderSingleGoodsCard reads
            // it to decide whether to show the top title.
            goods.actionUrl = splitResults.get(0).toString();
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPage(splitResults.get(0).toString());
                }
            });

            // Reuses a pooled single-card view when one is available; otherwise it inflates one
            // against the container without attaching it.
            view = renderPool.acquire(NAME,MessageViewRenderType.NONE);
            View inflateView = view != null ? view : LayoutInflater.from(Env.getApplication()).inflate(R.layout.mj_mp_chat_item_msg_share_goods,container,false);
            // Padding is cleared so the card fills the container edge to edge.
            container.setPadding(0,0,0,0);
            renderSingleGoodsCard(messageVO,inflateView,goods);

            inflateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPage(splitResults.get(0).toString());
                }
            });

            inflateView.setOnLongClickListener(listener);
            // Replaces any child at position 0 so that a reused container does not stack a second
            // card above the old one.
            if (container.getChildAt(0) != null ) {
                container.removeViewAt(0);
            }
            container.addView(inflateView,0);

            return true;
        }
        return false;
    }
    /**
     * render 单商品卡片的详细信息
     */
     final void renderSingleGoodsCard(final MessageVO messageVO,View view,Goods goods) {
        // The expired overlay is applied first, then the text fields, then the label card.
        // Placeholders come last because showHideGoodsPlaceHolder reads the texts set here.
        showHideGoodsExpiredView(view,goods);

        TUrlImageView sp_logo = view.findViewById(R.id.sp_logo);
        TextView sp_title = view.findViewById(R.id.sp_title);
        LinearLayout priceLayout = view.findViewById(R.id.sp_price_layout);
        TextView sp_price  = view.findViewById(R.id.sp_price);
        LinearLayout labelContainer = view.findViewById(R.id.sp_label_layout);
        TImageView sp_icon = view.findViewById(R.id.sp_icon);
        TextView sp_tip_left = view.findViewById(R.id.sp_tip_left);
        TextView sp_right_text = view.findViewById(R.id.sp_right_text);
        TextView sp_top_title = view.findViewById(R.id.sp_top_title);
        LinearLayout newUserTagLayout = view.findViewById(R.id.mj_label_layout);
        TextView newUserTagLeftTextView = view.findViewById(R.id.tv_new_user_left_tag);
        TextView newUserTagRightTextView = view.findViewById(R.id.tv_new_user_right_tag);

        sp_logo.setPlaceHoldForeground(context.getResources().getDrawable(2131233001));
        sp_logo.enableSizeInLayoutParams(true);
        sp_logo.setImageUrl(goods.pic_url);

        // An empty title becomes " \n". That trims to empty, so the title placeholder is still
        // shown for it.
        sp_title.setText(TextUtils.isEmpty(goods.title) ? " \n" : goods.title );

        sp_price.setText(formatPrice(goods.price,priceTextSize));
        sp_tip_left.setText(goods.shopName);
        sp_icon.setImageResource(2131233072);
        try {
            String left = null;
            String right = null;
            // The promotion tag comes only from the first promotion item, and only when it is a
            // JSONObject with non-empty "left" and "right". A non-string value throws
            // ClassCastException, which the catch below absorbs.
            if (goods.promotionItems != null && goods.promotionItems.size() > 0) {
                Object promotionItem = goods.promotionItems.get(0);
                if (promotionItem instanceof JSONObject) {
                    left = (String) ((JSONObject) promotionItem).get("left");
                    right = (String) ((JSONObject) promotionItem).get("right");
                }
            }
            if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                newUserTagLayout.setVisibility(View.VISIBLE);
                newUserTagLeftTextView.setText(left);
                newUserTagRightTextView.setText(right);
            }else {
                newUserTagLayout.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The top title is shown only when the action URL contains the "mj_auto_send" marker.
        if (goods.actionUrl != null  && goods.actionUrl.contains("mj_auto_send")) {
            sp_top_title.setVisibility(View.VISIBLE);
        }else {
            sp_top_title.setVisibility(View.GONE);
        }

        // The text is cleared first because pooled or cached views keep the last message's text.
        // It is then set only when sellCount parses to a positive int: "128" gives "月销 128", while
        // "1.2万" fails to parse, is logged, and leaves the text empty.
        sp_right_text.setText("");
        try {
            if (!TextUtils.isEmpty(goods.sellCount)) {
                int sellCount = Integer.parseInt(goods.sellCount);
                if (sellCount > 0) {
                    sp_right_text.setText("月销 "+sellCount);
                }
            }

        }catch (Exception e) {
            MessageLog.e(TAG,"解析销量失败！"+goods.sellCount);
        }


        // One label card view per message code. It is created and rendered once (which needs
        // messageFlow to be a MessageFlowComponent carrying a "datasourceType" param); on later
        // renders it only receives the new goods through setGoods.
        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(messageVO));
        if (goodsLabelCardView == null) {
            goodsLabelCardView = new GoodsLabelCardView(context,messageVO,goods,((MessageFlowComponent)messageFlow).getRuntimeContext().getParam().getString("datasourceType"));
            goodsLabelViewCache.put(getCacheKey(messageVO),goodsLabelCardView);
            goodsLabelCardView.render();
        }else {
            goodsLabelCardView.setGoods(goods);
        }

        //价格是否需要显示

        if (goodsLabelCardView.isPriceNeedShow()) {
            // When the label card supplies the price, the plain price is hidden and the label's
            // view is moved into the price layout. It is detached from its old parent first,
            // because addView throws IllegalStateException for a view that already has a parent.
            sp_price.setVisibility(View.GONE);
            priceLayout.removeAllViews();
            if (goodsLabelCardView.getPriceLabel().getParent() != null ) ((ViewGroup)goodsLabelCardView.getPriceLabel().getParent()).removeView(goodsLabelCardView.getPriceLabel());
            priceLayout.addView(goodsLabelCardView.getPriceLabel());
            priceLayout.setVisibility(View.VISIBLE);
        }else {
            sp_price.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }

        // Must run after the price branch because it reads sp_price's text to decide whether the
        // price placeholder shows.
        showHideGoodsPlaceHolder(view,sp_price,sp_title,sp_tip_left,sp_right_text);

        //标签的显示
        if (goodsLabelCardView.isTagNeedShow()) {
            // The tag label is moved here the same way as the price label. The fade runs only
            // while the container has no Boolean tag; once the animation has set the tag to true,
            // later renders just make it visible.
            labelContainer.removeAllViews();
            if (goodsLabelCardView.getTagLabel().getParent() != null ) ((ViewGroup)goodsLabelCardView.getTagLabel().getParent()).removeView(goodsLabelCardView.getTagLabel());
            labelContainer.addView(goodsLabelCardView.getTagLabel());
            if (labelContainer.getTag() != null && labelContainer.getTag() instanceof Boolean ) {
                if (((Boolean) labelContainer.getTag())) {
                    labelContainer.setVisibility(View.VISIBLE);
                }
            }else {
                showWithAlphaAnimation(labelContainer);
            }
        }else {
            // Without a tag label, the container is emptied as well as hidden, so a reused view
            // keeps no stale label.
            labelContainer.removeAllViews();
            labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Expired goods get the overlay and have the icon and info layout set INVISIBLE, which keeps
     * their space. The ViewStub is found only until its first inflate, since inflating replaces it
     * in the hierarchy; after that the inflated layout is looked up by its own id. For goods that
     * are not expired, the overlay is hidden only if it was ever inflated.
     */
    private void showHideGoodsExpiredView(View view, Goods goods) {
        if (goods.isExpired) {
            ViewStub viewStub = view.findViewById(R.id.mp_mm_message_chat_goods_card_view_stub);
            View expiredView;
            if (viewStub != null) {
                expiredView = viewStub.inflate();
            } else {
                expiredView = view.findViewById(R.id.mp_mm_message_chat_goods_card_expired_layout);
            }
            if (expiredView != null) {
                expiredView.setVisibility(View.VISIBLE);
            }

            View goodsIcon = view.findViewById(R.id.mp_mj_chat_item_sp_icon);
            View sp_info_layout = view.findViewById(R.id.sp_info_layout);

            if (goodsIcon != null ) {
                goodsIcon.setVisibility(View.INVISIBLE);
            }
            if (sp_info_layout != null) {
                sp_info_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            View expiredView;
            expiredView = view.findViewById(R.id.mp_mm_message_chat_goods_card_expired_layout);
            if (expiredView != null) {
                expiredView.setVisibility(View.GONE);
            }
            View goodsIcon = view.findViewById(R.id.mp_mj_chat_item_sp_icon);
            View sp_info_layout = view.findViewById(R.id.sp_info_layout);

            if (goodsIcon != null ) {
                goodsIcon.setVisibility(View.VISIBLE);
            }
            if (sp_info_layout != null) {
                sp_info_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws skeleton placeholders for a card whose data has not arrived. Price and title
     * placeholders follow whether their text trims to empty. With no title, an empty shop name and
     * an empty sales text are filled with spaces on a light grey background so the blocks have
     * width. When a title exists, every placeholder is hidden and both backgrounds are reset to
     * transparent, which matters for recycled views.
     */
    private void showHideGoodsPlaceHolder(View view, TextView sp_price, TextView sp_title, TextView sp_tip_left, TextView sp_right_text) {

        int placeHolderColor = Color.parseColor("#f4f4f4");

        View spPricePlaceHolder = view.findViewById(R.id.sp_price_placeholder);
        String pricePlaceHolderText = sp_price.getText().toString().trim();

        if (TextUtils.isEmpty(pricePlaceHolderText)) {
            spPricePlaceHolder.setVisibility(View.VISIBLE);
        } else {
            spPricePlaceHolder.setVisibility(View.GONE);
        }

        View sp_title_placeholder = view.findViewById(R.id.sp_title_placeholder);
        String titlePlaceholderText = sp_title.getText().toString().trim();

        if (TextUtils.isEmpty(titlePlaceholderText)) {
            sp_title_placeholder.setVisibility(View.VISIBLE);
            //如果没有标题， 也要隐藏下面的
            String sp_tip_place_holder = sp_tip_left.getText().toString().trim();
            if (TextUtils.isEmpty(sp_tip_place_holder)) {
                // Spaces, not an empty string, give the grey background a visible width.
                sp_tip_left.setText("                  ");
                sp_tip_left.setBackgroundColor(placeHolderColor);
                String sp_right_text_place_holder = sp_right_text.getText().toString().trim();
                if (TextUtils.isEmpty(sp_right_text_place_holder)) {
                    sp_right_text.setText("                          ");
                    sp_right_text.setBackgroundColor(placeHolderColor);
                } else {
                    sp_right_text.setBackgroundColor(Color.TRANSPARENT);
                }
            }else {
                sp_tip_left.setBackgroundColor(Color.TRANSPARENT);
                sp_right_text.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            sp_title_placeholder.setVisibility(View.GONE);
            spPricePlaceHolder.setVisibility(View.GONE);
            sp_title_placeholder.setVisibility(View.GONE);
            sp_tip_left.setBackgroundColor(Color.TRANSPARENT);
            sp_right_text.setBackgroundColor(Color.TRANSPARENT);
        }


    }

    /**
     * Fades alpha from 0 to 1 over 300 ms. Visibility is set to VISIBLE and the tag to true only
     * when the animation ends; renderSingleGoodsCard checks that tag to skip the fade on later
     * renders.
     */
    private void showWithAlphaAnimation(final View view) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha",0,1);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(300);

        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setTag(true);
            }
        });
        objectAnimator.start();

    }

    /**
     * Returns true when the single-card path took over. Otherwise it adds one child per non-blank
     * piece, in order: an item row for pieces found in taobaoItems and a plain TextView for the
     * rest. In that case it returns false, so renderChildViews later fills the rows it finds by
     * index.
     */
    protected boolean generateViewPlaceholder(LinearLayout clickLayout,final LinearLayout container, final List<CharSequence> splitResults, SparseArray<String> taobaoItems, View.OnLongClickListener longClickListener,MessageVO messageVO,boolean isLeft) {

        if (preRenderSingleGoodsView(clickLayout,container,splitResults,taobaoItems,longClickListener,messageVO)) {
            return true;
        }else {
            // Counts the children added so far. It picks the top margin and points at the previous
            // child.
            int count = 0;
            View view;

            for (CharSequence text : splitResults) {

                //过滤空url
                if (TextUtils.isEmpty(text.toString().trim())) {
                    continue;
                }

                // indexOfValue gives a position in the sparse array's value list, or -1 when the
                // piece is not an item URL. The position is only tested against -1 here.
                int index = taobaoItems.indexOfValue(text.toString().trim());
                if (index != -1) {
                    Goods goods = getGoodsFromCache(text.toString().trim());

                    view = renderPool.acquire(MULTI_ITEM_NAME,MessageViewRenderType.NONE);
                    View inflateView = view != null ? view : LayoutInflater.from(Env.getApplication()).inflate(R.layout.mj_mp_goods_card_item_layout, container, false);

                    // Known goods fill the row right away. Otherwise the row keeps a placeholder
                    // image and shows its second info line until renderMultiGoodsCard hides it.
                    if (goods != null) {
                        renderMultiGoodsCard(inflateView, goods);
                    } else {
                        TUrlImageView mp_mj_chat_item_sp_icon = inflateView.findViewById(R.id.mp_mj_chat_item_sp_icon);
                        mp_mj_chat_item_sp_icon.setPlaceHoldForeground(context.getResources().getDrawable(2131233001));
                        inflateView.findViewById(R.id.mp_mj_chat_item_sp_info_two).setVisibility(View.VISIBLE);
                    }

                    view = inflateView;


                } else {
                    // Non-item text becomes a TextView built in code. Its text color is the same
                    // for both sides; only the link color depends on isLeft.
                    TextView inflateView = new TextView(Env.getApplication());
                    view = inflateView;
                    if (isLeft) {
                        inflateView.setTextColor(Env.getApplication().getResources().getColor(2131100588));
                        inflateView.setLinkTextColor(Env.getApplication().getResources().getColor(2131100590));
                    }else {
                        inflateView.setTextColor(Env.getApplication().getResources().getColor(2131100588));
                        inflateView.setLinkTextColor(Env.getApplication().getResources().getColor(2131100591));
                    }
                    inflateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources().getDimensionPixelSize(2131165916));

                    inflateView.setText(text);
                    inflateView.setEllipsize(TextUtils.TruncateAt.END);
                }

                // The first child takes default params. Later children get a 10 dp gap when either
                // they or the previous child is text, and a 20 dp gap between two item rows.
                if (count > 0) {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (view instanceof TextView || container.getChildAt(count - 1) instanceof TextView) {
                        layoutParams.topMargin = DensityUtil.dip2px(context,10);
                    }else {
                        layoutParams.topMargin = DensityUtil.dip2px(context,20);
                    }
                    container.addView(view, layoutParams);
                } else {
                    container.addView(view);
                }


                // The cast holds because addView without params gives the child
                // LinearLayout.LayoutParams generated by the LinearLayout. A row is as tall as the
                // single-card height when it is the only piece, and uses the card head dimension
                // otherwise.
                if (index != -1) {
                    LinearLayout.LayoutParams sp_layout_params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    if (splitResults.size() == 1 ) {
                        sp_layout_params.height = singleGoodsCardHeight;
                    }else {
                        sp_layout_params.height = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mj_mp_a_1_card_head_size);
                    }
                }

                count++;
            }
        }

        return false;
    }

    /**
     * All per-message caches key on the code of the original Message. originMessage must be a
     * Message, or the cast throws.
     */
    protected MsgCode getCacheKey(MessageVO messageVO) {
        Message message = (Message)messageVO.originMessage;
        return message.getCode();
    }

    protected View getCachedGoodsView(MessageVO messageVO) {
        Message message = (Message)messageVO.originMessage;
        return goodsViewCache.get(message.getCode());

    }

    /**
     * Resolves an item id from the URL, returns null when none is found, and checks the local
     * cache before the service cache. A hit marks the URL as resolved in goodsRequestResult, which
     * needReRequestGoodsInfo reads.
     */
    protected Goods getGoodsFromCache(String actionUrl) {
        String itemId = getItemIdByUrl(actionUrl);

        if (TextUtils.isEmpty(itemId)) {
            return null;
        }

        Goods goods = cache.get(itemId);
        if (goods == null) {
            goods = goodsService.listGoodsFromCache(itemId);
        }
        if (goods != null) {
            goodsRequestResult.put(actionUrl,true);
        }

        return goods;
    }

    /**
     * Rebuilds goods from the "goodsExt" list that updateGoodsInfo writes into the message's local
     * extension, using the same keys. A message already resolved returns its cached goods without
     * parsing again.
     */
    protected Goods getGoodsFromMessage(MessageVO messageVO) {
        Message message = (Message)messageVO.originMessage;

        if (goodsInMsgCache.get(message.getCode()) != null) {
            return goodsInMsgCache.get(message.getCode());
        }

        if (message.getLocalExt() == null || message.getLocalExt().get("goodsExt") == null) {
            return goodsInMsgCache.get(message.getCode());
        }

        List<Map<String, String>> list = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
        if (list == null) {
            return goodsInMsgCache.get(message.getCode());
        }
        for (Map<String, String> gExtMap : list) {
            if (gExtMap != null) {
                Goods goodInMsg = new Goods();
                goodInMsg.id = gExtMap.get("goodsId");
                goodInMsg.title = gExtMap.get("title");
                goodInMsg.price = gExtMap.get("price");
                goodInMsg.pic_url = gExtMap.get("picUrl");
                goodInMsg.shopName = gExtMap.get("shopName");
                goodInMsg.sellCount = gExtMap.get("sellCount");

                // Any entry missing id, title, picture, price or shop name makes the whole call
                // return null, though entries already processed stay cached. sellCount is
                // optional.
                if (TextUtils.isEmpty(goodInMsg.id) || TextUtils.isEmpty(goodInMsg.title) ||
                        TextUtils.isEmpty(goodInMsg.pic_url) || TextUtils.isEmpty(goodInMsg.price) ||
                        TextUtils.isEmpty(goodInMsg.shopName)) {
                    return null;
                }
                // Only the first complete entry becomes the message's goods, while every complete
                // entry is added to the item-id cache.
                if (goodsInMsgCache.get(message.getCode()) == null) {
                    goodsInMsgCache.put(message.getCode(), goodInMsg);
                }
                cache.put(goodInMsg.id, goodInMsg);
            }
        }
        return goodsInMsgCache.get(message.getCode());
    }


    /**
     * The MiaoJieItemUrlMatch matcher is tried first and the other matcher second. A null id
     * becomes "", so callers can use TextUtils.isEmpty, and LruCache, which rejects null keys with
     * NullPointerException, receives a non-null key.
     */
    public String getItemIdByUrl(String url) {
        String itemId;
        if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(url, context)) {
            itemId = MiaoJieItemUrlMatch.getInstance().getMiaojieItemIDFromUrl(url);
        } else {
           itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
        }
        if (itemId == null) {
            itemId = "";
        }
        return itemId;
    }

    /**
     * Builds the card for one message. It parses the pieces, fills caches from the message
     * extension, and returns the cached container when no item URL needs a new request. Otherwise
     * it builds a new container, lays out placeholders, starts the goods requests and caches the
     * container under the message code.
     */
    @Override
    public View getView(final EventProcessor ep, final SpannableString spannableString,List<String> urls,final MessageVO messageVO,MessageFlowContract.Interface messageFlow,boolean isLeft) {

        this.messageFlow = messageFlow;

        // Both structures are sized from the URL count as an initial capacity only; the pieces can
        // outnumber the URLs.
        List<CharSequence> splitResults = new ArrayList<CharSequence>(urls.size());
        SparseArray<String> taobaoItems = new SparseArray<>(urls.size());
        parseContent(spannableString, urls,splitResults);
        parseTaoBaoItems(splitResults, taobaoItems);

        //先尝试使用本地消息中信息填充缓存
        getGoodsFromMessage(messageVO);

        //获取cache，避免每次都渲染
        View cachedGoodsViewTemp =  getCachedGoodsView(messageVO);
        // The cached container is reused only when every item URL is already resolved; in that
        // case its existing card views are just re-rendered from cached goods.
        if (cachedGoodsViewTemp != null) {
            if (!needReRequestGoodsInfo(taobaoItems)){
                LinearLayout _cachedGoodsView = (LinearLayout) cachedGoodsViewTemp;
                refreshGoodInfoIfNeed(messageVO, _cachedGoodsView, splitResults, taobaoItems);
                return _cachedGoodsView;
            }
        }


        // Inflating with a null root drops the layout's own params, so the card width and
        // wrap-content height are set explicitly on the next line.
        LinearLayout pooledContainer = (LinearLayout) renderPool.acquire(CONTAINER_NAME, MessageViewRenderType.NONE);
        final LinearLayout container = pooledContainer != null ? pooledContainer : (LinearLayout) LayoutInflater.from(Env.getApplication()).inflate(2131493568, null, false);

        container.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        final LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.linearLayout);

        // A long press bubbles an event carrying the message VO, the pressed view and the VO's
        // current index in the flow. Returning true consumes the press so no click follows.
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final BubbleEvent<MessageVO> ev = new BubbleEvent<MessageVO>("MPMMIEventBubbleLongPress");
                ev.data = new HashMap<String, Object>(4);
                ev.data.put("MPMMLMessageVO", messageVO);
                ev.data.put("MPMMLSourceBubble", view);
                ev.data.put("MPMMLMessagePosition", messageFlow.getMessageVOList().indexOf(messageVO));
                ev.object = messageVO;
                ep.dispatch(ev);
                return true;
            }

        };
        container.setOnLongClickListener(longClickListener);

        // The placeholders must exist before renderChildViews, whose callbacks fetch rows by child
        // index. The returned flag tells those callbacks whether the single card is already in
        // place.
        boolean  singleGoodsViewPreRendered = generateViewPlaceholder(container, linearLayout, splitResults, taobaoItems, longClickListener, messageVO,isLeft);

        renderChildViews(container,linearLayout, splitResults,taobaoItems, longClickListener, messageVO,singleGoodsViewPreRendered);

        //商品卡片缓存的问题
        saveCachedGoodsView(messageVO,container);
        return container;
    }

    /**
     * On a local cache hit the callback runs synchronously on the caller's thread; otherwise the
     * service fetches the item. Either way the callbacks post their view work through UIHandler.
     */
    protected void inflateGoodsItemView( String actionUrl, RequestCallback callback) {
        String itemId = getItemIdByUrl(actionUrl );
        if (cache.get(itemId) != null) {
            callback.onSuccess(cache.get(itemId));
            return;
        }

        goodsService.listGoods(getItemIdByUrl(actionUrl), callback);
    }

    /**
     * Only the first item URL not marked true decides the result, walking in key order. If it is
     * not cached, the answer is true; if it is cached, it is marked resolved and the answer is
     * false when it is expired and true otherwise. The answer is false when every URL is marked
     * true. For example, with {1: A true, 3: B unmarked and cached, not expired} the result is
     * true and B becomes marked, so the next call returns false.
     */
    protected boolean needReRequestGoodsInfo(SparseArray<String> taobaoItems) {
        for (int i = 0; i < taobaoItems.size(); i++) {
            String url = taobaoItems.valueAt(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            if (goodsRequestResult.get(url) == null || !goodsRequestResult.get(url)) {
                Goods goods =  cache.get(getItemIdByUrl(url));

                if (goods == null) {
                    return true;
                }else {
                    goodsRequestResult.put(url,true);
                    if (goods.isExpired) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any URL matches either item matcher; a null or empty list returns
     * false.
     */
    @Override
    public boolean needRecognize(List<String> urls) {
        if (urls == null || urls.size() == 0)  {
            return false;
        }

        for (String url : urls) {
            if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(url, context) ||
                    TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(NotifyEvent ev) {
        // With intArg0 0, the event identifier is passed to every cached label card. Cards that
        // now show a tag or price and whose message is still in the list get a one-item redraw.
        if ("WeexContainerModuleEvent".equals(ev.name)){
            if (ev.intArg0 == 0){
                if (messageFlow != null){
                    String identifier = ev.strArg0;
                    final Iterator<Map.Entry<MsgCode, GoodsLabelCardView>> it = goodsLabelViewCache.entrySet().iterator();
                    final List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                    while (it.hasNext()) {
                        final Map.Entry<MsgCode, GoodsLabelCardView> next = it.next();
                        GoodsLabelCardView cardView = next.getValue();
                        if (cardView != null) {
                            cardView.setViewShow(identifier);
                            if ((cardView.isTagNeedShow() || cardView.isPriceNeedShow()) && (messageVOList.indexOf(cardView.getMessageVO()) >= 0)) {
                                messageFlow.notifyItemRangeChanged(messageVOList.indexOf(cardView.getMessageVO()), 1, null);
                            }
                        }
                    }
                }
            }
        }else if ("event.chat.textview.unmount".equals(ev.name)) {
            final Iterator<Map.Entry<MsgCode, GoodsLabelCardView>> it = goodsLabelViewCache.entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry<MsgCode, GoodsLabelCardView> next = it.next();
                GoodsLabelCardView cardView = next.getValue();
                if (cardView != null) {
                    cardView.destroy();
                }
            }
        }
    }

    /**
     * Uses the registered PageHandler when one is available, and falls back to Nav routing with
     * the handler's context otherwise.
     */
    protected void openPage(String url) {
        PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
        if (pageHandler != null) {
            pageHandler.open(new PageInfo(Uri.parse(url), null), null);
        } else {
            Nav.from(context).toUri(url);
        }
    }

    protected void parseContent(SpannableString spannableString, List<String> urls,List<CharSequence> splitResults) {
        try {
            int start = 0, end = 0;
            for (String url : urls) {
                end = spannableString.toString().indexOf(url, start);
                int linkEnd = end + url.length();
                String[] splits = url.split("http");
                // Text before a URL is added only when the URL does not start the remaining text
                // and was found after position 0.
                if (start != end && end > 0) {
                    CharSequence textContent = spannableString.subSequence(start, end);
                    splitResults.add(textContent);
                }
                if (splits.length > 1) {
                    for (String content : splits) {
                        if (TextUtils.isEmpty(content.trim())) {
                            continue;
                        }
                        String url_content = "http" + content;
                        splitResults.add(url_content);
                    }
                } else {
                    // Only URLs without "http" inside reach here; these keep their spans because
                    // they are cut from the SpannableString.
                    CharSequence _url = spannableString.subSequence(end, linkEnd);

                    splitResults.add(_url);
                }
                start = linkEnd;
            }
            if (start != spannableString.length()) {
                CharSequence textContent = spannableString.subSequence(start, spannableString.length());

                splitResults.add(textContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is the piece's position among non-blank pieces, which matches the child index
     * generateViewPlaceholder gives it, since that method also skips blank pieces and adds one
     * child for each of the rest. For ["see ", url, " ok"], the URL gets key 1.
     */
    protected void parseTaoBaoItems(List<CharSequence> splitResults, SparseArray<String> taobaoItemUrls) {
        int index = 0;
        for (CharSequence s : splitResults) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                continue;
            }
            if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(s.toString(), context)) {
                taobaoItemUrls.put(index, s.toString());
            } else if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(s.toString(), Env.getApplication())) {
                taobaoItemUrls.put(index, s.toString());
            }
            index++;
        }
    }



    /**
     * Counts finished requests for one container. When the count reaches the number of item URLs,
     * the background is cleared and one redraw is posted, guarded by updateCache so each message
     * code redraws once.
     */
    protected void processResult(AtomicInteger count,SparseArray<String> taobaoItems,LinearLayout container,MessageVO messageVO) {
        int  receiveCount = count.incrementAndGet();
        //如果都加载完成，则发送改变事件
        if (receiveCount == taobaoItems.size()) {
            container.setBackgroundColor(Color.TRANSPARENT);
            if (updateCache.get(getCacheKey(messageVO)) == null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                        messageFlow.notifyItemRangeChanged(messageVOList.indexOf(messageVO), 1, null);
                    }
                });
                updateCache.put(getCacheKey(messageVO),true);
            }
        }
    }


    /**
     * 如果价格信息是需要显示的，则不走之前流程
     */
    protected void refreshGoodInfoIfNeed(MessageVO messageVO,LinearLayout linearLayout,List<CharSequence> splitResults,SparseArray<String> taobaoItems) {
        // Refreshes a reused container in place. The card is the first child of the container's
        // first child. A message with a label card re-renders only when it shows a price or tag,
        // or when its goods are expired. A message without one that is a single item piece renders
        // from the cache. Otherwise each item row, found by its key as child index, is refreshed
        // when its goods are cached.
        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(messageVO));
        if (goodsLabelCardView != null) {
            View cardView = ((LinearLayout)linearLayout.getChildAt(0)).getChildAt(0);
            Goods cpGoods = goodsLabelCardView.getGoods();
            // Goods newer in the item cache, meaning not equal to what the label card holds,
            // replace the label card's copy for this render.
            if (cache.get(cpGoods.id) != null && !cpGoods.equals(cache.get(cpGoods.id))) {
                cpGoods = cache.get(cpGoods.id);
            }
            if (goodsLabelCardView.isPriceNeedShow() || goodsLabelCardView.isTagNeedShow() || cpGoods.isExpired) {
                renderSingleGoodsCard(messageVO,cardView,cpGoods);
            }
        }else if(splitResults.size() == taobaoItems.size() && splitResults.size() == 1) {
            View cardView = ((LinearLayout)linearLayout.getChildAt(0)).getChildAt(0);
            String itemUrl = taobaoItems.valueAt(0);
            String itemId = getItemIdByUrl(itemUrl);
            Goods cacheGoods = cache.get(itemId);

            if (cardView != null && cacheGoods != null) {
                goodsRequestResult.put(itemUrl,true);
                renderSingleGoodsCard(messageVO,cardView,cacheGoods);
            }
        }else {
            LinearLayout container = (LinearLayout)linearLayout.getChildAt(0);
            for (int j = 0; j < taobaoItems.size(); j++) {
                int idx = taobaoItems.keyAt(j);

                View goodsItemView = container.getChildAt(idx);
                String itemUrl = taobaoItems.get(idx);
                String itemId = getItemIdByUrl(itemUrl);
                Goods cacheGoods = cache.get(itemId);

                if (goodsItemView != null && cacheGoods != null) {
                    goodsRequestResult.put(itemUrl,true);
                    renderMultiGoodsCard(goodsItemView,cacheGoods);
                }
            }
        }
    }



    /**
     * Starts one goods lookup per item URL. Successful, non-expired goods are cached on the UI
     * thread and rendered into the single card or into their row by key. When the single card was
     * already placed by preRenderSingleGoodsView, a one-item redraw is requested instead, and
     * processResult is not called on that path. Expired goods and errors only update caches and
     * the completion count.
     */
    protected void renderChildViews(final LinearLayout clickLayout,final LinearLayout  container, final List<CharSequence> splitResults, final SparseArray<String> taobaoItemUrls, View.OnLongClickListener longClickListener, final MessageVO messageVO,boolean singleGoodsViewPreRendered) {
        // Shared by all callbacks of this container, so processResult can tell when the last one
        // has finished.
        final AtomicInteger atomicInteger = new AtomicInteger();
        container.getChildCount();
        for (int i = 0; i < taobaoItemUrls.size(); i++) {
            final int idx = taobaoItemUrls.keyAt(i);

            final String actionUrl = taobaoItemUrls.get(idx);
            inflateGoodsItemView(actionUrl, new RequestCallback() {
                @Override
                public void onSuccess(Object... data) {

                    final Goods goods = (Goods) data[0];
                    if (!goods.isExpired) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cache.put(goods.id,goods);
                                goodsInMsgCache.put(getCacheKey(messageVO),goods);
                                View goodsItemView;
                                if (splitResults.size() == 1) {
                                    if (singleGoodsViewPreRendered) {
                                        List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                                        messageFlow.notifyItemRangeChanged(messageVOList.indexOf(messageVO), 1, null);
                                        return;
                                    }else {
                                        clickLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                openPage(actionUrl);
                                            }
                                        });
                                        goodsItemView = container.getChildAt(0);
                                        container.setPadding(0,0,0,0);
                                    }
                                    renderSingleGoodsCard(messageVO,goodsItemView,goods);
                                } else {
                                    goodsItemView = container.getChildAt(idx);
                                    renderMultiGoodsCard(goodsItemView, goods);
                                }

                                if (!singleGoodsViewPreRendered) {
                                    goodsItemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openPage(actionUrl);
                                        }
                                    });

                                    goodsItemView.setOnLongClickListener(longClickListener);
                                    processResult(atomicInteger,taobaoItemUrls,container,messageVO);
                                }
                            }
                        });

                        // Only single-piece messages write fetched goods back into the message
                        // extension. This call runs on the callback's thread, not the posted
                        // runnable.
                        if (splitResults.size() == 1) {
                            updateGoodsInfo(messageVO, goods, actionUrl);
                        }
                    } else {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cache.put(goods.id, goods);
                                processResult(atomicInteger,taobaoItemUrls,container,messageVO);
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int errorCode, final String errorMsg) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An errorCode of 1001 is cached as an expired placeholder under the
                            // item id, so later renders show the expired overlay without another
                            // request. Any error marks the URL false, so needReRequestGoodsInfo
                            // treats it as unresolved.
                            if (errorCode == 1001 ) {
                                Goods errorGoods = new Goods();
                                errorGoods.id = getItemIdByUrl(actionUrl);
                                errorGoods.isExpired = true;
                                cache.put(errorGoods.id, errorGoods);
                            }
                            goodsRequestResult.put(actionUrl,false);
                            processResult(atomicInteger,taobaoItemUrls,container,messageVO);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills one compact row and hides the second info line that was shown while loading. Any
     * exception is logged and counted in the monitor instead of propagating.
     */
    protected void renderMultiGoodsCard(View button, Goods goods) {
        try {
            showHideGoodsExpiredView(button,goods);
            TUrlImageView mp_mj_chat_item_sp_icon = button.findViewById(R.id.mp_mj_chat_item_sp_icon);
            mp_mj_chat_item_sp_icon.enableSizeInLayoutParams(true);
            mp_mj_chat_item_sp_icon.setImageUrl(goods.pic_url);
            TextView mp_mj_chat_item_sp_info_one = button.findViewById(R.id.mp_mj_chat_item_sp_info_one);
            mp_mj_chat_item_sp_info_one.setText(goods.title);
            View mp_mj_chat_item_sp_info_two = button.findViewById(R.id.mp_mj_chat_item_sp_info_two);
            mp_mj_chat_item_sp_info_two.setVisibility(View.GONE);

            TextView mp_mj_chat_item_sp_price = button.findViewById(R.id.mp_mj_chat_item_sp_price);
            mp_mj_chat_item_sp_price.setText(formatPrice(goods.price,priceTextSize2));
        }catch (Exception e) {
            MessageLog.e(TAG,"renderMultiGoodsCard exception");
            MsgMonitor.commitCount("MessagePlatform", "renderMultiGoodsCard", 1.0);
        }

    }

    /**
     * Keyed by message code, the same key getCachedGoodsView reads.
     */
    protected void saveCachedGoodsView(MessageVO messageVO,View view) {
        Message message = (Message)messageVO.originMessage;
        goodsViewCache.put(message.getCode(),view);
    }


    /**
     * Copies non-empty, changed goods fields into the message's "goodsExt" extension, using the
     * keys getGoodsFromMessage reads back. The open point is called to persist the change only
     * when at least one field changed, and nothing happens when no open point is registered for
     * this identifier and data source type.
     */
    protected void updateGoodsInfo(MessageVO messageVO,Goods goods,String actionUrl) {
        Message message =  ((Message)messageVO.originMessage);
        String identifier = ((MessageFlowComponent) messageFlow).getRuntimeContext().getIdentifier();
        String dataSourceTag =((MessageFlowComponent) messageFlow).getRuntimeContext().getParam().getString("datasourceType");
        NewMessageSaveGoodsOpenPoint openPoint = GlobalContainer.getInstance().get(NewMessageSaveGoodsOpenPoint.class, identifier, dataSourceTag);
        if (openPoint != null) {
            List<Map<String, String>> gExtList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
            if (gExtList == null) {
                gExtList = new ArrayList<Map<String, String>>();
                message.getLocalExt().put("goodsExt", gExtList);
            }
            Map<String, String> gExtMap = null;
            // A list holding exactly one entry is updated in place; any other size is cleared and
            // replaced by a single new map.
            if (gExtList.size() == 1) {
                gExtMap = gExtList.get(0);
            } else {
                gExtMap = new HashMap<String, String>();
                gExtList.clear();
                gExtList.add(gExtMap);
            }
            boolean update = false;
            if (!TextUtils.isEmpty(goods.id) && !TextUtils.equals(goods.id, gExtMap.get("goodsId"))) {
                update = true;
                gExtMap.put("goodsId", goods.id);
            }
            if (!TextUtils.isEmpty(goods.title) && !TextUtils.equals(goods.title, gExtMap.get("title"))) {
                update = true;
                gExtMap.put("title", goods.title);
            }
            if (goods.promotionItems != null && goods.promotionItems.size() > 0) {
                Object promotionItemObject = goods.promotionItems.get(0);
                if (promotionItemObject != null && promotionItemObject instanceof JSONObject) {
                    JSONObject promotionItems = (JSONObject) promotionItemObject;
                    String promotionItemsLeft = (String) promotionItems.get("left");
                    String promotionItemsRight = (String) promotionItems.get("right");
                    // The promotion sides are compared even when null, so a side that disappears
                    // from the goods is written as null.
                    if (!TextUtils.equals(promotionItemsLeft, gExtMap.get("promotionItemsLeft"))) {
                        update = true;
                        gExtMap.put("promotionItemsLeft", promotionItemsLeft);
                    }
                    if (!TextUtils.equals(promotionItemsRight, gExtMap.get("promotionItemsRight"))) {
                        update = true;
                        gExtMap.put("promotionItemsRight", promotionItemsRight);
                    }
                }
            }
            if (!TextUtils.isEmpty(goods.pic_url) && !TextUtils.equals(goods.pic_url, gExtMap.get("picUrl"))) {
                update = true;
                gExtMap.put("picUrl", goods.pic_url);
            }
            if (!TextUtils.isEmpty(goods.price) && !TextUtils.equals(goods.price, gExtMap.get("price"))) {
                update = true;
                gExtMap.put("price", goods.price);
            }
            if (!TextUtils.isEmpty(goods.sellCount) && !TextUtils.equals(goods.sellCount, gExtMap.get("sellCount"))) {
                update = true;
                gExtMap.put("sellCount", goods.sellCount);
            }

            if (!TextUtils.isEmpty(goods.shopName) && !TextUtils.equals(goods.shopName, gExtMap.get("shopName"))) {
                update = true;
                gExtMap.put("shopName", goods.shopName);
            }
            if (update) {
                openPoint.updateMessageGoodsInfo(message, Arrays.asList(new Goods[] {goods}), Arrays.asList(new String[] {actionUrl}));
            }
        }
    }



}
