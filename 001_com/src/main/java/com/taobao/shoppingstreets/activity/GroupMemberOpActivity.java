/*
 * Lists the members of a group chat and lets the user pick members for one operation: add, delete,
 * create a group, change the owner, add an administrator, or plain search. onCreate reads URL
 * parameters into operationType, targetId, isOwner and ignored ids, builds an IIMGroupProcessor
 * from them, sets up the top bar with its search box and the list, then asks the processor to
 * fetch data. Results come back through handleMessage, where the member list is cached in
 * cacheModelList and shown via updateData, and numeric result codes close the screen or show
 * errors. Search filters the cached list locally, and selection state lives in the processor's
 * selected helper, which the adapter reaches through the OnSelectedListener callbacks.
 */
package com.taobao.shoppingstreets.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.animation.AccelerateInterpolator;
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
import com.taobao.message.uikit.widget.AlphaListView;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datamanager.remoteobject.util.MTopTipUtil;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.factory.IMGroupProcessorFactory;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.fragment.adapter.ImFansAdapter;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.processor.IIMGroupProcessor;
import com.taobao.quatavio.processor.IMGroupOperationType;
import com.taobao.quatavio.processor.IMGroupOrMemberSelectedHelper;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.activity.GroupChatOperationActivity;

public class GroupMemberOpActivity extends BaseActivity implements ImFansAdapter.OnSelectedListener,
        AlphaListView.OnTouchingLetterChangedListener {
    /**
     * These three codes are compared with MtopResponse.getRetCode() in the 1052 branch of
     * handleMessage, where each maps to tracking "type" 1, 2 or 3.
     */
    private static final String NOT_COUNTER_GUIDER_OR_BRAND_MANAGER = "2011";
    private static final String NOT_INTIME_GUIDER_OR_EMPLOYEE = "2012";
    private static final String ALREADY_GROUP_ADMINISTARTOR = "2013";
    /**
     * Stays OP_SEARCH unless handleIntent finds an "sfmk" parameter equal to one of "2" to "6".
     */
    IMGroupOperationType operationType = IMGroupOperationType.OP_SEARCH;
    private AlphaListView rightAlphaListView;
    private TextView alphaOverlay;
    private TextView tvAction;
    private FrameLayout flActionContainer;
    private TextView emptyViewHint;
    /**
     * Full, unfiltered member list from the last 11040 message, or null when that list was empty;
     * search filters run against it and leaving search restores it.
     */
    private List<IShareFriendsModel> cacheModelList;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mSimpleListView;
    /*** search start ****/
    private InputMethodManager imm;
    private EditText inputEt;
    private BaseTopBarBusiness tBarBusiness;
    private FrameLayout flSearch;
    private View cancelSearchView;
    private View topSearchArea;
    private View clearInputView;

    /**
     * These flags decide how back, cancel and mask clicks unwind the search UI; showSearchArea
     * sets searchAreaIsShow and hideSearchArea clears both.
     */
    private boolean searchAreaIsShow;
    private boolean searchResultIsShow;
    private boolean isOwner;
    private String targetId;

    private IIMGroupProcessor iimGroupProcessor;
    private ImFansAdapter adapter;
    private View emptyView;

    /**
     * Value of the ADMIN_MEMBER_IDS parameter, handed to the processor through setIgnoreIds; stays
     * null when the parameter is absent.
     */
    private String mIgnoreIds = null;

    /**
     * Last trimmed keyword seen by the text watcher; empty means no active search, which
     * showDataLoadFailView uses to choose between the empty view and a toast.
     */
    private String prvKeyword = "";

    /**
     * Message code handled in handleMessage to end the pull-to-refresh animation.
     */
    private final int LIST_REFRESH_COMPLETE = 1;

    /* 0 不带mutil select模式 1:带mutil select模式*/
    private int editMode = 0;

    /**
     * Builds the link this screen reads back in handleIntent: base URL, cfla_targetId_key with the
     * URL-encoded target id, sfmk with type.type, then each extra pair. Example: targetId "a b", a
     * type whose type field is 3, map {x=1} gives "...?cfla_targetId_key=a+b&sfmk=3&x=1". Extra
     * keys and values are appended without encoding, in HashMap iteration order, not insertion
     * order.
     */
    public static String geneGroupMemberOpUrl(String targetId, HashMap<String, String> hashMap, IMGroupOperationType type) {
        if (hashMap == null)
            hashMap = new HashMap<>();


        // If encoding throws, the error is logged and the id is appended as it was passed in.
        try {
            targetId = URLEncoder.encode(targetId,"UTF-8");
        } catch (Exception e) {
            MJLogUtil.logE("IMLauncher", e.getMessage());
        }

        StringBuilder stringBuilder = new StringBuilder();

        String baseUrl  =  "https://www.app-host.example/im/group/changeOwner?";

        stringBuilder.append(baseUrl);
        stringBuilder.append("cfla_targetId_key")
                .append("=")
                .append(targetId);


        // OP_SEARCH and null add no sfmk, so handleIntent falls back to its OP_SEARCH default.
        if (type != null && type != IMGroupOperationType.OP_SEARCH) {
            stringBuilder.append("&")
                    .append("sfmk")
                    .append("=")
                    .append(type.type);
        }

        StringBuilder pararamBuilder = new StringBuilder();
        // Pairs with an empty key or empty value are skipped, so a caller can pass optional values
        // without checking them first.
        for (String key : hashMap.keySet()) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(hashMap.get(key)))
                continue;
            pararamBuilder.append("&").append(key).append("=").append(hashMap.get(key));
        }

        stringBuilder.append(pararamBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Keeps members whose share title contains code as a case-sensitive substring; returns a new,
     * possibly empty list, never null. Example: titles "Anna" and "Bob" with code "n" give
     * ["Anna"]; an empty code or empty list gives [].
     */
    private List<IShareFriendsModel> fliterMember(String code, List<IShareFriendsModel> list) {
        List<IShareFriendsModel> resultList = new ArrayList<>();

        if (CommonUtil.isNotEmpty(list) && !TextUtils.isEmpty(code)) {
            for (IShareFriendsModel model : list) {
                if (model != null && model.getShareTitle() != null && model.getShareTitle().contains(code)) {
                    resultList.add(model);
                }
            }
        }

        return resultList;
    }

    /**
     * Picks the top bar title for the operation; null, OP_SEARCH and any other type keep the
     * default group-members title.
     */
    private String getTitle(IMGroupOperationType type) {
        String title = "群成员";
        if (type == null)
            return title;

        switch (type) {
            case OP_ADD:
                title = "添加群成员";
                break;
            case OP_DELETE:
                title = "删除群成员";
                break;
            case OP_GROUP_CREATE:
                title = "创建群聊";
                break;
            case OP_GROUP_OWNER_CHANGE:
                title = "选择新群主";
                break;
            case OP_ADD_ADMINI:
                title = "添加管理员";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Must run before initTopbar and initListView, which read operationType and editMode, and
     * before loadNetData, which needs the processor built at the end. sfmk "2" to "6" map to
     * create, add, delete, owner change and add admin; any other value keeps OP_SEARCH.
     */
    private void handleIntent() {
        HashMap<String, String> paramsHashMap = NavUtil.getParamFromUrlIntent(this.getIntent());
        if (paramsHashMap.containsKey("sfmk")) {
            if ("2".equals(paramsHashMap.get("sfmk")))
                operationType = IMGroupOperationType.OP_GROUP_CREATE;
            else if ("3".equals(paramsHashMap.get("sfmk")))
                operationType = IMGroupOperationType.OP_ADD;
            else if ("4".equals(paramsHashMap.get("sfmk")))
                operationType = IMGroupOperationType.OP_DELETE;
            else if ("5".equals(paramsHashMap.get("sfmk")))
                operationType = IMGroupOperationType.OP_GROUP_OWNER_CHANGE;
            else if ("6".equals(paramsHashMap.get("sfmk")))
                operationType = IMGroupOperationType.OP_ADD_ADMINI;
        }

        // Only add, delete and create use multi-select; owner change, add admin and search act on
        // a single tap.
        if (operationType == IMGroupOperationType.OP_ADD || operationType == IMGroupOperationType.OP_DELETE
                || operationType == IMGroupOperationType.OP_GROUP_CREATE)
            editMode = 1;

        if (paramsHashMap.containsKey("cfla_targetId_key"))
            targetId = paramsHashMap.get("cfla_targetId_key");

        // isOwner becomes true only for the exact string "true"; any other value, including
        // "TRUE", gives false.
        if (paramsHashMap.containsKey("cfla_isowner_key"))
            isOwner = Objects.equals(paramsHashMap.get("cfla_isowner_key"), "true");

        if (paramsHashMap.containsKey("ADMIN_MEMBER_IDS"))
            mIgnoreIds = paramsHashMap.get("ADMIN_MEMBER_IDS");

        // The processor gets the final values parsed above and is the one object later used for
        // fetching, selection and actions.
        iimGroupProcessor = IMGroupProcessorFactory.generateProcessor(this, targetId, operationType, isOwner);
        iimGroupProcessor.setIgnoreIds(mIgnoreIds);
    }

    /**
     * Drops focus and keyboard, animates the search bar out and shows the top bar again when the
     * animation ends, then clears both search flags. Reloading with isClear true means an empty
     * cache shows the "no members" empty view instead of a blank list.
     */
    private void hideSearchArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);

        /****** Animation **********/
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                tBarBusiness.setVisibility(View.VISIBLE);
            }
        });
        topSearchArea.startAnimation(animation);
        /***************************/
        topSearchArea.setVisibility(View.GONE);
        flSearch.setVisibility(View.VISIBLE);

        searchResultIsShow = false;
        searchAreaIsShow = false;

        updateData(cacheModelList, true);
    }

    /**
     * Creates the adapter once; mode and listener are set here, so updateData, which calls this
     * first, can be reached from any path without a null adapter.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new ImFansAdapter(this);
            View headerDummy = new View(this);
            mSimpleListView.addHeaderView(headerDummy);
            mSimpleListView.setAdapter(adapter);
            mSimpleListView.removeHeaderView(headerDummy);
            adapter.setMode(editMode);
            adapter.setOnSelectedListener(this);
        }
    }

    private void initListView() {
        rightAlphaListView = (AlphaListView) findViewById(R.id.group_member_rightAlphaList);
        alphaOverlay = (TextView) findViewById(R.id.group_member_alphaOverlay);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mSimpleListView = mPullToRefreshListView.getRefreshableView();

        rightAlphaListView.setContext(this);
        rightAlphaListView.setOnTouchingLetterChangedListener(this);

        // The tapped model is stored as the processor's last model before anything else, since
        // doAction and the 1052 error handling read it. In single mode the tap triggers doAction
        // at once; in multi mode it toggles the choice only when the adapter allows selecting that
        // member.
        mSimpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapter != null && iimGroupProcessor.getSelectedHelper() != null) {
                    iimGroupProcessor.getSelectedHelper().setLastModel(adapter.getItem(position));

                    if (editMode == 0) {
                        iimGroupProcessor.doAction();
                    } else {
                        if (adapter.getMode() == 1) {
                            IShareFriendsModel shareFriendsModel = adapter.getItem(position);
                            if (adapter.canSelect(shareFriendsModel)) {
                                adapter.doChooseAction(shareFriendsModel);
                            }
                        }
                    }
                }
            }
        });

        // The empty view is inflated here but attached to the list only when showDataLoadFailView
        // runs.
        emptyView = LayoutInflater.from(this).inflate(R.layout.goodsfilter_empty_view, null);
        emptyViewHint = (TextView) emptyView.findViewById(R.id.empty_hint);
        tvAction = (TextView) findViewById(R.id.tvAction);
        flActionContainer = (FrameLayout) findViewById(R.id.fl_action_container);
        tvAction.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // Delete starts disabled and is enabled by putChooseItem once a member is chosen; add and
        // create start enabled. Other types leave the action container as the layout sets it.
        if (operationType != null) {
            if (operationType == IMGroupOperationType.OP_DELETE) {
                tvAction.setText("删除");
                tvAction.setEnabled(false);
                flActionContainer.setVisibility(View.VISIBLE);
            } else if (operationType == IMGroupOperationType.OP_ADD) {
                tvAction.setText("添加");
                flActionContainer.setVisibility(View.VISIBLE);
            } else if (operationType == IMGroupOperationType.OP_GROUP_CREATE) {
                tvAction.setText("创建");
                flActionContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Back button logs a click and finishes; the top bar's own search button is hidden and the
     * flSearch entry below drives search instead.
     */
    private void initTopbar() {
        /**** 顶部 bar 搜索栏 *****/
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, true, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(GroupMemberOpActivity.this, "GoBack", new Properties());
                GroupMemberOpActivity.this.finish();
            }
        });
        tBarBusiness.setBackgroundColor(Color.WHITE);
        tBarBusiness.rView.getRightSearchBtn().setVisibility(View.INVISIBLE);
        tBarBusiness.setTitle(getTitle(operationType));

        //topbar 的搜索功能
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        flSearch = (FrameLayout) findViewById(R.id.flSearch);
        // For add admin a search click is logged with the chat target id; then the input gets
        // focus and the keyboard, and showSearchArea(true, true) empties the list until the user
        // types.
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (operationType == IMGroupOperationType.OP_ADD_ADMINI) {
                    Properties properties = new Properties();
                    properties.put("chatTargetId", targetId + "");
                    TBSUtil.ctrlClickedRN("Page_AddManager", "Search", properties);
                }

                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT); //显示键盘

                showSearchArea(true, true);
            }
        });

        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);

        inputEt = (EditText) findViewById(R.id.top_search);
        topSearchArea = findViewById(R.id.top_search_area);

        clearInputView = findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(this);

        // The keyboard's search action closes the search area; hideSearchArea reloads the full
        // cached list, so filtered results are not kept.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    searchResultIsShow = false;
                    inputEt.clearFocus();
                    hideSearchArea();
                }
                return result;
            }
        });

        // Enter key-down is consumed so it is not processed further by the input; other keys and
        // key-up pass through.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Returns early when the trimmed keyword equals the previous non-empty one, so
                // setText(prvKeyword) from back or cancel does not filter again. Example: typing
                // "A" then "An" filters twice; setting "An" again returns here. An empty keyword
                // filters to [], which updateData with isClear false turns into a cleared list.
                String keyWord = inputEt.getText().toString().trim();
                if (!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(keyWord) && prvKeyword.trim().equals(keyWord.trim())) {
                    return;
                }

                prvKeyword = keyWord;

                clearInputView.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                List<IShareFriendsModel> searchResultKeyWordlist = fliterMember(prvKeyword, cacheModelList);
                updateData(searchResultKeyWordlist, false);

            }
        });
    }

    /**
     * Does nothing without a processor; data arrives later through handleMessage codes 11040 or
     * 11041.
     */
    private void loadNetData() {
        if (iimGroupProcessor != null) {
            iimGroupProcessor.fetchData();
        }
    }

    /**
     * With no keyword the reason goes into the list's empty view; during a search it is only
     * toasted.
     */
    private void showDataLoadFailView(String reason) {
        if (TextUtils.isEmpty(prvKeyword)) {
            if (null != emptyViewHint)
                emptyViewHint.setText(reason);
            mSimpleListView.setEmptyView(emptyView);
        } else {
            ViewUtil.showToast(reason);
        }
    }

    /**
     * isSearch true shows cancel, hides the entry and clears the list; false does the reverse and
     * restores the cached list. show true animates the search bar in and hides the top bar.
     * searchAreaIsShow is set true in both cases.
     */
    private void showSearchArea(boolean show, boolean isSearch) {

        if (isSearch) {
            cancelSearchView.setVisibility(View.VISIBLE);
            flSearch.setVisibility(View.GONE);
            updateData(null, false);
        } else {
            cancelSearchView.setVisibility(View.GONE);
            flSearch.setVisibility(View.VISIBLE);
            updateData(cacheModelList, true);
        }


        if (show) {
            /****** Animation **********/
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            topSearchArea.startAnimation(animation);
            /***************************/
            topSearchArea.setVisibility(View.VISIBLE);
            tBarBusiness.setVisibility(View.INVISIBLE);
        }

        searchAreaIsShow = true;
    }

    /**
     * Three cases: a non-empty list is put into the adapter and redrawn; an empty list with
     * isClear marks no more data and shows the "no members" empty view, leaving adapter content as
     * it was; an empty list without isClear clears the adapter.
     */
    private void updateData(List<IShareFriendsModel> list, boolean isClear) {
        initAdapter();

        if (CommonUtil.isNotEmpty(list)) {
            adapter.putAll(list);
            adapter.notifyDataSetChanged();
        } else if (isClear) {
            mPullToRefreshListView.setNoMoreData(true);
            showDataLoadFailView("没有群成员");
        } else {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Tracking page name is given only for delete and add admin; every other operation returns
     * null.
     */
    @Override
    public String getUTPageName() {

        if (operationType == IMGroupOperationType.OP_DELETE) {
            return "Page_DeleteGroupUser";
        } else if (operationType == IMGroupOperationType.OP_ADD_ADMINI) {
            return "Page_AddManager";
        } else {
            return null;
        }
    }

    /**
     * Codes come from the processor and from refresh completion; codes not listed here are left to
     * the base class call above.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case LIST_REFRESH_COMPLETE:
                mPullToRefreshListView.refreshComplete();
                break;
            case 11040:

                // The cast relies on the sender posting a List<IShareFriendsModel>. The list is
                // copied so later changes to the sender's list don't alter the cache; an empty
                // list is cached as null.
                List<IShareFriendsModel> memberModels = (List<IShareFriendsModel>) msg.obj;
                cacheModelList = CommonUtil.isNotEmpty(memberModels) ? new ArrayList<>(memberModels) : null;
                updateData(cacheModelList, true);

                break;
            case 11041:
                mPullToRefreshListView.setNoMoreData(true);
                showDataLoadFailView("没有群成员");
                break;
            // setResult(-1) is Activity.RESULT_OK, letting the caller know the operation succeeded
            // before this screen closes.
            case 201:
                dismissProgressDialog();
                ViewUtil.showToast("创建成功");

                setResult(-1);
                finish();

                break;
            case 202:
                dismissProgressDialog();
                MTopTipUtil.showErrorMsg(msg, "创建失败，请重试！");
                break;
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing GroupChatOperationActivity in the
            // task, closing the activities above it, this one included.
            case 901:
                dismissProgressDialog();
                ViewUtil.showToast("转让成功");
                //返回会话
                Intent intent = new Intent();
                intent.setClass(this, GroupChatOperationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            case 902:
                dismissProgressDialog();
                String failMsg = "转让失败，请重试！";

                // The server's ret message is shown when present, otherwise the default text.
                if (msg.obj != null && msg.obj instanceof MtopResponse) {
                    MtopResponse mtopResponse = (MtopResponse) msg.obj;
                    failMsg = mtopResponse.getRetMsg();
                    if (TextUtils.isEmpty(failMsg))
                        failMsg = "转让失败，请重试！";
                    iimGroupProcessor.showErrorDialog(thisActivity, failMsg);
                }

                break;
            case 1051:
                dismissProgressDialog();
                ViewUtil.showToast("添加成功");
                setResult(-1);
                finish();
                break;
            case 1052:


                String administratorMsg = "添加管理员失败，请重试!";
                dismissProgressDialog();
                if (msg.obj != null && msg.obj instanceof MtopResponse) {
                    MtopResponse mtopResponse = (MtopResponse) msg.obj;
                    administratorMsg = mtopResponse.getRetMsg();
                    if (TextUtils.isEmpty(administratorMsg))
                        administratorMsg = "添加管理员失败，请重试!";

                    // Example: ret code "2012" with a GroupMemberModel as last model logs
                    // "SetupFailedShow" with type "2" and the error text. Other codes log nothing,
                    // but the error dialog is still shown below.
                    String reasonCode = mtopResponse.getRetCode();
                    IMGroupOrMemberSelectedHelper helper = iimGroupProcessor.getSelectedHelper();
                    if (helper != null && helper.getLastModel() != null && helper.getLastModel() instanceof GroupMemberModel) {
                        GroupMemberModel model = (GroupMemberModel) helper.getLastModel();

                        Properties properties = new Properties();
                        properties.put("accountId", model.targetId + "");
                        properties.put("chatTargetId", targetId + "");

                        if (NOT_COUNTER_GUIDER_OR_BRAND_MANAGER.equals(reasonCode)) {
                            properties.put("type", "1");
                            properties.put("error", mtopResponse.getRetMsg());
                        } else if (NOT_INTIME_GUIDER_OR_EMPLOYEE.equals(reasonCode)) {
                            properties.put("type", "2");
                            properties.put("error", mtopResponse.getRetMsg());
                        } else if (ALREADY_GROUP_ADMINISTARTOR.equals(reasonCode)) {
                            properties.put("type", "3");
                            properties.put("error", mtopResponse.getRetMsg());
                        }

                        if (properties.containsKey("type"))
                            TBSUtil.ctrlClickedRN("Page_AddManager", "SetupFailedShow", properties);
                    }

                    iimGroupProcessor.showErrorDialog(thisActivity, administratorMsg);
                }

                break;
        }
    }

    /**
     * Selection state lives in the processor's helper; with no helper every member reads as
     * unselected.
     */
    @Override
    public boolean isSelected(IShareFriendsModel model) {
        IMGroupOrMemberSelectedHelper selectedHelper = iimGroupProcessor.getSelectedHelper();
        if (selectedHelper != null) {
            return selectedHelper.containsItem(model);
        }
        return false;
    }

    /**
     * Unwinds one level per press: with results showing, restore the keyword and close search;
     * with only the search area open, clear the keyword and close it; otherwise clear and leave
     * the screen.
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
     * Receives clicks for views registered with this activity in initTopbar and initListView.
     */
    @Override
    public void onClick(View view) {

        // Clears the keyword and keeps the user typing; the text watcher then sees an empty
        // keyword and clears the list.
        if (view.getId() == R.id.search_clear_input) {
            if (inputEt != null) {
                inputEt.setText("");
                inputEt.setSelection(0);
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT); //显示键盘
            }
        } else if (view.getId() == R.id.mask_layer) {

            // With results showing, the keyword is kept and the search area stays in its
            // non-search state with the full list; otherwise the keyword is dropped and search
            // closes.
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

        } else if (view.getId() == R.id.cancel_search) {
            // Same unwinding as the mask click, so cancel and mask behave alike.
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

        } else if (view.getId() == R.id.bottom_empty_view) {
            // Retries the fetch from the empty view.
            loadNetData();
        } else if (view.getId() == R.id.tvAction) {
            if (iimGroupProcessor != null)
                iimGroupProcessor.doAction();
        }
    }

    /**
     * setNeedImmerse is called before super.onCreate; handleIntent must precede the init calls,
     * and loadNetData comes last so that messages find the list and adapter ready.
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
     * Releases the processor after the base class has torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iimGroupProcessor != null)
            iimGroupProcessor.onDestory();
    }

    /**
     * The hardware back key goes through onBackPressed so the search unwinding applies to it too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every index entry on the side bar is treated as a letter.
     */
    @Override
    public boolean isAlphaIndex(String index) {
        return true;
    }

    /**
     * Scrolls to the letter's first position from the adapter's map and shows it opaque in the
     * overlay; letters missing from the map or at or beyond the item count are ignored.
     */
    @Override
    public void onTouchingLetterChanged(String letter) {
        if (null == adapter) {
            return;
        }

        // 该字母首次出现的位置
        Integer position = adapter.getAlphaIndexMap().get(letter);
        if (position != null && position < adapter.getCount()) {
            mSimpleListView.smoothScrollToPosition(position);
            alphaOverlay.setVisibility(View.VISIBLE);
            alphaOverlay.setText(letter);
            alphaOverlay.setAlpha(1f);
        }
    }

    /**
     * Same jump as a letter change, but without showing the overlay.
     */
    @Override
    public void onTouchingLetterDown(String index) {
        if (null == adapter) {
            return;
        }

        // 该字母首次出现的位置
        Integer position = adapter.getAlphaIndexMap().get(index);
        if (position != null && position < adapter.getCount()) {
            mSimpleListView.smoothScrollToPosition(position);
        }
    }

    /**
     * Fades the overlay to 0 over 300 ms, then resets alpha to 1 and hides it so the next touch
     * shows it fully opaque; nothing runs when alpha is already 0.
     */
    @Override
    public void onTouchingLetterUp(String letter) {
        float currentAlpha = alphaOverlay.getAlpha();
        if (currentAlpha != 0) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(alphaOverlay, "alpha", currentAlpha, 0f);
            fadeOut.setDuration(300);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(fadeOut);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaOverlay.setAlpha(1);
                    alphaOverlay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            set.start();
        }
    }

    /**
     * Adds the member to the processor's selection and enables the action button.
     */
    @Override
    public void putChooseItem(IShareFriendsModel model) {
        IMGroupOrMemberSelectedHelper selectedHelper = iimGroupProcessor.getSelectedHelper();
        if (selectedHelper != null) {
            selectedHelper.putItem(model);
        }
        tvAction.setEnabled(true);
    }

    /**
     * The action button is disabled once the selection becomes empty, so doAction is not offered
     * with nothing chosen.
     */
    @Override
    public void removeItem(IShareFriendsModel model) {
        IMGroupOrMemberSelectedHelper selectedHelper = iimGroupProcessor.getSelectedHelper();
        if (selectedHelper != null) {
            selectedHelper.removeItem(model);
            if (!CommonUtil.isNotEmpty(selectedHelper.getmSelectedList())) {
                tvAction.setEnabled(false);
            }
        }
    }


    /**
     * Shorthand for a link with no extra parameters.
     */
    public static String geneGroupMemberOpUrl(String targetId, IMGroupOperationType type) {
        return geneGroupMemberOpUrl(targetId, null, type);
    }
}
