/*
 * Builds the overlay that sits over a live-stream player: anchor info, view and like counts, a
 * chat list, promo cards, a goods-bag button and a card for the item being explained, in a watch
 * skin or a push skin chosen from the isLiveWatchModel layout attribute. A host must call
 * initLiveData with a LiveInfo before using click handlers or public methods that read mLiveInfo.
 * That call resets room state, starts the chat manager, fetches promo cards and the goods count,
 * and registers a one-time listener for explain requests broadcast on the MJ_Live channel.
 * Incoming IM messages are routed by type in initBarrage to the like, view-count, explain,
 * goods-count, status and chat updaters, and most of them compare the message's live id with
 * mLiveId first. Playback switching between the live stream and an explain stream goes through the
 * host's OnSwitchPlayUrlListener, while isExplain and explainingJsonData keep the explain card
 * paused during an explain stream.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.aliyun.im.interaction.ImJoinGroupRsp;
import com.aliyun.im.interaction.ImMessage;
import com.aliyun.im.interaction.ImTokenCallback;
import com.google.android.material.imageview.ShapeableImageView;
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
import com.quanoto.android.miaojie_live_bundle.listener.BarrageListener;
import com.quanoto.android.miaojie_live_bundle.listener.BarrageTokenExpiredListener;
import com.quanoto.android.miaojie_live_bundle.listener.OnSwitchPlayUrlListener;
import com.quanoto.android.miaojie_live_bundle.listener.SendBarrageMessageListener;
import com.quanoto.android.miaojie_live_bundle.model.Advertising;
import com.quanoto.android.miaojie_live_bundle.model.BarrageMessage;
import com.quanoto.android.miaojie_live_bundle.model.BarrageRequestBean;
import com.quanoto.android.miaojie_live_bundle.model.Homepage;
import com.quanoto.android.miaojie_live_bundle.model.ItemExplain;
import com.quanoto.android.miaojie_live_bundle.model.ItemExplainAttributes;
import com.quanoto.android.miaojie_live_bundle.model.ItemExplainContent;
import com.quanoto.android.miaojie_live_bundle.model.ItemExplainProperties;
import com.quanoto.android.miaojie_live_bundle.model.LiveAuth;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsList;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.LiveMessageGroupAuth;
import com.quanoto.android.miaojie_live_bundle.model.MessageLiveProductNumber;
import com.quanoto.android.miaojie_live_bundle.model.MessageLiveStatus;
import com.quanoto.android.miaojie_live_bundle.model.MessageLiveViewCount;
import com.quanoto.android.miaojie_live_bundle.share.LiveShareManager;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.BarrageAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveInteractAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.FollowAnchorDialog;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.MallDescriptionPop;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.LiveStatusChange;
import com.quanoto.android.miaojie_live_bundle.util.BarrageManager;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.quanoto.android.miaojie_live_bundle.util.LiveLogKit;
import com.quanoto.android.miaojie_live_bundle.util.LiveUT;
import com.quanoto.android.miaojie_live_bundle.util.NumberFormat;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.miaojie_live_bundle.util.UserManager;
import com.quanoto.android.miaojie_live_bundle.util.softinput.SoftInputUtilsKt;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveView extends FrameLayout {
    /**
     * Log tag used only when closing the goods-bag pop reports an error.
     */
    private static final String TAG = "miaojie_live";
    /**
     * 弹幕数据
     */
    private final List<ImMessage> mBarrageData = new ArrayList<>();
    /**
     * 直播广告数据
     */
    private final List<Advertising.CardsBean> mAdvertisingData = new ArrayList<>();
    /**
     * Kept as passed in; several methods cast it to Activity or AppCompatActivity, so the goods
     * bag, explain stream and follow dialog need the view to be created with an activity context.
     */
    private final Context mContext;
    /**
     * 弹幕适配器
     */
    private BarrageAdapter mBarrageAdapter;
    /**
     * Live互动广告适配器
     */
    private LiveInteractAdapter mLiveInteractAdapter;
    /**
     * 根布局, 用于点击事件
     */
    private View mInflateView;
    /**
     * 直播悬浮按钮
     */
    private View mIvLiveFloat;
    /**
     * 标题
     */
    private TextView mTvLiveName;
    /**
     * 头像
     */
    private ShapeableImageView mIvUserIcon;
    /**
     * 昵称
     */
    private TextView mTvUserName;
    /**
     * 观看人数
     */
    private TextView mTvWatchNumber;
    /**
     * 关注
     */
    private TextView mTvFollow;
    /**
     * 底部悬浮布局
     */
    private View mClFloatView;
    /**
     * 弹幕RV
     */
    private RecyclerView mRvBarrage;
    /**
     * 弹幕输入框
     */
    private EditText mEdtSendBarrage;
    /**
     * 更多
     */
    private ImageView mIvMore;
    /**
     * 分享
     */
    private ImageView mIvShare;
    /**
     * 点赞数量
     */
    private TextView mTvLikeNumber;

    /**
     * 点赞
     */
    private ImageView mIvLike;
    /**
     * 直播间商品数量
     */
    private TextView mTvLiveProductNumber;

    /**
     * 直播商品
     */
    private ImageView mIvProduct;

    /**
     * 服务端点赞次数
     */
    private int mLikeCount = 0;

    /**
     * 直播间ID
     */
    private String mLiveId = "";

    /**
     * Network helpers: this one serves promo cards, goods count, live info refresh and the explain
     * stream lookup, and mUserModel below serves follow and homepage queries.
     */
    private final LiveModel mLiveModel = new LiveModel();
    private final UserModel mUserModel = new UserModel();
    /**
     * Null until initLiveData runs; the send and like handlers skip the IM send while it is null,
     * though the input is still cleared and the click still tracked.
     */
    private BarrageRequestBean mBarrageRequestBean;

    /**
     * 直播互动RV
     */
    private RecyclerView mRvLiveInteract;

    /**
     * 直播间商品图片
     */
    private ImageView mIvProduceIcon;
    private TextView mTvProductId;
    private TextView mTvProductTitle;
    private TextView mTvProductPrice;
    /**
     * Set by initLiveData and never reset; openMallIntro, openUserInfo, uploadFollowStatus and
     * others dereference it without a null check, so they rely on initLiveData having run.
     */
    private LiveInfo mLiveInfo;

    /**
     * 点赞动画
     */
    private LvLoveLayout mLvLike;

    /**
     * 直播状态变化监听
     */
    private LiveStatusChange mLiveStatusChange;

    /**
     * 直播看播时切换播放链接
     */
    private OnSwitchPlayUrlListener switchPlayUrlListener;

    /**
     * 过渡View
     */
    private View mClTransitionView;
    /**
     * 回到直播的TV
     */
    private TextView mTvGoLive;

    /**
     * 商品讲解
     */
    private Group mGroupItemExplain;

    /**
     * 商品讲解
     */
    private View mClItemExplain;

    /**
     * 注意！！控制控件隐藏和显示
     */
    private ConstraintLayout mClUserInfo;
    private ConstraintLayout mClPureView;

    /**
     * 控件隐藏相关标志显示用户主页,弹幕,辅助控件
     */
    private boolean isShowWidget = true;

    /**
     * 是否在讲解
     */
    private boolean isExplain = false;

    /**
     * 暂时保存讲解的json数据
     */
    private String explainingJsonData = "";

    /**
     * 直播看播异常
     */
    private ImageView mIvLiveWatchErrorHint;
    private TextView mTvLiveWatchErrorHint;
    private TextView mTvRefreshStream;
    private View mVVWatchErrorHintBg;

    /**
     * 关注提示倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * H5广播监听是否已注册
     */
    private boolean isBroadcastListenerAdded = false;

    public LiveView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs, 0);
    }

    public LiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Declared after the constructors, but as an instance initializer it runs right after super()
     * and before the constructor body, so the value read from attributes in init(Context,
     * AttributeSet, int) is not overwritten. Besides the skin, it gates chat start, follow, status
     * forwarding and button wiring.
     */
    private boolean isLiveWatchModel = false;

    /**
     * Reads the isLiveWatchModel boolean from the LiveView styleable, keeping false when the
     * attribute is absent, recycles the TypedArray in finally even if reading throws, then
     * inflates.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.LiveView);
            isLiveWatchModel = a.getBoolean(R.styleable.LiveView_isLiveWatchModel, isLiveWatchModel);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        init();
    }

    /**
     * Inflates lv_layout_live into this view; with attachToRoot true, inflate returns the root, so
     * mInflateView is this LiveView itself and every lookup below searches the whole inflated
     * tree.
     */
    private void init() {
        // 初始化view
        mInflateView = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_live, this, true);

        mIvLiveFloat = mInflateView.findViewById(R.id.iv_live_float);
        mTvLiveName = mInflateView.findViewById(R.id.tv_live_name);
        mIvUserIcon = mInflateView.findViewById(R.id.iv_user_icon);
        mTvUserName = mInflateView.findViewById(R.id.tv_user_name);
        mTvWatchNumber = mInflateView.findViewById(R.id.tv_watch_number);
        mTvFollow = mInflateView.findViewById(R.id.tv_follow);

        mRvLiveInteract = mInflateView.findViewById(R.id.rv_live_interaction);
        mRvBarrage = mInflateView.findViewById(R.id.rv_barrage);
        mEdtSendBarrage = mInflateView.findViewById(R.id.tv_send_barrage);
        mIvMore = mInflateView.findViewById(R.id.iv_more);
        mIvShare = mInflateView.findViewById(R.id.iv_share);
        mTvLikeNumber = mInflateView.findViewById(R.id.tv_like_number);
        mIvLike = mInflateView.findViewById(R.id.iv_like);
        mTvLiveProductNumber = mInflateView.findViewById(R.id.tv_live_product_number);
        mIvProduct = mInflateView.findViewById(R.id.iv_live_product);
        mIvProduceIcon = mInflateView.findViewById(R.id.iv_produce_icon);
        mTvProductId = mInflateView.findViewById(R.id.tv_product_id);
        mTvProductTitle = mInflateView.findViewById(R.id.tv_product_title);
        mTvProductPrice = mInflateView.findViewById(R.id.tv_product_price);
        mLvLike = mInflateView.findViewById(R.id.lv_like_anim);

        mClTransitionView = mInflateView.findViewById(R.id.cl_transition_view);
        mClFloatView = mInflateView.findViewById(R.id.cl_float_view);

        // 初始化直播讲解
        mGroupItemExplain = mInflateView.findViewById(R.id.group_item_explain);
        mTvGoLive = mInflateView.findViewById(R.id.tv_go_live);
        mClItemExplain = mInflateView.findViewById(R.id.cl_item_explain);

        mClUserInfo = mInflateView.findViewById(R.id.cl_user_info);
        mClPureView = mInflateView.findViewById(R.id.cl_pure_view);

        // 直播看播异常
        mTvLiveWatchErrorHint = mInflateView.findViewById(R.id.tv_live_watch_error_hint);
        mIvLiveWatchErrorHint = mInflateView.findViewById(R.id.iv_live_error_hint);
        mTvRefreshStream = mInflateView.findViewById(R.id.tv_refresh_stream);
        mVVWatchErrorHintBg = mInflateView.findViewById(R.id.vv_error_hint_bg);

        // 设置业务皮肤
        if (isLiveWatchModel) {
            initLiveWatchView();
        } else {
            initLivePushView();
        }
        // initView runs for both skins and ends by calling setListener, so every click handler is
        // in place once the constructor returns.
        initView();
    }

    /**
     * 初始化Live View
     */
    private void initView() {
        // Single line plus IME_ACTION_SEND makes the keyboard offer a send key, whose action is
        // handled by the editor listener in setListener.
        mEdtSendBarrage.setSingleLine(true);
        mEdtSendBarrage.setImeOptions(EditorInfo.IME_ACTION_SEND);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest chat lines, which are appended at the tail of
        // mBarrageData, in view at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        mRvBarrage.setLayoutManager(layoutManager);
        mBarrageAdapter = new BarrageAdapter(mContext);
        mRvBarrage.setAdapter(mBarrageAdapter);

        // 活动滚动推荐卡
        mRvLiveInteract = findViewById(R.id.rv_live_interaction);
        // The card list is looked up again by the same id used in init, so it is the same view; it
        // gets a default vertical LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvLiveInteract.setLayoutManager(linearLayoutManager);
        mLiveInteractAdapter = new LiveInteractAdapter(mContext);
        mRvLiveInteract.setAdapter(mLiveInteractAdapter);

        // 底部评论区键盘弹出判断
        ViewCompat.setOnApplyWindowInsetsListener(mClFloatView, new androidx.core.view.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view,
                                                          @NonNull WindowInsetsCompat windowInsets) {
                // Only the IME inset is read, so the float bar lifts with the keyboard and drops
                // back to zero padding when the keyboard closes and the inset becomes zero.
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
                // Bottom padding follows the keyboard height minus 30dp, never below zero. Example: a 900px keyboard
                // inset at density 3 gives 900 − 90 = 810px. The insets are returned unconsumed,
                // so children still receive them.
                view.setPadding(insets.left, insets.top, insets.right, Math.max(0, insets.bottom - SizeUtils.dp2px(30)));
                return windowInsets;
            }
        });

        setListener();
    }

    /**
     * 设置用于观看直播
     */
    private void initLiveWatchView() {
        // Watch skin: mIvMore shows the more icon and takes host actions through
        // setOnMoreBtnClick, the float button is hidden, and follow stays hidden until
        // uploadFollowStatus reports the viewer does not follow.
        mIvMore.setImageResource(R.drawable.lv_live_more);
        mIvLiveFloat.setVisibility(GONE);
        mTvFollow.setVisibility(GONE);
    }

    /**
     * 设置用于直播推流
     */
    private void initLivePushView() {
        // Push skin: the same mIvMore view shows a settings icon and takes its handler from
        // setOnSettingBtnClick, and the float button is shown for setOnFloatBtnClick.
        mIvMore.setImageResource(R.drawable.lv_live_setting);
        mIvLiveFloat.setVisibility(VISIBLE);
        // 去除直播的关注功能
        mTvFollow.setVisibility(GONE);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // 商品链接
        mIvProduct.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                openProductBag();
            }
        });
        // 监听发送弹幕的点击
        mEdtSendBarrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input only records tracking; focus and keyboard come from the
                // EditText itself.
                LiveUT.trackMessageInputClick(mLiveInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 发送弹幕的回车响应
        mEdtSendBarrage.setOnEditorActionListener((TextView, actionID, event) -> {
            // Only the send action is acted on, yet the listener returns true for every action, so
            // other IME actions are consumed and do nothing.
            if (actionID == EditorInfo.IME_ACTION_SEND) {
                String message = mEdtSendBarrage.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                    if (mBarrageRequestBean != null) {
                        // Text chat goes out as IM type 10001 to the group named by mLiveId, the
                        // same type onRecentMessage keeps from history. The result only feeds
                        // logging; lines are added to mBarrageData solely by the listener in
                        // initBarrage.
                        BarrageManager.getInstance().sendGroupMessage(mLiveId, message, 10001, new SendBarrageMessageListener() {
                            @Override
                            public void onSendSuccess() {
                                LiveLogKit.report(mLiveInfo, "LiveIMSendMessageSuccess", "");
                            }

                            @Override
                            public void onSendFailure(String message) {
                                LiveLogKit.report(mLiveInfo, "LiveIMSendMessageFailure", message);
                            }
                        });
                    }
                    // The box is cleared whether or not a chat session exists, so text typed
                    // before initLiveData is dropped without sending.
                    mEdtSendBarrage.setText("");

                    LiveUT.trackMessageSendClick(mLiveInfo);

                    LiveLogKit.report(mLiveInfo, "LiveIMSendMessage", "");
                }
            }
            return true;
        });
        // 监听点赞的点击
        mIvLike.setOnClickListener(view -> {
            // The heart animation plays on every tap; mLikeCount is not touched here and only
            // changes when joinGroupSuccess seeds it or a type-1001 message for this room arrives.
            mLvLike.addLove();
            if (mBarrageRequestBean != null) {
                // A like is sent as an empty-text IM message of type 1001, the type the listener
                // in initBarrage counts as a like.
                BarrageManager.getInstance().sendGroupMessage(mLiveId, "", 1001, new SendBarrageMessageListener() {
                    @Override
                    public void onSendSuccess() {
                        // 点赞太多，不打印日志
                    }

                    @Override
                    public void onSendFailure(String message) {
                        // 点赞太多，不打印日志
                    }
                });
            }
            LiveUT.trackLiveLikeClick(mLiveInfo);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 监听 分享
        mIvShare.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                openLiveShare();
            }
        });

        // 介绍商城入口
        mTvLiveName.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                openMallIntro();
            }
        });
        // 主持人头像
        mIvUserIcon.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                openUserInfo();
            }
        });

        // 控制屏幕触摸隐藏所有
        mInflateView.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                showReplayWidget();
            }
        });

        mTvGoLive.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                // Returns to the live stream; checkWatchStatus replaces this listener, after which
                // the host's runnable runs instead.
                playPullStream();
            }
        });
    }

    /**
     * 控制屏幕触摸隐藏所有
     */
    private void showReplayWidget() {
        /*
        1. 主播信息, main guide, visitor count 关注按钮
        2. btn share&setting
        3. 弹幕和editText(如果有键盘干掉键盘)
        4. evaluate list view
        */

        isShowWidget = !isShowWidget;
        // The flag is flipped first, so the first tap, starting from true, hides the widgets and
        // the next tap shows them again. GONE is used here while setPureMode uses INVISIBLE and
        // does not update isShowWidget, so the two can disagree about what the next tap does.
        if (isShowWidget) {
            mClPureView.setVisibility(VISIBLE);
            mTvLiveName.setVisibility(VISIBLE);
            mClUserInfo.setVisibility(VISIBLE);
            mRvLiveInteract.setVisibility(VISIBLE);
        } else {
            // 键盘弹出时先隐藏键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A keyboard opened for the input box is dismissed so it does not stay up after the
            // chat area is hidden.
            if (imm.isActive()) {
                SoftInputUtilsKt.hideSoftInput(mEdtSendBarrage);
            }
            mClPureView.setVisibility(GONE);
            mTvLiveName.setVisibility(GONE);
            mClUserInfo.setVisibility(GONE);
            mRvLiveInteract.setVisibility(GONE);
        }
    }

    /**
     * 打开介绍商城的弹框
     */
    private void openMallIntro() {
        // Anchored to the title view; mLiveInfo, its anchor info and counter are read without null
        // checks.
        MallDescriptionPop mallListPop = new MallDescriptionPop(mContext, mTvLiveName);
        String mallName = mLiveInfo.getAnchorInfo().getCounter().getMallName();
        String mallTips = mLiveInfo.getAnchorInfo().getCounter().getMallCompleteAddress();

        String defaultMallDescription = mContext.getString(R.string.lv_no_mall_description);

        // Falls back to the lv_no_mall_description string when the brand is missing or its
        // description is null or empty; a brand with description "" shows the default.
        String mallDescription = (
                mLiveInfo.getAnchorInfo().getBrand() == null
                        || TextUtils.isEmpty(mLiveInfo.getAnchorInfo().getBrand().getDescription())) ? defaultMallDescription :
                mLiveInfo.getAnchorInfo().getBrand().getDescription();
        mallListPop.setData(mallName, mallTips, mallDescription);
        mallListPop.show();
    }

    private void openUserInfo() {
        // 主播主页
        String openCard = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) +
                "/app/kapi/bara-shopping-guide/profile?wh_weex=true&wx_navbar_hidden=true&weex_mode=dom&userId=" + mLiveInfo.getAnchorInfo().getUserId();
        // The profile URL is the environment's app host, a fixed path and the anchor's userId as a
        // query parameter, opened through Nav.
        Nav.from(mContext).toUri(openCard);
        LiveUT.trackAuthorIconClick(mLiveInfo);
    }

    /**
     * 打开分享弹框
     */
    private void openLiveShare() {
        // Sharing and its tracking both use the current mLiveInfo, which initLiveData must have
        // set.
        LiveShareManager.share(mContext, mLiveInfo);
        LiveUT.trackLiveShareClick(mLiveInfo);
    }

    /**
     * 初始化LiveView的基础数据
     */
    public void initLiveData(LiveInfo liveInfo) {
        // A null info is ignored and leaves the previous room's state in place.
        if (liveInfo == null) return;
        // Likes restart at zero per room; joinGroupSuccess later replaces this with the group's
        // stored like total when one exists.
        mLikeCount = 0;
        this.mLiveInfo = liveInfo;
        // mLiveId must be set before parseItemExplainMessage, uploadViewCount and the IM listener
        // compare incoming ids against it.
        this.mLiveId = liveInfo.getLiveId();

        // The explaining item carried by the room info is parsed right away, so a card can appear
        // before any IM message arrives.
        parseItemExplainMessage(liveInfo.getExplainingItem());

        // 设置头像
        ImageUtils.loadImage(mContext, mIvUserIcon, mLiveInfo.getAnchorInfo().getAnchorAvatar());
        // 设置主播名称
        mTvUserName.setText(mLiveInfo.getAnchorInfo().getAnchorNick());
        // 设置直播间标题
        mTvLiveName.setText(mLiveInfo.getRoomInfo().getTitle());
        // 设置观看人数
        uploadViewCount(mLiveInfo.getViewCount(), mLiveId);

        // 弹幕数据
        mBarrageData.clear();
        // Clearing first then adding the announcement keeps it as the first chat line; it needs
        // mLiveInfo set above, or initAnnouncementMessage returns early.
        initAnnouncementMessage();

        // The message group auth and its auth object are read without null checks, so the LiveInfo
        // must carry them.
        LiveMessageGroupAuth messageGroupAuth = liveInfo.getMessageGroupAuth();
        LiveAuth auth = messageGroupAuth.getAuth();

        // 初始化弹幕
        String id = UserManager.getUserId();
        String displayName = UserManager.getUserDisplayName();
        // The current user's id and display name plus the room's nonce, timestamp, role, app
        // token, app id and app sign form the IM login request; the third argument is passed as an
        // empty string.
        mBarrageRequestBean = new BarrageRequestBean(
                id, displayName, "",
                (auth.getNonce()), (auth.getTimestamp()),
                (auth.getRole()), (messageGroupAuth.getAppToken()), (messageGroupAuth.getAppId()), (messageGroupAuth.getAppSign()));

        // Handed to BarrageManager.init as its last argument; when run in watch mode it returns
        // before initBarrage, so no IM listener, history request or explain refetch is set up
        // there.
        Runnable barrageRunnable = () -> {
            // 看播页不需要弹幕
            if (isLiveWatchModel) {
                return;
            }
            initBarrage();
        };
        BarrageManager.getInstance().init(mContext, mBarrageRequestBean, new BarrageTokenExpiredListener() {
            @Override
            public void onLoginSuccess() {
                LiveLogKit.report(mLiveInfo, "LiveIMInitSuccess", "");
            }

            @Override
            public void onLoginFailure(String message) {
                LiveLogKit.report(mLiveInfo, "LiveIMInitFailure", message);
            }

            @Override
            public void onTokenExpired(ImTokenCallback callback) {
            }
        }, barrageRunnable);

        // 设置滚动广告数据
        mLiveModel.getAdvertising(mContext, new ResponseCallBack<Advertising>() {
            @Override
            public void onSuccess(Advertising advertising) {
                // A null response leaves the previous cards in place; errors and failures are
                // ignored.
                if (advertising != null) {
                    setAdvertisingData(advertising.getCards());
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure(String error) {
            }
        });


        // 查询商品数量
        mLiveModel.getLiveGoods(mContext, mLiveId, new ResponseCallBack<LiveGoodsList>() {
            @Override
            public void onSuccess(LiveGoodsList model) {
                try {
                    // The total arrives as a string: "12" shows 12, while null or non-numeric text
                    // throws and the catch shows 0.
                    int number = Integer.parseInt(model.getTotal());
                    uploadProductNumber(number);
                } catch (Throwable th) {
                    uploadProductNumber(0);
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure(String error) {
            }
        });

        // 如果看播
        if (isLiveWatchModel) {
            // The anchor id is captured now, and the next initLiveData call rebinds this listener
            // for a new room.
            String userId = liveInfo.getAnchorInfo().getUserId();
            mTvFollow.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View view) {
                    follow(userId);
                }
            });
        }

        // The flag registers the broadcast listener once per view; later initLiveData calls skip
        // it, and the single listener still serves new rooms because popWatchExplain reads mLiveId
        // when the event arrives.
        if (isBroadcastListenerAdded) {
            return;
        }
        isBroadcastListenerAdded = true;
        // 监听H5跳转的Live的信息
        MegaBroadcast.createInstance().addEventListener("MJ_Live", new IMegaBroadcastEvents() {
            @Override
            public void onAdd(BroadcastAddListenerEventResult result) {
                IMegaBroadcastEvents.super.onAdd(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(mContext, errorResult.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onEvent(BroadcastEventResult broadcastEventResult) {
                // 判断数据是否为空，判断列表命令是否为watch_explain
                if (broadcastEventResult.detail == null
                        || !String.valueOf(broadcastEventResult.detail.get("biz_action")).equals("watch_explain")) {
                    return;
                }

                // 解析业务数据
                String bizParam = JSON.toJSONString(broadcastEventResult.detail.get("biz_param"));
                popWatchExplain(bizParam);
            }
        });
    }

    private void startFollowTipCounter() {
        // A one-shot 60-second timer whose 1-second ticks do nothing; only onFinish acts. Each
        // call replaces countDownTimer, so stopFollowTipCounter cancels only the latest one.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showFollowDialog();
                // 避免重复使用
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    private void showFollowDialog() {
        FollowAnchorDialog followAnchorDialog = FollowAnchorDialog
                .newInstance(mLiveInfo.getAnchorInfo().getAnchorNick(), mLiveInfo.getAnchorInfo().getAnchorAvatar());
        // Needs mContext to be an AppCompatActivity for its fragment manager; the follow listener
        // is set right after show on the same dialog instance.
        followAnchorDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "FollowAnchorTip");
        // 关注事件
        followAnchorDialog.setOnFollowClickListener(new FollowAnchorDialog.OnFollowClickListener() {
            @Override
            public void onFollowClick(View view) {
                String userId = mLiveInfo.getAnchorInfo().getUserId();
                follow(userId);
            }
        });
    }

    public void stopFollowTipCounter() {
        // Does nothing when no timer has been started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void queryFollowState() {
        // Only the watch skin queries, and mLiveInfo must already be set; on success
        // uploadFollowStatus shows or hides the follow button, while errors leave it as it is.
        if (isLiveWatchModel) {
            String userId = mLiveInfo.getAnchorInfo().getUserId();
            mUserModel.queryHomepage(mContext, userId, new ResponseCallBack<Homepage>() {
                @Override
                public void onSuccess(Homepage model) {
                    if (model != null && model.getModel() != null && model.getModel() != null) {
                        boolean isFollowed = model.getModel().isIsFollowed();
                        uploadFollowStatus(isFollowed);
                    }
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * 弹出商品讲解
     *
     * @param bizParam
     */
    private void popWatchExplain(String bizParam) {
        // The request is acted on only when its liveId, as a string, equals the current room;
        // liveId 88 matches mLiveId "88".
        ItemExplain itemExplain = JSON.parseObject(bizParam, ItemExplain.class);
        if (itemExplain != null && mLiveId.equals(String.valueOf(itemExplain.getLiveId()))) {
            // Setting isExplain first means later IM explain updates are only stored in
            // explainingJsonData and not drawn, until playPullStream or leaveGroup clears it.
            isExplain = true;

            ItemExplainContent contentDTO = itemExplain.getContentDTO();
            String attributes = contentDTO.getAttributes();
            String properties = contentDTO.getProperties();
            // Attributes and properties arrive as nested JSON strings and are parsed into typed
            // objects on the content, because showItemExplain reads the item number and price from
            // them.
            ItemExplainAttributes itemExplainAttributes = JSON.parseObject(attributes, ItemExplainAttributes.class);
            ItemExplainProperties itemExplainProperties = JSON.parseObject(properties, ItemExplainProperties.class);
            itemExplain.getContentDTO().setAttributeDTO(itemExplainAttributes);
            itemExplain.getContentDTO().setPropertiesDTO(itemExplainProperties);

            // 显示内容
            showItemExplain(itemExplain);

            // 修改直播流
            String explainId = String.valueOf(itemExplain.getContentDTO().getExplainId());
            // Asks for the explain stream URL; on a non-empty answer the player switches and the
            // go-live button shows.
            playGoodsExplain(String.valueOf(itemExplain.getLiveId()), explainId);

            // 关闭商品袋弹框
            StdPopCloseParams stdPopCloseParams = StdPopCloseParams.createInstanceOrNull("goods_bag_id");
            stdPopCloseParams.result = new HashMap<>();
            MegaStdPop.createInstance().close(stdPopCloseParams, new IMegaAbilityCallback() {
                @Override
                public void onError(ErrorResult errorResult) {
                    Log.v(TAG, errorResult.getMsg());
                }
            });

            LiveUT.trackPopWatchExplainClick(mLiveInfo);
        }
    }

    /**
     * 初始化弹幕业务
     */
    public void initBarrage() {
        // This listener is registered with BarrageManager before getRecentMessage is called below,
        // so history arrives in onRecentMessage.
        BarrageManager.getInstance().setListener(new BarrageListener() {
            @Override
            public void onMessageChange(ImMessage message) {
                switch (message.type) {
                    case 1001:
                        Log.e("=============", "更新点赞数量:" + message.getData());
                        // Each like message for this room adds exactly one, so the shown total is
                        // the joined total plus likes received since; a like for another room or
                        // unparsable data changes nothing.
                        try {
                            BarrageMessage barrageMessage = JSON.parseObject(message.getData(), BarrageMessage.class);
                            if (mLiveId.equals(barrageMessage.getLiveId())) {
                                mLikeCount++;
                                setLikeNumber();
                            }
                        } catch (Exception e) {
                            // no-op
                        }
                        break;
                    case 100001:
                        Log.e("=============", "更新观看人数消息:" + message.getData());
                        // 更新观看人数
                        MessageLiveViewCount messageLiveViewCount = JSON.parseObject(message.getData(), MessageLiveViewCount.class);
                        uploadViewCount(messageLiveViewCount.getViewCount(), messageLiveViewCount.getLiveId());
                        break;
                    case 100002:
                        Log.e("=============", "更新正在讲解消息:" + message.getData());
                        // Explain updates go through parseItemExplainMessage, which stores each
                        // one and draws it only while no explain stream is playing.
                        parseItemExplainMessage(message.getData());
                        break;

                    case 100005:
                        Log.e("=============", "直播间商品数量发生改变:" + message.getData());
                        // 更新直播间商品数量
                        MessageLiveProductNumber messageLiveProductNumber =
                                JSON.parseObject(message.getData(), MessageLiveProductNumber.class);
                        // Product count updates apply only to this room; the total is already an
                        // int here, unlike the string from the goods request.
                        if (mLiveId.equals(messageLiveProductNumber.getLiveId())) {
                            uploadProductNumber(messageLiveProductNumber.getTotal());
                        }
                        break;
                    case 100004:
                        Log.e("=============", "直播间状态发生改变:" + message.getData());
                        // liveStatusChange forwards anything only in watch mode.
                        liveStatusChange(message.getData());
                        break;
                    default:
                        Log.e("=============", "接收到消息:" + message.getData() + ". " + message.type);
                        try {
                            // Any other type is treated as chat: the data is a BarrageMessage
                            // wrapper, its inner message text replaces message.data, and the whole
                            // list is handed to the adapter again. Messages for other rooms or
                            // with unparsable data are dropped.
                            BarrageMessage barrageMessage = JSON.parseObject(message.getData(), BarrageMessage.class);
                            if (mLiveId.equals(barrageMessage.getLiveId())) {
                                message.data = (barrageMessage.getMessage());
                                mBarrageData.add(message);
                                mBarrageAdapter.setData(mBarrageData, mRvBarrage);
                            }
                        } catch (Exception e) {
                            // no-op
                        }
                        break;
                }
            }

            @Override
            public void onRecentMessage(List<ImMessage> messageList) {
                // History rebuilds the list from scratch: the announcement first, then only
                // type-10001 text messages in the order received. If unwrapping one fails, it is
                // still added with its raw data.
                mBarrageData.clear();
                initAnnouncementMessage();

                for (ImMessage message : messageList) {
                    if (message.type == 10001) {
                        try {
                            message.data = JSON.parseObject(message.getData(), BarrageMessage.class).getMessage();
                        } catch (Exception ignore) {
                        }
                        mBarrageData.add(message);
                    }
                }
                mBarrageAdapter.setData(mBarrageData, mRvBarrage);
            }

            @Override
            public void joinGroupSuccess(ImJoinGroupRsp rsp) {
                // The group's per-type message totals are keyed by the type as a string; a "1001"
                // total of 42 shows 42, and the next like message makes 43. A missing key keeps
                // the current count, which initLiveData set to 0.
                Integer likeCount = rsp.getGroupInfo().getStatistics().msgAmount.get(String.valueOf(1001));
                if (likeCount != null) {
                    mLikeCount = likeCount;
                }
                setLikeNumber();

                LiveLogKit.report(mLiveInfo, "LiveIMJoinGroupSuccess", "");
            }

            @Override
            public void joinGroupFailure(String message) {
                LiveLogKit.report(mLiveInfo, "LiveIMJoinGroupFailure", message);
            }
        });
        // Requests history for this room; the results arrive in onRecentMessage above.
        BarrageManager.getInstance().getRecentMessage(mLiveId);


        // 重新加载一遍正在讲解的内容
        mLiveModel.getLiveInfo(mContext, mLiveId, new ResponseCallBack<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo model) {
                // Only the explaining item of the refreshed info is used; mLiveInfo is not
                // replaced by the response.
                if (model != null) {
                    parseItemExplainMessage(model.getExplainingItem());
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 关注
     *
     * @param userId
     */
    private void follow(String userId) {
        // Always sends a follow request through the true flag; success marks the state followed
        // and shows a toast, while errors and failures are silent.
        mUserModel.follow(
                mContext,
                true,
                userId,
                new ResponseCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean model) {
                        uploadFollowStatus(true);
                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
        // Tracking happens when the request is sent, not when it succeeds.
        LiveUT.trackLiveFollowClick(mLiveInfo);
    }

    /**
     * 发送系统公告
     */
    private void initAnnouncementMessage() {
        // Before initLiveData there is no announcement text to show.
        if (mLiveInfo == null) {
            return;
        }
        // 添加直播间系统消息
        ImMessage announcementMessage = new ImMessage();
        announcementMessage.data = mLiveInfo.getAnnouncement();
        // 90009 is the type this class gives the announcement entry; onRecentMessage keeps only
        // type 10001, so history never adds a second one.
        announcementMessage.type = 90009;
        mBarrageData.add(announcementMessage);
        mBarrageAdapter.setData(mBarrageData, mRvBarrage);
    }

    /**
     * 打开商品袋
     */
    private void openProductBag() {
        if (mLiveInfo == null) return;
        String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        String userId = mLiveInfo.getAnchorInfo().getUserId();
        // isHost is 1 when the room role is exactly "anchor" and 0 otherwise; liveId, the anchor's
        // userId and fixed popup options form the rest of the query.
        String productBagUrl = host + "/app/o2o/rax-live-manage/LiveRoomGoods?wh_weex=true&weex_mode=dom&liveId="
                + mLiveInfo.getLiveId() + "&userId=" + userId + "&isHost=" + (mLiveInfo.getRole().equals("anchor") ? "1" : "0")
                + "&popupH=1272&hasClose=true&maskClickHide=true&pushType=3";

        // The pop id goods_bag_id lets popWatchExplain close this sheet later.
        StdPopURLPopParams urlPopParams = StdPopURLPopParams.createInstanceOrNull(productBagUrl, "goods_bag_id");
        StdPopConfig popConfig = StdPopConfig.createInstanceOrNull();
        // A bottom-anchored sheet attached to the activity with panning disabled; mContext must be
        // an Activity for showH5 below.
        popConfig.attachMode = "activity";
        // 设置入场出场方式
        popConfig.animation = "bottomInOut";
        popConfig.backgroundMode = "color";
        popConfig.gravity = "bottom";
        popConfig.panEnable = false;
        // 设置背景色
        popConfig.contentBackColor = "#ffffff";
        // 设置样式
        popConfig.cornerRadius = 15d;
        urlPopParams.popConfig = popConfig;

        MegaStdPop.createInstance().showH5(
                (Activity) mContext, urlPopParams, new IMegaStdPopEvents() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        Toast.makeText(mContext, errorResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onClose(@Nullable Map<String, ?> map) {

                    }
                });
        LiveUT.trackGoodsBagClick(mLiveInfo);
    }

    /**
     * 设置广告数据
     */
    private void setAdvertisingData(List<Advertising.CardsBean> pushAdvertisingData) {
        // Replaces the cards in the owned list so the adapter always works from mAdvertisingData;
        // the click listener is set again on every call.
        mAdvertisingData.clear();
        mAdvertisingData.addAll(pushAdvertisingData);
        mLiveInteractAdapter.setData(mAdvertisingData);
        mLiveInteractAdapter.setLiveInteractClickListener(new LiveInteractAdapter.LiveInteractClickListener() {
            @Override
            public void onLiveInteractClick(Advertising.CardsBean dataDTO) {
                final String link = dataDTO.getLink();
                Nav.from(mContext).toUri(link);
                // Card type 1 is tracked under its own card name and every other type as
                // advertiseCard; the link itself is opened through Nav.
                String cardName = dataDTO.getType() == 1 ? "intime365" : "advertiseCard";
                LiveUT.trackBannerClick(mLiveInfo, cardName, link);
            }
        });
    }

    /**
     * 直播间切换播放流
     *
     * @param liveId
     * @param explainId
     */
    private void playGoodsExplain(String liveId, String explainId) {
        mLiveModel.getGoodsExplain((Activity) mContext, liveId, explainId, new ResponseCallBack<String>() {
            @Override
            public void onSuccess(String model) {
                // An empty URL leaves playback as it is; switchPlayUrlListener must have been set
                // through setOnSwitchPlayUrlListener.
                if (!TextUtils.isEmpty(model)) {
                    switchPlayUrlListener.onSwitchPlayUrl(model);
                    // false puts the watch UI in its non-live state: input hidden, go-live button
                    // visible.
                    checkWatchUiStatus(false);
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 播放拉流
     */
    private void playPullStream() {
        // isExplain has to be cleared before parseItemExplainMessage below, otherwise that call
        // returns early without drawing.
        isExplain = false;
        String rtsPullUrl = mLiveInfo.getStreamInfo().getRtsPullUrl();
        // Switches back to the room's RTS pull URL from the stored LiveInfo.
        switchPlayUrlListener.onSwitchPlayUrl(rtsPullUrl);
        checkWatchUiStatus(true);
        // The card is hidden, then parseItemExplainMessage redraws it from the last stored explain
        // data if that item is still in progress for this room.
        mGroupItemExplain.setVisibility(GONE);
        // 需要处理对应的讲解的值
        parseItemExplainMessage(explainingJsonData);

        LiveUT.trackBackLiveClick(mLiveInfo);
    }

    // 设置切换播放链接的监听
    public void setOnSwitchPlayUrlListener(OnSwitchPlayUrlListener listener) {
        this.switchPlayUrlListener = listener;
    }

    // 直播看播需要判断播放状态
    public void checkWatchStatus(boolean isLiveRunning, Runnable goLiveRunnable) {
        // Also replaces the go-live listener set in setListener, so from now on a tap shows the
        // live UI and runs the host's runnable instead of playPullStream.
        checkWatchUiStatus(isLiveRunning);
        mTvGoLive.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                checkWatchUiStatus(true);
                if (goLiveRunnable != null) {
                    goLiveRunnable.run();
                }
            }
        });
    }

    private void checkWatchUiStatus(boolean isLiveRunning) {
        // The push skin ignores this; in watch mode the input and go-live button swap using
        // INVISIBLE, so each keeps its space in the layout.
        if (isLiveWatchModel) {
            if (isLiveRunning) {
                mEdtSendBarrage.setVisibility(VISIBLE);
                mTvGoLive.setVisibility(INVISIBLE);
            } else {
                mEdtSendBarrage.setVisibility(INVISIBLE);
                mTvGoLive.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新直播间商品数量
     */
    private void uploadProductNumber(int total) {
        // Shown as plain decimal text; 0 is what the goods request shows when its total cannot be
        // parsed.
        mTvLiveProductNumber.setText(String.valueOf(total));
    }

    /**
     * 更新直播讲解信息
     */
    private void parseItemExplainMessage(String data) {
        // 解析数据并且隐藏或显示
        explainingJsonData = data;
        // Data is stored before the isExplain check so playPullStream can replay the latest update
        // received during an explain stream.
        if (isExplain) {
            return;
        }
        // The card is hidden when parsing gives null, the liveId differs (compared as text through
        // "" + id), the status is FINISHED or the content is missing; otherwise the nested
        // attribute and property JSON is parsed onto the content and drawn.
        ItemExplain itemExplain = JSON.parseObject(data, ItemExplain.class);
        if (itemExplain != null) {
            if (mLiveId.equals("" + itemExplain.getLiveId())) {
                String status = itemExplain.getStatus();
                if ("FINISHED".equals(status)) {
                    mGroupItemExplain.setVisibility(GONE);
                } else {
                    ItemExplainContent contentDTO = itemExplain.getContentDTO();
                    if (contentDTO != null) {
                        String attributes = contentDTO.getAttributes();
                        String properties = contentDTO.getProperties();

                        ItemExplainAttributes itemExplainAttributes = JSON.parseObject(attributes, ItemExplainAttributes.class);
                        ItemExplainProperties itemExplainProperties = JSON.parseObject(properties, ItemExplainProperties.class);
                        itemExplain.getContentDTO().setAttributeDTO(itemExplainAttributes);
                        itemExplain.getContentDTO().setPropertiesDTO(itemExplainProperties);

                        showItemExplain(itemExplain);
                    } else {
                        mGroupItemExplain.setVisibility(GONE);
                    }
                }
            } else {
                mGroupItemExplain.setVisibility(GONE);
            }

        } else {
            mGroupItemExplain.setVisibility(GONE);
        }
    }

    private void showItemExplain(ItemExplain itemExplain) {
        if (itemExplain != null) {
            mGroupItemExplain.setVisibility(VISIBLE);

            ItemExplainContent contentDTO = itemExplain.getContentDTO();

            ImageUtils.loadImage(IntimeRuntime.getApplication().getApplicationContext(), mIvProduceIcon, contentDTO.getThumbnail());
            // 设置名称
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ForegroundColorSpan explaining = new ForegroundColorSpan(Color.parseColor("#FF0040"));
            // The title is the red explaining label followed directly by the bold content title,
            // in one text.
            builder.append("讲解中", explaining, 0);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            builder.append(contentDTO.getContentTitle(), styleSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 首行缩进
            LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(SizeUtils.dp2px(14), 0);
            // The leading margin covers only the first character, but as a paragraph span it
            // indents the first line by 14dp and later lines by 0.
            builder.setSpan(leadingMarginSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mTvProductTitle.setText(builder);

            // 设置商品ID
            ItemExplainAttributes itemExplainAttributes = itemExplain.getContentDTO().getAttributeDTO();
            // Requires attributeDTO and propertiesDTO to be set on the content, which
            // popWatchExplain and parseItemExplainMessage do before calling.
            mTvProductId.setText(itemExplainAttributes.getLineNo());
            mTvProductPrice.setText(getItemExplainPrice(itemExplain.getContentDTO().getPropertiesDTO()));

            // The click listener captures this itemExplain, so each redraw rebinds the card to the
            // latest item.
            mClItemExplain.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View view) {
                    // 打开商品详情页
                    String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                    String itemId = itemExplain.getContentDTO().getContentId();
                    String isBundle = "0";
                    // The package parameter is 1 only for PACKAGE_ITEM content and 0 for any other
                    // type.
                    if ("PACKAGE_ITEM".equals(itemExplain.getContentDTO().getType())) {
                        isBundle = "1";
                    }
                    String liveIdStr = String.valueOf(itemExplain.getLiveId());
                    String userId = mLiveInfo.getAnchorInfo().getUserId();
                    // bizTrc joins anchor and room: userId u1 and liveId 88 give live_u1_88.
                    String bizTrc = "live_" + userId + "_" + liveIdStr;
                    String openCard = host + "/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&wx_navbar_transparent=true&itemId=" +
                            itemId + "&liveId=" + liveIdStr + "&anchorId=" + userId + "&bizTrc=" + bizTrc + "&package=" + isBundle;
                    Nav.from(mContext).toUri(openCard);

                    LiveUT.trackGoodsCardDetailClick(mLiveInfo, String.valueOf(itemExplain.getItemId()));
                }
            });
        } else {
            mGroupItemExplain.setVisibility(GONE);
        }
    }

    /**
     * 获取商品价格
     *
     * @param properties
     * @return
     */
    private String getItemExplainPrice(ItemExplainProperties properties) {
        int price = 0;
        // The first positive price wins in the order estimated, promotion, label; values 0, 1990
        // and 2990 pick 1990. If none is positive, 0 is formatted.
        if (properties.getMinEstimatedPrice() > 0) {
            price = properties.getMinEstimatedPrice();
        } else if (properties.getMinPromotionPrice() > 0) {
            price = properties.getMinPromotionPrice();
        } else if (properties.getMinLabelPrice() > 0) {
            price = properties.getMinLabelPrice();
        }

        return NumberFormat.pricePointsFormat(price);
    }

    /**
     * 设置纯净模式
     */
    public void setPureMode(boolean isPureMode) {
        int visible = 0;
        // Pure mode uses INVISIBLE so hidden widgets keep their space, and it does not change
        // isShowWidget used by the tap toggle.
        if (isPureMode) {
            visible = INVISIBLE;
        } else {
            visible = VISIBLE;
        }
        mTvLiveName.setVisibility(visible);
        mClUserInfo.setVisibility(visible);
        mRvLiveInteract.setVisibility(visible);
        mClPureView.setVisibility(visible);
    }

    /**
     * 设置点赞数量
     */
    private void setLikeNumber() {
        // Zero likes hide the number, but the text is still updated so it is current when shown.
        if (mLikeCount > 0) {
            mTvLikeNumber.setVisibility(VISIBLE);
        } else {
            mTvLikeNumber.setVisibility(INVISIBLE);
        }
        mTvLikeNumber.setText(NumberFormat.likeNumberFormat(mLikeCount));
    }

    /**
     * 更新观看人数
     */
    private void uploadViewCount(String viewCount, String liveId) {
        // Counts for another room are ignored, such as a late update for the previous room after
        // initLiveData changed mLiveId.
        if (mTvWatchNumber != null && mLiveId.equals(liveId)) {
            mTvWatchNumber.setText(mContext.getString(R.string.lv_live_view_count, viewCount));
        }
    }

    /**
     * 直播状态变化
     */
    private void liveStatusChange(String data) {
        if (isLiveWatchModel) {
            // Status changes are forwarded only in watch mode, only for this room and only when a
            // LiveStatusChange is registered.
            MessageLiveStatus liveStatus = JSON.parseObject(data, MessageLiveStatus.class);
            if (mLiveStatusChange != null && mLiveId.equals(liveStatus.getLiveId())) {
                mLiveStatusChange.onChange(liveStatus);
            }
        }
    }

    /**
     * 绘制关注状态
     */
    public void uploadFollowStatus(boolean isFollowed) {
        // 查看是否关注成功
        if (isLiveWatchModel) {
            // Follow button visibility changes only in watch mode, while the follow state is
            // recorded on mLiveInfo in both modes.
            if (isFollowed) {
                mTvFollow.setVisibility(GONE);
            } else {
                mTvFollow.setVisibility(VISIBLE);
            }
        }
        mLiveInfo.setFollowState(isFollowed);
    }

    public LiveInfo getLiveInfo() {
        return mLiveInfo;
    }

    /**
     * The error hint views are exposed for the host player to show or hide; this class only looks
     * them up.
     */
    public ImageView getIvLiveWatchErrorHint() {
        return mIvLiveWatchErrorHint;
    }

    public TextView getTvLiveWatchErrorHint() {
        return mTvLiveWatchErrorHint;
    }

    public TextView getTvRefreshStream() {
        return mTvRefreshStream;
    }

    public View getVVWatchErrorHintBg() {
        return mVVWatchErrorHintBg;
    }

    public void destroyBarrage() {
        BarrageManager.getInstance().onDestroy();
    }

    public void leaveGroup() {
        // Leaves this room's group and clears isExplain, so the next room's explain updates are
        // drawn again.
        BarrageManager.getInstance().leaveGroup(mLiveId);
        isExplain = false;
    }

    public void setOnLiveStatusChange(LiveStatusChange liveStatusChange) {
        this.mLiveStatusChange = liveStatusChange;
    }

    /**
     * 如果是推流页面
     *
     * @param onClickListener
     */
    public void setOnSettingBtnClick(OnClickListener onClickListener) {
        // Only the push skin takes a settings handler on mIvMore, and setOnMoreBtnClick is the
        // watch-skin counterpart, so exactly one of the two has effect for a given view.
        if (isLiveWatchModel) {
            // no-op
            return;
        }
        mIvMore.setOnClickListener(onClickListener);
    }

    /**
     * 处理更多按钮
     *
     * @param onClickListener
     */
    public void setOnMoreBtnClick(OnClickListener onClickListener) {
        if (!isLiveWatchModel) {
            // no-op
            return;
        }
        mIvMore.setOnClickListener(onClickListener);
    }

    public void setOnFloatBtnClick(OnClickListener onClickListener) {
        // The handler is set in either skin, but the float button is visible only in the push
        // skin.
        mIvLiveFloat.setOnClickListener(onClickListener);
    }

    public void trackLiveWatchEndClick(long duration) {
        // The duration is passed through unchanged together with the current room info.
        LiveUT.trackLiveWatchEndClick(mLiveInfo, duration);
    }

    public void trackLiveComplaintClick() {
        LiveUT.trackLiveComplaintClick(mLiveInfo);
    }
}
