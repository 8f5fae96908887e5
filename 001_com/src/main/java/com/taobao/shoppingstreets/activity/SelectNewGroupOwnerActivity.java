/*
 * Shows a group's members in a list, filters them by a typed keyword, and sends a chosen member to
 * a transfer request after a confirmation dialog. onCreate reads the group id, builds the top bar
 * and search box, and forces a remote member fetch. The fetch callback posts message 11040 or
 * 11041 to the activity handler, which keeps the result in cacheModelList and fills the adapter
 * through updateData. Typing filters cacheModelList by title, and hiding the search area puts the
 * full cached list back. The transfer outcome comes back to the same handler as 901 or 902, which
 * closes the progress dialog and then either reopens the group operation screen or shows an error
 * dialog.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.TransferGroupOwnerBusiness;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.fragment.adapter.ImFansAdapter;
import com.taobao.quatavio.service.conversationdataservice.MJGroupMemberServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.activity.GroupChatOperationActivity;

/**
 * 群成员列表页
 */
public class SelectNewGroupOwnerActivity extends BaseActivity {
    /**
     * Group id from the "group_mj_targetId" extra. It stays null when the intent has no extras,
     * and then loadNetData fetches nothing.
     */
    private String targetId;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mSimpleListView;
    private View emptyView;
    private TextView emptyViewHint;
    private ImFansAdapter adapter;
    private BaseTopBarBusiness tBarBusiness;
    private View topSearchArea, cancelSearchView, clearInputView;
    private InputMethodManager imm;
    private EditText inputEt;
    /**
     * Set true by showSearchArea and false by hideSearchArea; onBackPressed uses it to decide
     * whether back closes the search area or leaves the page.
     */
    private boolean searchAreaIsShow;
    private boolean searchResultIsShow;
    /**
     * Last trimmed keyword applied as a filter. It starts as "" rather than null, so the length()
     * and isEmpty checks in the back and cancel paths never see null. showDataLoadFailView also
     * reads it to choose between the empty view and a toast.
     */
    private String prvKeyword = "";
    private FrameLayout flSearch;
    /**
     * Full member list from the last load that returned members, or null when it returned none.
     * Filtering and restoring read this copy, never the adapter's contents.
     */
    private List<IShareFriendsModel> cacheModelList;

    NoticeDialog transferDialog;//转让新群主Dialog
    /**
     * Member tapped most recently. The single transferDialog listener reads it at confirm time, so
     * it must be set before the dialog is shown.
     */
    private IShareFriendsModel transferTarget;
    private TransferGroupOwnerBusiness transferGroupOwnerBusiness;

    /**
     * Handler code that only ends the pull-to-refresh state; it must not clash with the 11040,
     * 11041, 901 and 902 codes handled below.
     */
    private final int LIST_REFRESH_COMPLETE = 1;

    /**
     * Must run before loadNetData, because it supplies targetId.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        targetId = bundle.getString("group_mj_targetId");
    }

    private void initTopbar() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, true, false);
        //返回键
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(SelectNewGroupOwnerActivity.this, "GoBack", new Properties());
                SelectNewGroupOwnerActivity.this.finish();
            }
        });
        tBarBusiness.setBackgroundColor(Color.WHITE);
        tBarBusiness.rView.getRightSearchBtn().setVisibility(View.INVISIBLE);
        tBarBusiness.setTitle("选择新群主");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        flSearch = (FrameLayout) findViewById(R.id.flSearch);
        // Tapping the search box focuses the input, opens the keyboard and slides in the search
        // area with an empty list, so rows appear only once the user types.
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
                showSearchArea(true, true);
            }
        });
        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);
        inputEt = (EditText) findViewById(R.id.top_search);
        topSearchArea = findViewById(R.id.top_search_area);
        clearInputView = findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(this);
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search action closes the search area; hideSearchArea then refills
                // the list from the cache.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    searchResultIsShow = false;
                    inputEt.clearFocus();
                    hideSearchArea();
                    handled = true;
                }
                return handled;
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes Enter key-downs, so the key is not passed on; searching
                // is handled by the editor action listener above.
                return KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = inputEt.getText().toString().trim();
                // Skips re-filtering when the trimmed keyword equals the previous non-empty one.
                // For example, typing a trailing space after "ab" still trims to "ab" and causes
                // no update, while clearing the box always passes.
                if (!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(keyword)
                        && prvKeyword.trim().equals(keyword.trim())) {
                    return;
                }

                prvKeyword = keyword;
                clearInputView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                // An empty keyword yields an empty list here, and the false flag makes updateData
                // clear the adapter instead of showing the empty view.
                List<IShareFriendsModel> list = fliterMember(prvKeyword,
                        cacheModelList);
                updateData(list, false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mSimpleListView = mPullToRefreshListView.getRefreshableView();

        // Tapping a row looks up its model in the adapter and opens the transfer confirmation for
        // it; rows with no model are ignored.
        mSimpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                IShareFriendsModel model = adapter.getItem(position);
                if (model == null) {
                    return;
                }
                if (thisActivity != null) {
                    showTransferNewGroupOwnerDialog(thisActivity, model);
                }

            }
        });

        // Inflated once with no parent; it is attached to the list only through setEmptyView in
        // showDataLoadFailView, and its clicks go to this activity's onClick.
        emptyView = LayoutInflater.from(this).inflate(R.layout.goodsfilter_empty_view, null);
        emptyViewHint = (TextView) emptyView.findViewById(R.id.empty_hint);
        emptyView.setOnClickListener(this);
    }

    /**
     * Builds the adapter lazily, at most once; updateData calls it before using the adapter.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new ImFansAdapter(this);
            // 设置 adapter 前临时添加一个 header view，设置后再移除
            View v = new View(this);
            mSimpleListView.addHeaderView(v);
            mSimpleListView.setAdapter(adapter);
            mSimpleListView.removeHeaderView(v);
        }
    }

    /**
     * Always asks for remote data. The results are posted to the handler, so all list changes
     * happen in handleMessage rather than in the callback.
     */
    private void loadNetData() {
        if (!TextUtils.isEmpty(targetId)) {
            MJGroupMemberServiceFacade.listGroupAllMembersWithGroupId(Target.obtain(targetId),
                    FetchStrategy.FORCE_REMOTE, null, new MJServiceDataCall<GroupMember>() {
                        @Override
                        public void onComplete(List<GroupMember> groupMembers) {
                            List<GroupMemberModel> memberModels = ConversationMessageParser.parseGroupMemberList(groupMembers, true, false);
                            // A null or empty parse result is reported as 11041, the same code the
                            // error path uses.
                            if (CommonUtil.isNotEmpty(memberModels)) {
                                Message msg = Message.obtain();
                                msg.what = 11040;
                                msg.obj = memberModels;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(11041);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorData) {
                            // Errors are logged and posted as an empty result, so the page shows
                            // its empty view instead of waiting.
                            MJLogUtil.logE("IMLauncher", "listGroupAllMembersWithGroupId s = " + errorCode + "     s1 = " + errorMsg);
                            handler.sendEmptyMessage(11041);
                        }
                    });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case LIST_REFRESH_COMPLETE:
                mPullToRefreshListView.refreshComplete();
                break;
            case 11040:
                List<IShareFriendsModel> ms = (List<IShareFriendsModel>) msg.obj;
                // Copies the posted list into cacheModelList so later filtering owns its own list;
                // an empty post leaves the cache null and shows the "no members" view.
                cacheModelList = CommonUtil.isNotEmpty(ms) ? new ArrayList<>(ms) : null;
                if (CommonUtil.isNotEmpty(ms)) {
                    updateData(cacheModelList, true);
                } else {
                    updateData(null, true);
                }
                break;
            case 11041:
                // Marks the list as having no more data and shows the "没有群成员" hint.
                mPullToRefreshListView.setNoMoreData(true);
                showDataLoadFailView("没有群成员");
                break;
            // Transfer succeeded: closes the progress dialog, shows a toast, and starts the group
            // operation screen with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
            // existing instance of it in the task.
            case 901: {
                dismissProgressDialog();
                ViewUtil.showToast("转让成功");
                Intent intent = new Intent();
                intent.setClass(SelectNewGroupOwnerActivity.this,
                        GroupChatOperationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 902: {
                dismissProgressDialog();
                // Uses the server's retMsg when it is non-empty, else the default retry text; an
                // obj that is not an MtopResponse only closes the progress dialog.
                if (msg.obj != null && msg.obj instanceof MtopResponse) {
                    MtopResponse mtopResponse = (MtopResponse) msg.obj;
                    String errorMsg = "转让失败，请重试！";
                    if (!TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                        errorMsg = mtopResponse.getRetMsg();
                    }
                    showErrorDialog(thisActivity, errorMsg);
                }
                break;
            }
        }
    }


    /**
     * With no active keyword, sets the hint and lets the list show emptyView; while a keyword is
     * applied, a toast is shown instead and the list is left as it is.
     */
    private void showDataLoadFailView(String nodataTips) {
        if (TextUtils.isEmpty(prvKeyword)) {
            if (emptyViewHint != null) {
                emptyViewHint.setText(nodataTips);
            }
            mSimpleListView.setEmptyView(emptyView);
        } else {
            ViewUtil.showToast(nodataTips);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text triggers afterTextChanged, which empties the list, and then the
        // keyboard is reopened for new input.
        if (v.getId() == R.id.search_clear_input) {
            if (inputEt != null) {
                inputEt.setText("");
                inputEt.setSelection(0);
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
            }

        } else if (v.getId() == R.id.mask_layer) {
            // The mask and cancel paths behave the same: either the previous keyword is put back
            // and the search area stays open, or the keyword and text are cleared and the area is
            // closed.
            if (searchResultIsShow) {
                inputEt.setText(prvKeyword);
                inputEt.setSelection(prvKeyword.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                // Setting the text to "" runs afterTextChanged with an empty keyword, which
                // empties the adapter; hideSearchArea then refills it from the cache.
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (v.getId() == R.id.cancel_search) {
            if (searchResultIsShow) {
                inputEt.setText(prvKeyword);
                inputEt.setSelection(prvKeyword.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (v.getId() == R.id.bottom_empty_view) {
            loadNetData();
        }
    }

    /**
     * When emptyResult is true, the cancel button replaces the search box and the list is cleared;
     * when it is false, the box returns and the cached list is shown. When animation is true, the
     * search bar slides in and the top bar is hidden.
     */
    private void showSearchArea(boolean animation, boolean emptyResult) {
        if (emptyResult) {
            cancelSearchView.setVisibility(View.VISIBLE);
            flSearch.setVisibility(View.GONE);
            updateData(null, false);
        } else {
            cancelSearchView.setVisibility(View.GONE);
            flSearch.setVisibility(View.VISIBLE);
            updateData(cacheModelList, true);
        }
        if (animation) {
            Animation animation_main = AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in);
            topSearchArea.startAnimation(animation_main);
            topSearchArea.setVisibility(View.VISIBLE);
            tBarBusiness.setVisibility(View.INVISIBLE);
        }

        searchAreaIsShow = true;
    }

    /**
     * A non-empty list goes to adapter.putAll. For a null or empty list, removeNoMoreData true
     * shows the "没有群成员" hint (or a toast while a keyword is active), and false just clears the
     * adapter. For example, hideSearchArea after a failed load passes a null cache with true and
     * so shows the hint.
     */
    private void updateData(List<IShareFriendsModel> friendList, boolean removeNoMoreData) {
        if (adapter == null) {
            initAdapter();
        }
        if (CommonUtil.isNotEmpty(friendList)) {
            adapter.putAll(friendList);
            adapter.setMode(0);
            adapter.notifyDataSetChanged();
        } else {
            if (removeNoMoreData) {
                mPullToRefreshListView.setNoMoreData(true);
                showDataLoadFailView("没有群成员");
            } else {
                adapter.clear();
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The search area is hidden at once, but the top bar becomes visible only when the slide-out
     * animation ends. Both search flags are reset and the full cached list is restored.
     */
    private void hideSearchArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tBarBusiness.setVisibility(View.VISIBLE);
            }
        });
        topSearchArea.startAnimation(animation);
        topSearchArea.setVisibility(View.GONE);
        flSearch.setVisibility(View.VISIBLE);
        searchResultIsShow = false;
        searchAreaIsShow = false;
        updateData(cacheModelList, true);
    }

    /**
     * Case-sensitive substring match on getShareTitle. For example, "li" matches "Alice" but not
     * "LIN". Null entries and null titles are skipped. An empty keyword or no members gives an
     * empty list, not the full one.
     */
    private List<IShareFriendsModel> fliterMember(
            String keyWord,
            List<IShareFriendsModel> members) {
        List<IShareFriendsModel> fliterList = new ArrayList<>();
        if (!CommonUtil.isNotEmpty(members) || TextUtils.isEmpty(keyWord)) {
            return fliterList;
        }
        for (IShareFriendsModel shareFriendsModel : members) {
            if (shareFriendsModel == null
                    || shareFriendsModel.getShareTitle() == null
                    || !shareFriendsModel.getShareTitle().contains(
                    keyWord)) {
                continue;
            }
            fliterList.add(shareFriendsModel);
        }
        return fliterList;
    }


    /**
     * setContentView must come before the init methods, which look up views, and handleIntent must
     * come before loadNetData, which needs targetId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_new_group_owner);
        handleIntent();
        initTopbar();
        initListView();
        loadNetData();
    }

    /**
     * Closes any dialog that is still showing, then destroys and drops the transfer request
     * object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (transferGroupOwnerBusiness != null) {
            transferGroupOwnerBusiness.destroy();
            transferGroupOwnerBusiness = null;
        }
    }

    /**
     * Hardware back goes to onBackPressed and is consumed, so the search-state handling there also
     * runs for the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }

    /**
     * Back closes an open search area first and clears the keyword; it leaves the page only when
     * no search area is shown.
     */
    @Override
    public void onBackPressed() {
        if (searchResultIsShow) {
            inputEt.setText(prvKeyword);
            inputEt.setSelection(prvKeyword.length());
            inputEt.clearFocus();
            hideSearchArea();
            prvKeyword = "";
        } else if (searchAreaIsShow) {
            prvKeyword = "";
            inputEt.setText("");
            hideSearchArea();
        } else {
            prvKeyword = "";
            inputEt.setText("");
            super.onBackPressed();
        }

    }

    /**
     * Created lazily on the first error and reused afterwards; only its text changes between
     * errors.
     */
    NoticeDialog errorDialog;

    /**
     * The listener does nothing with the click; each call replaces the text and shows the dialog
     * only if it is not already visible.
     */
    public void showErrorDialog(Context context, String noticeText) {
        if (context == null) {
            return;
        }
        if (errorDialog == null) {

            errorDialog = new NoticeDialog(context,
                    new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onClick(View view, int which) {
                        }
                    });
            errorDialog.addNoticeButton("知道了");
        }
        errorDialog.setNoticeText(noticeText);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    public void showTransferNewGroupOwnerDialog(Context context, final IShareFriendsModel fansListInfo) {
        if (context == null || fansListInfo == null) {
            return;
        }
        // 对话框只创建一次，确认时使用当前选中的成员
        transferTarget = fansListInfo;
        // The dialog and its listener are built once. Button index 0 is "确认", the first button
        // added; any other index, such as "取消", does nothing in the listener.
        if (transferDialog == null) {
            transferDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int which) {
                    switch (which) {
                        case 0: {
                            // Any earlier transfer object is destroyed before a new one is bound
                            // to this handler; handleMessage's 901 and 902 cases close the
                            // progress dialog shown below.
                            if (transferGroupOwnerBusiness != null) {
                                transferGroupOwnerBusiness.destroy();
                                transferGroupOwnerBusiness = null;
                            }
                            transferGroupOwnerBusiness = new TransferGroupOwnerBusiness(handler, thisActivity);
                            // Reads transferTarget rather than the captured argument, so a reused
                            // dialog confirms the member tapped last.
                            transferGroupOwnerBusiness.transferGroupOnwer(transferTarget.getShareId(),transferTarget.getLinkToUrl());
                            showProgressDialog("转让中");
                            break;
                        }
                    }
                }
            });
            transferDialog.addNoticeButton("确认");
            transferDialog.addNoticeButton("取消");
            transferDialog.setNoticeTitle("确定将此群转让给:");
        }
        // The text is set on every call, so the reused dialog names the member just tapped.
        transferDialog.setNoticeText(fansListInfo.getShareTitle());
        if (!transferDialog.isShowing()) {
            transferDialog.show();
        }
    }
}
