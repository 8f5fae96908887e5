/*
 * Shows the card template levels for one mall and opens a preview of the level the user taps. The
 * mall id comes from the launching intent's extras, and a query object is then started that
 * reports back through mHanlder. The handler refills levelInfos, the same list the adapter was
 * built with, so the rows change in place and only need a notifyDataSetChanged call. It also sets
 * the title and a note from the returned mall name. The page closes when its back item is tapped,
 * or when an OpenMiaoCardSuccessEvent with the same mall id arrives.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.adapter.MiaoCardTemplateListAdapter;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardGetCardTemplateLevelBusiness;
import com.taobao.shoppingstreets.miaocard.eventbus.OpenMiaoCardSuccessEvent;
import com.taobao.shoppingstreets.miaocard.nav.MiaoCardNavUrls;
import com.taobao.shoppingstreets.miaocard.net.info.GetCardTemplateLevelInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetCardTemplateLevelInfo;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class MiaoCardTemplateLevelActivity extends ScrollActivity {

    /**
     * Extras key holding the mall id; it is read with getLong, so the value must be put as a long.
     */
    public static final String MALL_ID = "mall_id";
    private TopBar topBar;

    private InnerListView listView;
    /**
     * The adapter keeps a reference to this exact list rather than its own copy, so it must only
     * ever be cleared and refilled, never reassigned.
     */
    private ArrayList<GetCardTemplateLevelInfo> levelInfos = new ArrayList<>();
    private MiaoCardTemplateListAdapter templateListAdapter;

    private MiaoCardGetCardTemplateLevelBusiness miaoCardGetCardTemplateLevelBusiness;
    /**
     * Stays 0 when the intent has no extras; the query and the tracking properties then use 0.
     */
    private long mallId;

    private TextView comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_templatelevel);
        // Views are set up first because the handler writes to topBar, comment and the adapter.
        initViews();

        // The mall id must be read before the request below, since query receives mallId by value
        // at call time.
        handlerIntentData();

        miaocardGetCardTemplateLevelRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Passes the mall id to the tracking page properties on every resume, as a string such as
        // "123".
        properties.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    protected void onDestroy() {
        // Destroys any query object still held and drops the reference when the activity goes
        // away.
        if (miaoCardGetCardTemplateLevelBusiness != null) {
            miaoCardGetCardTemplateLevelBusiness.destroy();
            miaoCardGetCardTemplateLevelBusiness = null;
        }
        super.onDestroy();
    }

    private void miaocardGetCardTemplateLevelRequest() {

        // Each new request destroys the previous query object first, so at most one is held at a
        // time.
        if (miaoCardGetCardTemplateLevelBusiness != null ) {
            miaoCardGetCardTemplateLevelBusiness.destroy();
            miaoCardGetCardTemplateLevelBusiness = null;
        }
        // The handler dismisses this dialog for every message it gets, success or failure.
        showProgressDialog(getString(R.string.loading));
        miaoCardGetCardTemplateLevelBusiness = new MiaoCardGetCardTemplateLevelBusiness(mHanlder, MiaoCardTemplateLevelActivity.this);
        miaoCardGetCardTemplateLevelBusiness.query(mallId);
    }

    private void handlerIntentData() {
        MiaoCardNavUrls.handleMiaoCardLevelIntent(getIntent());
        final Bundle bundle = getIntent().getExtras();
        // Without extras mallId keeps its previous value, which is 0 on a fresh launch.
        if (bundle != null) {
            mallId = bundle.getLong(MALL_ID);
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.miaocard_templatelevel_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("高级特权");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (InnerListView) findViewById(R.id.miaocard_level_listview);
        templateListAdapter = new MiaoCardTemplateListAdapter(MiaoCardTemplateLevelActivity.this, levelInfos);
        // Looks up the tapped row in levelInfos at click time, so it always reflects the latest
        // refill.
        templateListAdapter.setOnInformClickListener(new MiaoCardTemplateListAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);//当前Mall的id
                properties.put("tmplId", "" + levelInfos.get(position).templateId);//当前模板的id
                TBSUtil.ctrlClicked(thisActivity, "McardTmplEnter", properties);
                Intent intent = new Intent();
                intent.setClass(MiaoCardTemplateLevelActivity.this,MiaoCardPreviewActivity.class);
                intent.putExtra("mall_id_key",mallId);
                intent.putExtra("templateId",levelInfos.get(position).templateId);
                // The amount is formatted with UIUtils.transferElement, the same call the adapter
                // uses for the price text.
                intent.putExtra("templateamount", UIUtils.transferElement(levelInfos.get(position).amount));
                startActivity(intent);
            }
        });
        listView.setAdapter(templateListAdapter);


        comment = (TextView) findViewById(R.id.comment);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and handleMessage runs on the UI thread.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                // Dismissed before the switch, so even an unrecognised what value hides the
                // dialog.
                dismissProgressDialog();
                switch (what) {
                    // template levels loaded
                    case 80259:
                        MiaoCardGetCardTemplateLevelInfo info = (MiaoCardGetCardTemplateLevelInfo) msg.obj;
                        if (info != null) {
                            ArrayList<GetCardTemplateLevelInfo> cardTemplates = info.cardTemplates;
                            // A null or empty template list leaves the previously shown rows
                            // untouched; only a non-empty result replaces them.
                            if (cardTemplates != null && cardTemplates.size() > 0) {
                                if (levelInfos.size() > 0) {
                                    levelInfos.clear();
                                }
                                for (int i = 0; i < cardTemplates.size(); i++) {
                                    GetCardTemplateLevelInfo cardinfo = cardTemplates.get(i);
                                    levelInfos.add(cardinfo);
                                }
                            }
                            if (levelInfos.size() > 0) {
                                templateListAdapter.notifyDataSetChanged();
                            }

                            // With a mall name, the base title gets a dot and the name appended
                            // and the note names the mall; without one, both are reset.
                            if (info.mallName != null) {
                                topBar.setTitle("高级特权." + info.mallName);
                                comment.setText("注：充值金额，仅限在" + info.mallName + "使用");
                            } else {
                                topBar.setTitle("高级特权");
                                comment.setText("");
                            }

                        } else {
                            // A null result object shows a toast, and the list and title stay as
                            // they were.
                            toast("没有高级特权档位");
                        }
                        break;
                    // request failed, obj carries the error message
                    case 80261:
                        String errorMsg = (String) msg.obj;
                        // A null or empty error message shows nothing.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            toast(errorMsg);
                        }
                        break;
                }
            }
        }

    };


    public String getUTPageName() {

        return "Page_McardTmpls";
    }

    /**
     * Finishes only when the event is for this page's mall id and the activity is not already
     * finishing.
     */
    public void onEvent(OpenMiaoCardSuccessEvent successEvent) {
        if (!isFinishing()) {
            if (mallId == successEvent.mallId) {
                finish();
            }
        }
    }

}
