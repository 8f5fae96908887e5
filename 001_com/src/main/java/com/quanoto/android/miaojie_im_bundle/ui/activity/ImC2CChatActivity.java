/*
 * Opens a one-to-one chat screen for a peer id. The id comes from the "chatId" extra or, when that
 * is absent, from a deep-link URI, where an encrypted id is tried before the plain tbUserId.
 * onCreate resolves the peer and the link parameters and rejects chatting with oneself. initView
 * then reports the chat start with a "firstOpenWindow" flag added to mjExt. Once the IM login is
 * ready, joinC2C checks the peer's account, and addC2CFragment attaches and registers the chat
 * fragment, which onDestroy unregisters. The fields set in onCreate are read later by these
 * asynchronous callbacks.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImMessageModel;
import com.quanoto.android.miaojie_im_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_im_bundle.model.FirstEntryIm;
import com.quanoto.android.miaojie_im_bundle.model.ImCheckAccount;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImC2CChatFragment;
import com.quanoto.android.miaojie_im_bundle.utils.DiskLruCacheUtil;
import com.quanoto.android.miaojie_im_bundle.utils.ImBarUtils;
import com.quanoto.android.miaojie_im_bundle.utils.LogUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitManager;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.ViewUtil;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.quanoto.android.runtime.utils.DESEncrypt;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;
import java.util.List;

/**
 * 这是一个单聊页面，只包含聊天相关的内容
 */
public class ImC2CChatActivity extends AppCompatActivity {

    private final UserModel userModel = new UserModel();
    private final ImMessageModel imMessageModel = new ImMessageModel();
    /**
     * Peer user id. It is set in onCreate before any other step and passed to the account checks,
     * the chat report and the fragment's ChatInfo.
     */
    private String mChatId;
    private String itemId;
    private final String pageName = "Page_Chat";
    /**
     * These link parameters start empty, but onCreate assigns them from getQueryParameter. That
     * returns null for any key missing from the URI, so later code can see null here.
     */
    private String mosSource = "";
    private String mjEntrance = "";
    private String mjExt = "";
    private String counterId = "";
    /**
     * Set only from the deep-link URI, and otherwise passed unchanged to initiateImChat.
     */
    private String encryptedStr =null;

    /**
     * Opens the chat through URL routing rather than an explicit intent, passing the id as the
     * tbUserId parameter that onCreate falls back to.
     */
    public static void jumpActivity(String tbUserId) {
        MegaUtil.openURL("miaojie://im/chat?tbUserId=" + tbUserId);
    }

    /**
     * Writes mjEntrance into the caller's bundle before copying it into the intent, so the bundle
     * must not be null.
     */
    public static void jumpActivity(Context context, Bundle bundle, String mjEntrance) {
        Intent intent = new Intent(context, ImC2CChatActivity.class);
        bundle.putString("mjEntrance", mjEntrance);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch and page tracing wrap each lifecycle step, and every begin is paired with an end
        // on every exit path.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        Intent infoIntent = getIntent();
        // Forces chatType to 1 on the launching intent, so getChatInfo later always builds a
        // C2CChatInfo for this screen.
        infoIntent.putExtra("chatType", 1);
        mChatId = infoIntent.getStringExtra("chatId");
        mjEntrance = infoIntent.getStringExtra("mjEntrance");
        // The URI is read only when no chatId extra exists. In that case its mjEntrance replaces
        // the value read from the extras.
        if (mChatId == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String encryptedImUserId = uri.getQueryParameter("encryptedImUserId");
                if (!TextUtils.isEmpty(encryptedImUserId)){
                    try {
                        // The query value is hex text that is turned into bytes and then
                        // decrypted. Any exception leaves mChatId null, so the plain tbUserId
                        // below is used instead.
                        String tbUserId = DESEncrypt.decrypt(DESEncrypt.hexStringToBytes(encryptedImUserId), DESEncrypt.DEFAULT_SECRET_KEY);
                        mChatId = tbUserId;
                    }catch (Exception e){}
                }
                if (TextUtils.isEmpty(mChatId)) {
                    mChatId = uri.getQueryParameter("tbUserId");
                }
                itemId = uri.getQueryParameter("itemId");
                encryptedStr = uri.getQueryParameter("encryptedStr");
                counterId = uri.getQueryParameter("counterId");
                mosSource = uri.getQueryParameter("mosSource");
                mjEntrance = uri.getQueryParameter("mjEntrance");
                mjExt = uri.getQueryParameter("mjExt");
            }
        }
        // When the peer is the current user, the screen finishes before any layout is set.
        // overridePendingTransition(0, 0) suppresses the close animation, and the trace end is
        // called here because of the early return.
        if (UserManager.getUserId().equals(mChatId)) {
            ViewUtil.showToast(ImC2CChatActivity.this, "目前不能和自己聊天哦");
            finish();
            overridePendingTransition(0, 0);
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        setContentView(R.layout.im_activity_im_c2_chat);
        // Opens the disk cache for this screen; onDestroy closes it again.
        DiskLruCacheUtil.getInstance().init(this, "NetCatch");
        ImBarUtils.imStatusBar(this);
        initView();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        LogUtils.showLog("mosSource:" + mosSource);
        LogUtils.showLog("mjEntrance:" + mjEntrance);
        LogUtils.showLog("mjExt:" + mjExt);
        try {
            // mjExt is parsed only when it looks like a JSON object. A parse failure or a non-JSON
            // value gives an empty map, so an mjExt of "abc" becomes {"firstOpenWindow":true}
            // after a successful first-entry check.
            HashMap<String, Object> objectHashMap = null;
            if (!TextUtils.isEmpty(mjExt)) {
                if (mjExt.startsWith("{")) {
                    try {
                        objectHashMap = JSON.parseObject(mjExt, HashMap.class);
                    } catch (Exception e) {
                    }
                }
            }
            HashMap<String, Object> finalHashMap = objectHashMap == null ? new HashMap<>() : objectHashMap;
            FirstEntryIm firstEntryIm = new FirstEntryIm();
            firstEntryIm.setUserId(UserManager.getUserId());
            firstEntryIm.setToUserId(mChatId);
            // The chat start is reported in both outcomes. onFailure delegates to onError, which
            // reports firstOpenWindow as false.
            userModel.isFirstEntryIm(this, firstEntryIm, new ResponseCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isFirstEntry) {
                    /**
                     * 添加首次进IM窗口属性
                     */
                    finalHashMap.put("firstOpenWindow", isFirstEntry);
                    // mjExt is replaced here, so addC2CFragment passes whichever value is current
                    // when it runs.
                    mjExt = JSON.toJSONString(finalHashMap);
                    imMessageModel.initiateImChat(mChatId, mjEntrance, counterId, mjExt,encryptedStr);
                }

                @Override
                public void onError(String errorMsg) {
                    /**
                     * 添加首次进IM窗口属性
                     */
                    finalHashMap.put("firstOpenWindow", false);
                    mjExt = JSON.toJSONString(finalHashMap);
                    imMessageModel.initiateImChat(mChatId, mjEntrance, counterId, mjExt,encryptedStr);
                }

                @Override
                public void onFailure(String errorMsg) {
                    onError(errorMsg);
                }
            });
        } catch (Exception e) {

        }
        // joinC2C runs at once when already logged in. Otherwise it is the callback that
        // getUserSigAndLogin invokes after logging in.
        if (TUILogin.isUserLogined()) {
            joinC2C();
        } else {
            final String userId = UserManager.getUserId();
            TUIKitManager.getInstance().getUserSigAndLogin(this, userId, this::joinC2C);
        }
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // NoClassDefFoundError is caught so the page still runs when QTManager's classes are not
        // available at runtime.
        try {
            QTManager.getInstance().onPageStart(pageName);
        } catch (NoClassDefFoundError e) {
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        try {
            QTManager.getInstance().onPageEnd(pageName);
        } catch (NoClassDefFoundError e) {
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Reuses a chat fragment that is already in the container, for example after the activity is
     * recreated, and only registers it so no second fragment is added.
     */
    private void addC2CFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container);
        if (existing instanceof ImC2CChatFragment) {
            TUIKitManager.getInstance().setImC2CChatFragment((ImC2CChatFragment) existing);
            return;
        }
        C2CChatInfo chatInfo = null;
        // getChatInfo returns a C2CChatInfo here because chatType was forced to 1. It returns null
        // when the chatId extra is empty, as on deep-link entry, and then a blank info is created.
        // Either way setId uses mChatId.
        ChatInfo info = getChatInfo(getIntent());
        if (info instanceof C2CChatInfo) {
            chatInfo = (C2CChatInfo) info;
        }
        if (chatInfo == null) {
            chatInfo = new C2CChatInfo();
        }
        chatInfo.setId(mChatId);
        ImC2CChatFragment chatFragment = new ImC2CChatFragment();
        chatFragment.setChatInfo(chatInfo);
        // The launching extras are reused as fragment arguments, with the link parameters added on
        // top of them.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("itemId", itemId);
        bundle.putString("mosSource", mosSource);
        bundle.putString("mjEntrance", mjEntrance);
        bundle.putString("mjExt", mjExt);
        chatFragment.setArguments(bundle);
        // Allows state loss because this runs from an asynchronous callback that may arrive after
        // the activity state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_container, chatFragment).commitAllowingStateLoss();
        TUIKitManager.getInstance().setImC2CChatFragment(chatFragment);
    }

    /**
     * The fragment is added only when the account check reports success. An unsuccessful result
     * adds nothing and leaves the activity open, while errors show a toast and close it.
     */
    private void joinC2C() {
        userModel.checkImAccount(this, mChatId, new ResponseCallBack<ImCheckAccount>() {
            @Override
            public void onSuccess(ImCheckAccount imCheckAccount) {
                // Ignores results that arrive after the screen has started closing or was
                // destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    if (imCheckAccount.isSuccess()) {
                        addC2CFragment();
                    }
                }
            }

            @Override
            public void onError(final String errorMsg) {
                if (!isFinishing() && !isDestroyed()) {
                    ViewUtil.showToast(ImC2CChatActivity.this, errorMsg);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                onError(errorMsg);
            }
        });
    }

    /**
     * Builds a ChatInfo from the extras, with type 1 giving a C2CChatInfo and type 2 a
     * GroupChatInfo. Any other type, including a missing one that defaults to 0, gives null.
     */
    private ChatInfo getChatInfo(Intent intent) {
        ChatInfo chatInfo;
        int chatType = intent.getIntExtra("chatType", 0);
        if (chatType == 1) {
            chatInfo = new C2CChatInfo();
        } else if (chatType == 2) {
            chatInfo = new GroupChatInfo();
        } else {
            return null;
        }
        chatInfo.setType(chatType);
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        DraftInfo draft = new DraftInfo();
        draft.setDraftText(intent.getStringExtra("draftText"));
        // Draft time defaults to 0, and the three call and room switches default to enabled when
        // their extras are missing.
        draft.setDraftTime(intent.getLongExtra("draftTime", 0));
        chatInfo.setDraft(draft);
        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
        chatInfo.setLocateMessage(ChatMessageBuilder.buildMessage((V2TIMMessage) intent.getSerializableExtra("locateMessage")));
        chatInfo.setAtInfoList((List) intent.getSerializableExtra("atInfoList"));
        chatInfo.setFaceUrl(intent.getStringExtra("faceUrl"));
        chatInfo.setEnableAudioCall(intent.getBooleanExtra("enableAudioCall", true));
        chatInfo.setEnableVideoCall(intent.getBooleanExtra("enableVideoCall", true));
        chatInfo.setEnableRoom(intent.getBooleanExtra("enableRoom", true));
        // Group-only fields are read just for type 2, where the cast is valid.
        if (chatType == 2) {
            ((GroupChatInfo) chatInfo).setGroupName(intent.getStringExtra("groupName"));
            ((GroupChatInfo) chatInfo).setGroupType(intent.getStringExtra("groupType"));
            ((GroupChatInfo) chatInfo).setNotice(intent.getStringExtra("notice"));
        }
        // The result is null when no chatId extra was given, even though the other extras were
        // already read.
        if (TextUtils.isEmpty(chatInfo.getId())) {
            return null;
        }
        return chatInfo;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; then the disk cache is closed and the global fragment
        // reference is cleared. Any exception is reported instead of thrown.
        try {
            super.onDestroy();
            DiskLruCacheUtil.getInstance().close();
            TUIKitManager.getInstance().setImC2CChatFragment(null);
        } catch (Exception e) {
            QTManager.getInstance().uploadCustomException("QT Custom Exception", e);
        }
    }

    @Override
    protected void onRestart() {
        // Lifecycle callbacks from here on only add launch or page tracing around the framework
        // call.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
