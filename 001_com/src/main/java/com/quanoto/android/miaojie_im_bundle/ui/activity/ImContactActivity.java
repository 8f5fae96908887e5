/*
 * Shows the contact list in one of three modes chosen by the "type" value, taken from a deep-link
 * URI or an intent extra. "contact" is plain browsing, "forward" picks recipients for a forwarded
 * message, and "share" sends a product card. initView reads the mode and the card fields, sets the
 * title and bottom button, and adds ImContactFragment with a multi-select flag. It also wires
 * selection-count updates and the button click to forwardMessage or to a per-recipient card send.
 * Forwarding returns the chosen ids to the caller after a batch account check, while sharing sends
 * and finishes at once.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessageRequest;
import com.quanoto.android.miaojie_im_bundle.model.Fans;
import com.quanoto.android.miaojie_im_bundle.model.ImCheckAccount;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.FansListAdapter;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImContactFragment;
import com.quanoto.android.miaojie_im_bundle.ui.view.TitleBarLayout;
import com.quanoto.android.miaojie_im_bundle.utils.ImBarUtils;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitUtils;
import com.quanoto.android.miaojie_im_bundle.utils.ViewUtil;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.umeng.pagesdk.PageManger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImContactActivity extends AppCompatActivity {

    private TitleBarLayout mTitleBar;
    private TextView mTvShare;
    private UserModel userModel = new UserModel();
    /**
     * True for every type other than "contact", including a missing type, and it switches on
     * multi-select and the bottom button.
     */
    private boolean isSelectContent = false;
    private String contactType = "contact";
    private String shareBtnStr = "";
    private String title = "";
    private String subTitle = "";
    private String price = "";
    private String picUrl = "";
    private String url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_im_contact);
        ImBarUtils.imStatusBar(this);
        initView();
        setListener();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A missing type leaves contactType null, which gives select mode with the share label
            // but no action on click.
            contactType = uri.getQueryParameter("type");
            if (isShare()) {
                title = uri.getQueryParameter("title");
                subTitle = uri.getQueryParameter("subTitle");
                price = uri.getQueryParameter("price");
                picUrl = uri.getQueryParameter("picUrl");
                try {
                    // URLDecoder runs on the value getQueryParameter already returned. Any
                    // exception, including one from a null value, keeps the value as read.
                    picUrl = URLDecoder.decode(picUrl, "UTF-8");
                } catch (Exception e) {
                }
                url = uri.getQueryParameter("url");
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                }
            }
        } else {
            contactType = getIntent().getStringExtra("type");
        }
        // The label is "share" by default and is switched to "forward" only in forward mode. The
        // button text below appends the selection count to it.
        shareBtnStr = getString(R.string.im_share);
        if (isContact()) {
            isSelectContent = false;
        } else {
            isSelectContent = true;
            if (isForward()) {
                shareBtnStr = getString(R.string.im_forward);
            }
        }


        // This local title shadows the field title. The field keeps the shared product title,
        // which the click handler reads through ImContactActivity.this.title.
        String title = "";
        if (isSelectContent) {
            title = getResources().getString(R.string.im_select_contacts);
        } else {
            title = getResources().getString(R.string.im_contacts);
        }

        mTitleBar = findViewById(R.id.friend_title_bar);
        mTitleBar.setBackgroundColor(0xFFffffff);
        mTitleBar.setTitle(title, ITitleBarLayout.Position.MIDDLE);
        View flShare = findViewById(R.id.fl_share);
        mTvShare = findViewById(R.id.tv_share);
        mTvShare.setText(shareBtnStr);
        if (isSelectContent) {
            flShare.setVisibility(View.VISIBLE);
        } else {
            flShare.setVisibility(View.GONE);
        }
        ImContactFragment fragment = new ImContactFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowMultiSelectCheckBox", isSelectContent);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_container, fragment).commitAllowingStateLoss();
        // Listeners are wired only when the fragment returns an adapter at this point. A null
        // adapter leaves the button without a click handler.
        FansListAdapter fansListAdapter = fragment.getFansListAdapter();
        if (isSelectContent && fansListAdapter != null) {

            fansListAdapter.setOnSelectDataChange(() -> {
                        List<Fans> list = fansListAdapter.getSelectedItem();
                        if (list.isEmpty()) {
                            mTvShare.setText(shareBtnStr);
                        } else {
                            // With three contacts selected, the button reads shareBtnStr followed
                            // by "(3)".
                            mTvShare.setText(shareBtnStr + "(" + list.size() + ")");
                        }
                    }
            );

            mTvShare.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    List<Fans> list = fansListAdapter.getSelectedItem();
                    // Forward and share cannot both apply, because contactType equals at most one
                    // of the two strings.
                    if (isForward()) {
                        forwardMessage(list);
                    }
                    if (isShare()) {
                        if (list == null || list.isEmpty()) {
                            ViewUtil.showToast(ImContactActivity.this, "请选择分享对象");
                            return;
                        }
                        CustomProductCardMessageRequest customProductCardMessageRequest = new CustomProductCardMessageRequest();
                        customProductCardMessageRequest.setTitle(ImContactActivity.this.title);
                        customProductCardMessageRequest.setSubTitle(subTitle);
                        customProductCardMessageRequest.setPicUrl(picUrl);
                        customProductCardMessageRequest.setPrice(price);
                        customProductCardMessageRequest.setUrl(url);
                        // Each selected contact gets its own card message, and the screen closes
                        // without waiting for the sends.
                        if (!list.isEmpty()) {
                            for (Fans fans : list) {
                                TUIKitUtils.sendProductCardMessage(fans.getTbUserId(), customProductCardMessageRequest);
                            }
                        }
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Needs at least one selection, otherwise it shows a toast. The result map holds each chosen
     * tbUserId with the value false; a duplicate id collapses in the map but stays in the list
     * that is checked.
     */
    private void forwardMessage(List<Fans> list) {
        if (list == null || list.isEmpty()) {
            ViewUtil.showToast(ImContactActivity.this, "请选择转发对象");
            return;
        }
        HashMap<String, Object> conversationMap = new HashMap<>();
        List<String> tbIds = new ArrayList<>();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                conversationMap.put(list.get(i).getTbUserId(), false);
                tbIds.add(list.get(i).getTbUserId());
            }
        }
        userModel.batchCheckImAccount(ImContactActivity.this, tbIds, new ResponseCallBack<ImCheckAccount>() {
            @Override
            public void onSuccess(ImCheckAccount imCheckAccount) {
                Intent intent = new Intent();
                intent.putExtra("forward_select_conversation_key", conversationMap);
                // On success, the map is returned with result code 101 under
                // "forward_select_conversation_key". On error or failure, a toast is shown and the
                // screen stays open for another try.
                setResult(101, intent);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ViewUtil.showToast(ImContactActivity.this, getString(R.string.im_forward_error));
            }

            @Override
            public void onFailure(String errorMsg) {
                ViewUtil.showToast(ImContactActivity.this, getString(R.string.im_forward_error));
            }
        });
    }

    private void setListener() {
        // The title bar's back action closes the screen and reports the click to analytics.
        mTitleBar.setOnLeftClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private boolean isForward() {
        // The literal is compared first, so a null contactType yields false in each mode check
        // rather than throwing.
        return "forward".equals(contactType) ? true : false;
    }

    private boolean isShare() {
        return "share".equals(contactType) ? true : false;
    }

    private boolean isContact() {
        return "contact".equals(contactType) ? true : false;
    }

    @Override
    protected void onPause() {
        // The remaining lifecycle callbacks only add page or launch tracing around the framework
        // call.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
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
