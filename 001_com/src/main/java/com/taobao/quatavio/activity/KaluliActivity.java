/*
 * Shows a step-based calorie screen with a ViewPager whose last position holds the live page and
 * whose up to 99 earlier positions hold history pages, filled in batches from a paged log query.
 * KaluliHelper supplies the current status and step event. Status 0 or 1 shows the loading state,
 * 2 shows the running or rank layout, and 3 shows the start layout plus an error dialog or
 * first-time splash chosen by the helper's error code. Status and step data arrive through the two
 * onEvent overloads, log batches through handleMessage, and city activity icons through a separate
 * SafeHandler callback. The live page's views are bound once in getKaluliMainPage, so onCreate
 * must call it before any of those fields is used.
 */
package com.taobao.quatavio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.GetCalorieActivityBusiness;
import com.taobao.quatavio.business.QueryKaluliLogBusiness;
import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;
import com.taobao.quatavio.business.datatype.GetGaloreActivityResult;
import com.taobao.quatavio.business.datatype.GetKaluliLogResult;
import com.taobao.quatavio.business.datatype.KaluliLogInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.shoppingstreets.fragment.KaluliSplashDialogFragment;
import com.taobao.quatavio.kaluli.KaluliDuiEvent;
import com.taobao.quatavio.kaluli.KaluliEvent;
import com.taobao.quatavio.kaluli.KaluliHelper;
import com.taobao.quatavio.kaluli.KaluliStepService;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.common.SceneAnimation;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.ui.view.widget.CircleProgress;
import com.taobao.quatavio.ui.view.widget.DisScrollViewPager;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class KaluliActivity extends BaseActivity {

    /**
     * Intent extra key for the mall id; getCommonPropertie also reports that id under this key
     * with each tracking event.
     */
    public static final String MALL_ID = "mallId";

    private AnimationDrawable mRankDrawable;
    private RelativeLayout mRunningLayout;
    private RelativeLayout mRankLayout;
    private ImageView mRunningFooter;
    private AnimationDrawable mRunningDrawable;
    private ImageView mRankFooter;
    private TextView mRankTextView;
    private TextView mRankLocateView;
    private TextView mScaleView;
    private TextView mMaxView;
    private TextView mKaTextView;
    private TextView mMaxDuiView;
    private TextView mDuiView;
    private TextView mRunningCityView;
    private TextView mBottomTextView;
    private DisScrollViewPager mViewPager;
    private AlertDialog duiProgress;
    private NoticeDialog errorDialog;
    private View mFirstView;
    /**
     * Fixed pool of 99 frames, one per history page; frame index 0 holds the newest log, and a
     * frame stays an empty page until a batch fills it.
     */
    private List<FrameLayout> mViewList;
    private KaluliAdapter mAdapter;
    private KaluliSplashDialogFragment mSplashFragment;
    /**
     * Last position reported by onPageSelected; the arrow buttons on history pages step from this
     * value.
     */
    private int currentPosition;
    /**
     * Every loaded log in arrival order; its size sets the prefetch position, and its last entry's
     * recordTimeStamp is the cursor for the next query.
     */
    private List<KaluliLogInfo> mKaluliInfoList;
    /**
     * Mirrors the list so that a batch whose first entry is already loaded can be recognised and
     * dropped.
     */
    private HashSet<KaluliLogInfo> mKaluliInfoSet;
    private QueryKaluliLogBusiness mQueryKaluliLogBusiness;
    private ViewGroup mLeftArrow;
    private View mHelpView;
    private ViewGroup mBottomLayout;
    private LinearLayout mHeaderLayout;
    private CircleImageView mHeadView;
    private TextView mRecordView;
    private ViewGroup mExternLayout;
    private ViewGroup mLocateLayout;
    private TextView mLocateText;
    private ViewGroup mBottomColorLayout;
    private CircleProgress mCireProgress;
    private CircleProgress mCireRankProgres;
    private LinearLayout mKaluliActivityLayout;
    private TextView mWalkTitleView;
    private RelativeLayout mUnstartLayout;
    private ImageView mWalkView;
    private SceneAnimation mWalkAnimation;
    private final int[] animationDraList = { R.drawable.kaluli_miao_gif_1, R.drawable.kaluli_miao_gif_2,
            R.drawable.kaluli_miao_gif_3, R.drawable.kaluli_miao_gif_4, R.drawable.kaluli_miao_gif_5,
            R.drawable.kaluli_miao_gif_6, R.drawable.kaluli_miao_gif_7 };
    /**
     * Number of history frames filled so far; the next batch is written starting at this frame
     * index.
     */
    private int currentCount = 0;
    /**
     * Set when a log query reports failure (61023) so that onResume retries the query.
     */
    private boolean isGetKaluliLogError = false;
    /**
     * Total pager pages: 99 history slots plus the live page at position 99.
     */
    private final int ViewPagerMax = 100;

    /**
     * How far before the end of the loaded list the prefetch fires: with 10 logs loaded, selecting
     * position 98 - (10 - 3) = 91, which is frame 7, requests the next batch while two older pages
     * remain.
     */
    private final int LoadingCount = 3;
    private GetCalorieActivityBusiness getCalorieBusiness;
    private KaluliEvent currentKaluliEvent;
    /**
     * Picks the rank layout (true) or the running layout (false) while the status is 2.
     */
    private boolean isOpenRank = false;

    private TopBar mTopBar;
    private long mallId;

    /**
     * Tapping the running or rank layout flips the choice and redraws as status 2, so each tap
     * swaps the two layouts.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TBSUtil.ctrlClicked(KaluliActivity.this,"CalorieEnergeRankSwitch", getCommonPropertie());
            isOpenRank = !isOpenRank;
            refreshView(2);
        }
    };
    /**
     * Becomes true only when an icon result arrives, so until then every display of the running
     * layout issues a new icon request.
     */
    private boolean hasGetCalorieActivity = false;

    /**
     * Receives the city activity-icon result; only what 66023 is handled, and a non-empty icon
     * list replaces the current icon row.
     */
    private SafeHandlerCallBack getCalorieCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 66023:
                    hasGetCalorieActivity = true;
                    GetGaloreActivityResult result = (GetGaloreActivityResult)msg.obj;
                    if (result.icon != null && result.icon.size() > 0) {
                        setActivityView(result.icon);
                    }
                    break;
            }
        }
    };
    /**
     * This handler goes only to GetCalorieActivityBusiness and is separate from the activity's own
     * handler used for the log queries.
     */
    private SafeHandler getCalorieHandler = new SafeHandler(getCalorieCallBack);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleCalorieIntent(getIntent());
        setContentView(R.layout.layout_kaluli);

        // shareHelper is read by refreshKaluliStatus further down, so it is assigned first.
        shareHelper = SharePreferenceHelper.getInstance();
        mViewPager = (DisScrollViewPager)findViewById(R.id.viewpager);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mKaluliInfoList = new ArrayList<KaluliLogInfo>();
        mKaluliInfoSet = new HashSet<KaluliLogInfo>();
        mViewList = new ArrayList<FrameLayout>();
        // The frames are created up front so that the adapter can hand out any history position
        // before logs arrive.
        for (int i = 0; i < 99; i++) {
            FrameLayout mFrameLayout = new FrameLayout(this);
            mViewList.add(mFrameLayout);
        }

        mTopBar.setTopBarItemVisible(true, false, false, false, true);
        mTopBar.setTitle(getString(R.string.kaluli_text));
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // Inflates the live page and binds all its view fields, including mLeftArrow, which is
        // used a few lines below.
        mFirstView = getKaluliMainPage();
        mAdapter = new KaluliAdapter(mFirstView, mViewList);
        mViewPager.setAdapter(mAdapter);
        // Opens on the live page, which sits at the last position so that history lies to its
        // left.
        mViewPager.setCurrentItem(99);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        // The disable flag starts on because no history page exists yet; onPageSelected recomputes
        // it for each page.
        mViewPager.setDisable(true);
        mLeftArrow.setVisibility(View.INVISIBLE);
        mLeftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Position 98 maps to frame 0, the newest history page.
                mViewPager.setCurrentItem(98);
            }
        });

        // With no logs loaded yet, the first query starts from the current time.
        requestKaluliLogInfo();

        mSplashFragment = new KaluliSplashDialogFragment();

        // The error dialog and the splash fragment must exist before refreshKaluliStatus runs,
        // because status 3 can show either one.
        initErrorDialog();
        // Read before the status refresh because status 2 renders this event's fields.
        currentKaluliEvent = getKaHelper().getCurrentEvent();
        refreshKaluliStatus(getKaHelper().getStatus());
        // Debug builds toast which step source the device offers; the system step sensor is
        // checked before the accelerometer.
        if (SystemUtil.isDebuggable()) {
            if (KaluliHelper.hasSystemStepSensor(KaluliActivity.this)) {
                ViewUtil.showToast("系统自带记步");
            } else if (KaluliHelper.hasAccelerationSensor(KaluliActivity.this)) {
                ViewUtil.showToast("加速传感器");
            }
        }
        mLocateText.setText(getLocateText());
        // mallId stays 0 when the intent has no extras or no value under this key.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mallId = getIntent().getExtras().getLong(MALL_ID, 0);
        }

        // 添加分享
        mTopBar.getIvRight().setText(R.string.topbar_share);
        // Share stays hidden until setRightView sees status 2 on the live page.
        mTopBar.getIvRightParent().setVisibility(View.GONE);
        mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                TBSUtil.ctrlClicked(KaluliActivity.this,"CalorieShare", getCommonPropertie());
                Intent intent = new Intent(KaluliActivity.this, KaluliShareActivity.class);
                // The share screen receives the current step event and the mall id.
                intent.putExtra("KALULI_KEY", currentKaluliEvent);
                intent.putExtra("MALL_ID", mallId);
                startActivity(intent);
            }
        });

        mTopBar.getTvRightParent().setVisibility(View.GONE);
        mTopBar.getTvRight().setText("今天");
        mTopBar.getTvRight().setTextColor(getResources().getColor(R.color.kaluli_orange_color));
        mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Jumps back to the live page from any history page.
                mViewPager.setCurrentItem(99, true);

            }
        });

        setRightView(true, getKaHelper().getStatus());


        KaluliStepService.startNotForce(KaluliActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the calorie intent handling and refreshes mallId from the activity's intent
        // extras, keeping 0 as the default.
        NavUrls.handleCalorieIntent(getIntent());

        if (getIntent() != null && getIntent().getExtras() != null) {
            mallId = getIntent().getExtras().getLong(MALL_ID, 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a failed log query is retried here; after 61022 or 61024 the flag is false and
        // nothing is requested.
        if (isGetKaluliLogError == true) {
            requestKaluliLogInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exchange progress dialog is closed, and both query objects and the walk animation
        // are stopped along with the screen.
        dismissDuiProgressDialog();
        if (getCalorieBusiness != null)
            getCalorieBusiness.destroy();
        if(mQueryKaluliLogBusiness != null){
            mQueryKaluliLogBusiness.destroy();
        }
        if(mWalkAnimation != null){
        	mWalkAnimation.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(final Message msg) {
        // Log query results: 61022 carries a batch, 61023 marks a failure for onResume to retry,
        // and 61024 clears that mark.
        switch (msg.what) {
            case 61022:
                isGetKaluliLogError = false;
                GetKaluliLogResult result = (GetKaluliLogResult)msg.obj;
                List<KaluliLogInfo> dataList = result.data.history;
                // A batch that starts with an entry already loaded is dropped as a whole, so the
                // same batch is never appended twice.
                if (mKaluliInfoSet.contains(dataList.get(0))){
                	return;
                }
                // The list and the set both receive the whole batch, including any entries beyond
                // the 99 frames.
                mKaluliInfoList.addAll(result.data.history);
                mKaluliInfoSet.addAll(result.data.history);
                int dateLength = 0;
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // At most 99 entries are placed, one per frame.
                if (dataList.size() < 99) {
                    dateLength = dataList.size();
                } else {
                    dateLength = 99;
                }

                // Frames are filled one after another from currentCount: with 5 filled and a batch
                // of 4, frames 5 to 8 get the new pages and currentCount becomes 9.
                int currentItem = currentCount;
                for (int i = 0; i < dateLength; i++) {
                    mViewList.get(currentItem).addView(getLogView(dataList.get(i)), mLayoutParams);
                    currentItem++;
                }

                // The same list instance goes back to the adapter; notifyDataSetChanged makes the
                // pager rebuild its pages.
                mAdapter.setViewList(mViewList);
                mAdapter.notifyDataSetChanged();
                // Only the first batch touches the disable flag here; later batches keep whatever
                // onPageSelected last set.
                if(currentCount == 0){
                    mViewPager.setDisable(true);
                }
                currentCount = currentCount + dateLength;
                // Shows the live page's left arrow and moves the hidden left button to the new
                // oldest page.
                refreshArrow();
                break;
            case 61023:
                isGetKaluliLogError = true;
                break;
            case 61024:
                isGetKaluliLogError = false;
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 events carry only a status; any other type carries fresh step data, which is stored
     * and then shown as status 2.
     */
    public void onEvent(final KaluliEvent event) {
        LogUtil.logD(TAG, "onEvent :" + event);
        if (event.type == 1) {
            refreshKaluliStatus(event.status);
        } else {
            this.currentKaluliEvent = event;
            refreshKaluliStatus(2);
        }
    }

    /**
     * The progress dialog closes either way; on success the result screen opens unless the helper
     * has meanwhile entered status 3.
     */
    public void onEvent(final KaluliDuiEvent event) {
        dismissDuiProgressDialog();
        if (event.isSuccess) {
            if (getKaHelper().getStatus() != 3) {
                TBSUtil.ctrlClicked(KaluliActivity.this,"CaloriePurchaseSuccess", getCommonPropertie());
                ExchangeIngotsResult result = event.result;
                Intent intent = new Intent(this, KaluliDuiSuccessActivity.class);
                intent.putExtra("item_key", result);
                intent.putExtra("mall_id", mallId);
                startActivity(intent);
            }
        } else {
            ViewUtil.showToast("兑换元宝失败");
        }
    }

    private SharePreferenceHelper shareHelper;

    private KaluliHelper getKaHelper() {
        return KaluliHelper.getInstance();
    }

    /**
     * The dialog has a single OK button at index 0, which cancels it.
     */
    private void initErrorDialog() {
        errorDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(final View view, final int index) {
                switch (index) {
                    case 0:
                        errorDialog.cancel();
                        break;

                    default:
                        break;
                }
            }
        });
        errorDialog.addNoticeButton(getString(R.string.kaluli_ok_text));
    }

    /**
     * Maps the helper status to dialogs first, then to the top bar and the visible layout. Status
     * 0 and 1 show a loading dialog, 2 removes loading and error, and 3 clears both progress
     * dialogs and reports the error code.
     */
    private void refreshKaluliStatus(final int status) {
        LogUtil.logD(TAG, "refreshKaluliStatus " + status);
        switch (status) {
            case 0:
            case 1:
                showProgressDialog(getString(R.string.kaluli_loading));
                break;
            case 2:
                dismissProgressDialog();
                errorDialog.dismiss();
                break;
            case 3:
                dismissProgressDialog();
                dismissDuiProgressDialog();
                int errorCode = getKaHelper().getErrorCode();
                // Code 2 shows the splash only the first time for each user id, and showSplash
                // records that it was shown; code 8 shows nothing.
                if (errorCode == 2) {
                    if(!shareHelper.hasShowKaluliDialog(Login.getUserId())){
                        showSplash();
                    }
                } else if (errorCode != 8) {
                    // Codes 1 and 10, code 4, codes 3, 5 and 6, code 7 and code 0 each pick a
                    // specific message, and any other code gets the generic one; for example, code
                    // 5 shows the network message.
                    switch (errorCode) {
                        case 1:
                        case 10:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_black_error));
                            break;
                        case 4:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_locate_error));
                            break;
                        case 3:
                        case 5:
                        case 6:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_net_error));
                            break;
                        case 7:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_city_unsupport));
                            break;
                        case 0:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_login_error));
                            break;
                        default:
                            errorDialog.setNoticeText(getString(R.string.kaluli_open_error));
                            break;
                    }
                    // Debug builds also toast the raw error code.
                    if (SystemUtil.isDebuggable()) {
                        ViewUtil.showToast("error :" + errorCode);
                    }
                    errorDialog.show();
                }
                break;
            default:
                break;
        }

        // Share is only considered while the pager is on the live page.
        setRightView((mViewPager.getCurrentItem() == 99), status);
        refreshView(status);

    }

    /**
     * On the live page share is visible only for status 2 and the today shortcut is hidden; on
     * history pages share hides and the today shortcut shows.
     */
    private void setRightView(final boolean isShow, int status) {

        if (isShow) {
            // 已开启时才显示分享
            if (status == 2) {
                mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            } else {
                mTopBar.getIvRightParent().setVisibility(View.GONE);
            }
            mTopBar.getTvRightParent().setVisibility(View.GONE);

        } else {
            mTopBar.getIvRightParent().setVisibility(View.GONE);
            mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0, 1 and 3 show the start layout, 2 shows running or rank depending on isOpenRank,
     * and other values leave the layouts as they are; each case hides the other two layouts.
     */
    private void refreshView(final int status) {
        switch (status) {
            case 0:
            case 1:
                setRunningLayout(false);
                setRankLayout(false);
                setUnstartLayout(true);
                break;
            case 2:
                if (!isOpenRank) {
                    setUnstartLayout(false);
                    setRankLayout(false);
                    setRunningLayout(true);
                } else {
                    setUnstartLayout(false);
                    setRunningLayout(false);
                    setRankLayout(true);
                }

                break;
            case 3:
                setRunningLayout(false);
                setRankLayout(false);
                setUnstartLayout(true);
                break;
            default:
                break;
        }

    }

    /**
     * Showing starts the walk frame animation and makes a tap start the step service behind a
     * loading dialog; hiding stops the animation.
     */
    private void setUnstartLayout(final boolean isShow) {
        if (isShow) {
            mUnstartLayout.setVisibility(View.VISIBLE);
            mWalkAnimation.start();
            mLocateLayout.setVisibility(View.VISIBLE);
            mUnstartLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showProgressDialog(getString(R.string.kaluli_loading));
                    KaluliStepService.startKaluliService(KaluliActivity.this, false);
                }
            });
            mBottomTextView.setVisibility(View.VISIBLE);
            mExternLayout.setVisibility(View.VISIBLE);
            mLocateText.setText(getLocateText());
        } else {
            mUnstartLayout.setVisibility(View.GONE);
            mWalkAnimation.stop();
            mLocateLayout.setVisibility(View.GONE);
            mBottomTextView.setVisibility(View.GONE);
            mExternLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the helper's city name and falls back to the stored REAL_CITY_NAME_KEY preference,
     * which yields null when it was never stored.
     */
    private String getLocateText() {
        String cityName = getKaHelper().getCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityName = SharePreferenceHelper.getInstance().getSharedPreferences().getString(
                    "REAL_CITY_NAME_KEY", null);
        }
        return cityName;
    }

    /**
     * Adds the splash only if it is not already added; its open callback starts the step service
     * and closes the splash. The shown flag is stored for the user as soon as the transaction is
     * committed.
     */
    private void showSplash() {
        if (!mSplashFragment.isAdded()) {
            mSplashFragment.setCallBack(new KaluliSplashDialogFragment.KaluliPageCallBack() {

                @Override
                public void open() {
                    KaluliStepService.startKaluliService(KaluliActivity.this, false);
                    mSplashFragment.dismiss();
                }
            });
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mSplashFragment, "splash");
            // commitAllowingStateLoss lets the splash be added even after the activity has saved
            // its state, at the cost of not restoring it.
            fragmentTransaction.commitAllowingStateLoss();
            shareHelper.setKaluliDialog(Login.getUserId(), true);
        }
    }

    /**
     * Fills the running layout from currentKaluliEvent, which must be non-null with kaluliInfo set
     * whenever this is shown.
     */
    private void setRunningLayout(final boolean isShow) {
        if (isShow) {
            mRunningLayout.setVisibility(View.VISIBLE);
            mRunningLayout.setOnClickListener(clickListener);
            mRunningDrawable.start();
            mBottomLayout.setVisibility(View.VISIBLE);

            mScaleView.setText(currentKaluliEvent.kaluliInfo.upText);
            mMaxView.setText(currentKaluliEvent.kaluliInfo.bottomText);
            // kaluli_do_dui_text is formatted with yuanbaoAmount, and the max text with
            // ingotAmount and ingotsBound.
            mDuiView.setText(getString(R.string.kaluli_do_dui_text, currentKaluliEvent.yuanbaoAmount));
            mMaxDuiView.setText(getString(R.string.kaluli_max_dui_text, currentKaluliEvent.kaluliInfo.ingotAmount, currentKaluliEvent.kaluliInfo.ingotsBound));
            mKaTextView.setText(currentKaluliEvent.kaluliAmount + "");
            // Amounts above 1000 use 40sp instead of 50sp.
            if (currentKaluliEvent.kaluliAmount > 1000) {
                mKaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            } else {
                mKaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            }

            mRunningCityView.setText(currentKaluliEvent.kaluliInfo.cityName);
            // The exchange area turns red and gets a click action only while yuanbaoAmount is
            // positive; otherwise it turns grey.
            if (currentKaluliEvent.yuanbaoAmount > 0) {
                mBottomColorLayout.setBackgroundColor(getResources().getColor(R.color.kaluli_dui_red_color));
                mBottomColorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        TBSUtil.ctrlClicked(KaluliActivity.this,"CaloriePurchase", getCommonPropertie());
                        // The progress dialog appears only if startExchange reports that an
                        // exchange began; the outcome arrives later as a KaluliDuiEvent.
                        if (getKaHelper().startExchange(mallId)) {
                            showDuiProgress("元宝兑换中...");
                        }

                    }
                });
            } else {
                mBottomColorLayout.setBackgroundColor(getResources().getColor(R.color.kaluli_dui_grey_color));
                mBottomColorLayout.setClickable(false);
            }

            // The percentage is amount * 100 / calorieBound in integer math, capped at 100: 350 of
            // 500 gives 70, and 800 of 500 gives 160, then 100; a bound of 0 or less gives 0.
            int scape = 0;
            if (currentKaluliEvent.kaluliInfo.calorieBound > 0) {
                scape = currentKaluliEvent.kaluliAmount * 100 / currentKaluliEvent.kaluliInfo.calorieBound;
            }

            scape = (scape > 100 ? 100 : scape);
            mCireProgress.setmSubCurProgress(scape);

            // The icon request uses the event's city id and repeats on each display until one
            // succeeds.
            if (!hasGetCalorieActivity) {
                requestCalorieActivity(currentKaluliEvent.kaluliInfo.cityId);
            }

            // The walk hint shows only while no calorie has been counted.
            if (currentKaluliEvent.kaluliAmount == 0) {
                mWalkTitleView.setVisibility(View.VISIBLE);
            } else {
                mWalkTitleView.setVisibility(View.INVISIBLE);
            }
            mExternLayout.setVisibility(View.VISIBLE);
        } else {
            mRunningLayout.setVisibility(View.GONE);
            mRunningDrawable.stop();
            mRunningLayout.setClickable(false);
            mWalkTitleView.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mExternLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows rank, city, avatar and beat text from currentKaluliEvent, with the same capped
     * percentage as the running layout.
     */
    private void setRankLayout(final boolean isShow) {
        if (isShow) {
            mRankLayout.setVisibility(View.VISIBLE);
            mRankLayout.setOnClickListener(clickListener);
            mRankDrawable.start();
            mRankLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mRankTextView.setText(currentKaluliEvent.kaluliInfo.rank + "");
            mRankLocateView.setText(currentKaluliEvent.kaluliInfo.cityName);
            mHeadView.setImageUrl(PersonalModel.getInstance().getLogoUrl());
            mRecordView.setText(getString(R.string.kaluli_rank_text, currentKaluliEvent.kaluliInfo.cityName,
                    currentKaluliEvent.kaluliInfo.beatPercentage));
            int scape = 0;
            if (currentKaluliEvent.kaluliInfo.calorieBound > 0) {
                scape = currentKaluliEvent.kaluliAmount * 100 / currentKaluliEvent.kaluliInfo.calorieBound;
            }
            scape = (scape > 100 ? 100 : scape);
            mCireRankProgres.setmSubCurProgress(scape);

        } else {
            mRankLayout.setVisibility(View.GONE);
            mRankLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mRankLayout.setClickable(false);
            mRankDrawable.stop();
            mHeaderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Queries from the last loaded entry's recordTimeStamp, or from now when nothing is loaded.
     * The previous query object is destroyed before a new one is made, so the field holds at most
     * one.
     */
    private void requestKaluliLogInfo() {
        long mQueryHistoryTimeStamp;
        if (mKaluliInfoList.size() == 0) {
            mQueryHistoryTimeStamp = System.currentTimeMillis();
        } else {
            mQueryHistoryTimeStamp = mKaluliInfoList.get(mKaluliInfoList.size() - 1).recordTimeStamp;
        }
        if (mQueryKaluliLogBusiness != null) {
            mQueryKaluliLogBusiness.destroy();
            mQueryKaluliLogBusiness = null;
        }
        mQueryKaluliLogBusiness = new QueryKaluliLogBusiness(handler, KaluliActivity.this);
        mQueryKaluliLogBusiness.query(mQueryHistoryTimeStamp);
    }

    /**
     * Inflates the live page and binds every view field that the layout methods use; the large
     * backgrounds are loaded through ImageUtils.getBitmapWithoutOOM.
     */
    private View getKaluliMainPage() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_kaluli_main_page, null, false);
        ImageView mBackgroundView = (ImageView)view.findViewById(R.id.kaluli_header_bg);

        mBackgroundView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_header));
        mBackgroundView = (ImageView)view.findViewById(R.id.kaluli_footer_bg);
        mBackgroundView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_footer));
        view.findViewById(R.id.kaluli_round_bg).setBackgroundDrawable(
                new BitmapDrawable(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_round)));
        mLeftArrow = (ViewGroup)view.findViewById(R.id.lt_left_button);
        mUnstartLayout = (RelativeLayout)view.findViewById(R.id.rt_begin_content);
        mWalkView = (ImageView)view.findViewById(R.id.iv_walk_view);
        mHelpView = view.findViewById(R.id.iv_help);
        mHelpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                TBSUtil.ctrlClicked(KaluliActivity.this,"CalorieHelp", getCommonPropertie());
                startActivity(KaluliGuideActivity.class, null, false);
            }
        });
        CircleImageView bgView = (CircleImageView)view.findViewById(R.id.iv_begin_bg);
        bgView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.kaluli_orange_color)));
        // Drives the walk view through the seven frames of animationDraList; setUnstartLayout
        // starts and stops it.
        mWalkAnimation = new SceneAnimation(mWalkView, animationDraList, 100);
        mRunningLayout = (RelativeLayout)view.findViewById(R.id.rt_running_content);
        mRankLayout = (RelativeLayout)view.findViewById(R.id.rt_rank_content);
        mRunningFooter = (ImageView)view.findViewById(R.id.ic_running_footer);
        // The footer drawables must be AnimationDrawables, because the layout methods start and
        // stop them.
        mRunningDrawable = (AnimationDrawable)mRunningFooter.getDrawable();
        mRankFooter = (ImageView)view.findViewById(R.id.ic_rank_footer);
        mRankDrawable = (AnimationDrawable)mRankFooter.getDrawable();
        mRankTextView = (TextView)view.findViewById(R.id.tv_kaluli_rank);
        mRankLocateView = (TextView)view.findViewById(R.id.tv_location_rank);
        mHeadView = (CircleImageView)view.findViewById(R.id.ic_head);
        mRecordView = (TextView)view.findViewById(R.id.tv_record);
        mHeaderLayout = (LinearLayout)view.findViewById(R.id.lt_header);
        mExternLayout = (ViewGroup)view.findViewById(R.id.lt_extern);
        mCireRankProgres = (CircleProgress)view.findViewById(R.id.view_circleProgress_rank);
        mBottomLayout = (ViewGroup)view.findViewById(R.id.lt_bottom);
        mScaleView = (TextView)view.findViewById(R.id.tv_date);
        mMaxView = (TextView)view.findViewById(R.id.tv_max_dui);
        mKaTextView = (TextView)view.findViewById(R.id.tv_kaluli);
        mMaxDuiView = (TextView)view.findViewById(R.id.tv_dui_most_text);
        mDuiView = (TextView)view.findViewById(R.id.tv_dui_text);
        mRunningCityView = (TextView)view.findViewById(R.id.tv_location);
        mLocateLayout = (ViewGroup)view.findViewById(R.id.tv_locate_layout);
        mLocateText = (TextView)view.findViewById(R.id.tv_locate_outside);
        mBottomColorLayout = (ViewGroup)view.findViewById(R.id.lt_bottom_color);
        mCireProgress = (CircleProgress)view.findViewById(R.id.view_circleProgress);
        mCireProgress.setType(0);
        mKaluliActivityLayout = (LinearLayout)view.findViewById(R.id.lt_activity);
        mWalkTitleView = (TextView)view.findViewById(R.id.tv_walk_title);
        mBottomTextView = (TextView)view.findViewById(R.id.tv_bottom_text);

        return view;
    }

    /**
     * Destroys any earlier icon query before starting one for the given city; the result comes
     * back through getCalorieHandler.
     */
    private void requestCalorieActivity(long cityId) {
        if (getCalorieBusiness != null) {
            getCalorieBusiness.destroy();
            getCalorieBusiness = null;
        }
        getCalorieBusiness = new GetCalorieActivityBusiness(getCalorieHandler, this);
        getCalorieBusiness.query(cityId);
    }

    /**
     * Rebuilds the icon row from scratch and skips null entries; a tap on an icon logs its url and
     * text and then navigates to actUrl.
     */
    private void setActivityView(List<GetGaloreActivityResult.GaloreActivity> result) {
        mKaluliActivityLayout.removeAllViews();

        for (final GetGaloreActivityResult.GaloreActivity icon : result) {
            if (icon != null) {
                View view = LayoutInflater.from(KaluliActivity.this).inflate(R.layout.item_kaluli_activity, null, false);
                MJUrlImageView imageView = (MJUrlImageView)view.findViewById(R.id.iv_image);
                TextView textView = (TextView)view.findViewById(R.id.tv_text);
                imageView.setImageUrl(icon.iconUrl);
                textView.setText(icon.iconText);
                final String actUrl = icon.actUrl;
                final String text = icon.iconText;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // A new Properties object for each tap, so the extra keys stay local to
                        // this event.
                        Properties properties = getCommonPropertie();
                        properties.put("optionUrl", actUrl);
                        properties.put("opntionText", text);
                        TBSUtil.ctrlClicked(KaluliActivity.this,"CalorieOption", properties);
                        NavUtil.startWithUrl(KaluliActivity.this, actUrl);
                    }
                });
                // Each icon is a square whose side is the kaluli_activity_view dimension.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int)getResources().getDimension(R.dimen.kaluli_activity_view),
                        (int)getResources().getDimension(R.dimen.kaluli_activity_view));
                mKaluliActivityLayout.addView(view, layoutParams);
            }
        }
    }

    /**
     * Maps positions to pages in reverse: position 99 is the live page, and any position p below
     * it is frame 98 - p. Position 98 is therefore frame 0, the newest log, and position 0 is
     * frame 98.
     */
    public class KaluliAdapter extends PagerAdapter {

        private View fistView;
        private List<FrameLayout> viewList;

        public KaluliAdapter(final View fistView, final List<FrameLayout> viewList) {
            this.fistView = fistView;
            this.viewList = viewList;
        }

        /**
         * The activity passes back the same list it already holds, just before
         * notifyDataSetChanged.
         */
        public void setViewList(final List<FrameLayout> viewList) {
            this.viewList = viewList;
        }

        /**
         * Removes the page that the same position mapping placed, so each add has a matching
         * remove.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            if (position == ViewPagerMax - 1) {
                container.removeView(fistView);
            } else {
                container.removeView(viewList.get(ViewPagerMax - 2 - position));
            }

        }

        @Override
        public int getCount() {
            // Always 100 pages, whether or not the frames are filled; unfilled frames show as
            // blank pages.
            return ViewPagerMax;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Each page's key object is its view, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view;
            if (position == ViewPagerMax - 1) {
                container.addView(fistView);
                view = fistView;
            } else {
                view = viewList.get(ViewPagerMax - 2 - position);
                // A frame may still be attached to a parent, and ViewGroup.addView throws for a
                // child that already has one, so the frame is detached first.
                ViewGroup viewGroup = (ViewGroup)view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                container.addView(view);
            }
            return view;
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            // Prefetches when the page LoadingCount entries from the end of the loaded list is
            // selected.
            if (position == ViewPagerMax - 2 - (mKaluliInfoList.size() - LoadingCount)) {
                requestKaluliLogInfo();
            }
            currentPosition = position;

            // The oldest filled page is position 99 - currentCount, where the disable flag goes
            // on; with 10 filled that is position 89, frame 9. With no logs, 99 - 0 = 99, so the
            // live page also turns it on.
            if(currentPosition == ViewPagerMax - 1 - currentCount){
                mViewPager.setDisable(true);
            }else{
                mViewPager.setDisable(false);
            }

            // The top bar buttons follow whether the new page is the live one.
            setRightView((position == ViewPagerMax - 1), getKaHelper().getStatus());
            LogUtil.logV(TAG, "onPageSelected " + position);

            // Each move onto a history page is tracked as a click event.
            if(position!= ViewPagerMax -1){
                TBSUtil.ctrlClicked(KaluliActivity.this,"CaloriePrev", getCommonPropertie());
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    private static final String TAG = "KaluliActivity";

    /**
     * Runs on the UI thread and builds a new dialog only when none is showing, so repeated calls
     * do not stack dialogs; if show throws, the reference is dropped so that the next call tries
     * again.
     */
    private void showDuiProgress(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (duiProgress == null || !duiProgress.isShowing()) {
                    duiProgress = new UIHelper.APGenericProgressDialog(KaluliActivity.this);
                    duiProgress.setMessage(message);
                    ((UIHelper.APGenericProgressDialog)duiProgress).setProgressVisiable(true);
                    duiProgress.setCancelable(true);
                    duiProgress.setOnCancelListener(null);
                    duiProgress.setCanceledOnTouchOutside(false);
                    // A back-key cancel is forwarded to dialogCancelListener when one is set.
                    duiProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            if (dialogCancelListener != null) {
                                dialogCancelListener.onDialogCancel();
                            }
                        }
                    });
                    try {
                        duiProgress.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        duiProgress = null;
                    }

                }
            }
        });

    }

    /**
     * The reference is cleared in finally even if dismiss throws, so showDuiProgress builds a
     * fresh dialog next time.
     */
    public void dismissDuiProgressDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (duiProgress != null && duiProgress.isShowing()) {
                    try {
                        duiProgress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        duiProgress = null;
                    }
                }
            }
        });

    }

    /**
     * Builds one history page for a log entry; the date and city are hidden when their fields are
     * empty or unreadable.
     */
    private View getLogView(KaluliLogInfo logInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_kaluli_log_info, null, false);
        view.findViewById(R.id.kaluli_round_bg).setBackgroundDrawable(
                new BitmapDrawable(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_round)));
        ImageView mBackgroundView = (ImageView)view.findViewById(R.id.kaluli_header_bg);
        mBackgroundView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_header));
        mBackgroundView = (ImageView)view.findViewById(R.id.kaluli_footer_bg);
        mBackgroundView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_footer));
        TextView infoTextView = (TextView)view.findViewById(R.id.tv_date);
        TextView locTextView = (TextView)view.findViewById(R.id.tv_location);
        CircleProgress cireProgress = (CircleProgress)view.findViewById(R.id.view_circleProgress);
        CircleImageView imageView = (CircleImageView)view.findViewById(R.id.ic_head);
        View leftView = view.findViewById(R.id.lt_left_button);
        TextView kaluliTextView = (TextView)view.findViewById(R.id.tv_kaluli);
        View rightView = view.findViewById(R.id.lt_right_button);
        TextView recordTextView = (TextView)view.findViewById(R.id.tv_record);
        TextView yuanbaoTextView = (TextView)view.findViewById(R.id.tv_yuanbao);
        ImageView crownView = (ImageView)view.findViewById(R.id.iv_crown);

        // recordDate is parsed as yyyy-MM-dd HH:mm:ss and shown as month and day; an empty or
        // unparsable value hides the date.
        if (!TextUtils.isEmpty(logInfo.recordDate)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = dateFormat.parse(logInfo.recordDate);

                SimpleDateFormat showDateFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
                String dateString = showDateFormat.format(date);
                infoTextView.setText(dateString);
                infoTextView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                infoTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            infoTextView.setVisibility(View.INVISIBLE);
        }
        kaluliTextView.setText(logInfo.calorieAmount + "");
        // Amounts above 100 get 55sp; smaller ones keep the layout's size.
        if(logInfo.calorieAmount > 100){
            kaluliTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 55);
        }
        if (!TextUtils.isEmpty(logInfo.cityName)) {
            locTextView.setText(logInfo.cityName);
            locTextView.setVisibility(View.VISIBLE);
        } else {
            locTextView.setVisibility(View.INVISIBLE);
        }

        int scape = 0;
        if (logInfo.calorieBound > 0) {
            // Same capped integer percentage as the live page: 120 of 400 gives 30.
            scape = logInfo.calorieAmount * 100 / logInfo.calorieBound;
        }
        scape = (scape > 100 ? 100 : scape);
        cireProgress.setType(0);
        cireProgress.setmSubCurProgress(scape);

        // The avatar comes from the login account, while the rank layout uses PersonalModel's
        // logo.
        imageView.setImageUrl(Login.getHeadPicLink());

        // The crown shows only when beatPercentage is exactly 100.
        if (logInfo.beatPercentage == 100) {
            crownView.setVisibility(View.VISIBLE);
        } else {
            crownView.setVisibility(View.GONE);
        }

        // kaluli_beat_text takes rank, city and beat percentage in that order.
        recordTextView
                .setText(getString(R.string.kaluli_beat_text, logInfo.cityRank, logInfo.cityName, logInfo.beatPercentage));
        yuanbaoTextView.setText(getString(R.string.kaluli_yuanbao, logInfo.ingotAmount));
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Left moves to the previous position, which holds an older log, and never goes
                // below 0; right moves to the next position, which from the newest log is the live
                // page.
                if (currentPosition > 0) {
                    mViewPager.setCurrentItem(currentPosition - 1, true);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mViewPager.setCurrentItem(currentPosition + 1, true);
            }
        });
        // the left button is kept as tag so refreshArrow can hide it on the oldest page
        view.setTag(leftView);
        return view;
    }

    /**
     * The live page's left arrow shows once any history page is filled. Each filled frame's first
     * child carries its left button as tag, and only the oldest frame, currentCount - 1, hides it.
     */
    private void refreshArrow() {
        if (currentCount > 0) {
            mLeftArrow.setVisibility(View.VISIBLE);
        } else {
            mLeftArrow.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < currentCount; i++) {
            View leftButton = (View)mViewList.get(i).getChildAt(0).getTag();
            if (i == currentCount - 1) {
                leftButton.setVisibility(View.INVISIBLE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
            }
        }

    }
    
    /**
     * Returns a new Properties on each call, holding the mall id as a string under MALL_ID, so
     * callers can add keys freely.
     */
    private Properties getCommonPropertie() {
    	Properties pro = new Properties();
    	pro.put(MALL_ID, "" + mallId);
		return pro;
	}

}
