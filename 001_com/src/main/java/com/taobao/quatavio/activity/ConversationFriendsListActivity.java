/*
 * Runs a contact picker that either browses the user's fans and group chats, shares content to the
 * picked contacts, or picks members for a group create, add or delete action. onCreate reads the
 * mode from the launch URL's parameters, then builds either a two-page tab pager or a single
 * fan-list fragment in the root layout. Every selection lands in one ShareFansService, which the
 * fragments query and update through selection listeners and which the share button and group
 * actions read. Shared goods and chat messages are rebuilt per target conversation, with the share
 * key appended to their URLs before sending. Asynchronous business results come back through
 * handleMessage.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MiaoJieItemUrlMatch;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.param.ShareGoodsParam;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.CreateNormalGroupChatBusiness;
import com.taobao.quatavio.business.EditNormalGroupChatBusiness;
import com.taobao.quatavio.business.MtopXlifeEncryptdataBusiness;
import com.taobao.quatavio.event.MsgOperaEvent;
import com.taobao.quatavio.event.ShareChatRecordEvent;
import com.taobao.quatavio.event.ShareFriendsIntentEvent;
import com.taobao.quatavio.event.ShareGroupQrcodeIntentEvent;
import com.taobao.shoppingstreets.fragment.ConversationFansFragment;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.fragment.adapter.ImFansAdapter;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MessageSendService;
import com.taobao.quatavio.util.IMUtils;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.ConciseTabView;
import com.taobao.quatavio.view.ShareGroupQrcodeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * The mode flags, the selection service and the business objects are set up in onCreate. They are
 * then read by the click listeners and async callbacks, so they must be ready before any button
 * can fire.
 */
public class ConversationFriendsListActivity extends BaseActivity {
    private BaseTopBarBusiness tBarBusiness;


    private TabLayout tabFriends;
    private ViewPager viewpager;
    MyAdapter adapter;
    private ShareGroupQrcodeManager shareGroupQrcodeManager;
    /**
     * Set only in share mode, from the forwarding extra parsed by getCodeList; null when that
     * extra is absent or unreadable.
     */
    private List<MsgLocate> msgCodeList;
    /**
     * Key of the URL parameter whose value picks the mode: "1" shares, "2" creates a group, "3"
     * adds group members and "4" removes them.
     */
    public static final String START_CONVERSATION_MODEL = "sfmk";
    public static final String EXTRA_INTENT_TARGET_ID_KEY = "cfla_targetId_key";
    public static final String EXTRA_INTENT_IS_OWNER_KEY = "cfla_isowner_key";
    /**
     * Intent extra, not a URL parameter. It lists user ids that the picker shows as unselectable.
     */
    public static final String EXTRA_INTENT_SELECT_IDS_KEY = "select_userIds_key";
    public static final String ADMIN_MEMBER_IDS = "ADMIN_MEMBER_IDS";

    /**
     * Stays at the goods-card value unless onCreate finds forwarded message codes or a sticky
     * share event of the group QR code type.
     */
    private int relayMode = RelayContentMode.RELAY_GOOD_CARD;

    /**
     * Filled only from a goods-card sticky event. sendGoodGardMsg turns it into one share message
     * per target conversation.
     */
    private ShareGoodsParam shareGoods;

    /**
     * Created in share mode and in the single-list picker modes, and null in plain browsing. Every
     * path that reads the selection checks it or runs only in a mode that created it.
     */
    private ShareFansService shareFansService;
    /**
     * Set by handleMessage's 100001 case, which starts once loadShareKey has run. It is appended
     * to shared goods URLs when each message is built, so its value at send time is what gets
     * used.
     */
    private String shareKey;
    private MtopXlifeEncryptdataBusiness business;
    /**
     * Group id taken from the launch URL. joinGroup and deleteGroupMember pass it as the group
     * they change.
     */
    private String targetId;
    private String groupBizType;
    private String groupChatId;
    /**
     * These two flags are read by ShareFansService.putItem to lift the selection limit, so they
     * are instance fields rather than locals in onCreate.
     */
    boolean isAddGroupMembers = false;
    boolean isCreateGroup = false;
    private EditNormalGroupChatBusiness addNormalGroupChatBusiness;
    private EditNormalGroupChatBusiness deleteNormalGroupChatBusiness;
    private CreateNormalGroupChatBusiness createNormalGroupChatBusiness;
    /**
     * May stay null when the intent lacks the extra; canSelect then allows every item.
     */
    private List<String> selectUserIds;
    /**
     * Notified with the new selection count after every put or remove, and used to keep the share
     * button label current.
     */
    public interface OnShareFansSizeChange{
        void onChange(int size);
    }

    interface FriendsOperaMode{
        int NORMAL = 1;

        int SHARE = 2;

        int RELAY = 3;

        int CREATE_GROUP = 4;
        int JOIN_GROUP = 5;
        int EXIT_GROUP = 6;
    }

    /**
     * Chooses what the share button sends. onCreate sets it from the forwarded message codes or
     * the sticky share event's type.
     */
    public interface RelayContentMode{
        //转发好货卡片信息
        int RELAY_GOOD_CARD = 0;
        //转发聊天记录(msgCodeList)
        int RELAY_CHAT_CONTENT_MSG = 1;
        //转发群二维码
        int RELAY_GROUP_QRCODE = 2;
    }

    /**
     * Supplies the two fixed pages, fans at index 0 and group chats at index 1. Each page is the
     * same fragment class, told by a bundle argument which list to load.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        private static final int MY_FANS = 0;
        private static final int MY_GROUP = 1;
        /**
         * When true, every page's items become selectable and their choices are stored in the
         * shared ShareFansService.
         */
        private boolean isShareFans;
        ShareFansService shareFansService;

        /**
         * Indexed by page position so refreshPageData can reach a page's fragment. Entries go in
         * only when the pager asks getItem for a new page.
         */
        ArrayList<ConversationFansFragment> fragmentsCache = new ArrayList<>();

        public MyAdapter(FragmentManager fm, boolean isShareMode, ShareFansService shareFansServiceP) {
            super(fm);
            this.isShareFans = isShareMode;
            this.shareFansService = shareFansServiceP;
        }

        @Override
        public int getCount() {
            // Matches the two tabs that initViewPager binds, in the same order.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages the FragmentManager does not already
            // hold, so it builds a new fragment each time.
            ConversationFansFragment fragmentNew = new ConversationFansFragment();

            Bundle args = new Bundle();
            // The fans page gets list type 1 and the group page gets type 2.
            if(position != MY_GROUP){
                args.putInt("IShareFriendsModelKey", 1);
            }else {
                args.putInt("IShareFriendsModelKey", 2);
            }


            fragmentNew.setArguments(args);
            // Selection mode is wired only when sharing. In browse mode the fragment keeps its
            // default adapter mode and has no listener.
            if (isShareFans) {
                fragmentNew.setAdapterMode(1);
                fragmentNew.setOnSelectedListener(new ImFansAdapter.OnSelectedListener() {
                    @Override
                    public boolean isSelected(IShareFriendsModel item) {
                        return shareFansService.containsItem(item);
                    }

                    @Override
                    public void putChooseItem(IShareFriendsModel item) {
                        shareFansService.putItem(item);
                    }

                    @Override
                    public void removeItem(IShareFriendsModel item) {
                        shareFansService.removeItem(item);
                    }
                });
            }
            // Inserted at its page index so that get(index) in refreshPageData returns the
            // matching page.
            fragmentsCache.add(position , fragmentNew);


            return fragmentNew;
        }

        /**
         * Reloads one page's list. Indexes outside the page count or not yet cached are ignored;
         * for example, 1 before the group page has been built does nothing.
         */
        public void refreshPageData(int index){
            if(index >=0 && index < getCount() && index < fragmentsCache.size()){
                ConversationFansFragment tmp = fragmentsCache.get(index);
                if(tmp != null){
                    tmp.refreshData();
                }
            }
        }

    }

    /**
     * Builds the tabbed browse or share layout used when none of the group picker modes is active.
     */
    private void initViewPager(boolean isShareMode) {
        tabFriends = (TabLayout) findViewById(R.id.tab_friends);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabFriends.setTabMode(TabLayout.MODE_FIXED);
        tabFriends.setTabGravity(TabLayout.GRAVITY_FILL);
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // between them.
        viewpager.setOffscreenPageLimit(1);
        adapter = new MyAdapter(getSupportFragmentManager(), isShareMode, shareFansService);
        viewpager.setAdapter(adapter);

        // Tabs are added in adapter order, fans first and pre-selected, so tab positions map
        // directly to page indexes.
        bindTabLayout(tabFriends, this, "我的粉丝", true);
        bindTabLayout(tabFriends, this, "我的群聊", false);
        // A tap jumps the pager to the same index without animation and restyles the tab through
        // ConciseTabView.
        tabFriends.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ConciseTabView.changeTabStatus(tab);
                viewpager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Reports swipes back to the tab strip so the selected tab follows the visible page.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabFriends));
        viewpager.setCurrentItem(MyAdapter.MY_FANS);
    }

    /**
     * Adds one tab to tabLayout, drawn by a ConciseTabView with a 12dp underline, and sets its
     * initial selected look from select.
     */
    public static void bindTabLayout(TabLayout tabLayout, Activity activity, String title, boolean select) {
        TabLayout.Tab tab = tabLayout.newTab();
        ConciseTabView conciseTabView = new ConciseTabView(activity);
        conciseTabView.setTabLayout(tabLayout);
        conciseTabView.setUnderTabLineWidth(UIUtils.dip2px(activity, 12));
        conciseTabView.setTitle(title);
        conciseTabView.setNotPadding();

        // setCustomView puts the view inside the tab's own view, which is why the parent padding
        // reset below has a container to act on.
        tab.setCustomView(conciseTabView);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        conciseTabView.setLayoutParams(layoutParams);
        ((ViewGroup) conciseTabView.getParent()).setPadding(0, 0, 0, 0);

        tabLayout.addTab(tab);
        // Called after addTab, once the tab belongs to the layout.
        conciseTabView.setSelect(select);

    }

    /**
     * The URL parameter name for the share key comes from remote config and falls back to
     * "shareKey" when no value is set.
     */
    private String getShareKeyName() {
        return OrangeConfigUtil.getConfig("GOODS_SHARE_KEY_NAME", "shareKey");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs results posted to the activity's handler, which the business objects receive. Codes not
     * listed are ignored.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Stores the result object as text. A null obj becomes the string "null" through
            // String.valueOf.
            case 100001:
                shareKey = String.valueOf(msg.obj);
                break;
            // Returns RESULT_OK to the caller and closes.
            case 301:
                setResult(RESULT_OK);
                finish();
                break;
            // Shows the response's retMsg, or the fixed fallback text when it is empty. Anything
            // other than an MtopResponse shows nothing.
            case 302:
                if(msg.obj != null && msg.obj instanceof MtopResponse){
                    MtopResponse mtopResponse = (MtopResponse)msg.obj;
                    ViewUtil.showToast(!TextUtils.isEmpty(mtopResponse.getRetMsg())?mtopResponse.getRetMsg():"添加失败，请重试！");
                }
                break;
            // Closes the progress dialog opened by createGroupChat, shows a toast and closes the
            // activity.
            case 201:
                dismissProgressDialog();
                ViewUtil.showToast("创建成功");
                finish();
                break;
            // Closes the progress dialog and stays open so the user can retry, with the response's
            // message or a fallback toast.
            case 202:
                dismissProgressDialog();
                if(msg.obj != null && msg.obj instanceof MtopResponse){
                    MtopResponse mtopResponse = (MtopResponse)msg.obj;
                    ViewUtil.showToast(!TextUtils.isEmpty(mtopResponse.getRetMsg())?mtopResponse.getRetMsg():"创建失败，请重试！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the serialized MsgCode list from the forwarding extra into MsgLocate entries that each
     * carry the code and its client id.
     */
    private List<MsgLocate> getCodeList(Intent intent) {
        List<MsgLocate> codeList = null;

        try {
            // Any exception, including a missing extra that makes the loop fail on null or a wrong
            // type, is caught and makes the method return null.
            List<MsgCode> msgCodes = (List<MsgCode>) intent.getSerializableExtra("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject");
            codeList = new ArrayList<>();
            for (MsgCode code : msgCodes) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(code);
                msgLocate.setCid(code.getClientId());
                codeList.add(msgLocate);
            }
        } catch (Exception e) {
            codeList = null;
        }


        return codeList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_friends_list);
        Intent intent = getIntent();
        // Registered here so onEventMainThread gets MsgOperaEvent. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }



        // Each block compares the same parameter value with a different literal, so at most one of
        // the four mode flags ends up true.
        boolean isShareMode = false;
        HashMap<String, String> stringStringHashMap = NavUtil.getParamFromUrlIntent(intent);
        if(stringStringHashMap != null && stringStringHashMap.containsKey(START_CONVERSATION_MODEL)){
            String data = stringStringHashMap.get(START_CONVERSATION_MODEL);
            isShareMode = "1".equals(data);
        }

        if(stringStringHashMap != null && stringStringHashMap.containsKey(START_CONVERSATION_MODEL)){
            String data = stringStringHashMap.get(START_CONVERSATION_MODEL);
            isCreateGroup = "2".equals(data);
        }

        if(stringStringHashMap != null && stringStringHashMap.containsKey(START_CONVERSATION_MODEL)){
            String data = stringStringHashMap.get(START_CONVERSATION_MODEL);
            isAddGroupMembers = "3".equals(data);
        }
        // Read from the URL parameters, not from intent extras, unlike selectUserIds below.
        if(stringStringHashMap != null && stringStringHashMap.containsKey(EXTRA_INTENT_TARGET_ID_KEY)){
            targetId = stringStringHashMap.get(EXTRA_INTENT_TARGET_ID_KEY);
        }

        if(getIntent() != null){
            selectUserIds = getIntent().getStringArrayListExtra(EXTRA_INTENT_SELECT_IDS_KEY);
        }

        // 模式4：删除群成员
        boolean isCreateMeetGroup = false;
        // Mode "4" removes members. The right button then calls deleteGroupMember.
        if(stringStringHashMap != null && stringStringHashMap.containsKey(START_CONVERSATION_MODEL)){
            String data = stringStringHashMap.get(START_CONVERSATION_MODEL);
            isCreateMeetGroup = "4".equals(data);
        }




        // Forwarded message codes take priority. The sticky event is checked only when no codes
        // came with the intent.
        if (intent != null && isShareMode) {
            // 点击分享转发 或 长按消息转发
            // 1、从转发好货卡片 2、转发聊天内容气泡 或 3、分享群二维码
            msgCodeList = getCodeList(intent);
            // Starts the share key request early so the key is likely to have arrived by the time
            // the user taps share.
            loadShareKey();

            if (CommonUtil.isNotEmpty(msgCodeList)) {
                relayMode = RelayContentMode.RELAY_CHAT_CONTENT_MSG;
            }else{
                // The share payload comes through a sticky EventBus event rather than the intent.
                // Its type selects goods-card or QR code data.
                ShareFriendsIntentEvent shareFriendsIntentEvent = EventBus.getDefault().getStickyEvent(ShareFriendsIntentEvent.class);
                if (shareFriendsIntentEvent != null && shareFriendsIntentEvent.shareDataInfo != null) {
                    if (shareFriendsIntentEvent.type == RelayContentMode.RELAY_GOOD_CARD) {
                        //分享好货卡片
                        ShareChatRecordEvent shareChatRecordEvent = shareFriendsIntentEvent.getShareChatRecordEvent();
                        shareGoods = shareChatRecordEvent.shareGoods;
                        shareGoods.setActionUrl(IMUtils.appendShareUrlForIMPorG(shareGoods.getActionUrl(), shareChatRecordEvent.groupId));
                        relayMode = shareFriendsIntentEvent.type;

                    } else if (shareFriendsIntentEvent.type == RelayContentMode.RELAY_GROUP_QRCODE) {
                        //分享群二维码
                        ShareGroupQrcodeIntentEvent shareGroupQrcodeIntentEvent =
                                shareFriendsIntentEvent.getShareGroupQrcodeIntentEvent();
                        groupBizType = shareGroupQrcodeIntentEvent.bizType;
                        groupChatId = shareGroupQrcodeIntentEvent.groupChatId;
                        relayMode = shareFriendsIntentEvent.type;
                    }
                    // Removed once read so a later launch does not pick up the same payload. This
                    // happens even when the type matches neither branch.
                    EventBus.getDefault().removeStickyEvent(shareFriendsIntentEvent);
                }
            }
        }

        tabFriends = (TabLayout) findViewById(R.id.tab_friends);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Builds the default bar: back button only, with the title set by share mode.
        initTitleBar(isShareMode);

        // Share mode needs the selection service before initShareView so the share button can show
        // the count.
        if (isShareMode) {
            shareFansService = new ShareFansService();
            initShareView();
        }

        // The group picker modes drop the tabs and show a single fans list whose right button
        // confirms the chosen action.
        if (isCreateGroup || isAddGroupMembers||isCreateMeetGroup) {
            tabFriends.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            findViewById(R.id.divider_line).setVisibility(View.GONE);
            tBarBusiness.setTopBarItemVisible(true, false, true,
                    false, false);
            tBarBusiness.setTitle("选择联系人");
            tBarBusiness.rView.getTvRight().setVisibility(View.VISIBLE);
            tBarBusiness.rView.getTvRight().setText("确定");
            tBarBusiness.rView.getLeftBtn().setBtnText("取消");
            ViewGroup.LayoutParams leftLayoutParams = tBarBusiness.rView.getLeftBtn().getLayoutParams();
            leftLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tBarBusiness.rView.getLeftBtn().setLayoutParams(leftLayoutParams);
            tBarBusiness.rView.getLeftBtn().setMinimumWidth(UIUtils.dip2px(this, 60));

            // The mode flags are copied to final locals so the click listener can read them. Add
            // takes priority over delete, and create is the fallback.
            final boolean finalIsAddGroupMembers = isAddGroupMembers;
            final boolean finalIsDeleteGroupMembers = isCreateMeetGroup;
            tBarBusiness.rView.getTvRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalIsAddGroupMembers) {
                        //加群成员
                        joinGroup();
                    } else if(finalIsDeleteGroupMembers){
                        //删除群成员
                        deleteGroupMember();
                    }else {
                        //创建群
                        createGroupChat();
                    }
                }
            });
            tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The fan list is used in selection mode, with the same selection wiring MyAdapter
            // gives in share mode.
            ConversationFansFragment fragmentNew = new ConversationFansFragment();
            if(shareFansService == null){
                shareFansService = new ShareFansService();
            }
            Bundle args = new Bundle();
            args.putInt("IShareFriendsModelKey", 1);
            fragmentNew.setArguments(args);
            fragmentNew.setAdapterMode(1);
            fragmentNew.setOnSelectedListener(new ImFansAdapter.OnSelectedListener() {
                @Override
                public boolean isSelected(IShareFriendsModel item) {
                    return shareFansService.containsItem(item);
                }

                @Override
                public void putChooseItem(IShareFriendsModel item) {
                    shareFansService.putItem(item);
                }

                @Override
                public void removeItem(IShareFriendsModel item) {
                    shareFansService.removeItem(item);
                }
            });

            // 设置list中item的可选状态
            fragmentNew.setSelectableListener(new ImFansAdapter.ISelectableListener() {
                @Override
                public boolean canSelect(IShareFriendsModel item) {
                    // Ids passed in EXTRA_INTENT_SELECT_IDS_KEY cannot be selected. With no list,
                    // every item can be selected.
                    if(CommonUtil.isNotEmpty(selectUserIds)){
                        if(selectUserIds.contains(item.getShareId())){
                            return false;
                        }
                    }

                    //获取其item是否可选中
                    return true;
                }
            });
            // Swaps this single fragment into root_layout, since the pager is hidden in these
            // modes.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.replace(R.id.root_layout, fragmentNew);
            trx.commit();
        } else {
            initViewPager(isShareMode);
        }
    }

    /**
     * The factory binds the top bar to R.id.setting_topbar. Only the left button starts visible,
     * and it closes the activity.
     */
    private void initTitleBar(boolean isShareMode) {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,
                R.id.setting_topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false,
                false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tBarBusiness.setTitle(isShareMode ? "选择联系人" : "通讯录");
    }


    /**
     * Adds a 60dp white bar with a rounded share button to the root layout. Its click sends the
     * chosen payload to every selected contact.
     */
    private void initShareView() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        FrameLayout shareLayout = new FrameLayout(this);
        shareLayout.setBackgroundResource(R.color.white);
        rootLayout.addView(shareLayout, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(thisActivity, 60));
            }
        }));

        final TextView shareTv = new TextView(this);
        shareTv.setGravity(Gravity.CENTER);
        shareTv.setText("分享");
        shareTv.setTextColor(Color.parseColor("#ffffff"));
        shareTv.setTextSize(15);
        shareTv.setBackgroundResource(R.drawable.bg_color_red_radius40);

        // Keeps the label as the share text followed by the count. For example, after choosing
        // three contacts it reads the base text with (3) appended.
        if(shareFansService != null){
            shareFansService.setOnShareFansSizeChange(new OnShareFansSizeChange() {
                @Override
                public void onChange(int size) {
                    if(shareTv != null){
                        shareTv.setText("分享" + "（"+size + "）");
                    }
                }
            });
        }

        shareLayout.addView(shareTv, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(thisActivity, 40));
                params.gravity = Gravity.CENTER;
                params.rightMargin = params.leftMargin = UIUtils.dip2px(thisActivity, 15);
                return params;
            }
        }));
        // The click listener sits on the whole 60dp bar, not only on the button inside it.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops with a toast when nothing is selected. The contacts must be chosen before
                // anything is sent.
                if (shareFansService != null) {
                    if(!CommonUtil.isNotEmpty(shareFansService.userModelList)){
                        ViewUtil.showToast("请先选择分享对象");
                        return;
                    }
                }
                // Chat relay loads the forwarded messages first, then sends each one to all
                // selected targets.
                if (relayMode == RelayContentMode.RELAY_CHAT_CONTENT_MSG) {
                    // onData keeps the last delivered list and onComplete acts on it. Messages
                    // therefore go out only after loading finishes.
                    MJMessageServiceFacade.listMessageByMessageCode(msgCodeList, null, new DataCallback<List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message>>() {
                        private List<Message> messages;

                        @Override
                        public void onData(List<Message> data) {
                            messages = data;
                        }

                        // Each message goes through sendContentMsg separately, so two messages and
                        // three contacts produce two batches of three share messages.
                        @Override
                        public void onComplete() {
                            if (CommonUtil.isNotEmpty(messages)) {
                                for (Message message : messages) {
                                    sendContentMsg(message);
                                }
                            }
                            // finish is posted to the main looper so it runs on the UI thread,
                            // whatever thread gives onComplete.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                        }

                        // Errors are ignored, so the activity stays open with nothing sent.
                        @Override
                        public void onError(String errorCode, String errorMsg, Object data) {

                        }
                    });
                } else if (relayMode == RelayContentMode.RELAY_GROUP_QRCODE){
                    // Created on first use and released in onDestroy.
                    if(shareGroupQrcodeManager == null){

                        shareGroupQrcodeManager = new ShareGroupQrcodeManager();
                    }
                    // One QR code share per selected contact, using the group read from the sticky
                    // event. The activity closes right after the calls are made.
                    for(IShareFriendsModel item:shareFansService.userModelList){

                        shareGroupQrcodeManager.shareQrcode(groupBizType,groupChatId,item.getShareId());
                    }

                    finish();

                } else {
                    // Every other relay mode, including the default, sends the goods card.
                    sendGoodGardMsg();
                }
            }
        });
    }


    /**
     * Releases every business object and the QR code manager, then unregisters from EventBus,
     * which onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(shareGroupQrcodeManager != null){
            shareGroupQrcodeManager.onRecycler();
        }
        if (business != null) {
            business.destroy();
            business = null;
        }
        if (addNormalGroupChatBusiness != null) {
            addNormalGroupChatBusiness.destroy();
            addNormalGroupChatBusiness = null;
        }
        if (deleteNormalGroupChatBusiness != null) {
            deleteNormalGroupChatBusiness.destroy();
            deleteNormalGroupChatBusiness = null;
        }
        if (createNormalGroupChatBusiness != null) {
            createNormalGroupChatBusiness.destroy();
            createNormalGroupChatBusiness = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Removes the selected contacts from the group targetId. Success returns RESULT_OK through
     * setResultGroupTips; failure shows a toast and stays open.
     */
    private void deleteGroupMember() {
        // Any earlier request's business is destroyed first so only the newest one can report
        // back.
        if (deleteNormalGroupChatBusiness != null) {
            deleteNormalGroupChatBusiness.destroy();
            deleteNormalGroupChatBusiness = null;
        }
        showProgressDialog("删除中");
        // Each selected contact becomes a params entry of its share id and share title.
        List<EditNormalGroupChatBusiness.OperaGroupParams> operaGroupParamList  = new ArrayList<EditNormalGroupChatBusiness.OperaGroupParams>();
        for(IShareFriendsModel item : shareFansService.userModelList){
            operaGroupParamList.add(new EditNormalGroupChatBusiness.OperaGroupParams(item.getShareId(), item.getShareTitle()));
        }
        // Unlike joinGroup, this business also needs the init call for deletion before
        // deleteGroupMembers.
        deleteNormalGroupChatBusiness = new EditNormalGroupChatBusiness(handler, this);
        deleteNormalGroupChatBusiness.initDeleteGroupChatBusiness(handler, this);
        deleteNormalGroupChatBusiness.deleteGroupMembers(targetId, operaGroupParamList, new EditNormalGroupChatBusiness.OnComplete() {
            @Override
            public void onComplete(String result) {
                dismissProgressDialog();
                setResultGroupTips();
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                ViewUtil.showToast("删除失败");
            }
        });
    }

    /**
     * Adds the selected contacts to group targetId. It uses the same flow as deleteGroupMember,
     * except that a failure shows errorMsg or a fallback text.
     */
    private void joinGroup() {
        if (addNormalGroupChatBusiness != null) {
            addNormalGroupChatBusiness.destroy();
            addNormalGroupChatBusiness = null;
        }
        showProgressDialog("添加中");
        List<EditNormalGroupChatBusiness.OperaGroupParams> operaGroupParamList  = new ArrayList<EditNormalGroupChatBusiness.OperaGroupParams>();
        for(IShareFriendsModel item : shareFansService.userModelList){
            operaGroupParamList.add(new EditNormalGroupChatBusiness.OperaGroupParams(item.getShareId(), item.getShareTitle()));
        }
        addNormalGroupChatBusiness = new EditNormalGroupChatBusiness(handler, this);
        // Both callbacks close the progress dialog opened above, so it never stays on screen after
        // a reply.
        addNormalGroupChatBusiness.joinGroupMembers(targetId, operaGroupParamList, new EditNormalGroupChatBusiness.OnComplete() {
            @Override
            public void onComplete(String result) {
                dismissProgressDialog();
                setResultGroupTips();
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                ViewUtil.showToast(TextUtils.isEmpty(errorMsg)?"添加失败，请重试！":errorMsg);
            }
        });
    }

    /**
     * Needs at least one selected contact. It builds comma-joined ids and a group name, then the
     * result comes back through handleMessage.
     */
    private void createGroupChat() {
        if (shareFansService != null && CommonUtil.isNotEmpty(shareFansService.userModelList)) {
            showProgressDialog("创建中");
            StringBuilder targetIds = new StringBuilder();
            StringBuilder groupName = new StringBuilder();
            // The group name starts with the current user's nick. For example, nick A with
            // contacts 11 ("B") and 22 ("C") gives ids "11,22" and name "A,B,C".
            groupName.append(PersonalModel.getInstance().getUserNick());
            for (IShareFriendsModel item:shareFansService.userModelList) {
                // A comma goes in only when text is already present. This avoids a leading comma,
                // and with an empty nick the name starts straight with the first title.
                if (!TextUtils.isEmpty(targetIds)) {
                    targetIds.append(",");
                }
                targetIds.append(item.getShareId());
                if (!TextUtils.isEmpty(groupName)) {
                    groupName.append(",");
                }
                groupName.append(item.getShareTitle());
            }

            if (createNormalGroupChatBusiness != null) {
                createNormalGroupChatBusiness.destroy();
                createNormalGroupChatBusiness = null;
            }
            createNormalGroupChatBusiness = new CreateNormalGroupChatBusiness(handler, this);
            createNormalGroupChatBusiness.createGroupChat(targetIds.toString(), groupName.toString());
        } else {
            ViewUtil.showToast("请先选择联系人");
        }
    }

    /**
     * Returns RESULT_OK with an empty intent so the caller knows the member change succeeded.
     */
    private void setResultGroupTips() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Destroys any earlier request, then asks the business to encrypt the current user id.
     * handleMessage's 100001 case stores the result as shareKey.
     */
    private void loadShareKey() {
        if (business != null) {
            business.destroy();
            business = null;
        }
        business = new MtopXlifeEncryptdataBusiness(handler, this);
        business.encryptionForString(String.valueOf(PersonalModel.getInstance().getCurrentUserId()));
    }

    /**
     * 转发聊天内容气泡
     * @param message
     */
    private void sendContentMsg(final Message message) {
        // Nothing can be sent without the selection service.
        if(shareFansService == null){
            return;
        }
        // Each selected contact becomes a target. The callback builds one model per conversation,
        // then gets the full list in onComplete.
        MessageSendService.createListShareMessage(transForSendModel(shareFansService.userModelList), new MessageSendService.SendGoodsMessageCallback() {
            @Override
            public SendMessageModel onCreateSendMessageModel(Conversation conversation) {
                SendMessageModel sendMessageModel = MessageSendService.createShareMessage(message, conversation.getConversationCode());
                try{
                    // Type 111 bodies are read as share-goods bodies so their action URL can carry
                    // the share key and group tag.
                    if(sendMessageModel.getMsgType() == 111){
                        ShareGoodsMsgBody messageBody = new ShareGoodsMsgBody(sendMessageModel.getOriginalData());
                        String actionUrl = messageBody.getActionUrl();


                        // For example, if the builder holds "…?id=1" and shareKey is "abc", the
                        // result is "…?id=1&shareKey=abc" under the default key name.
                        String shareKeyName = getShareKeyName();
                        StringBuilder actionUrlAppendKey = IMUtils.ifUrlContainsKey(actionUrl, shareKeyName);
                        actionUrlAppendKey
                                .append("&")
                                .append(shareKeyName)
                                .append("=")
                                .append(shareKey);

                        // Target type "-1" is what transForSendModel gives non-user items, and
                        // only those conversations pass a group id to the URL helper.
                        String groupId = null;
                        if(conversation.getConversationIdentifier() != null && conversation.getConversationIdentifier().getTarget() != null
                                && Objects.equals(conversation.getConversationIdentifier().getTarget().getTargetType(), "-1")){
                            //群id
                            groupId = conversation.getConversationIdentifier().getTarget().getTargetId();
                        }
                        // The rewritten URL is written into the body, and the body's data replaces
                        // the model's original data.
                        messageBody.setActionUrl(IMUtils.appendShareUrlForIMPorG(actionUrlAppendKey.toString(),groupId));
                        sendMessageModel.setOriginalData(messageBody.getOriginData());

                    }else if(sendMessageModel.getMsgType()== 101){
                        //普通文本消息 需要给好货链接加上shareKey
                        Map<String, Object> originalData = sendMessageModel.getOriginalData();
                        // Only text that the URL matcher accepts is rewritten. Other text messages
                        // go out unchanged.
                        if(originalData != null &&  originalData.containsKey("text")) {
                            String oldUrl = (String) originalData.get("text");


                            if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(oldUrl, thisActivity)) {
                                String shareKeyName = getShareKeyName();
                                StringBuilder actionUrlAppendKey = IMUtils.ifUrlContainsKey(oldUrl, shareKeyName);
                                actionUrlAppendKey
                                        .append("&")
                                        .append(shareKeyName)
                                        .append("=")
                                        .append(shareKey);

                                String groupId = null;
                                if (conversation.getConversationIdentifier() != null && conversation.getConversationIdentifier().getTarget() != null
                                        && Objects.equals(conversation.getConversationIdentifier().getTarget().getTargetType(), "-1")) {
                                    //群id
                                    groupId = conversation.getConversationIdentifier().getTarget().getTargetId();
                                }
                                String result = IMUtils.appendShareUrlForIMPorG(actionUrlAppendKey.toString(), groupId);
                                // The rewritten link replaces the text and also becomes the
                                // summary and the urlsInTextMsg local extension, so all three
                                // match.
                                originalData.put("text", result);
                                sendMessageModel.setOriginalData(originalData);
                                sendMessageModel.setSummary(result);
                                sendMessageModel.getLocalExt().put("urlsInTextMsg",
                                        result);
                            }
                        }
                    }
                }catch (Exception e){

                }
                // Any failure while rewriting is swallowed, and the model is returned as built.
                return sendMessageModel;
            }

            @Override
            public void onComplete(List<SendMessageModel> sendMessageModel) {
                // With no models built, nothing is sent and the activity stays open.
                if(!CommonUtil.isNotEmpty(sendMessageModel)){
                    return;
                }
                // Results are not waited on. The activity finishes right after the send call, and
                // callback outcomes are ignored.
                MJMessageServiceFacade.sendMessages(sendMessageModel, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {

                    }
                });

                finish();
            }
        });

    }

    /**
     * 转发好货卡片
     */
    private void sendGoodGardMsg() {
        // Nothing can be sent without the selection service.
        if(shareFansService == null){
            return;
        }
        //多个会话
        MessageSendService.createListShareMessage(transForSendModel(shareFansService.userModelList), new MessageSendService.SendGoodsMessageCallback() {
            @Override
            public SendMessageModel onCreateSendMessageModel(Conversation conversation) {
                // The same shareGoods object is turned into one message per conversation. Only
                // type 111 results get the URL rewrite, as in sendContentMsg.
                SendMessageModel sendMessageModel = MessageSendService.createShareGoodsMessage(shareGoods, conversation.getConversationCode());
                try{
                    if(sendMessageModel.getMsgType() == 111){
                        ShareGoodsMsgBody messageBody = new ShareGoodsMsgBody(sendMessageModel.getOriginalData());
                        String actionUrl = messageBody.getActionUrl();


                        String shareKeyName = getShareKeyName();
                        StringBuilder actionUrlAppendKey = IMUtils.ifUrlContainsKey(actionUrl, shareKeyName);
                        actionUrlAppendKey
                                .append("&")
                                .append(shareKeyName)
                                .append("=")
                                .append(shareKey);

                        String groupId = null;
                        if(conversation.getConversationIdentifier() != null && conversation.getConversationIdentifier().getTarget() != null
                                && Objects.equals(conversation.getConversationIdentifier().getTarget().getTargetType(), "-1")){
                            //群id
                            groupId = conversation.getConversationIdentifier().getTarget().getTargetId();
                        }
                        messageBody.setActionUrl(IMUtils.appendShareUrlForIMPorG(actionUrlAppendKey.toString(),groupId));
                        sendMessageModel.setOriginalData(messageBody.getOriginData());


                    }
                }catch (Exception e){

                }

                return sendMessageModel;
            }

            @Override
            public void onComplete(List<SendMessageModel> sendMessageModel) {
                if(!CommonUtil.isNotEmpty(sendMessageModel)){
                    return;
                }
                MJMessageServiceFacade.sendMessages(sendMessageModel, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {

                    }
                });
                finish();
            }
        });

        // Logs a click with the item id right after the send request starts, whether or not the
        // send later succeeds.
        if(shareGoods != null){
            Map<String,String> map = new HashMap<>();
            map.put("itemId", shareGoods.getItemId());
            TBSUtil.ctrlClickedN("Page_Share","ContactsShare",map);
        }
    }

    /**
     * EventBus delivers this on the main thread. Operation type 2 reloads the page currently shown
     * in the pager.
     */
    public void onEventMainThread(MsgOperaEvent event) {
        if (event != null) {

            // In the single-list picker modes the pager has no adapter, so the null check skips
            // the refresh there.
            switch (event.opera_type){
                case 2:
                    if(viewpager != null && adapter != null){
                        adapter.refreshPageData(viewpager.getCurrentItem());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps each selected contact to a send target, skipping nulls. Null or empty input gives a new
     * empty list.
     */
    private List<MessageSendService.MJSendMessageModel> transForSendModel(List<IShareFriendsModel> item){
        if(!CommonUtil.isNotEmpty(item)){
            return new ArrayList<>();
        }
        List<MessageSendService.MJSendMessageModel> result = new ArrayList<>();
        MessageSendService.MJSendMessageModel mjSendMessageModel;
        for (IShareFriendsModel model:  item) {
             mjSendMessageModel = transForSendModel(model);
             if(mjSendMessageModel != null){
                    result.add(mjSendMessageModel);
                }
        }

        return result;
    }
    /**
     * Type 1 items become target type "3" tagged "U". Every other type becomes "-1" tagged "G",
     * the type sendContentMsg checks to find a group id.
     */
    private MessageSendService.MJSendMessageModel transForSendModel(IShareFriendsModel item){
        if(item.getShareModelType() == 1){
            return new MessageSendService.MJSendMessageModel(item.getShareId(), "3", item.getBizType(), "U");
        }else {
            return new MessageSendService.MJSendMessageModel(item.getShareId(), "-1", item.getBizType(), "G");
        }
    }

    /**
     * Inner class, so putItem can read the activity's mode flags. Both the pager fragments and the
     * picker fragment share this one selection.
     */
    public class ShareFansService {
        /**
         * Membership uses List.contains and List.remove, so matching depends on the items' equals.
         */
        private List<IShareFriendsModel> userModelList = new ArrayList<>();
        private OnShareFansSizeChange onShareFansSizeChange;

        public boolean containsItem(IShareFriendsModel item) {
            return userModelList.contains(item);
        }

        /**
         * Outside the add and create modes at most six contacts can be chosen. At size 5 the sixth
         * is added; at size 6 the seventh gets a toast and is dropped.
         */
        public void putItem(IShareFriendsModel item) {
            if(!isAddGroupMembers && !isCreateGroup){
                if(userModelList != null && userModelList.size() >= 6){
                    ViewUtil.showToast("最多选择6人");
                    return;
                }
            }

            // The listener fires only after a successful add, with the new size.
            userModelList.add(item);
            if(onShareFansSizeChange != null){
                onShareFansSizeChange.onChange(userModelList.size());
            }
        }

        /**
         * Removes the first equal entry, if any, and always notifies with the current size.
         */
        public void removeItem(IShareFriendsModel item) {
            userModelList.remove(item);
            if(onShareFansSizeChange != null){
                onShareFansSizeChange.onChange(userModelList.size());
            }
        }

        public void setOnShareFansSizeChange(OnShareFansSizeChange onShareFansSizeChange) {
            this.onShareFansSizeChange = onShareFansSizeChange;
        }
    }
}
