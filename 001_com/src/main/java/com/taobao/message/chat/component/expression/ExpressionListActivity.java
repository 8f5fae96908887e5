/*
 * This activity lists expression packages in one of two modes, chosen by the "FUNCTION_KEY" intent
 * extra. Mode 0 fetches the downloadable catalogue from a remote mtop API, and mode 1 lists the
 * packages ExpressionManager already holds. Every onResume reloads the list. Results from the
 * request callbacks and the download and delete listeners are posted to mSafeHandler, whose
 * handleMessage either refreshes the adapter or fills the error view. mData is shared by the
 * loader, the click handler and the adapter, and in mode 1 its first entry is hidden. Row buttons
 * download or remove a package, and SharedPreferences record which "new" badges the user has
 * already seen.
 */
package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.R;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ExpressionListActivity extends Activity implements Handler.Callback {

    public static final String TAG = "ExpressionListActivity";
    /**
     * Indexed by mType, where 0 is the catalogue and 1 is the user's own packages.
     */
    public static final String[] str_Title = {"淘表情", "表情管理"};
    /**
     * Button labels indexed by state: 0 download, 1 downloading, 2 installed, 3 remove.
     * onBindViewHolder picks one by index.
     */
    public static final String[] str_Button = {"下载", "下载中", "已安装", "移除"};
    /**
     * processIntent reports one of these page names to UT analytics, indexed by mType.
     */
    public static final String[] str_UTPage = {"Page_EmojiList", "Page_MyEmoji"};
    /**
     * These are the message codes handled by handleMessage. ON_DATA_REC carries the row position
     * in arg1, and ON_DATA_SUCESS may carry -1 in arg1 to flag a failed download.
     */
    public static final int ON_DATA_SUCESS = 1001;
    public static final int ON_DATA_FAIL = 1002;
    public static final int ON_DATA_REC = 1003;
    public RecyclerView mRecyclerView;
    public ExpListAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    public List<ExpressionPackage> mData;
    public Handler mSafeHandler;
    /**
     * Mode read from the intent: 0 is the download catalogue and 1 is the installed packages. Most
     * branches in the loader, handler, click handler and adapter switch on it.
     */
    public int mType = 0;
    /**
     * This is a preferences file named TAG. A key "new"+id means the "new" badge for that package
     * has been seen.
     */
    public SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alimp_activity_expression_list);

        // The list starts empty, so getItemCount returns 0 until the first load replaces it.
        mData = new ArrayList<ExpressionPackage>();

        processIntent();

        mRecyclerView = (RecyclerView) findViewById(R.id.exp_list);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Bound to the main looper, so messages posted from the network and download callbacks are
        // handled on the UI thread, whatever thread those callbacks run on.
        mSafeHandler = new Handler(Looper.getMainLooper(), this);

        mAdapter = new ExpListAdapter();

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // processIntent reads getIntent(), so the new intent must be stored first; otherwise the
        // previous mode would be kept. The list itself is reloaded by the onResume that follows.
        setIntent(intent);
        processIntent();
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("FUNCTION_KEY", 0);
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, str_UTPage[mType]);
        mSharedPreferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mData = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            TBS.Page.ctrlClicked(CT.Button,
                "ClickBack");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TBS.Page.ctrlClicked(CT.Button,
                "ClickBack");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up packages installed or removed while this screen was in
        // the background.
        getExpressionList();
    }


    private void getExpressionList() {

        // Mode 1 reads the installed list synchronously. It needs more than one entry because the
        // adapter hides the first one. For example, a size-1 list shows the empty state.
        if (mType == 1) {
            //my package
            mData = ExpressionManager.getInstance().getExpressions();
            if (mData != null && mData.size() > 1) {
                mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
            } else {
                mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
            }
        } else {

            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.amp.message.getEmoticonList");
            request.setVersion("1.0");
            // The catalogue call asks for both encoding and a session.
            request.setNeedEcode(true);
            request.setNeedSession(true);
            CMRemoteBusiness.build(request, Env.getTTID()).registeListener(new IRemoteListener() {
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    try {
                        // The "list" array is re-parsed with fastjson into ExpressionPackage
                        // objects. Any exception, such as a missing "list" or bad JSON, posts
                        // ON_DATA_FAIL. A null parse result posts nothing, so the previous list
                        // stays on screen.
                        JSONArray jsonlist = (JSONArray) mtopResponse.getDataJsonObject().getJSONArray("list");
                        {
                            List<ExpressionPackage> list = JSON.parseArray(jsonlist.toString(), ExpressionPackage.class);
                            if (list != null) {
                                mData = list;
                                mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
                            }
                        }
                    } catch (Exception e) {
                        mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
                    }
                }

                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    LocalLog.d(TAG, "getExpressionList error");
                    Message msg = mSafeHandler.obtainMessage(ON_DATA_FAIL);
                    // The server's return message travels in msg.obj so the failure branch can use
                    // it as the error title.
                    msg.obj = mtopResponse.getRetMsg();
                    mSafeHandler.sendMessage(msg);
                }
            }).startRequest();
        }
    }

    /**
     * Copies PAGE_NUM from the installed package whose id matches case-insensitively into each
     * catalogue entry. For example, if catalogue id "A1" matches installed "a1" with PAGE_NUM 3,
     * the catalogue entry gets 3, and the adapter then shows it as installed. Entries with no
     * match keep their own value.
     */
    private void mergeList(List<ExpressionPackage> list) {
        if (list == null) {
            return;
        }
        for (ExpressionPackage pkg : list) {
            for (ExpressionPackage installedPkg : ExpressionManager.getInstance().getExpressions()) {
                if (installedPkg.id.equalsIgnoreCase(pkg.id)) {
                    pkg.PAGE_NUM = installedPkg.PAGE_NUM;
                    break;
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean bRet = false;
        View loadingLayout = findViewById(R.id.error_layout);
        // The error layout is hidden for every message and made visible again only in the
        // ON_DATA_FAIL branch.
        loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case ON_DATA_SUCESS:
                if (mType == 0) {
                    // In mode 0 the fresh catalogue is merged with the installed state before
                    // display.
                    mergeList(mData);
                } else if (mType == 1 && mData != null && mData.size() < 2) {
                    mSafeHandler.sendEmptyMessage(ON_DATA_FAIL);
                    return true;
                }
                // arg1 is -1 only when a download listener reported "Fail" as its id.
                if (msg.arg1 == -1) {
                    TBToast.makeText(this, "=____=下载错误,请稍后重试").show();
                }
                mAdapter.notifyDataSetChanged();
                bRet = true;
                break;
            case ON_DATA_REC:
                // Only the row at arg1 is redrawn to show download progress, and bRet stays false
                // for this case.
                mAdapter.notifyItemChanged(msg.arg1);
                break;
            case ON_DATA_FAIL:
                TBErrorView errorView = ((TBErrorView) findViewById(R.id.error_content));
                // Mode 1 shows an empty state with a button. Its click passes the clicked view to
                // onBtnClick, which dispatches on the view's id.
                if (mType == 1) {
                    errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
                    errorView.setIcon(R.drawable.erro_icon_no_data);
                    errorView.setTitle("竟然没有下载过表情包");
                    errorView.setSubTitle("聊天，斗图怎么可以没有表情包~");
                    errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "去下载",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBtnClick(view);
                                }
                            });
                } else {
                    String sMsg = (String) msg.obj;
                    // If there is no network or no server message, only the network-error button
                    // is set. Otherwise the server message becomes the title, with a refresh
                    // button.
                    if (!NetworkUtil.isNetworkAvailable(Env.getApplication()) || TextUtils.isEmpty(sMsg)) {
                        errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, getString(R.string.network_err_btn_txt),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBtnClick(view);
                                    }
                                });
                    } else {
                        errorView.setIcon(R.drawable.erro_icon_no_data);
                        errorView.setTitle(sMsg);
                        errorView.setSubTitle(" ");
                        errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, getString(R.string.error_btn_refresh),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBtnClick(view);
                                    }
                                });
                    }
                }
                loadingLayout.setVisibility(View.VISIBLE);
                bRet = true;
                break;
        }

        return bRet;
    }

    /**
     * Dispatches on the view's id. A whole row opens the detail page, the error view's positive
     * button reloads or opens the catalogue, and any other view is treated as a row Button whose
     * tag is its mData index.
     */
    public void onBtnClick(View view) {

        // click on a whole list item opens the package detail page
        if (view.getId() == R.id.exp_list_item) {
            View subView = view.findViewById(R.id.exp_list_button);
            // The tag is set in onBindViewHolder and is already shifted in mode 1, so it indexes
            // mData directly.
            Object tag = subView.getTag();
            if (tag != null) {
                int index = (Integer) tag;
                if (index < mData.size()) {
                    // Marking the package as seen and redrawing the row hides its "new" badge.
                    setNewTag(mData.get(index).id);
                    mAdapter.notifyItemChanged(index);
                    TBS.Page.ctrlClicked(CT.Button,
                        "ClickEmoticonDetail");

                    Nav.from(this).toUri("http://h5.m.taobao.com/alone/emotionDetail.html?cid=" + mData.get(index).id);
                }
            }
            return;
        }

        if (view.getId() == R.id.uik_errorButtonPos) {
            if (mType == 1) {
                // open the download list
                Intent intent = new Intent(this, ExpressionListActivity.class);
                intent.putExtra("FUNCTION_KEY", 0);
                startActivity(intent);
            } else {
                getExpressionList();
            }
            return;
        }

        final int index = (Integer) ((Button) view).getTag();

        // The list may have been replaced since the row was bound, so stale indexes are ignored.
        if (index >= mData.size()) {
            return;
        }

        if (mType == 1) {
            ExpressionManager.getInstance().deletePackage(mData.get(index).id, new ExpressionManager.DownloadPackageListener() {
                @Override
                public void onRecive(String taoCatId, int process) {

                }

                @Override
                public void onFinished(String taoCatId) {
                    // Completion posts ON_DATA_SUCESS, so handleMessage redraws the list and, in
                    // mode 1, shows the empty state if only the hidden entry is left.
                    mSafeHandler.sendEmptyMessage(ON_DATA_SUCESS);
                }
            });

            TBS.Page.ctrlClicked(CT.Button,
                "RemoveEmoticonDetail");

        } else {
            // Each progress callback posts ON_DATA_REC with this row's index. Completion posts
            // ON_DATA_SUCESS, with arg1 set to -1 when the id is "Fail", which shows the error
            // toast.
            ExpressionManager.getInstance().downloadPackage(mData.get(index).zipUrl, mData.get(index).id, new ExpressionManager.DownloadPackageListener() {
                @Override
                public void onRecive(String taoCatId, int process) {
                    Message recive = mSafeHandler.obtainMessage(ON_DATA_REC);
                    recive.arg1 = index;
                    mSafeHandler.sendMessage(recive);
                }

                @Override
                public void onFinished(String taoCatId) {
                    Message recive = mSafeHandler.obtainMessage(ON_DATA_SUCESS);
                    if ("Fail".equalsIgnoreCase(taoCatId)) {
                        recive.arg1 = -1;
                    }
                    mSafeHandler.sendMessage(recive);
                }
            });
            // Starting a download also counts as seeing the package. The redraw drops its badge
            // and shows whatever state ExpressionManager now reports.
            setNewTag(mData.get(index).id);
            mAdapter.notifyItemChanged(index);
            TBS.Page.ctrlClicked(CT.Button,
                "DownloadEmoticon");
        }
    }

    public class ExpListAdapter extends RecyclerView.Adapter<ViewHolder> {

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alimp_expression_list_item, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // In mode 1 rows are shifted by one, so row 0 shows mData[1]. This pairs with
            // getItemCount returning size - 1.
            if (mType == 1) {
                // skip 1st item
                position += 1;
            }
            holder.mTitle.setText(mData.get(position).name);
            holder.mDes.setText(mData.get(position).description);
            ExpressionManager manager = ExpressionManager.getInstance();
            if (mType == 1) {
                //my package
                holder.mIcon.setImageUrl(manager.getExpressionPath(mData.get(position).icon));

                holder.mLabel.setVisibility(View.GONE);

                if (position == 0) {
                    holder.mBtn.setText(str_Button[2]);
                    holder.mBtn.setEnabled(false);
                } else {
                    holder.mBtn.setText(str_Button[3]);
                    holder.mBtn.setEnabled(true);
                }
            } else {
                holder.mIcon.setImageUrl(mData.get(position).icon);

                // The badge shows only for packages tagged "new" whose id setNewTag has not yet
                // recorded.
                holder.mLabel.setVisibility(
                    ("new".equalsIgnoreCase(mData.get(position).tag) && !mSharedPreferences.contains("new" + mData.get(position).id)) ?
                        View.VISIBLE :
                        View.GONE);

                // The button shows one of three states. PAGE_NUM > 0, copied in by mergeList,
                // gives a non-clickable "installed". An id in ExpressionManager's request map
                // gives a non-clickable "downloading". Otherwise it is the orange, clickable
                // download button.
                if (mData.get(position).PAGE_NUM > 0) {
                    holder.mBtn.setBackgroundResource(0);
                    holder.mBtn.setTextColor(Env.getApplication().getResources().getColor(R.color.C4));
                    holder.mBtn.setText(str_Button[2]);
                    holder.mBtn.setClickable(false);
                } else {
                    if (manager.getRequsetList().containsKey((mData.get(position).id))) {
                        holder.mBtn.setBackgroundResource(0);
                        holder.mBtn.setText(str_Button[1]);
                        holder.mBtn.setTextColor(Env.getApplication().getResources().getColor(R.color.alimp_A_orange));
                        holder.mBtn.setClickable(false);
                    } else {
                        holder.mBtn.setBackgroundResource(R.drawable.alimp_button_round_orange);
                        holder.mBtn.setTextColor(Env.getApplication()
                            .getResources()
                            .getColor(R.color.aliwx_color_white));
                        holder.mBtn.setText(str_Button[0]);
                        holder.mBtn.setClickable(true);
                    }
                }
            }

            // The stored tag is the mData index after any mode-1 shift, which onBtnClick relies
            // on.
            holder.mBtn.setTag(position);
        }

        @Override
        public int getItemCount() {
            if (mData != null) {
                // For example, in mode 1 with 3 installed packages, 2 rows are shown.
                return (mType == 1 ? mData.size() - 1 : mData.size());
            }
            return 0;
        }

    }

    /**
     * Holds the row's child views so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mDes;
        public TUrlImageView mIcon;
        public ImageView mLabel;
        public Button mBtn;

        public ViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.exp_list_title);
            mDes = (TextView) v.findViewById(R.id.exp_list_des);
            mIcon = (TUrlImageView) v.findViewById(R.id.exp_list_icon);
            mLabel = (ImageView) v.findViewById(R.id.exp_label);
            mBtn = (Button) v.findViewById(R.id.exp_list_button);
        }
    }

    private void setNewTag(String pkgId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // apply() writes asynchronously, but the in-memory preferences update at once, so an
        // immediate rebind already hides the badge.
        editor.putBoolean("new" + pkgId, true);
        editor.apply();
    }
}
