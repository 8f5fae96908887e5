/*
 * Lists the IM contacts on the user's black list and lets the user take each one off it. Views are
 * built first, then the black list is synced through the IM kit. The sync result fills the adapter
 * and starts a batch profile query; the handler stores the reply in a map, a shared static cache
 * and the local database, then redraws. Each row takes name, avatar and talent badge from the
 * first source holding the contact's id, else the bare id. A row's cancel button remembers the
 * contact and opens a bottom menu whose confirm removes it.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.taobao.quatavio.business.QueryUserInfoByTbNicksBusiness;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.db.entity.TjUserInfoDaoManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.im.IMLoginHelper;
import com.taobao.quatavio.im.TjUserInfoEntity;
import com.taobao.quatavio.im.UserProfileHelper;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Also acts as the single click listener for every row's cancel button, handled in onClick.
 */
public class ChatShieldListActivity extends ScrollActivity {
    private BaseTopBarBusiness tBarBusiness;
    public static final String TAG = ChatShieldListActivity.class.getSimpleName();
    private ListView mListView; // 联系人显示列表
    private ListViewAdapter<IYWContact> mShieldAdapter; // 自定义Adapter
    private IYWContactService mContactService;
    private YWIMKit mIMKit;
    private YWContactHeadLoadHelper headerHelper;
    private BottomMenu bottomMenu;
    /**
     * User id of the contact whose cancel button was tapped last; set in onClick and passed to
     * removeBlackContact by the menu's confirm button.
     */
    private String currentOperateUserName;
    /**
     * Same contact as an object; the removal callback reads it when the result arrives, to log its
     * show name and drop its row.
     */
    private IYWContact currentUser;
    private List<IYWContact> blackList;
    /**
     * Pending profile query; at most one exists, since each new query and onDestroy destroy the
     * previous one first.
     */
    private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;
    /**
     * Profiles from the last non-empty reply, keyed by tbUserName; rows look them up with the
     * contact's user id, so a profile only shows when the two match. Null until the first such
     * reply.
     */
    private Map<String, UserInfo> userInfoMap;
    private List<UserInfo> userInfos;
    /**
     * Set in initDatas; used both by row binding and by the reply handler.
     */
    private TjUserInfoDaoManager daoManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatshield_list);
        // initViews must run first because it creates the adapter and bottom menu that the sync
        // callback and the row clicks use.
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        // Tears down any pending profile query, which was built around this activity's handler,
        // before the activity goes away.
        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.destroy();
            queryUserInfoByTbNicksBusiness = null;
        }
        super.onDestroy();
    }

    @Override
    public String getUTPageName() {
        return "Page_MTalkMutes";
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        daoManager = TjUserInfoDaoManager.getInstance();
        mIMKit = IMLoginHelper.getInstance().getIMKit();
        // With no IM kit no sync runs, and mContactService and headerHelper stay null, so cancel
        // taps are ignored and rows get no avatar from the helper.
        if (mIMKit != null) {

            // 同步黑名单
            mIMKit.getIMCore().getContactManager().syncBlackContacts(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    blackList = (List<IYWContact>) objects[0];
                    // The first callback argument is the black list; the adapter data is cleared
                    // before the size check, so an empty result removes the old rows.
                    mShieldAdapter.clear();
                    if (blackList != null && blackList.size() > 0) {
                        mShieldAdapter.addAll(blackList);
                        // Profiles are requested before the redraw; until the reply arrives rows
                        // fall back to the cache, the database or the bare id.
                        queryUserInfoBYTbNicks(blackList);
                        mShieldAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });

            // onClick ignores cancel taps while this is null.
            mContactService = mIMKit.getIMCore().getContactService();
            headerHelper = new YWContactHeadLoadHelper(this, null, IMLoginHelper.getInstance().getIMKit().getUserContext());

        }
    }

    private void initViews() {
        initBottomMenu();

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ChatShieldListActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle("管理");

        mListView = (ListView) findViewById(R.id.shield_list);
        mShieldAdapter = new ListViewAdapter<IYWContact>() {

            @Override
            public View initListCell(final int position, View convertView, ViewGroup parent) {

                // View-holder reuse: a new row inflates the layout and stores its views in the
                // tag, a recycled row reads them back.
                ViewHolder viewHolder;
                TjUserInfoEntity userInfoEntity = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(ChatShieldListActivity.this, R.layout.chatshield_list_item, null);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.userPic = (CircleImageView) convertView.findViewById(R.id.head);
                    viewHolder.starView = (ImageView) convertView.findViewById(R.id.star);
                    viewHolder.cancelShield = (TextView) convertView.findViewById(R.id.cancel_shield);
                    viewHolder.description = (TextView) convertView.findViewById(R.id.description);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                IYWContact userInfo = getItem(position);
                // Reset on every bind so a recycled row cannot keep the previous contact's star;
                // decideDataOrigin shows it again when needed.
                viewHolder.starView.setVisibility(View.GONE);

                //依次从服务器数据、缓存、本地数据库取用户信息
                UserInfo tjUserInfo = null;
                UserProfileHelper.UserInfo cacheUserInfo = null;

                // Only one source is used per row, all keyed by the contact's user id: the reply
                // map, else the static cache, else a database query, which runs only when neither
                // map has the id.
                if (userInfoMap != null && userInfoMap.containsKey(userInfo.getUserId())) {
                    tjUserInfo = userInfoMap.get(userInfo.getUserId());
                } else if (UserProfileHelper.mUserInfo != null && UserProfileHelper.mUserInfo.containsKey(userInfo.getUserId())) {
                    cacheUserInfo = (UserProfileHelper.UserInfo) UserProfileHelper.mUserInfo.get(userInfo.getUserId());
                } else {
                    userInfoEntity = daoManager.queryEntity(userInfo.getUserId());
                }

                decideDataOrigin(viewHolder, tjUserInfo, cacheUserInfo, userInfoEntity, userInfo);

                // The tag carries the contact to onClick, since one listener serves all rows.
                viewHolder.cancelShield.setTag(userInfo);
                viewHolder.cancelShield.setOnClickListener(ChatShieldListActivity.this);

                return convertView;
            }
        };
        mListView.setAdapter(mShieldAdapter);
    }

    /**
     * 按服务器数据、缓存、本地数据库、IM联系人的顺序填充列表项
     */
    private void decideDataOrigin(ViewHolder viewHolder, final UserInfo tjUserInfo, UserProfileHelper.UserInfo userInfo,
                                  TjUserInfoEntity userInfoEntity, IYWContact contact) {
        // Reply data codes the badge as userType 1 for none and 2 for talent, where talentType 2
        // picks blue and any other value red; other userType values leave the badge hidden as
        // initListCell reset it.
        if (tjUserInfo != null) {
            viewHolder.userName.setText(tjUserInfo.tjNick);
            viewHolder.description.setText(tjUserInfo.userInfo);

            // An empty logo URL falls back to the IM avatar helper, given the contact and the app
            // key of the current environment; without the helper no avatar is set here.
            if (!TextUtils.isEmpty(tjUserInfo.logoUrl)) {
                viewHolder.userPic.setImageUrl(tjUserInfo.logoUrl);
            } else {
                if (headerHelper != null) {
                    headerHelper.setHeadView(viewHolder.userPic, contact.getUserId(), CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null), true, contact);
                }
            }

            if (tjUserInfo.userType == 1) {//普通用户
                viewHolder.starView.setVisibility(View.GONE );
            } else if (tjUserInfo.userType == 2) {//达人
                if (tjUserInfo.talentType == 2) {
                    viewHolder.starView.setVisibility(View.VISIBLE);
                    viewHolder.starView.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    viewHolder.starView.setVisibility(View.VISIBLE);
                    viewHolder.starView.setImageResource(R.drawable.ic_talent_red);
                }
            }

        } else if (userInfo != null) {
            viewHolder.userName.setText(userInfo.tjUserNick);
            viewHolder.description.setText(userInfo.userInfo);
            if (!TextUtils.isEmpty(userInfo.headPicUrl)) {
                viewHolder.userPic.setImageUrl(userInfo.headPicUrl);
            } else {
                if (headerHelper != null) {
                    headerHelper.setHeadView(viewHolder.userPic, contact.getUserId(), CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null), true, contact);
                }
            }
            // The static cache holds the code the handler writes: 2 is a red talent badge, 3 blue,
            // anything else hidden. Example: reply userType 2 with talentType 2 is cached as 3 and
            // shows blue, the same colour the reply branch picks.
            if (userInfo.userType == 2) {//达人
                viewHolder.starView.setVisibility(View.VISIBLE);
                viewHolder.starView.setImageResource(R.drawable.ic_talent_red);
            } else if (userInfo.userType == 3) {
                viewHolder.starView.setVisibility(View.VISIBLE);
                viewHolder.starView.setImageResource(R.drawable.ic_talent_blue);
            }else{
                viewHolder.starView.setVisibility(View.GONE);
            }

        }else if(userInfoEntity!=null){
            viewHolder.userName.setText(userInfoEntity.getTjUserNick());
            viewHolder.description.setText(userInfoEntity.getUserInfo());
            if(!TextUtils.isEmpty(userInfoEntity.getHeadPicUrl())){
                viewHolder.userPic.setImageUrl(userInfoEntity.getHeadPicUrl());
            }else{
                if (headerHelper != null) {
                    headerHelper.setHeadView(viewHolder.userPic, contact.getUserId(), CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null), true, contact);
                }
            }
            // Database rows are read with the same code: 2 red, 3 blue, others hidden.
            if(userInfoEntity.getUserType() ==2){
                viewHolder.starView.setVisibility(View.VISIBLE);
                viewHolder.starView.setImageResource(R.drawable.ic_talent_red);
            }else if(userInfoEntity.getUserType()==3){
                viewHolder.starView.setVisibility(View.VISIBLE);
                viewHolder.starView.setImageResource(R.drawable.ic_talent_blue);
            }else{
                viewHolder.starView.setVisibility(View.GONE);
            }
        } else {
            // With no profile in any source, the user id is shown as both name and description and
            // the avatar comes only from the IM helper.
            if (headerHelper != null) {
                headerHelper.setHeadView(viewHolder.userPic, contact.getUserId(), CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null), true, contact);
            }
            viewHolder.userName.setText(contact.getUserId());
            viewHolder.description.setText(contact.getUserId());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel_shield:
                IYWContact account = (IYWContact) view.getTag();
                // Taps are ignored when the tag holds no contact or the contact service was never
                // obtained, so the menu only opens when removal can be attempted.
                if (account != null && mContactService != null) {
                    currentUser = account;
                    currentOperateUserName = account.getUserId();
                    bottomMenu.showBottomMenu();
                }
                break;

            default:
                break;
        }
    }

    public static class ViewHolder {

        public TextView userName;
        public CircleImageView userPic;
        public ImageView starView;
        public TextView cancelShield;
        public TextView description;
    }


    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * handles the query replies there, where the adapter is updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // 80098 carries a profile reply in obj; 70013 only asks for a redraw.
                case 80098: {
                    MtopTaobaoTaojieGetUserByTbNickResponseData responseData = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
                    userInfos = responseData.data;
                    if (userInfos != null && userInfos.size() > 0) {
                        // A fresh map replaces the old one only when the reply has profiles; an
                        // empty or null reply keeps the previous map.
                        userInfoMap = new HashMap<String, UserInfo>();
                        for (UserInfo userInfo : userInfos) {
                            userInfoMap.put(userInfo.tbUserName, userInfo);//get UserInfo by TBNAme

                            // The cache folds talentType into userType: type 2 with talent 2 is
                            // stored as 3 (blue), type 2 with talent 1 stays 2 (red).
                            int userType = userInfo.userType;
                            if (userType == 2 && userInfo.talentType == 2) {
                                userType = 3;
                            }

                            UserProfileHelper.UserInfo cacheUserInfo = new UserProfileHelper.UserInfo(
                                    userInfo.tbUserName,
                                    Long.valueOf(userInfo.tbUserId),
                                    userInfo.tjNick,
                                    userInfo.userInfo,
                                    userInfo.logoUrl, userType);
                            // The static cache outlives this activity, so a later visit can draw
                            // these profiles before its own reply arrives.
                            UserProfileHelper.mUserInfo.put(userInfo.tbUserName, cacheUserInfo);
                        }
                    }
                    // updateDb is called with the reply list even when it is empty or null, then
                    // the list redraws with the new sources.
                    daoManager.updateDb(userInfos);
                    mShieldAdapter.notifyDataSetChanged();
                }
                break;

                case 70013:
                    mShieldAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    private void queryUserInfoBYTbNicks(List<IYWContact> blackList) {
        // Any earlier query is destroyed first, even when the new list is empty and no query
        // follows.
        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.destroy();
            queryUserInfoByTbNicksBusiness = null;
        }

        if (blackList != null && blackList.size() > 0) {
            queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(handler, CommonApplication.application);
            // Builds a JSON-style array of the quoted user ids, comma separated with none after
            // the last; for ids a and b the argument is ["a","b"].
            StringBuilder tbNicksSb = new StringBuilder();
            tbNicksSb.append("[");
            for (int i = 0; i < blackList.size(); i++) {
                String contactsId = blackList.get(i).getUserId();
                String name = blackList.get(i).getUserId();
                if (i == blackList.size() - 1) {
                    tbNicksSb.append("\"" + name + "\"");
                } else {
                    tbNicksSb.append("\"" + name + "\"" + ",");
                }
            }
            tbNicksSb.append("]");
            queryUserInfoByTbNicksBusiness.query(tbNicksSb.toString());
        }
    }


    /**
     * 从XML中加载底部菜单
     */
    private void initBottomMenu() {
        // The confirm and cancel buttons are looked up in this inflated view, while the hint text
        // is found through the menu window the view is added to.
        View view = getLayoutInflater().inflate(R.layout.menu_chatting, null);
        bottomMenu = new BottomMenu(this);
        bottomMenu.addBottomMenu(view);
        View menuView = bottomMenu.getWindowMenu();
        TextView hintTv = (TextView) menuView.findViewById(R.id.hint);
        hintTv.setText(R.string.cancel_shield_check_hint);
        Button confirm = (Button) view.findViewById(R.id.yes);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the id and contact stored by the last onClick; the menu is dismissed right
                // away, before the removal result comes back.
                mContactService.removeBlackContact(currentOperateUserName, CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Properties properties = new Properties();
                        properties.put("userNick", "" + currentUser.getShowName());
                        TBSUtil.ctrlClicked(ChatShieldListActivity.this, "MsgMuteCancel", properties);
                        // The row is removed only on success, using currentUser as it is when the
                        // callback runs; on error the row stays and only a log line is written.
                        mShieldAdapter.remove(currentUser);
                        mShieldAdapter.notifyDataSetChanged();
                        toast(getString(R.string.cancel_shield_succss));
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, String info) {
                        YWLog.i(TAG, "移除黑名单失败，code = " + code + ", info = " + info);
                    }
                });
                bottomMenu.dismiss();
            }
        });

        // Dismisses without clearing the stored contact; the next cancel-button tap overwrites it.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
            }
        });
    }
}
