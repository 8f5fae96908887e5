/*
 * Shows the users who liked a feed and lets the viewer follow or unfollow each one from the list.
 * The liker list arrives as a serialized extra, is turned into AttentionListInfo rows in onCreate,
 * and is shown through AttentionListAdapter. A row's button stores its position in
 * mCurrentAttention and sends a follow request; the reply comes back through mHandler, which flips
 * that row's follow state and fan count. Tapping a row's other target opens HomePageActivity for
 * that user.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.AttentionListAdapter;
import com.taobao.quatavio.business.AttentionStarItemBusiness;
import com.taobao.quatavio.business.datatype.AttentionListInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.HomePageActivity;

/**
 * Feed liker page
 */
public class FeedsLikerActivity extends Activity {
    public static final String TAG = "FeedsLikerActivity";

    /**
     * The sender must put an ArrayList of UserInfo under this key, since parseIntentParams casts
     * the extra to that type.
     */
    public static final String KEY_TRANS_LIKER_LIST = "trans_liker_list_key";

    public ListView mLikerListView;

    public ArrayList<UserInfo> mLikerUserList;
    public ArrayList<AttentionListInfo> mLikerListData;
    public AttentionListAdapter mLikerListAdap;

    /**
     * Position of the row whose follow request is pending; -1 until a button is clicked, and
     * updateStarItem reads it when the reply arrives.
     */
    public int mCurrentAttention = -1;
    public AttentionStarItemBusiness mAttentionStarBusiness;

    /**
     * Receives the replies of AttentionStarItemBusiness, which is built with this handler, on the
     * main thread, so the list can be changed here.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Only this code, logged as success, changes the list; the other two codes only
                // log and leave the row unchanged.
                case 80015: {
                    LogUtil.logD(TAG, "Request attention star item success");
                    updateStarItem();
                    break;
                }
                case 80016: {
                    LogUtil.logD(TAG, "Request attention star item error");
                    break;
                }
                case 80017: {
                    LogUtil.logD(TAG, "Request attention star item no data");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_liker);

        // Runs before the views are built, so mLikerUserList is set by the time attachUserData
        // reads it.
        parseIntentParams(getIntent().getExtras());
        initViews();
        initListView();
        attachUserData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases any request still open so its reply is not delivered after the page has closed.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        // Config Top Bar View
        BaseTopBarBusiness ttbBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first item, the left back button, is made visible; its click is handled just
        // below.
        ttbBusiness.setTopBarItemVisible(true, false, false, false, false);
        ttbBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(FeedsLikerActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        ttbBusiness.setTitle(getString(R.string.attention_liker_title));
    }

    private void initListView() {
        mLikerListView = (ListView) findViewById(R.id.feed_liker_view);
        mLikerListData = new ArrayList<AttentionListInfo>();
        mLikerListAdap = new AttentionListAdapter(this, mLikerListData);

        // A dummy header is added before setAdapter and removed right after
        View view = new View(this);
        mLikerListView.addHeaderView(view);
        mLikerListView.setAdapter(mLikerListAdap);
        mLikerListView.removeHeaderView(view);

        // Event handling
        mLikerListAdap.setOnButtonClickListener(new AttentionListAdapter.OnButtonClickListener() {

            @Override
            public void onClick(View v, int position) {
                LogUtil.logD(TAG, "On ListView button clicked, position: " + position);
                // Saved before the request so updateStarItem knows which row to change when the
                // reply comes.
                mCurrentAttention = position;
                requestAttentionStarItem(position);
            }
        });
        mLikerListAdap.setOnInformClickListener(new AttentionListAdapter.OnInformClickListener() {

            @Override
            public void onClick(View v, int position) {
                LogUtil.logD(TAG, "On ListView inform clicked, position: " + position);
                AttentionListInfo info = mLikerListData.get(position);

                Intent intent=new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                // Passes the user id as a decimal string, the reverse of the parse in
                // attachUserData.
                intent.putExtra("trans_user_id_key", String.valueOf(info.id));
                startActivity(intent);
            }
        });
    }

    private void parseIntentParams(Bundle extras) {
        if (extras == null)
            return;
        // Without the extra this cast yields null, and the size log on the next line then needs
        // the list to be present.
        mLikerUserList = (ArrayList<UserInfo>) (extras.getSerializable(KEY_TRANS_LIKER_LIST));
        LogUtil.logD(TAG, "Getting the liker count: " + mLikerUserList.size());
    }

    private void attachUserData() {
        if (mLikerUserList == null) return;
        int likerCount = mLikerUserList.size();
        // With no likers the list keeps its empty backing data and the adapter is not refreshed.
        if (likerCount <= 0) return;

        // Attache original data to the ListView
        mLikerListData.clear();

        for (int i=0; i<likerCount; i++) {
            UserInfo user = mLikerUserList.get(i);

            AttentionListInfo liker = new AttentionListInfo();
            // tbUserId must hold a decimal number that fits in a long; Long.parseLong throws
            // NumberFormatException otherwise.
            liker.id = Long.parseLong(user.tbUserId);
            liker.name = user.tjNick;
            liker.logo = user.logoUrl;
            liker.isFollowed = user.isFollow;
            liker.followedCount = user.countFans;
            // Each liker row is marked as a star row, whatever the source user holds.
            liker.isStar = true;
            mLikerListData.add(liker); // Add item
        }

        mLikerListAdap.notifyDataSetChanged();
    }

    private void requestAttentionStarItem(int position) {
        LogUtil.logD(TAG, "To request attention star item");
        AttentionListInfo info = mLikerListData.get(position);

        // Only one request is kept open: a previous one is destroyed before a new one is built.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }

        mAttentionStarBusiness = new AttentionStarItemBusiness(mHandler, this);
        // The last argument is 0 for a user already followed and 1 for one not followed, so a
        // followed user gets 0 and an unfollowed user gets 1.
        mAttentionStarBusiness.attentionStar(PersonalModel.getInstance().getCurrentUserId(), info.id, info.isFollowed?0L:1L);
    }

    private void updateStarItem() {
        // Uses the position saved at click time; the rows are not reordered, so that position
        // still points to the same user.
        AttentionListInfo info = mLikerListData.get(mCurrentAttention);

        // Flips the state to mirror the request: a followed user with 12 fans becomes unfollowed
        // with 11, and the reverse adds one.
        if (info.isFollowed) {
            info.isFollowed = false;
            info.followedCount -= 1;
        } else {
            info.isFollowed = true;
            info.followedCount += 1;
        }

        mLikerListAdap.notifyDataSetChanged();
    }
}
