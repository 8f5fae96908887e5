/*
 * Customizes the one-to-one chat screen of the TUIKit chat library with a top function bar, a
 * product card, a follow button, an online-status tag, a history-messages entry and a VVIP call
 * banner. initView builds the extra views around the input area and title bar. initData then wires
 * the product card, the cached private chat info, the history query, the report listener and the
 * more-menu items. onResume asks the network again for the partner's homepage and friend info.
 * Friend info from both the disk cache and the network goes through setPrivateChatInfo, which
 * fills the function bar, the tag, the title and the banner, so initView must have run before any
 * of it arrives.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.intimedesign.widget.RectMJUrlImageView;
import com.quanoto.android.miaojie_im_bundle.constant.ImConstant;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImMessageModel;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImProductModel;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImUserInfoModel;
import com.quanoto.android.miaojie_im_bundle.etc.WeexAndH5UrlUtils;
import com.quanoto.android.miaojie_im_bundle.model.HistoryMessage;
import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfo;
import com.quanoto.android.miaojie_im_bundle.model.ImFriendInfoModel;
import com.quanoto.android.miaojie_im_bundle.model.ImProduct;
import com.quanoto.android.miaojie_im_bundle.model.QueryHomepage;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.ChatInputTopFunctionAdapter;
import com.quanoto.android.miaojie_im_bundle.utils.CommonItemDecoration;
import com.quanoto.android.miaojie_im_bundle.utils.DiskLruCacheUtil;
import com.quanoto.android.miaojie_im_bundle.utils.IMUT;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.miaojie_im_bundle.utils.TextStrUtils;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.ViewUtil;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.utils.DESEncrypt;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.util.TIMMessageService;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the base fragment's titleBar, chatView, chatInfo and container fields directly instead of
 * keeping its own copies.
 */
public class ImC2CChatFragment extends TUIC2CChatFragment {
    /**
     * Created in initView with the chat id. setPrivateChatInfo calls submitList on it without a
     * null check, which is why initView must come first.
     */
    private ChatInputTopFunctionAdapter mChatInputTopFunctionAdapter;
    private final ImUserInfoModel imUserInfoModel = new ImUserInfoModel();
    private final ImProductModel imProductModel = new ImProductModel();
    private final ImMessageModel imMessageModel = new ImMessageModel();

    private FrameLayout mFlProduct;
    private ImageView mIvSendProductPoster;
    private TextView mTvSendProductTitle;
    private View mVVSendProductClose;
    private TextView mTvSendProductPrice;
    private View mTvSendProductSend;
    private TextView mRightTitle;
    private TextView mTvTag;
    /**
     * One list reused for every friend-info update: it is cleared and refilled from the model,
     * handed to the adapter, and then walked again by trackInputTopTab.
     */
    private List<ImFriendInfoModel.ImColumnVOSBean> imColumnVOS = new ArrayList<>();
    private View customHeadView;
    private View tvHistoryMessage;

    /**
     * Set to true before the history-existence request is sent and reset only when the request
     * cannot be sent. The query therefore runs at most once per fragment instance, even if the
     * presenter fires its load callback again.
     */
    private boolean isLoadHistoryMessage = false;
    /**
     * Stays empty until a history query reports history together with a link; the header's touch
     * handler does nothing while it is empty.
     */
    private String historyMessageLink = "";
    /**
     * Holds the VVIP banner once it has been attached, so setPrivateChatInfo never adds a second
     * banner.
     */
    private View vvipView;
    /**
     * Kept in a field so onResume can register the same listener again on the shared message
     * service.
     */
    private TIMMessageService.OnMessageReportListener reportListener;

    /**
     * These three are filled from the fragment arguments in initData, and only when the
     * product-card switch is on; otherwise they stay null.
     */
    private String mjExt;
    private String mosSource;
    private String mjEntrance;

    @Override
    protected void initView() {
        super.initView();

        mRightTitle = titleBar.getRightTitle();
        titleBar.setBackgroundColor(Color.WHITE);
        // Kept invisible but still taking space until getInputTopFunction learns whether the
        // partner is a guider.
        mRightTitle.setVisibility(View.INVISIBLE);

        mTvTag = titleBar.getTvTag();
        // Only styling is set here; setTagStatus later chooses the tag's visibility, background
        // and text.
        mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTvTag.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        mTvTag.setPadding(SizeUtils.dp2px(3), SizeUtils.dp2px(1), SizeUtils.dp2px(3), SizeUtils.dp2px(1));
        titleBar.setRightIcon(com.quanoto.android.miaojie_im_bundle.R.drawable.im_user_info);

        InputView inputLayout = chatView.getInputLayout();
        inputLayout.setBackgroundColor(Color.WHITE);
        FrameLayout inputTopLayout = inputLayout.getInputTopLayout();
        // Inflated with attachToRoot false and added by hand on the next line, so the view gets
        // the parent's layout params without being attached twice.
        View inputTopView = LayoutInflater.from(getContext()).inflate(com.quanoto.android.miaojie_im_bundle.R.layout.im_layout_chat_input_top_function, inputTopLayout, false);
        inputTopLayout.addView(inputTopView);

        mFlProduct = inputTopView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.fl_product);
        //初始化view
        View productView = LayoutInflater.from(getContext()).inflate(com.quanoto.android.miaojie_im_bundle.R.layout.im_layout_send_guider_product, mFlProduct, false);

        mIvSendProductPoster = productView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.iv_poster);
        mTvSendProductTitle = productView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.tv_product_title);
        mVVSendProductClose = productView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.iv_close);
        mTvSendProductPrice = productView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.tv_price);
        mTvSendProductSend = productView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.tv_send_product);
        mFlProduct.addView(productView);
        mFlProduct.setVisibility(View.GONE);

        RecyclerView recyclerView = inputTopView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.recycler_view);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal strip of function columns, filled later by setPrivateChatInfo through the
        // adapter.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CommonItemDecoration(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), 0));

        mChatInputTopFunctionAdapter = new ChatInputTopFunctionAdapter(chatInfo.getId());
        recyclerView.setAdapter(mChatInputTopFunctionAdapter);
        // Makes the input-top container visible so the function strip and product card slot can
        // appear above the input bar.
        inputTopLayout.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View getCustomHeadView() {
        // Inflated against the base container without attaching it; the method only returns the
        // view and keeps references to it for isShowCustomHeadView.
        customHeadView = LayoutInflater.from(getContext()).inflate(com.quanoto.android.miaojie_im_bundle.R.layout.im_item_custom_historical_message, container, false);
        tvHistoryMessage = customHeadView.findViewById(com.quanoto.android.miaojie_im_bundle.R.id.tv_history_message);
        // Starts out hidden. Because isShowCustomHeadView posts its work to the UI thread, the
        // collapse takes effect after this method has returned the view.
        isShowCustomHeadView(false, false);

        // Opens the link from the history query once one is known. Returning false leaves the
        // touch unconsumed, so normal touch handling of the view still runs.
        tvHistoryMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!TextUtils.isEmpty(historyMessageLink)) {
                    MegaUtil.openURL(historyMessageLink);
                }
                return false;
            }
        });

        return customHeadView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reportListener is only assigned in initData, and the null check covers a resume that
        // comes before that assignment.
        if (reportListener != null) {
            TIMMessageService.getInstance().setOnMessageReportListener(reportListener);
        }
        // Runs on every resume, including the first one, so the follow state, tag, title and
        // function bar are refreshed whenever the screen returns to the foreground.
        getInputTopFunction();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the base teardown so the shared service no longer holds a
        // lambda that reaches into this fragment.
        TIMMessageService.getInstance().setOnMessageReportListener(null);
        super.onDestroy();
    }

    // 是否展示历史消息入口view
    private void isShowCustomHeadView(boolean show, boolean isScrollTop) {
        // This is called from network callbacks as well as from the UI, so every view change is
        // moved to the UI thread. Nothing is done if the fragment is no longer attached to an
        // activity.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (customHeadView == null) {
                return;
            }
            // The layout params are edited in place and written back at the end, so the header
            // keeps whatever params its parent assigned.
            ViewGroup.LayoutParams layoutParams = customHeadView.getLayoutParams();
            if (show) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                customHeadView.setVisibility(View.VISIBLE);
                if (isScrollTop) {
                    try {
                        // Failures while scrolling the message list are swallowed; only the header
                        // visibility change matters here.
                        chatView.getMessageLayout().scrollToPosition(0);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Hidden means a row 1 pixel high and 0 wide that is INVISIBLE rather than GONE,
                // so the header stays in the list while showing nothing.
                layoutParams.height = 1;
                layoutParams.width = 0;
                customHeadView.setVisibility(View.INVISIBLE);
            }
            customHeadView.setLayoutParams(layoutParams);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Remote-config switch for the product card. Only the exact string "true" turns it on;
        // empty or any other value skips reading the arguments entirely.
        String enableSendProduct = MegaOrange.createInstance().get("android_miaojie", "ENABLE_IM_SEND_PRODUCT_CARD").getData();
        if (!TextUtils.isEmpty(enableSendProduct) && enableSendProduct.equals("true")) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                //获取商品id
                String itemId = arguments.getString("itemId");
                mosSource = arguments.getString("mosSource");
                mjEntrance = arguments.getString("mjEntrance");
                mjExt = arguments.getString("mjExt");
                if (!TextUtils.isEmpty(itemId)) {
                    // On success the result is posted to the main looper before setProductUi
                    // touches views. Errors and failures are ignored, so the card simply stays
                    // hidden.
                    imProductModel.getProduct(requireContext(), itemId, new ResponseCallBack<ImProduct>() {
                        @Override
                        public void onSuccess(ImProduct data) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> setProductUi(data));
                        }

                        @Override
                        public void onError(String msg) {
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
            }
        }
        try {
            // The friend-info cache is keyed per chat id and holds a hex string: it is turned into
            // bytes, decrypted, parsed as ImFriendInfo, and applied only when isSuccess is true.
            // Any exception leaves the screen to the network refresh that onResume starts.
            String stringCache = DiskLruCacheUtil.getInstance().getStringCache(ImConstant.getPrivateChatInfoCatchKey(chatInfo.getId()));
            if (!TextUtils.isEmpty(stringCache)) {
                String decrypt = DESEncrypt.decrypt(DESEncrypt.hexStringToBytes(stringCache), DESEncrypt.DEFAULT_SECRET_KEY);
                if (!TextUtils.isEmpty(decrypt)) {
                    ImFriendInfo parseObject = JSON.parseObject(decrypt, ImFriendInfo.class);
                    if (parseObject != null && parseObject.isSuccess()) {
                        setPrivateChatInfo(parseObject.getModel());
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // With no presenter there is no load callback, and the history entry never appears.
        ChatPresenter presenter = chatView.getPresenter();
        if (presenter != null) {
            presenter.setOnLoadHistoryMessage(isScrollTop -> {
                if (!isLoadHistoryMessage) {
                    // 判断是否有历史消息
                    // 1、第一条消息拿出来后马上请求
                    String ts = "";
                    TUIMessageBean firstMessageBean = chatView.getFirstMessageBean();

                    if (firstMessageBean != null) {
                        // The first message's time is multiplied by 1000 and sent as text; for
                        // example a message time of 12 becomes ts "12000". With no first message,
                        // ts stays empty.
                        ts = 1000L * firstMessageBean.getMessageTime() + "";
                    }
                    isLoadHistoryMessage = true;
                    // 2、如果没有，则不请求
                    if (chatInfo != null && isAdded()) {
                        imMessageModel.queryHistoryExist(getContext(), chatInfo.getId(), ts, new ResponseCallBack<HistoryMessage>() {
                            @Override
                            public void onSuccess(HistoryMessage data) {
                                // The entry is shown only when hasHistory is the string "true" and
                                // a link is present; any other answer collapses it. Errors and
                                // failures change nothing and leave the guard set.
                                if (data != null && "true".equals(data.getHasHistory()) && !TextUtils.isEmpty(data.getLink())) {
                                    historyMessageLink = data.getLink();
                                    // 3、有则添加入口
                                    isShowCustomHeadView(true, isScrollTop);
                                } else {
                                    isShowCustomHeadView(false, isScrollTop);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    } else {
                        isLoadHistoryMessage = false;
                    }
                }
            });
        }
        // 设置消息举报回调
        reportListener = messageInfo -> {
            // The report listener is set on a shared service instance (again on resume, as another
            // chat screen may have replaced it). Here it only shows a hint toast.
            ViewUtil.showToast(getContext(), getString(com.quanoto.android.miaojie_im_bundle.R.string.im_report_hint));
        };
        TIMMessageService.getInstance().setOnMessageReportListener(reportListener);
        // The more-menu source is installed through a static setter each time initData runs,
        // replacing whatever source was set before.
        TUIChatConfigClassic.setChatInputMoreDataSource(new TUIChatConfigClassic.ChatInputMoreDataSource() {
            @Override
            public List<InputMoreItem> inputBarShouldAddNewItemToMoreMenuOfInfo(ChatInfo chatInfo) {
                InputMoreItem itemProduct = new InputMoreItem() {
                    @Override
                    public void onAction(String text, int itemType) {
                        // The goods page URL is built from the chat partner's id plus the fixed
                        // argument "10211" and opened through MegaUtil.
                        String imGoodUrl = WeexAndH5UrlUtils.getImGoodUrl(chatInfo.getId(), "10211");
                        MegaUtil.openURL(imGoodUrl);
                    }
                };
                itemProduct.setName(ServiceInitializer.getAppContext().getString(com.quanoto.android.miaojie_im_bundle.R.string.im_product));
                // Each item carries a priority (10000 here, 400 for the taxi item), which the
                // library uses when it places the items.
                itemProduct.setPriority(10000);
                itemProduct.setIconResId(com.quanoto.android.miaojie_im_bundle.R.drawable.im_custom_product);

                InputMoreItem takeTaxiProduct = new InputMoreItem() {
                    @Override
                    public void onAction(String text, int itemType) {
                        MegaUtil.openURL(WeexAndH5UrlUtils.getTakeTaxiUrl(chatInfo.getId()));
                    }
                };
                takeTaxiProduct.setName(ServiceInitializer.getAppContext().getString(com.quanoto.android.miaojie_im_bundle.R.string.im_take_taxi));
                takeTaxiProduct.setPriority(400);
                takeTaxiProduct.setIconResId(com.quanoto.android.miaojie_im_bundle.R.drawable.im_custom_take_taxi);
                List<InputMoreItem> list = new ArrayList<>();
                list.add(itemProduct);
                // The product item is always returned; the taxi item is added only when
                // UserManager.isNotIntimeGuider() is true, so the list holds one or two items.
                if (UserManager.isNotIntimeGuider()) {
                    list.add(takeTaxiProduct);
                }
                return list;
            }

            @Override
            public List<Integer> inputBarShouldHideItemsInMoreMenuOfInfo(ChatInfo info) {
                // Returns the same five item-type values on every call, whatever chat info is
                // passed.
                Integer[] data = {7, 6, 5, 1, 2};
                return Arrays.asList(data);
            }
        });


        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("chatTargetId", chatInfo.getId());
        // The conversation id joins the current user id and the target id with an underscore; for
        // example user "a" and target "b" give "a_b".
        extMap.put("converationId", UserManager.getUserId() + "_" + chatInfo.getId());
        IMUT.trackEventChat("Page_Chat", "a320s.b46869838", extMap);
    }


    private void setProductUi(ImProduct data) {
        // A null product leaves the card hidden. Each listener below captures this product, so a
        // later call replaces them with listeners bound to the new data.
        if (data != null) {
            mFlProduct.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(requireContext(), mIvSendProductPoster, data.getPicUrl());
            mTvSendProductTitle.setText(data.getTitle());
            mTvSendProductPrice.setText(TextStrUtils.decimalPointSmallSize(data.getPrice()));
            mVVSendProductClose.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    if (mFlProduct != null) {
                        mFlProduct.setVisibility(View.GONE);
                    }
                }
            });
            // Tapping the poster opens the product page and records an item-card event that
            // carries the item id.
            mIvSendProductPoster.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    MegaUtil.openURL(data.getUrl());
                    HashMap<String, Object> extMap = new HashMap<>();
                    extMap.put("chatTargetId", chatInfo.getId());
                    extMap.put("converationId", UserManager.getUserId() + "_" + chatInfo.getId());
                    extMap.put("itemId", data.getId());
                    IMUT.trackEventChat("Page_Chat_ItemCardEnter", "a320s.b46869838.c1645603633945.d1645603633945", extMap);
                }
            });

            mTvSendProductSend.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    // The card is hidden first and the product URL is then sent as a plain text
                    // message.
                    if (mFlProduct != null) {
                        mFlProduct.setVisibility(View.GONE);
                    }
                    String url = data.getUrl();
                    sendTextMessage(url);
                }
            });
            // A show event is recorded every time the card is filled.
            IMUT.trackEventChat("Page_Chat_chatWindows_bottomInteract_show", "a320s.b46869838.c1608706464308.d1608706464308", new HashMap<>());
        }
    }

    public void sendTextMessage(String text) {
        // Builds a text message bean from the given string and hands it to chatView for sending;
        // the product card uses it to send its URL.
        final TextMessageBean messageInfo = ChatMessageBuilder.buildTextMessage(text);
        chatView.sendMessage(messageInfo, false);

    }

    /**
     * 初始化顶部功能栏
     */
    private void getInputTopFunction() {
        // 当你这个对象不可用时，直接返回
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mRightTitle == null) {
            return;
        }

        // While the request is pending a visible follow button is set to GONE. Success then sets
        // it to VISIBLE or INVISIBLE; on error or failure it stays as it is.
        if (mRightTitle.getVisibility() == View.VISIBLE) {
            mRightTitle.setVisibility(View.GONE);
        }
        String userId = chatInfo.getId();

        imUserInfoModel.queryHomepage(requireContext(), userId, new ResponseCallBack<QueryHomepage>() {
            @Override
            public void onSuccess(QueryHomepage data) {
                // Only guiders get the follow button. The click listener is attached only in the
                // not-followed branch, so an already-followed state has no click action.
                if (data.isGuider()) {
                    mRightTitle.setVisibility(View.VISIBLE);
                    if (data.isFollowed()) {
                        mRightTitle.setText(getString(com.quanoto.android.miaojie_im_bundle.R.string.im_already_follow));
                        mRightTitle.setTextColor(ContextCompat.getColor(requireContext(), com.quanoto.android.miaojie_im_bundle.R.color.im_already_follow));
                    } else {
                        mRightTitle.setText(getString(com.quanoto.android.miaojie_im_bundle.R.string.im_add_follow));
                        mRightTitle.setTextColor(ContextCompat.getColor(requireContext(), com.quanoto.android.miaojie_im_bundle.R.color.im_add_follow));
                        mRightTitle.setOnClickListener(new OnSingleClick() {
                            @Override
                            public void singleClick(View v) {
                                // Clicking is turned off, follow is called without waiting for its
                                // result, and the followed text and color are shown at once.
                                mRightTitle.setClickable(false);
                                imUserInfoModel.follow(userId);
                                mRightTitle.setText(getString(com.quanoto.android.miaojie_im_bundle.R.string.im_already_follow));
                                mRightTitle.setTextColor(ContextCompat.getColor(requireContext(), com.quanoto.android.miaojie_im_bundle.R.color.im_already_follow));
                                HashMap<String, Object> extMap = new HashMap<>();
                                extMap.put("chatTargetId", chatInfo.getId());
                                extMap.put("converationId", UserManager.getUserId() + "_" + chatInfo.getId());
                                extMap.put("isConcern", "0");
                                IMUT.trackEventChat("Page_Chat_Concern", "a320s.b46869838.c1602506088107.d1602506088107", extMap);
                            }
                        });
                    }
                } else {
                    mRightTitle.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });

        // Runs alongside the homepage query. Its result goes through setPrivateChatInfo and
        // replaces what the cache showed in initData.
        imUserInfoModel.queryImFriendInfo(requireContext(), userId, new ResponseCallBack<ImFriendInfoModel>() {
            @Override
            public void onSuccess(ImFriendInfoModel data) {
                setPrivateChatInfo(data);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void setPrivateChatInfo(ImFriendInfoModel data) {
        if (data == null) {
            return;
        }
        imColumnVOS.clear();
        imColumnVOS.addAll(data.getImColumnVOS());
        // An empty list skips submitList, so the adapter keeps its previous items, and no column
        // tracking happens.
        if (!imColumnVOS.isEmpty()) {
            mChatInputTopFunctionAdapter.submitList(imColumnVOS);
            trackInputTopTab(data);
        }
        setTagStatus(data);


        // The chat title is replaced only when the display name is non-empty; otherwise the base
        // title stays.
        if (data != null && !TextUtils.isEmpty(data.getDisplayName())) {
            refreshChatName(data.getDisplayName());
        }

        // A non-empty VVIP role type adds the call banner to the chat's custom view once. It is
        // added only when that custom view exists.
        if (!TextUtils.isEmpty(data.getVvipCorrelationRoleType()) && vvipView == null) {
            View view = generateVVIPView(requireActivity());
            // If the chat has no custom view, vvipView stays null and a later friend-info update
            // will try again.
            if (chatView.getCustomView() != null) {
                chatView.getCustomView().setVisibility(View.VISIBLE);
                chatView.getCustomView().addView(view);
                vvipView = view;
            }
        }
    }

    /**
     * Builds a padded FrameLayout that holds the banner image and a 65 by 22 dp call button
     * centered vertically at the right edge. Tapping the button opens the call pop and reports the
     * click to Sensors analytics.
     */
    private View generateVVIPView(Context ctx) {
        FrameLayout layout = new FrameLayout(ctx);

        layout.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        RectMJUrlImageView banner = new RectMJUrlImageView(ctx);
        banner.setWidthToHeight(0.1512f);
        // The image URL comes from remote config and falls back to a fixed image when config
        // returns empty.
        String imageUrl = MegaOrange.createInstance().get("android_miaojie", "IM_IMAGE_VVIP_MSG_TOP").getData();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01c1AUJd1gwOgzSWPef_!!6000000004206-2-tps-2106-324.png";
        }
        banner.setImageUrl(imageUrl);
        layout.addView(banner);
        TextView callView = new TextView(ctx);
        callView.setText("拨打电话");
        callView.setTextColor(Color.parseColor("#634626"));
        callView.setTextSize(12);
        callView.setGravity(Gravity.CENTER);
        callView.setBackgroundResource(com.quanoto.android.miaojie_im_bundle.R.drawable.im_bg_im_vvip_call);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(65), SizeUtils.dp2px(22), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        callView.setLayoutParams(layoutParams);
        layout.addView(callView);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCallPop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return layout;
    }

    private void openCallPop() {
        // The pop URL is the environment host, then a path, then the chat id. The path comes from
        // config or a default that ends with "targetUserId=", so a chat id "u1" ends the URL with
        // "targetUserId=u1".
        String h5Host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());

        String path = MegaOrange.createInstance().get("android_miaojie", "VVIP_CALL_URL").getData();
        if (TextUtils.isEmpty(path)) {
            path = "/app/o2o/mj-guider-common/vvipmanagecall?wh_weex=true&pushType=3&hasClose=false&maskClickHide=true&wx_navbar_hidden=true&wx_navbar_transparent=true&supportkb=1&targetUserId=";
        }
        String absoluteUrl = h5Host + path + chatInfo.getId();
        StdPopURLPopParams popParams = StdPopURLPopParams.createInstanceOrNull(absoluteUrl, "vvip_call_pop_id");

        // The pop is shown as a bottom sheet attached to the activity, with enter and exit
        // animation and dragging turned off.
        StdPopConfig stdPopConfig = StdPopConfig.createInstanceOrNull();
        stdPopConfig.attachMode = "activity";
        stdPopConfig.animation = "bottomInOut";
        stdPopConfig.backgroundMode = "color";
        stdPopConfig.gravity = "bottom";
        stdPopConfig.panEnable = false;
        stdPopConfig.contentBackColor = "#ffffff";
        stdPopConfig.cornerRadius = 15.0d;
        stdPopConfig.maxHeight = 0.65f;
        popParams.popConfig = stdPopConfig;

        MegaStdPop.createInstance().showH5(requireActivity(), popParams, new IMegaStdPopEvents() {
            @Override
            public void onClose(@Nullable Map<String, ?> map) {

            }

            // Closing is ignored; an error shows its message as a toast, and a null error result
            // is skipped.
            @Override
            public void onError(@Nullable ErrorResult errorResult) {
                if (errorResult == null) {
                    return;
                }
                Toast.makeText(requireActivity(), errorResult.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void trackInputTopTab(ImFriendInfoModel imFriendInfoModel) {
        // Walks the field list, which setPrivateChatInfo has just refilled from the same model.
        // Only the exact track values "CounterActivityEnter" and "GuideJudge" send events; others
        // are ignored.
        for (ImFriendInfoModel.ImColumnVOSBean imColumnVO : imColumnVOS) {
            if (imColumnVO != null && imColumnVO.getTrack() != null) {
                if (imColumnVO.getTrack().equals("CounterActivityEnter")) {
                    HashMap<String, Object> extMap = new HashMap<>();
                    extMap.put("targetUserId", chatInfo.getId());
                    // staff_type is "cndg" when the partner is a guider and "staff" otherwise.
                    extMap.put("staff_type", imFriendInfoModel.isGuider() ? "cndg" : "staff");
                    extMap.put("shopId", imFriendInfoModel.getMallId());
                    IMUT.trackEventChat("CounterActivityShow", "a320s.b46869838.c1714112372926.d1714112372926", extMap);
                } else if (imColumnVO.getTrack().equals("GuideJudge")) {
                    // 处理 GuideJudge 的情况
                    HashMap<String, Object> extMap = new HashMap<>();
                    extMap.put("targetUserId", chatInfo.getId());
                    IMUT.trackEventChat("GuideJudgeShow", "a320s.b46869838.c1672995809380.d1672995809380", extMap);
                }
            }
        }
    }

    /**
     * 展示指导师的在线状态
     */
    private void setTagStatus(ImFriendInfoModel data) {
        // A null model or a non-guider hides the tag completely.
        if (data != null && data.isGuider()) {
            mTvTag.setVisibility(View.VISIBLE);
            /**
             * 官方的值是 0 在线
             */
            if ("0".equals(data.getOnlineState())) {
                mTvTag.setBackground(ContextCompat.getDrawable(requireContext(), com.quanoto.android.miaojie_im_bundle.R.drawable.im_guide_online_bg));
                mTvTag.setText(getString(com.quanoto.android.miaojie_im_bundle.R.string.im_online));
            } else {
                mTvTag.setBackground(ContextCompat.getDrawable(requireContext(), com.quanoto.android.miaojie_im_bundle.R.drawable.im_shape_bfbfbf_2in));
                mTvTag.setText(getString(com.quanoto.android.miaojie_im_bundle.R.string.im_offline));
            }
        } else {
            mTvTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void openFriendProfile(String userId) {
        // Rather than calling the base implementation, builds a chat-setting deep link with the
        // user id appended as is and opens it through MegaNavigator.
        String uriStr = "miaojie://chatSetting?conversationUserId=" + userId;
        MegaNavigator.createInstance().openURL(uriStr, null);
    }

    /**
     * Overrides the base handler with an empty body, so a long press on an avatar does nothing on
     * this screen.
     */
    @Override
    protected void onUserIconLongClicked(TUIMessageBean messageInfo) {

    }

    @Override
    protected void onUserIconClicked(TUIMessageBean messageInfo) {
        // Opens the share page of the message's sender; a null message or an empty sender id is
        // ignored.
        if (messageInfo == null) {
            return;
        }
        String sender = messageInfo.getSender();
        if (TextUtils.isEmpty(sender)) {
            return;
        }
        String url = WeexAndH5UrlUtils.getWeexGuiderSharePage(sender);
        MegaUtil.openURL(url);
    }
}
