/*
 * Draws the overlay for a live replay: anchor name and avatar, mall title, watch count, goods list
 * and cards, advertising cards, the follow and chat buttons, and the playback controls. The
 * constructors inflate the layout, set up both lists and wire clicks. Nothing else loads until the
 * host calls initData with a LiveInfo, which fills the header and starts async requests whose
 * callbacks update the views and the shared liveInfo. A broadcast listener on the "MJ_Live"
 * channel opens a goods pop card for explain events of the same live, closing the goods bag popup
 * that openGoodsBag opens under the shared id "goods_bag_id". The seek bar, time labels, play
 * button and error views are exposed through getters; this class only shows the error panel when
 * the replay URL is empty.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.BroadcastAddListenerEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaBroadcastEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.contract.model.LiveModel;
import com.quanoto.android.miaojie_live_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_live_bundle.model.Advertising;
import com.quanoto.android.miaojie_live_bundle.model.Homepage;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsData;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsList;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.share.LiveShareManager;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveGoodsAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveInteractAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.MallDescriptionPop;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.LiveUT;
import com.quanoto.android.miaojie_live_bundle.util.UserManager;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class LiveReplayView extends FrameLayout {
    private static final String TAG = "miaojie_live";

    private LinearLayout llGoodsShow;
    private TextView tvGoodsCount;
    private ImageView ivGoodsArrow;
    private RecyclerView rvGoodsList;
    private LinearLayout llReplayGoods;
    private FrameLayout flGoodsBag;
    private TextView tvWatchCount;
    private TextView tvLiveTitle, tvUserName;
    private ImageView ivUserIcon, ivReplayShare;
    private TextView tvReplayError, tvLoadRetry, tvAnchorChat;
    private TextView tvAddFollow;
    private LinearLayout llLoadError;
    private RelativeLayout rlReplayMain, rlReplayBottom;
    private RecyclerView rvLiveInteract;
    private ConstraintLayout clLiveUser;
    private ConstraintLayout clPlayControl;
    /**
     * Set by initData and read by nearly every handler and callback; openGoodsBag is the only
     * method that returns early when it is still null.
     */
    private LiveInfo liveInfo;
    private View rootView;
    private LiveInteractAdapter liveInteractAdapter;
    /**
     * Kept as one list instance: setAdvertisingData clears and refills it before handing it to the
     * interact adapter.
     */
    private List<Advertising.CardsBean> advertisingList = new ArrayList<>();
    private LiveGoodsAdapter liveGoodsAdapter;
    private Context context;
    /**
     * Serves the homepage query that returns the follow state, and the follow request.
     */
    private final UserModel userModel = new UserModel();
    /**
     * Serves the goods total, goods card and advertising requests.
     */
    private final LiveModel liveModel = new LiveModel();
    private Timer controlTimer;
    private AppCompatSeekBar sbProgress;
    private TextView tvPosition, tvDuration;
    private ImageView ivPlayPause;
    /**
     * Starts true because the goods list is shown at first, so the first tap on the goods header
     * hides it.
     */
    private boolean isShowGoods = true;
    /**
     * Starts true, so the first tap on the view hides the overlay and the play controls.
     */
    private boolean isShowWidget = true;
    private boolean isTouchControl = false;


    /**
     * Each of the three constructors stores the context before initView, because initView inflates
     * the layout and builds the adapters from it. openGoodsBag casts this context to Activity, so
     * the popup needs the view to be created with an Activity context.
     */
    public LiveReplayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LiveReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LiveReplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns the root it was given, so rootView is
        // this view and its click listener covers the whole overlay.
        rootView = inflater.inflate(R.layout.lv_layout_live_replay, this, true);
        rlReplayMain = rootView.findViewById(R.id.rl_replay_main);
        rvLiveInteract = rootView.findViewById(R.id.rv_live_interaction);
        tvAddFollow = rootView.findViewById(R.id.iv_add_follow);
        clLiveUser = rootView.findViewById(R.id.cl_live_user);
        llReplayGoods = rootView.findViewById(R.id.ll_goods_layout);
        rlReplayBottom = rootView.findViewById(R.id.rl_replay_bottom);
        llGoodsShow = rootView.findViewById(R.id.ll_goods_show);
        ivGoodsArrow = rootView.findViewById(R.id.iv_goods_arrow);
        rvGoodsList = rootView.findViewById(R.id.rv_goods_list);
        tvGoodsCount = rootView.findViewById(R.id.tv_goods_count);
        flGoodsBag = rootView.findViewById(R.id.fl_goods_bag);
        tvLiveTitle = rootView.findViewById(R.id.tv_live_title);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvWatchCount = rootView.findViewById(R.id.tv_watch_count);
        ivUserIcon = rootView.findViewById(R.id.iv_user_icon);
        ivReplayShare = rootView.findViewById(R.id.iv_replay_share);
        llLoadError = rootView.findViewById(R.id.ll_load_error);
        tvReplayError = rootView.findViewById(R.id.tv_replay_error);
        tvLoadRetry = rootView.findViewById(R.id.tv_replay_retry);
        tvAnchorChat = rootView.findViewById(R.id.iv_anchor_chat);
        tvDuration = rootView.findViewById(R.id.tv_duration);
        ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
        tvPosition = rootView.findViewById(R.id.tv_position);
        sbProgress = rootView.findViewById(R.id.seekbar);
        sbProgress.setEnabled(true);
        clPlayControl = rootView.findViewById(R.id.cl_video_control);
        // Both adapters exist before any data arrives, so later callbacks only pass new data to
        // them.
        initGoodsCard();
        registerClick();
    }

    /**
     * The goods list scrolls horizontally. The interaction list uses the default vertical
     * LinearLayoutManager.
     */
    private void initGoodsCard() {
        LinearLayoutManager goodsManager = new LinearLayoutManager(context);
        goodsManager.setOrientation(RecyclerView.HORIZONTAL);
        rvGoodsList.setLayoutManager(goodsManager);
        liveGoodsAdapter = new LiveGoodsAdapter(context);
        rvGoodsList.setAdapter(liveGoodsAdapter);
        liveInteractAdapter = new LiveInteractAdapter(context);
        rvLiveInteract.setLayoutManager(new LinearLayoutManager(context));
        rvLiveInteract.setAdapter(liveInteractAdapter);
    }

    /**
     * Each click listener runs its action first and then reports the click to the auto-track
     * helper. The broadcast listener is added once for each view instance, when the view is built.
     */
    private void registerClick() {
        rootView.setOnClickListener(v -> {
            showReplayWidget();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        llGoodsShow.setOnClickListener(v -> {
            showGoodsList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        flGoodsBag.setOnClickListener(v -> {
            openGoodsBag();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvAddFollow.setOnClickListener(v -> {
            addFollow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivReplayShare.setOnClickListener(v -> {
            openLiveShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvLiveTitle.setOnClickListener(v -> {
            openMallIntro();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivUserIcon.setOnClickListener(v -> {
            openAnchorInfo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvAnchorChat.setOnClickListener(v -> {
            openAnchorChat();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 监听讲解事件
        MegaBroadcast.createInstance().addEventListener("MJ_Live", new IMegaBroadcastEvents() {
            @Override
            public void onAdd(BroadcastAddListenerEventResult broadcastAddListenerEventResult) {
                IMegaBroadcastEvents.super.onAdd(broadcastAddListenerEventResult);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(context, errorResult.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                // detail can be null, and the check skips the event in that case.
                final Map<String, ?> detail = broadcastEventResult.detail;
                if (detail != null) {
                    // String.valueOf turns a missing key into the text "null", so the equals call
                    // below cannot throw and simply fails to match.
                    String action = String.valueOf(detail.get("biz_action"));
                    if (action.equals("watch_explain")) {
                        // biz_param is serialized back into a JSON string, so openPopCard can
                        // parse it into a LiveGoodsData the same way as a JSON string passed in
                        // from outside.
                        final String json = JSON.toJSONString(detail.get("biz_param"));
                        openPopCard(json);
                    }
                }
            }
        });

    }

    /**
     * Parses the card data and acts only when its live id equals the live id of this replay, so
     * explain events for other lives are ignored. It then passes the card to the adapter and
     * closes the popup with id "goods_bag_id", the id openGoodsBag uses for the goods bag sheet,
     * so the sheet does not stay over the card. A failed close is only logged.
     */
    public void openPopCard(String json) {
        LiveGoodsData liveGoodsData = JSON.parseObject(json, LiveGoodsData.class);
        if (liveGoodsData != null && liveInfo.getLiveId().equals(liveGoodsData.getLiveId())) {
            liveGoodsAdapter.openPopCard(liveGoodsData);
            // 关闭弹窗
            StdPopCloseParams params = StdPopCloseParams.createInstanceOrNull("goods_bag_id");
            params.result = new HashMap<>();
            MegaStdPop.createInstance().close(params, new IMegaAbilityCallback() {
                @Override
                public void onError(ErrorResult errorResult) {
                    Log.v(TAG, errorResult.getMsg());
                }
            });
            LiveUT.trackPopWatchExplainClick(liveInfo);
        }

    }

    // 初始化
    public void initData(final LiveInfo liveInfo) {
        // checkPlayState runs synchronously. The three requests that follow run asynchronously,
        // and their callbacks can finish in any order.
        this.liveInfo = liveInfo;
        String liveTitle = liveInfo.getAnchorInfo().getCounter().getMallName();
        tvLiveTitle.setText(liveTitle);
        tvUserName.setText(this.liveInfo.getAnchorInfo().getAnchorNick());
        tvWatchCount.setText(String.format(context.getString(R.string.lv_live_view_count), this.liveInfo.getViewCount()));
        ImageUtils.loadImage(context, ivUserIcon, this.liveInfo.getAnchorInfo().getAnchorAvatar());
        checkPlayState();
        getGoodsCount();
        getGoodsCard();
        getAdvert();
        // The follow state is queried only when the anchor is not the signed-in user, so the
        // anchor viewing their own replay leaves the follow button as the layout set it.
        if (!this.liveInfo.getAnchorInfo().getUserId().equals(UserManager.getUserId())) {
            queryFollowState();
        }
    }

    /**
     * 获取广告卡片
     */
    private void getAdvert() {
        // A null result is ignored, and errors and failures are silent, so the interaction list
        // stays empty.
        liveModel.getAdvertising(context, new ResponseCallBack<Advertising>() {
            @Override
            public void onSuccess(Advertising advertising) {
                if (advertising != null) {
                    setAdvertisingData(advertising.getCards());
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * The click listener is set again on every call. A click opens the card link and tracks it
     * with a type label: type 1 maps to "intime365", and any other value, for example 2, maps to
     * "advertiseCard".
     */
    private void setAdvertisingData(List<Advertising.CardsBean> cards) {
        advertisingList.clear();
        advertisingList.addAll(cards);
        liveInteractAdapter.setData(advertisingList);
        liveInteractAdapter.setLiveInteractClickListener(new LiveInteractAdapter.LiveInteractClickListener() {
            @Override
            public void onLiveInteractClick(Advertising.CardsBean cardsBean) {
                String link = cardsBean.getLink();
                Nav.from(context).toUri(link);
                String type = cardsBean.getType() == 1 ? "intime365" : "advertiseCard";
                LiveUT.trackBannerClick(liveInfo, type, link);
            }
        });
    }

    // 检查播放状态
    private void checkPlayState() {
        // A null or empty replay URL shows the error panel with the retry button hidden and the
        // live-ended hint. A non-empty URL leaves the panel as it is.
        if (TextUtils.isEmpty(liveInfo.getReplayUrl())) {
            llLoadError.setVisibility(VISIBLE);
            tvLoadRetry.setVisibility(GONE);
            tvReplayError.setText(R.string.lv_live_end_hint);
        }
    }

    //打开购物袋
    private void openGoodsBag() {
        if (liveInfo == null) {
            return;
        }
        // The goods page URL starts with the host of the current environment.
        String env = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        String authorId = this.liveInfo.getAnchorInfo().getUserId();
        // isHost is fixed at "0" for the viewer side. For example, liveId 42 and anchor userId 7
        // give ".../LiveRoomGoods?...&liveId=42&userId=7&isHost=0&popupH=1272&...".
        String pageUrl = String.format("%s/app/o2o/rax-live-manage/LiveRoomGoods?wh_weex=true&weex_mode=dom&liveId=%s&userId=%s&isHost=%s&popupH=1272&hasClose=true&maskClickHide=true&pushType=3",
                env, liveInfo.getLiveId(), authorId, "0");
        // "goods_bag_id" names this popup so openPopCard can close it later.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull(pageUrl, "goods_bag_id");
        StdPopConfig popConfig = StdPopConfig.createInstanceOrNull();
        // 打开方式
        popConfig.attachMode = "activity";
        // 打开动画
        popConfig.animation = "bottomInOut";
        // 背景
        popConfig.backgroundMode = "color";
        // 从底部弹出
        popConfig.gravity = "bottom";
        // Dragging the sheet is turned off. The content is white, with a corner radius of 15.
        popConfig.panEnable = false;
        popConfig.contentBackColor = "#ffffff";
        popConfig.cornerRadius = 15d;
        params.popConfig = popConfig;
        // Errors are shown as a short toast. The close callback does nothing.
        MegaStdPop.createInstance().showH5((Activity) context, params, new IMegaStdPopEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(context, errorResult.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClose(Map<String, ?> map) {

            }
        });
        // The click is tracked right after showH5 is called, without waiting for the popup result.
        LiveUT.trackGoodsBagClick(liveInfo);
    }

    // 直播分享
    private void openLiveShare() {
        LiveShareManager.share(context, liveInfo);
        LiveUT.trackLiveShareClick(liveInfo);
    }

    // 显示商场信息
    private void openMallIntro() {
        // The popup is anchored to the title view, which is the view that was tapped.
        MallDescriptionPop mallDescriptionPop = new MallDescriptionPop(context, tvLiveTitle);
        String mallName = liveInfo.getAnchorInfo().getCounter().getMallName();
        String address = liveInfo.getAnchorInfo().getCounter().getMallCompleteAddress();
        // The placeholder text stays when the brand is null or its description is empty.
        String content = context.getString(R.string.lv_no_mall_description);
        if (liveInfo.getAnchorInfo().getBrand() != null && !TextUtils.isEmpty(liveInfo.getAnchorInfo().getBrand().getDescription())) {
            content = liveInfo.getAnchorInfo().getBrand().getDescription();
        }
        mallDescriptionPop.setData(mallName, address, content);
        mallDescriptionPop.show();
    }

    // 跳转到达人主页
    private void openAnchorInfo() {
        String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        // Opens the anchor's profile page on the current environment host, with the anchor's user
        // id as the userId parameter.
        String url = String.format("%s/app/kapi/bara-shopping-guide/profile?wh_weex=true&wx_navbar_hidden=true&weex_mode=dom&userId=%s",
                host, liveInfo.getAnchorInfo().getUserId());
        Nav.from(context).toUri(url);
        LiveUT.trackAuthorIconClick(liveInfo);
    }

    // 联系达人
    private void openAnchorChat() {
        String browndId = liveInfo.getAnchorInfo().getUserId();
        // Opens the in-app chat through the app's own URL scheme, with the anchor's user id as the
        // only parameter.
        String url = "miaojie://im/chat?tbUserId=" + browndId;
        Nav.from(context)
                .toUri(url);
        LiveUT.trackChatClick(liveInfo);
    }

    /**
     * 切换播放界面的显示
     */
    private void showReplayWidget() {
        // The flag flips before it is tested, so taps alternate between hiding and showing the
        // main overlay and the play controls. rlReplayBottom is not changed here.
        isShowWidget = !isShowWidget;
        if (isShowWidget) {
            rlReplayMain.setVisibility(VISIBLE);
            clPlayControl.setVisibility(VISIBLE);
        } else {
            rlReplayMain.setVisibility(GONE);
            clPlayControl.setVisibility(GONE);
        }
    }

    // 显示商品集合
    private void showGoodsList() {
        // The arrow points up while the list is visible and down while it is hidden.
        isShowGoods = !isShowGoods;
        if (isShowGoods) {
            rvGoodsList.setVisibility(VISIBLE);
            ivGoodsArrow.setImageResource(R.drawable.lv_arrow_up);
        } else {
            rvGoodsList.setVisibility(GONE);
            ivGoodsArrow.setImageResource(R.drawable.lv_arrow_down);
        }
    }

    // 查询关注信息
    private void queryFollowState() {
        final String authorId = this.liveInfo.getAnchorInfo().getUserId();
        userModel.queryHomepage(context, authorId, new ResponseCallBack<Homepage>() {
            @Override
            public void onSuccess(Homepage homepage) {
                // Also writes the follow state into liveInfo, so other code holding the same
                // LiveInfo sees it. Errors and failures are shown as long toasts.
                boolean isFollow = homepage.getModel().isIsFollowed();
                tvAddFollow.setVisibility(isFollow ? GONE : VISIBLE);
                liveInfo.setFollowState(isFollow);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 添加关注
    private void addFollow() {
        final String authorId = this.liveInfo.getAnchorInfo().getUserId();
        // The first argument, true, asks to follow rather than unfollow. The button is hidden and
        // the state stored only when the server answers true.
        userModel.follow(context, true, authorId, new ResponseCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    tvAddFollow.setVisibility(GONE);
                    liveInfo.setFollowState(true);
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
        // Tracked as soon as the request is sent, whatever its outcome.
        LiveUT.trackLiveFollowClick(liveInfo);
    }

    // 获取商品个数
    private void getGoodsCount() {
        String liveId = this.liveInfo.getLiveId();
        // Errors and failures are silent, so the count keeps whatever text the layout gave it.
        liveModel.getLiveGoods(context, liveId, new ResponseCallBack<LiveGoodsList>() {
            @Override
            public void onSuccess(LiveGoodsList result) {
                tvGoodsCount.setText(result.getTotal());
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 获取商品卡
    private void getGoodsCard() {
        String liveId = this.liveInfo.getLiveId();
        // On success the adapter gets the liveInfo before the data. The card listener sends each
        // card action back to the public click methods of this view. Errors are shown as toasts.
        liveModel.getGoodsCard(context, liveId, new ResponseCallBack<LiveGoodsList>() {
            @Override
            public void onSuccess(LiveGoodsList result) {
                liveGoodsAdapter.setLiveInfo(liveInfo);
                liveGoodsAdapter.setData(result.getData());
                liveGoodsAdapter.setGoodCardDetailListener(new LiveGoodsAdapter.GoodCardDetailListener() {
                    @Override
                    public void showDetail(LiveGoodsData data, String url) {
                        clickGoodsCard(data, url);
                    }

                    @Override
                    public void shareLive(LiveInfo liveInfo, LiveGoodsData data) {
                        shareGoodsCard(liveInfo, data);
                    }

                    @Override
                    public void chatAnchor(LiveGoodsData data, String url) {
                        chatGoodsCard(data, url);
                    }
                });
                // Runs only after the cards are in the adapter, so a pending explain can find its
                // card.
                startPlayExplain();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 开始讲解回放
    public void startPlayExplain() {
        // A null or empty explainId does nothing. Otherwise the adapter is asked to play that
        // explain 3000 ms later on the main thread, and a new Handler is made for each call.
        final String explainId = liveInfo.getExplainId();
        if (!TextUtils.isEmpty(explainId)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    liveGoodsAdapter.startPlayExplain(explainId);
                }
            }, 3000);
        }
    }

    /**
     * This getter and the other view getters hand out child views for code outside this class to
     * update. This class does not update the seek bar, the times or the play button itself.
     */
    public AppCompatSeekBar getProgressSeekBar() {
        return sbProgress;
    }

    public TextView getPositionTextView() {
        return tvPosition;
    }

    public TextView getDurationTextView() {
        return tvDuration;
    }

    public ImageView getPlayImageView() {
        return ivPlayPause;
    }

    public LiveGoodsAdapter getLiveGoodsAdapter() {
        return liveGoodsAdapter;
    }

    public LinearLayout getLoadError() {
        return llLoadError;
    }

    public TextView getLoadRetry() {
        return tvLoadRetry;
    }

    public RecyclerView getGoodsListView() {
        return rvGoodsList;
    }

    // 离开直播
    public void trackLiveWatchEndClick(long stayTime) {
        // stayTime is passed to tracking unchanged.
        LiveUT.trackLiveWatchEndClick(liveInfo, stayTime);
    }

    // 打开商品卡
    public void trackGoodsCardOpenClick(String goodsId) {
        LiveUT.trackGoodsCardOpenClick(liveInfo, goodsId);
    }

    // 点击商品卡
    public void clickGoodsCard(LiveGoodsData data, String url) {
        // Opens the URL the adapter built for the card, then tracks the card's item id.
        Nav.from(context).toUri(url);
        LiveUT.trackGoodsCardDetailClick(liveInfo, data.getItemId());
    }

    // 商品卡分享
    public void shareGoodsCard(LiveInfo liveInfo, LiveGoodsData data) {
        // Shares the LiveInfo passed in by the adapter, but tracks the click with this view's own
        // liveInfo.
        LiveShareManager.share(context, liveInfo);
        LiveUT.trackGoodsCardShareClick(this.liveInfo, data.getItemId());
    }

    // 商品卡联系达人
    public void chatGoodsCard(LiveGoodsData data, String url) {
        // Opens the chat URL from the adapter and tracks it with the card's item id.
        Nav.from(context).toUri(url);
        LiveUT.trackGoodsCardChatClick(liveInfo, data.getItemId());
    }

}
