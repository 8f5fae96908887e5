/*
 * Lets the user compose and publish a post for one mall: text with @-mentions and emoji, a grid of
 * pictures, an optional topic tag, a related store and an optional promotion. onCreate reads the
 * intent, builds the picture chooser and views, and requests topics. The topics result fills the
 * tag grid, may preset the store and may start the nearby-shop lookup, whose IDs go through
 * FilterGdIdBusiness before up to three appear as quick picks. Publishing runs checkRelease,
 * doRelease, an optional background compression pass, uploadImageToServer and
 * doCreateFreshNesFeed. The isSending flag guards the later steps and blocks picture edits, and
 * the success and error branches of handleMessage clear it.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.FreshNewsTagsAdapter;
import com.taobao.quatavio.business.CreateFeedBusiness;
import com.taobao.quatavio.business.FilterGdIdBusiness;
import com.taobao.shoppingstreets.business.GetTopicsBusiness;
import com.taobao.shoppingstreets.business.datatype.CreateFeedParam;
import com.taobao.shoppingstreets.business.datatype.CreateFeedResult;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.quatavio.business.datatype.StorePromotionResult;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.datatype.TopicsResult;
import com.taobao.quatavio.eventbus.CreateFeedCountChangedEvent;
import com.taobao.shoppingstreets.eventbus.NewFreshThingsCreatedEvent;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.quatavio.model.IndoorShopManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.ChoosePicHelper;
import com.taobao.quatavio.photo.activity.PhotoFilterActivity;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.shoppingstreets.ui.emoji.EmojiKeyBoardView;
import com.taobao.quatavio.ui.fresh.FreshChooseView;
import com.taobao.quatavio.ui.fresh.FreshChooseViewItemHelper;
import com.taobao.quatavio.ui.view.InputMethodScrollView;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.FreshHelper;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.FeedsGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import com.taobao.shoppingstreets.activity.PermissionCameraActivity;
import com.taobao.shoppingstreets.activity.PermissionCameraActivityPermissionsDispatcher;
import com.taobao.shoppingstreets.activity.TagsActivity;

/**
 * The related store is held either as a store TagInfo in mLocationTag or as a nearby IndoorObject
 * in mTargetLocationObject, and setLocation keeps at most one of the two set.
 */
public class FreshNewsActivity extends PermissionCameraActivity implements View.OnClickListener, FreshHelper.AtPersonCallBack, EmojiKeyBoardView.OnEmojiSellectedListener, FreshChooseView.GetPormotionListener {
    private BaseTopBarBusiness tBarBusiness;
    public static final int TAGS_BRAND_REQUEST = 0;
    public static final int TAGS_STORE_REQUEST = 1;
    /**
     * tagType of the placeholder "no topic" entry that onTopicsCallBack puts at index 0 of
     * mTagsList; a selected tag with this type is never sent with the feed or reported as a topic.
     */
    public static final int TAGS_TYPE_NO_THEME = -1;

    public static final String TAG_LIST = "tag_list";

    public static final String TAG_FIRST = "default_tag";

    public static final String TAG_ID = "tag_id";
    public static final String SHOP_NAME = "shop_name";
    public static final String SHOP_ID = "shop_id";
    /**
     * Request code for the TagsActivity store picker started by gotoTagActivity and handled in
     * onActivityResult.
     */
    public static final int REQUSET_TAG_CODE = 123;
    /**
     * GridAdapter never shows more than this many cells; below it, one extra "add picture" cell
     * follows the pictures.
     */
    public static final int MAX_PIC_SIZE = 9;
    public static String TAG = "FreshNewsActivity";
    public ViewGroup mCouponSelectedContentLayout;
    public View editLayout;
    public View expressionLayout;
    public View expressView;
    public View atView;
    public ImageView expressImageView;
    public EmojiKeyBoardView emojiKeyBoardView;
    public ChoosePicHelper choosePicHelper;
    public EditText mEditText;
    public TextView releaseButton;
    public FeedsGridView gridView;
    public GridAdapter gridAdapter;
    public LayoutInflater layoutInflater;
    public InputMethodScrollView mScrollView;
    public LinearLayout.LayoutParams commonLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );
    public TextView mTvStoreName;
    public TextView mTvStoreHint;
    public ImageView mIvLocation;
    public LinearLayout mNearLayout;
    public LinearLayout mPosLayout;
    public LinearLayout mPosMoreLayout;

    //优惠券
    public LinearLayout mCouponChooseLayout;
    public View mCouponSelectedLayout;
    public FreshChooseView mChooseView;


    /**
     * Set when the user returns from the store picker with no tag, which stops checkRelease from
     * prompting for a store again.
     */
    public boolean closePos = false;
    /**
     * Maps the local file path of each uploaded picture to its remote URL with width and height
     * query parameters. doRelease clears it on each attempt, and the feed is created when its size
     * reaches the picture count.
     */
    public HashMap<String, String> mUploadedHttpUrlMap = new HashMap<String, String>(9);
    /**
     * Shared with mTagsAdapter, so a grid position is also an index into this list.
     */
    public ArrayList<TagInfo> mTagsList = new ArrayList<TagInfo>();
    public TagInfo mCurrentSelectedTag;
    public long feedId;
    /**
     * True from doRelease until handleMessage receives a result or error. Upload, compression and
     * feed creation check it, and picture clicks are refused while it is set.
     */
    public boolean isSending = false;
    /**
     * Read from the intent; a value of 0 makes handleIntent finish the activity.
     */
    public long mMallId = 0l;
    /**
     * Topic to preselect when topics arrive; only values above 0 are matched, so 0 selects
     * nothing.
     */
    public int mTargetTagId;

    /**
     * Reset on every onResume and reported with the cancel and success tracking events.
     */
    public long startTime;
    /**
     * Updated from the scroll view's input-method callback through keyboardShow.
     */
    public boolean isKeyboardShow = false;
    public boolean isEmojiViewShow = false;
    /**
     * Makes the store prompt in checkRelease appear at most once per screen.
     */
    public boolean hasShowLocationDialog = false;

    public FreshNewsTagsAdapter mTagsAdapter;
    public InsideGridView mFreshNewsTagView;

    /**
     * Keyed by mStrFindID of each nearby-shop row; refreshPosLayout rebuilds it and
     * updatePosLayout uses it to move the check mark.
     */
    public Map<String, View> posViewMap = new HashMap<>();

    public TagInfo mLocationTag;
    public IndoorObject mTargetLocationObject;

    public NoticeDialog noticeDialog;
    public String mGdPoiId;

    public CreateFeedBusiness createFeedBusiness;
    /**
     * Comma-joined remote URLs of the last feed request, in picture order.
     */
    public String lastPictures;

    /**
     * At most this many nearby shops are shown as quick picks.
     */
    public static final int MAX_SHOW_NEAR_SHOP = 3;
    /**
     * At most this many shop IDs from the indoor query are sent to the filter request.
     */
    public static final int MAX_GET_NEAR_SHOP = 20;

    /**
     * Insertion order is the order of the indoor shop list, so the quick picks keep that order.
     * This map and exitShopObjectList exist only after initShopManager has run.
     */
    public LinkedHashMap<String, IndoorObject> shopObjectMap;
    public ArrayList<IndoorObject> exitShopObjectList;

    public IndoorShopManager indoorShopManager;

    public FreshAtModels mFreshAtModels;
    public FilterGdIdBusiness filterGdIdBusiness;
    /**
     * Receives the indoor shop list. A failure is only logged, so any quick picks already shown
     * stay.
     */
    public IndoorShopManager.GetShopListCallBack callBack = new IndoorShopManager.GetShopListCallBack() {
        @Override
        public void onFail(int errorCode) {
            LogUtil.logD(TAG, "onFail: " + errorCode);
        }

        @Override
        public void onSuccess(final List<IndoorObject> list) {
            // An empty or null list leaves shopObjectMap as it was, because the clear happens only
            // inside this branch.
            if (list != null && list.size() > 0) {
                int count = 0;
                shopObjectMap.clear();
                // Counts every non-null object it puts, so an object with an mStrFindID already in
                // the map overwrites that entry and the map can end up with fewer than 20 keys;
                // with 25 distinct non-null shops, exactly the first 20 are kept.
                for (IndoorObject object : list) {
                    if (object != null && count < MAX_GET_NEAR_SHOP) {
                        shopObjectMap.put(object.mStrFindID, object);
                        count++;
                    }
                }
                if (shopObjectMap.size() > 0) {
                    doFilterGdId(shopObjectMap.keySet());
                }

            }

        }
    };
    /**
     * Message 67023 carries a List<String> of shop IDs in msg.obj, and other what codes are
     * ignored. The map is walked in insertion order, keeping entries whose key is in that list and
     * stopping at three. Example: map order A,B,C,D,E with returned IDs {E,B,D,C} keeps B, C and
     * D; A is skipped and E is never reached.
     */
    public SafeHandlerCallBack filterHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 67023:
                    List<String> shopIds = (List<String>) msg.obj;
                    if (shopIds != null && shopIds.size() > 0 && shopObjectMap.size() > 0) {
                        // A HashSet gives constant-time lookups for each map key.
                        Set<String> regularValues = new HashSet<String>(shopIds);
                        int count = 0;
                        exitShopObjectList.clear();
                        for (Map.Entry<String, IndoorObject> entry : shopObjectMap.entrySet()) {
                            if (regularValues.contains(entry.getKey())) {
                                exitShopObjectList.add(entry.getValue());
                                count++;
                            }
                            if (count >= MAX_SHOW_NEAR_SHOP) {
                                break;
                            }
                        }
                        // When no key matches, the list is left empty and the rows on screen are
                        // not rebuilt.
                        if (exitShopObjectList.size() > 0) {
                            refreshPosLayout();
                        }
                    }

                    break;
            }
        }
    };
    /**
     * Passed to FilterGdIdBusiness so its replies reach filterHandlerCallBack.
     */
    public SafeHandler filterHandler = new SafeHandler(filterHandlerCallBack);
    /**
     * Selected promotion; null means none. Its type and ID go into the feed request and the
     * tracking events.
     */
    public StorePromotionResult.Entity currentEntity;

    /**
     * 获取图片的张数
     */
    private int getImgSize() {
        // Treats a null picture list as zero pictures.
        return choosePicHelper.imageItems == null ? 0 : choosePicHelper.imageItems.size();
    }

    private void handleErrors(String message) {
        LogUtil.logD(TAG, "The error message: " + message);
        ViewUtil.showToast(message);
    }

    /**
     * Builds a store tag of tagType 4 that carries the store ID in outId and tagId -1. Returns
     * null when the name is empty or the ID is not positive, so callers keep their previous tag;
     * ("", 12) and ("Shop", 0) both give null.
     */
    private TagInfo getLocationTag(String name, long id) {
        if (!TextUtils.isEmpty(name) && id > 0) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.tagType = 4;
            tagInfo.tagName = name;
            tagInfo.outId = id;
            tagInfo.tagId = -1;
            return tagInfo;
        }
        return null;
    }

    /**
     * Reads the mall, the map POI ID, the topic to preselect and an optional preset store from the
     * intent extras.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        mMallId = intent.getLongExtra("mall_id_key", 0);
        mGdPoiId = intent.getStringExtra("GD_MALL_ID_KEY");
        if (mMallId == 0) {
            finish();
        }

        mTargetTagId = intent.getIntExtra(TAG_ID, 0);
        // With no store name or ID in the intent, getLocationTag returns null and mLocationTag
        // stays null.
        TagInfo topTagInfo = getLocationTag(intent.getStringExtra(SHOP_NAME), intent.getLongExtra(SHOP_ID, 0));
        if (topTagInfo != null) {
            mLocationTag = topTagInfo;
        }

    }

    /**
     * Creates the "streets" folder on external storage that asyncCompress writes filtered pictures
     * into; the result of mkdirs is not checked.
     */
    private void initCacheDirectory() {
        String base = Environment.getExternalStorageDirectory() + "/streets/";
        File file = new File(base);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Publishing is allowed when the trimmed text is non-empty or at least one picture is chosen,
     * so text made only of spaces counts as empty. Runs on every text change, picture change and
     * removal.
     */
    private void checkReleaseButtonState() {
        if (mEditText.getText().toString().trim().length() == 0 && choosePicHelper.imageItems.size() == 0) {
            releaseButton.setEnabled(false);
        } else {
            releaseButton.setEnabled(true);
        }
    }

    /**
     * Multiple pictures, no crop, filters on. The listener keeps the release button and grid in
     * step with the picture list. This must run before initViews, because GridAdapter and
     * checkReleaseButtonState read choosePicHelper.imageItems.
     */
    private void initPicChooser() {
        choosePicHelper = new ChoosePicHelper(this, new ChoosePicHelper.ChoosePicListener() {
            @Override
            public void doAfterPicChange() {
                checkReleaseButtonState();
                gridAdapter.notifyDataSetChanged();
            }
        }).setSingle(false).needCrop(false).needFilter(true);
    }

    /**
     * Runs only with a non-empty map POI ID and a positive store ID from PersonalModel. It creates
     * the containers that the callbacks later read and then starts the shop query. It is reached
     * from onTopicsCallBack only when the bound store becomes the location.
     */
    private void initShopManager() {
        if (!TextUtils.isEmpty(mGdPoiId) && PersonalModel.getInstance().getStoreId() > 0) {
            shopObjectMap = new LinkedHashMap<>();
            exitShopObjectList = new ArrayList<>();
            indoorShopManager = new IndoorShopManager(this, mGdPoiId, mMallId, callBack);
            queryShop();
        }

    }


    /**
     * Wires the top bar (cancel asks for confirmation, the right button publishes), the text box,
     * the picture grid, the topic grid and the store and promotion rows.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, true, true, false, false);
        tBarBusiness.rView.getLeftBtn().setBtnText("取消");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(v.getContext(), "要放弃编辑么？");
            }
        });
        releaseButton = tBarBusiness.rView.getTvRight();
        releaseButton.setText(getString(R.string.fresh_news_publish));
        releaseButton.setTextColor(getResources().getColorStateList(R.color.fresh_text_color));
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRelease();
            }
        });
        mEditText = (EditText) findViewById(R.id.activity_feeds_main_text);
        // Two watchers are attached: the first reports @ input through this activity's at-person
        // callback, and the second keeps the release button state current.
        mEditText.addTextChangedListener(new FreshHelper.FreshAtTextWatcher().context(this).callback(this));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkReleaseButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gridView = (FeedsGridView) findViewById(R.id.feeds_grid);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        // Builds the first grid, which at this point is only the add cell when no pictures are
        // chosen.
        gridAdapter.notifyDataSetChanged();

        mScrollView = (InputMethodScrollView) findViewById(R.id.changeable_scrollview);
        mFreshNewsTagView = (InsideGridView) findViewById(R.id.insideGridView);


        mTagsAdapter = new FreshNewsTagsAdapter(this, mTagsList);
        mFreshNewsTagView.setAdapter(mTagsAdapter);
        mFreshNewsTagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choiceTag(position);
                mTagsAdapter.notifyDataSetChanged();
            }
        });
        // A transparent selector hides the list's own press highlight, leaving the adapter's
        // selected index as the only visible selection.
        mFreshNewsTagView.setSelector(new ColorDrawable(0x0));

        findViewById(R.id.l_add_store).setOnClickListener(this);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreHint = (TextView) findViewById(R.id.tv_store_hint);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mNearLayout = (LinearLayout) findViewById(R.id.lt_near_pos);
        mPosLayout = (LinearLayout) findViewById(R.id.lt_pos_content);
        mPosMoreLayout = (LinearLayout) findViewById(R.id.lt_pos_more);
        mPosMoreLayout.setOnClickListener(this);

        mCouponChooseLayout = (LinearLayout) findViewById(R.id.lt_coupon);
        mCouponSelectedLayout = findViewById(R.id.lt_coupon_selected);
        mCouponSelectedContentLayout = (ViewGroup) findViewById(R.id.lt_coupon_selected_content);

        // A store preset from the intent is shown at once; otherwise the bound store from the
        // topics result may fill it later.
        if (mLocationTag != null) {
            setLocation(mLocationTag, null);
        }

        checkReleaseButtonState();

        // Runs last because it attaches listeners to mEditText and mScrollView, which are looked
        // up above.
        setExpressionLayout();

    }

    /**
     * Each call inserts a new placeholder at index 0, even when the request failed. On success the
     * server tags are appended, and the loop selects every tag whose ID equals mTargetTagId
     * without breaking, so the last match wins. Example: data [T5, T9] with target 9 gives [none,
     * T5, T9] and choiceTag(2).
     */
    private void onTopicsCallBack(final TopicsResult result) {

        TagInfo top = new TagInfo();
        top.tagId = 0;
        top.tagName = "木有主题";
        top.tagType = TAGS_TYPE_NO_THEME;
        mTagsList.add(0, top);

        if (result != null && result.success) {
            List<TagInfo> tagInfoList = result.data;
            if (tagInfoList != null) {
                mTagsList.addAll(tagInfoList);
                if (mTargetTagId > 0) {
                    for (int i = 0, size = mTagsList.size(); i < size; i++) {
                        if (mTagsList.get(i).tagId == mTargetTagId) {
                            choiceTag(i);
                        }
                    }
                }

                mTagsAdapter.notifyDataSetChanged();

                // The bound store applies only when the intent gave none. In that case the
                // nearby-shop lookup starts too, because initShopManager is called only here.
                if (mLocationTag == null) {
                    TopicsResult.StoreInfo bindStore = result.bindStore;
                    if (bindStore != null) {
                        TagInfo tagInfo = getLocationTag(bindStore.storeName, bindStore.storeId);
                        if (tagInfo != null) {
                            mLocationTag = tagInfo;
                            setLocation(mLocationTag, null);
                            initShopManager();
                        }
                    }
                }

                // The promotion row appears only when the server flag is set and tag data was
                // present.
                setCouponLayout(result.showPromotions);
            }
        }

    }



    /**
     * Updates both the adapter's highlighted index and the tag sent with the feed, and shows the
     * tag's description as the text hint.
     */
    private void choiceTag(int position) {
        mTagsAdapter.setCurrentSelectedIndex(position);
        mCurrentSelectedTag = mTagsList.get(position);
        updateHint(mCurrentSelectedTag.tagDesc);

    }

    /**
     * Hides the keyboard and records a cancel event with the mall, time span and non-placeholder
     * topic. It then finishes without setting a result.
     */
    private void onCancel() {
        TBSUtil.ctrlClicked(this, "GoBack", new Properties());
        ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        Properties properties = new Properties();
        properties.put("mallId", mMallId + "");
        properties.put("startTime", startTime + "");
        properties.put("endTime", "" + System.currentTimeMillis());

        if (mCurrentSelectedTag != null && mCurrentSelectedTag.tagType != TAGS_TYPE_NO_THEME) {
            properties.put("topicId", mCurrentSelectedTag.tagId + "");
            properties.put("topicName", mCurrentSelectedTag.tagName + "");
        }

        TBSUtil.ctrlClicked(this, "FeedCreateCancel", properties);
        finish();

    }

    /**
     * Shows the success toast, increments the created-feed count and posts
     * CreateFeedCountChangedEvent. It then closes the keyboard and finishes with RESULT_OK.
     */
    private void openFeedsPage() {
        ViewUtil.showToast(getString(R.string.note_create_feed_success));
        PersonalModel.getInstance().createFeedCountPlus();
        EventBus.getDefault().post(new CreateFeedCountChangedEvent());
        dismissProgressDialog();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        setResult(RESULT_OK);
        finish();
    }

    private void sendUserTrack(String name) {
        TBSUtil.ctrlClicked(this, name, new Properties());
    }

    /**
     * Queues an upload for every picture whose chosen path has no URL yet. Each onFinish stores
     * the URL under the uploaded file path, and the feed is created when the map holds one entry
     * per picture. If nothing needed uploading, the feed is created directly.
     */
    private void uploadImageToServer() {
        if (!isSending) return;
        boolean isFinished = true;
        for (ImageItem imageItem : choosePicHelper.imageItems) {
            String path = null;
            // Path choice: the filtered file when a filter other than index 0 is applied and its
            // file exists, else the zoomed copy. doCreateFreshNesFeed looks the same paths up
            // again.
            if (imageItem.lastFilterIndex != 0) {
                path = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
            }
            if (path == null) {
                path = imageItem.getZoomPath();
            }
            // An image whose path already has a URL is not queued again.
            if (mUploadedHttpUrlMap.get(path) == null) {
                LogUtil.logD(TAG, "Will upload image to server");
                UploadFileInfo uploadFileInfo = new UploadFileInfo();
                uploadFileInfo.setFilePath(path);
                uploadFileInfo.setBizCode("guangjieshenqi");
                FileUploadMgr.getInstance().addTask(uploadFileInfo, new FileUploadBaseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {


                    }

                    @Override
                    public void onFinish(final String fileUrl) {

                    }

                    @Override
                    public void onFinish(final UploadFileInfo uploadFileInfo, final String fileUrl) {
                        LogUtil.logD(TAG, "Uploaded file to URL: " + fileUrl + " " + mUploadedHttpUrlMap.size() + " " + choosePicHelper.imageItems.size());
                        // Width and height are read from the local file and appended to the URL,
                        // so the feed carries picture dimensions.
                        int[] imageSize = UIUtils.getImageSize(uploadFileInfo.getFilePath());

                        HashMap queryParam = new HashMap();
                        queryParam.put("width", imageSize[0]+"");
                        queryParam.put("height", imageSize[1]+"");
                        String  finialUrl = NavUtil.getUrlWithExtra(fileUrl, queryParam);


                        mUploadedHttpUrlMap.put(uploadFileInfo.getFilePath(), finialUrl);
                        // Example with three pictures: the first two completions leave the size at
                        // 1 and 2, and the third makes it 3, which triggers feed creation.
                        if (mUploadedHttpUrlMap.size() == choosePicHelper.imageItems.size()) {
                            doCreateFreshNesFeed();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtil.logD(TAG, "Uploaded file error, " + code + " + " + message);

                    }

                    @Override
                    public void onError(String code, String message, String type) {
                        LogUtil.logD(TAG, "Uploaded file error, " + code + "," + message + "," + type);
                        // A type equal to the network-error string is replaced by the app's
                        // no-network message; any other type is appended to the server message.
                        if (type.equals("网络错误")) {
                            message = getString(R.string.no_net);
                        } else {
                            message += "+" + type;
                        }
                        // handleMessage's 80053 branch clears isSending, dismisses the progress
                        // dialog and shows this text.
                        Message msg = handler.obtainMessage(80053, message);
                        handler.sendMessage(msg);


                    }
                }, false);
                // At least one upload is pending, so feed creation waits for the upload callbacks.
                isFinished = false;
            }
        }

        if (isFinished) {
            doCreateFreshNesFeed();
        }
    }

    /**
     * Assembles the request: user and mall, trimmed text, @ data, the selected topic and store
     * tags, the nearby POI ID, the promotion, and the uploaded picture URLs. If sending was
     * cancelled in between, it only closes the progress dialog.
     */
    private void doCreateFreshNesFeed() {
        if (isSending) {
            ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
            CreateFeedParam createFeedParam = new CreateFeedParam();
            createFeedParam.userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            createFeedParam.mallId = mMallId;

            String text = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                createFeedParam.info = text;
            }
            // @ data is attached only when FreshHelper.checkFreshModel accepts the current text
            // against the collected models.
            if (FreshHelper.checkFreshModel(mEditText.getText().toString(), mFreshAtModels)) {
                String jsonString = FreshAtModels.getJsonString(mFreshAtModels);
                Logger.json(jsonString);
                createFeedParam.atInfo = jsonString;
            }


            if (mCurrentSelectedTag != null && mCurrentSelectedTag.tagType != TAGS_TYPE_NO_THEME) {
                tagInfos.add(mCurrentSelectedTag);
            }


            if (mLocationTag != null) {
                tagInfos.add(mLocationTag);
            }

            if (mTargetLocationObject != null) {
                createFeedParam.gdPoiId = mTargetLocationObject.mStrFindID;
            }

            if (currentEntity != null) {
                createFeedParam.promotionType = currentEntity.promotionType;
                createFeedParam.id = currentEntity.promotionId;
            }
            createFeedParam.tag = tagInfos;

            StringBuilder builder = new StringBuilder();
            // Follows the picture order. A picture whose path has no URL in the map is skipped, so
            // the list can be shorter than the picture count.
            for (ImageItem imageItem : choosePicHelper.imageItems) {
                // Path lookup order: filtered file, then zoomed copy, then original. This must
                // resolve to the same path used as the key during upload for the URL to be found.
                String path = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
                if (path == null) {
                    path = imageItem.getZoomPath();
                }
                if (path == null) {
                    path = imageItem.getImagePath();
                }
                if (mUploadedHttpUrlMap.get(path) != null) {
                    String url = mUploadedHttpUrlMap.get(path);
                    if (!TextUtils.isEmpty(url)) {
                        builder.append(url);
                        builder.append(",");
                    }
                }
            }


            // Removes the trailing comma: "u1,u2," becomes "u1,u2", and an empty builder stays
            // empty.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            lastPictures = builder.toString();

            createFeedParam.pic = lastPictures;

            // Destroys any earlier request before a new one is created, so only one create-feed
            // request is live.
            if (createFeedBusiness != null) {
                createFeedBusiness.destroy();
            }
            createFeedBusiness = new CreateFeedBusiness(handler, this);
            createFeedBusiness.doCreateFreshNewsFeed(createFeedParam);
        } else {
            dismissProgressDialog();
        }

    }

    /**
     * Index 0 is the first button added (give up) and cancels the edit through onCancel; any other
     * index does nothing here.
     */
    private void showDeleteConfirm(Context context, String s) {
        NoticeDialog dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                if (index == 0) {
                    onCancel();
                }
            }
        });
        dialog.setNoticeText(s);
        dialog.addNoticeButton("忍痛放弃");
        dialog.addNoticeButton("继续编辑");
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key is also routed here from onKeyDown, so leaving always needs confirmation.
        showDeleteConfirm(this, "真的要放弃编辑么？");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the edit timer; if the keyboard was showing before the pause, it is reopened.
        startTime = System.currentTimeMillis();
        if (isKeyboardShow) {
            enableInput();
        }
    }


    /**
     * Closes the dialog and destroys the create and filter requests, and stops the indoor shop
     * query, so none of them report to a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (createFeedBusiness != null) {
            createFeedBusiness.destroy();
            createFeedBusiness = null;
        }

        stopQuery();

        if (filterGdIdBusiness != null) {
            filterGdIdBusiness.destroy();
            filterGdIdBusiness = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard from whichever view has focus; with no focused view, nothing is done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logD("FeedsMainActivity", "requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            case REQUSET_TAG_CODE:
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                TagInfo tagInfo = (TagInfo) data.getSerializableExtra("data");
                Properties commonProperties = getCommonProperties();
                // A null tag means the user cleared the store, so the location is removed and
                // closePos stops the release-time prompt.
                if (tagInfo == null) {
                    setLocation(null, null);
                    closePos = true;
                    TBSUtil.ctrlClicked(this, "ShopSelectCancel", getCommonProperties());
                    break;
                }
                if (!TextUtils.isEmpty(tagInfo.tagName)) {
                    // Promotions are picked for a specific store (showCouponMenu passes
                    // mLocationTag.outId), so choosing a store not equal to the current one drops
                    // the selected promotion.
                    if (mLocationTag != null) {
                        if (!tagInfo.equals(mLocationTag)) {
                            setCouponResult(null);
                        }
                    }
                    setLocation(tagInfo, null);
                    commonProperties.put("shopId", tagInfo.outId + "");
                    TBSUtil.ctrlClicked(this, "ShopSelectDone", commonProperties);
                }
                break;
            // Request code used by atPerson for the mention picker.
            case 254:
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                onGetAtResult(data.<FreshAtModels.Model>getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY"),
                        data.getBooleanExtra("is_with_at", false));
                break;
        }

        choosePicHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAtPerson() {
        atPerson(false);
    }

    /**
     * Inserts each returned model into the text; a null or empty list changes nothing.
     */
    @Override
    public void onGetAtResult(List<FreshAtModels.Model> list, boolean isAtType) {
        if (list != null && list.size() > 0) {
            for (FreshAtModels.Model model : list) {
                addFreshAtModel(model, isAtType);
            }
        }
    }

    /**
     * Example: 4 pictures give 5 cells with the add cell last, 8 give 9, and 9 or more give
     * exactly 9 with no add cell.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int addCount = 0;
            int realCount = getImgSize();
            if (realCount < MAX_PIC_SIZE) {
                addCount++;
            } else {
                return MAX_PIC_SIZE;
            }
            return realCount + addCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled cells keep their Holder in the view tag. Picture cells show a placeholder, then
         * the picture, and bind click handlers to the captured position; the cell after the
         * pictures becomes the add cell.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.l_fresh_news_choose_pic, null);
                holder = new Holder();
                holder.ivImg = (MJUrlImageView) convertView.findViewById(R.id.choose_pic_img);
                holder.chooseImg = (ImageView) convertView.findViewById(R.id.show_choose_popup);
                holder.rlCancel = (RelativeLayout) convertView.findViewById(R.id.choose_pic_selected);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.choose_pic_cancel);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Reset because a recycled cell may still carry an earlier picture's rotation.
            holder.ivImg.setRotation(0);
            if (position < getImgSize()) {
                final ImageItem imageItem = choosePicHelper.imageItems.get(position);
                holder.ivImg.setVisibility(View.VISIBLE);
                holder.ivImg.setImageResource(R.drawable.set_station);
                // Display path order: thumbnail, then zoomed copy, then original.
                String displayPath = imageItem.getThumbnailPath() == null ? (imageItem.getZoomPath() == null ? imageItem.getImagePath() : imageItem.getZoomPath()) : imageItem.getThumbnailPath();
                if (imageItem.lastFilterIndex == 0) {
                    holder.ivImg.setRotation(ImageUtils.readPictureDegree(displayPath));
                    holder.ivImg.setImageUrl(displayPath);
                } else {
                    // the rotation is read from the unfiltered picture
                    String filteredPath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
                    holder.ivImg.setRotation(ImageUtils.readPictureDegree(displayPath));
                    holder.ivImg.setImageUrl(filteredPath == null ? displayPath : filteredPath);
                }

                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSending) {
                            toast("努力发布中");
                            return;
                        }
                        choosePicHelper.filterImage(position);
                    }
                });
                holder.rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a picture is blocked while publishing.
                        if (isSending) {
                            toast("努力发布中");
                            return;
                        }
                        removeImageItem(position);
                    }
                });
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.chooseImg.setVisibility(View.GONE);

            } else {
                //choose image
                holder.chooseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClosePageWhenDenied(false);
                        PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(FreshNewsActivity.this);
                    }
                });
                holder.chooseImg.setVisibility(View.VISIBLE);
                // Clears the tag and bitmap so a recycled picture cell doesn't show its old image
                // under the add button.
                holder.ivImg.setTag(null);
                holder.ivImg.setImageBitmap(null);

                holder.ivImg.setVisibility(View.GONE);
                holder.rlCancel.setOnClickListener(null);
                holder.deleteImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            public RelativeLayout rlCancel;
            public MJUrlImageView ivImg;
            public ImageView chooseImg;
            public ImageView deleteImage;
        }

    }

    /**
     * 去掉图片
     */
    private void removeImageItem(int index) {
        String id = String.valueOf(choosePicHelper.imageItems.get(index).getImageId());
        choosePicHelper.imageSortIds.remove(id);
        choosePicHelper.imageItems.remove(index);
        checkReleaseButtonState();
        gridAdapter.notifyDataSetChanged();
    }


    @Override
    public void actionNeedCameraPermission() {
        // Hides the keyboard, refuses while publishing, then starts choosing pictures and records
        // PhotoAdd.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (isSending) {
            toast("努力发布中");
            return;
        }
        choosePicHelper.startChoose();
        TBSUtil.ctrlClicked(this, "PhotoAdd");
    }

    //发布fresh按钮点击事件
    private void checkRelease() {
        if (mEditText.getText().toString().trim().length() == 0 && choosePicHelper.imageItems.size() == 0) {
            showInputInfoDialog(getString(R.string.note_input_text_please));

        } else if (mEditText.getText().toString().trim().length() > 1000) {
            showInputInfoDialog(getString(R.string.note_input_text_exceed));
        } else if (!closePos && !hasShowLocationDialog && mLocationTag == null && mTargetLocationObject == null) {
            showPosConfirm(this);
        } else {
            doRelease();
        }
    }

    /**
     * Only hides the soft keyboard; the keyboard flags change later through the scroll view's
     * input-method callback.
     */
    private void disableInput() {
        if (mEditText != null) {
            final InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }

    }


    /**
     * Posting defers the focus request and showSoftInput until the EditText has been laid out.
     */
    private void enableInput() {
        if (mEditText != null) {
            mEditText.post(new Runnable() {

                @Override
                public void run() {
                    mEditText.requestFocus();
                    final InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.showSoftInput(mEditText, 0);
                }
            });
        }

    }


    /**
     * The toggle icon shows a keyboard while the emoji panel is open and a face while it is
     * closed.
     */
    private void setEemojiKeyBoardVisible(boolean isShow) {
        isEmojiViewShow = isShow;
        if (isEmojiViewShow) {
            expressImageView.setImageResource(R.drawable.ic_reply_bar_keyboard);
            emojiKeyBoardView.setVisibility(View.VISIBLE);
        } else {
            expressImageView.setImageResource(R.drawable.ic_reply_bar_face);
            emojiKeyBoardView.setVisibility(View.GONE);
        }

    }

    /**
     * A shown keyboard forces the edit bar visible and the emoji panel closed. A hidden keyboard
     * hides the bar unless the emoji panel was requested, in which case the panel opens in the
     * keyboard's place.
     */
    private void keyboardShow(boolean show) {
        isKeyboardShow = show;
        if (isKeyboardShow) {
            editLayout.setVisibility(View.VISIBLE);
            setEemojiKeyBoardVisible(false);

        } else {
            if (!isEmojiViewShow) {
                editLayout.setVisibility(View.GONE);
            } else {
                setEemojiKeyBoardVisible(true);
            }
        }

    }


    /**
     * Binds the edit bar (emoji toggle, @ button, emoji keyboard) and the touch rules that switch
     * between the soft keyboard and the emoji panel.
     */
    private void setExpressionLayout() {
        editLayout = findViewById(R.id.lt_edit);
        expressionLayout = findViewById(R.id.lt_expression);
        expressView = editLayout.findViewById(R.id.lt_exp);
        expressImageView = (ImageView) editLayout.findViewById(R.id.iv_exp);
        atView = editLayout.findViewById(R.id.lt_at);

        emojiKeyBoardView = (EmojiKeyBoardView) editLayout.findViewById(R.id.emoji_keyboard);

        // An empty listener makes the layout clickable, so taps on it are consumed and do nothing.
        expressionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        atView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atPerson(true);
            }
        });

        // With the keyboard up, this marks the emoji panel as wanted and hides the keyboard, so
        // the hide callback in keyboardShow then opens the panel. With the panel open, it closes
        // the panel and brings the keyboard back. With neither shown, nothing happens.
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShow) {
                    isEmojiViewShow = true;
                    disableInput();
                    expressImageView.setImageResource(R.drawable.ic_reply_bar_face);
                } else {
                    if (isEmojiViewShow) {
                        setEemojiKeyBoardVisible(false);
                        enableInput();
                    }
                }
            }
        });


        mScrollView.setOnInputMethodChangedListener(new InputMethodScrollView.OnInputMethodChangedListener() {
            @Override
            public void onInputMethodChanged(boolean show) {
                keyboardShow(show);
            }
        });

        // Scrolling closes whichever input is open; returning false lets the scroll view still
        // scroll.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        if (isKeyboardShow) {
                            disableInput();
                        } else if (isEmojiViewShow) {
                            setEemojiKeyBoardVisible(false);
                        }
                        break;
                }

                return false;
            }
        });

        //设置EditText 的点击对键盘的操作影响.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            public final static int MAX_CLICK_DURATION = 200;
            public long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long duration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (duration < MAX_CLICK_DURATION && !isKeyboardShow) { //click event has occurred
                            setEemojiKeyBoardVisible(false);
                            enableInput();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        isEmojiViewShow = false;
                        disableInput();
                        break;
                    default:
                        break;
                }
                // The event is handed to the EditText itself because this listener returns true,
                // which would otherwise stop cursor placement and selection.
                mEditText.onTouchEvent(event);

                return true;
            }
        });
    }

    /**
     * Inserts at the selection start, so a selected range is not replaced.
     */
    @Override
    public void onEmojiellected(String emoji) {
        mEditText.getText().insert(mEditText.getSelectionStart(), emoji);
    }

    /**
     * Models that fail isExactly are dropped. Type 0 is recorded as a store and type 1 as a user;
     * other types are not recorded, but their text is still inserted. isAtType is true when the
     * picker came from the @ button and false when it came from onAtPerson.
     */
    private void addFreshAtModel(FreshAtModels.Model model, boolean isAtType) {

        boolean exactly = FreshAtModels.Model.isExactly(model);
        if (!exactly) return;
        if (mFreshAtModels == null) {
            mFreshAtModels = new FreshAtModels();
        }
        if (model.getType() == 0) {
            mFreshAtModels.addStore(model);
        } else if (model.getType() == 1) {
            mFreshAtModels.addUser(model);
        }

        final String at;
        if (isAtType) {
            at = FreshAtModels.Model.getAtStringWithOutBeginAt(model);
        } else {
            at = FreshAtModels.Model.getAtStringWithOutBegin(model);

        }
        // An empty mention string inserts nothing, though the model has already been recorded
        // above.
        if (!TextUtils.isEmpty(at)) {
            mEditText.getText().insert(mEditText.getSelectionStart(), at);
        }
    }

    /**
     * Posts a delete key press to the EditText, so deletion behaves like a backspace at the
     * cursor.
     */
    @Override
    public void onDelete() {
        if (mEditText != null) {
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            });
        }
    }

    /**
     * Opens the mention picker for this mall; the result returns with request code 254 and is
     * handled in onActivityResult.
     */
    private void atPerson(boolean isAtType) {
        Intent intent = new Intent();
        intent.setClass(this, ForwardShopManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("key_mall_id", mMallId);
        bundle.putBoolean("is_with_at", isAtType);
        intent.putExtras(bundle);
        startActivityForResult(intent, 254);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Null for both clears the location and every check mark. Otherwise a tag takes precedence
     * over an object, the other field is cleared, and the matching quick-pick row is marked using
     * the tag's gdFId or the object's mStrFindID.
     */
    private void setLocation(TagInfo tagInfo, IndoorObject indoorObject) {
        if (tagInfo == null && indoorObject == null) {
            mTvStoreName.setVisibility(View.GONE);
            mTvStoreHint.setVisibility(View.VISIBLE);
            mTvStoreHint.setText("选择相关门店");
            mIvLocation.setImageResource(R.drawable.fresh_news_location_gray);
            mLocationTag = null;
            mTargetLocationObject = null;
            updatePosLayout(null);
        } else {
            mTvStoreName.setVisibility(View.VISIBLE);
            mTvStoreHint.setVisibility(View.GONE);
            mIvLocation.setImageResource(R.drawable.fresh_news_location_blue);
            if (tagInfo != null) {
                mTvStoreName.setText(tagInfo.tagName);
                mLocationTag = tagInfo;
                mTargetLocationObject = null;
                updatePosLayout(tagInfo.gdFId);
            } else {
                mTvStoreName.setText(indoorObject.mStrNameZn);
                mTargetLocationObject = indoorObject;
                mLocationTag = null;
                updatePosLayout(indoorObject.mStrFindID);
            }
        }
    }

    private void updateHint(String text) {
        mEditText.setHint(text);
    }


    /**
     * The add-store row and the "more" row both open the store picker; the promotion row opens the
     * promotion menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_add_store:
            case R.id.lt_pos_more:
                gotoTagActivity();
                break;
            case R.id.tv_store_hint:
                //清除
                if (mTvStoreName.getVisibility() == View.VISIBLE) {
                    setLocation(null, null);
                } else {//选择
                    gotoTagActivity();
                }
                gotoTagActivity();
                break;
            case R.id.lt_coupon_click:
                showCouponMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current choice to the picker: the store ID when a store tag is set, else the POI
     * ID of a nearby object. The type value 4 equals the tagType that getLocationTag gives store
     * tags.
     */
    private void gotoTagActivity() {
        Intent intent = new Intent();
        intent.setClass(this, TagsActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("mall_id_key", mMallId);
        if (mLocationTag != null) {
            intent.putExtra("TARGET_CHOICE_SHOP_STORE_ID", mLocationTag.outId);
        } else {
            if (mTargetLocationObject != null) {
                intent.putExtra("TARGET_CHOICE_SHOP_GD_ID", mTargetLocationObject.mStrFindID);
            }
        }
        TBSUtil.ctrlClicked(this, "ShopSelect", getCommonProperties());
        startActivityForResult(intent, REQUSET_TAG_CODE);
    }

    /**
     * Confirming opens the store picker. The flag is set as soon as the dialog is shown, so a
     * later release tap skips the prompt whichever way it is closed.
     */
    private void showPosConfirm(Context context) {
        NoticeDialog dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                if (index == 0) {
                    gotoTagActivity();
                }
            }
        });
        dialog.setNoticeText("请选择相关门店");
        dialog.addNoticeButton("确认");
        dialog.show();
        hasShowLocationDialog = true;
    }

    /**
     * Destroys the previous filter request before a new one is sent, so only the latest shop set
     * reaches filterHandlerCallBack.
     */
    private void doFilterGdId(Set<String> value) {
        if (filterGdIdBusiness != null) {
            filterGdIdBusiness.destroy();
        }
        filterGdIdBusiness = new FilterGdIdBusiness(filterHandler, this);
        filterGdIdBusiness.doFilter(value);
    }

    private void queryShop() {
        if (indoorShopManager != null) {
            indoorShopManager.getShopList();
        }
    }

    private void stopQuery() {
        if (indoorShopManager != null) {
            indoorShopManager.stop();
        }
    }


    /**
     * Rebuilds the quick-pick rows from exitShopObjectList and registers each in posViewMap; the
     * last row has no divider.
     */
    private void refreshPosLayout() {
        if (exitShopObjectList == null || exitShopObjectList.size() <= 0) {
            return;
        }
        posViewMap.clear();
        mNearLayout.setVisibility(View.VISIBLE);
        mPosLayout.removeAllViews();
        int size = exitShopObjectList.size();
        for (int i = 0; i < size; i++) {
            View posView = getPosView(exitShopObjectList.get(i), i == size - 1);
            mPosLayout.addView(posView);
            posViewMap.put(exitShopObjectList.get(i).mStrFindID, posView);
        }
    }

    /**
     * Tapping a row makes that shop the location and clears any store tag.
     */
    private View getPosView(final IndoorObject object, boolean isLast) {
        if (object != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_fresh_news_pos, null);
            view.setLayoutParams(commonLayoutParams);
            TextView posName = (TextView) view.findViewById(R.id.tv_pos);
            View lineView = view.findViewById(R.id.view_line);
            posName.setText(object.mStrNameZn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLocation(null, object);
                }
            });
            if (isLast) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        return null;
    }



    /**
     * Shows the check mark only on the row whose key equals id; a null id matches no key, so every
     * mark is hidden. INVISIBLE keeps the row layout stable.
     */
    private void updatePosLayout(String id) {
        if (posViewMap.size() > 0) {
            for (Map.Entry<String, View> entry : posViewMap.entrySet()) {
                View view = entry.getValue();
                if (view != null) {
                    View iv = view.findViewById(R.id.iv_choice);
                    if (entry.getKey().equals(id)) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The click listener and mChooseView are created only when the row is shown, and
     * showCouponMenu relies on mChooseView, which exists only after this.
     */
    private void setCouponLayout(boolean show) {
        if (show) {
            mCouponChooseLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lt_coupon_click).setOnClickListener(this);
            mChooseView = new FreshChooseView(this);
        } else {
            mCouponChooseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A promotion needs a store tag, because the menu loads promotions for mLocationTag.outId; a
     * nearby object alone is not enough.
     */
    private void showCouponMenu() {
        if (mLocationTag == null) {
            showInputInfoDialog(getString(R.string.note_chhose_location_please));
        } else {
            TBSUtil.ctrlClicked(this, "RightSelect", getCommonProperties());
            mChooseView.showBottomMenu(mLocationTag.outId, this, currentEntity);
        }
    }

    /**
     * Null hides the selected-promotion row. Otherwise the row is rebuilt with one item whose
     * delete button clears the choice, and tapping the row reopens the menu.
     */
    private void setCouponResult(StorePromotionResult.Entity entity) {
        currentEntity = entity;
        if (currentEntity == null) {
            mCouponSelectedLayout.setVisibility(View.GONE);
        } else {
            mCouponSelectedLayout.setVisibility(View.VISIBLE);
            mCouponSelectedContentLayout.removeAllViews();
            View view = FreshChooseViewItemHelper.getFreshChooseViewItem(FreshNewsActivity.this, entity);
            FreshChooseViewItemHelper.setDelete(view, true, new FreshChooseViewItemHelper.onDeleteListener() {
                @Override
                public void onDelete() {
                    setCouponResult(null);
                }
            });
            mCouponSelectedContentLayout.addView(view);
            mCouponSelectedContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCouponMenu();
                }
            });
        }
    }

    /**
     * Applies the chosen promotion and tracks it, labelling type 0 as "rights" and any other type
     * as "activity".
     */
    @Override
    public void forResult(StorePromotionResult.Entity entity) {
        setCouponResult(entity);
        Properties commonProperties = getCommonProperties();
        if (entity != null) {
            if (entity.promotionType == 0) {
                commonProperties.put("promotionType", "rights");
            } else {
                commonProperties.put("promotionType", "activity");
            }
            commonProperties.put("promotionId", entity.promotionId);
        }
        TBSUtil.ctrlClicked(this, "RightSelectDone", commonProperties);
    }

    /**
     * Base tracking properties: the mall and the logged-in user ID.
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", mMallId + "");
        properties.put("feedOwner", Login.getUserId());
        return properties;
    }

    /**
     * Single-button notice; the button press is only logged.
     */
    private void showInputInfoDialog(String info) {
        NoticeDialog inputInfoDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                LogUtil.logD(TAG, "On notice dialog button clicked, index:" + index);
            }
        });

        inputInfoDialog.setNoticeText(info);
        inputInfoDialog.addNoticeButton(getString(R.string.default_confirm));
        inputInfoDialog.show();
    }

    /**
     * A second tap while sending only shows the progress dialog again. The dialog and the
     * compress-or-upload step are posted to the handler, so they run after the current click
     * finishes. With no pictures, the feed is created at once.
     */
    private void doRelease() {
        if (!isSending) {
            isSending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("努力发布中");
                }
            });
        } else {
            LogUtil.logD("正在发送...");
            showProgressDialog("努力发布中");
            return;
        }
        if (choosePicHelper.imageItems == null || choosePicHelper.imageItems.size() == 0) {
            doCreateFreshNesFeed();
        } else {
            mUploadedHttpUrlMap.clear();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkIsNeedCompress()) {
                        uploadImageToServer();
                    } else {
                        asyncCompress();
                    }
                }
            });

        }
    }

    /**
     * Returns true when any picture has neither a usable filtered file (when filtered) nor a
     * zoomed copy, meaning asyncCompress must produce one first.
     */
    private boolean checkIsNeedCompress() {
        for (ImageItem imageItem : choosePicHelper.imageItems) {
            String url = null;
            if (imageItem.lastFilterIndex != 0) {
                url = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
            }
            if (url == null) {
                url = imageItem.getZoomPath();
            }
            if (url == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a new thread. A filtered picture with no filtered file is rendered into the streets
     * folder as "<md5 of original path>_<filter index>z.jpg" and recorded in filteredBitmapsPath.
     * A picture still lacking a zoomed copy is passed to decodeBitmap. Exceptions are printed and
     * the upload is posted back to the handler.
     */
    private void asyncCompress() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ImageItem item : choosePicHelper.imageItems) {
                        // Returning exits run before the upload is posted, so clearing isSending
                        // stops the whole chain.
                        if (!isSending) {
                            return;
                        }
                        String url = null;
                        if (item.lastFilterIndex != 0) {
                            url = item.filteredBitmapsPath.get(item.lastFilterIndex);

                            if (url == null) {
                                PhotoFilterActivity.decodeBitmap(item);
                                String md5 = IOUtil.getMd5(item.getImagePath());
                                String name = md5 + "_" + item.lastFilterIndex + "z.jpg";
                                String output_url = Environment.getExternalStorageDirectory() + "/streets/" + name;
                                if (PhotoFilterActivity.createFilterPicture(item.lastFilterIndex, item.getZoomPath(), output_url)) {
                                    url = output_url;
                                    item.filteredBitmapsPath.put(item.lastFilterIndex, output_url);
                                }
                            }
                        }
                        if (url == null && item.getZoomPath() == null) {
                            PhotoFilterActivity.decodeBitmap(item);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadImageToServer();
                    }
                });

            }
        }).start();
    }

    /**
     * Handles results posted to the activity's handler, after the superclass has seen them.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Ends the send, closes the dialog and shows the no-network message.
            case 39313:
                LogUtil.logD(TAG, "Network unavailable");
                isSending = false;
                dismissProgressDialog();
                handleErrors(getString(R.string.no_net));
                break;
            // All three codes carry a TopicsResult and feed onTopicsCallBack.
            case 90067:
            case 90068:
            case 90069:
                onTopicsCallBack((TopicsResult) msg.obj);
                break;
            case 80053:
                isSending = false;
                LogUtil.logD(TAG, "Upload file error");
                dismissProgressDialog();
                handleErrors((String) msg.obj);
                break;
            // Stores the new feed ID, posts NewFreshThingsCreatedEvent, increments the count, and
            // records FeedCreateDone with topic, timing and promotion. It then finishes with
            // RESULT_OK.
            case 80024:
                LogUtil.logD(TAG, "Create feed success");
                CreateFeedResult createFeedResult = (CreateFeedResult) msg.obj;
                feedId = createFeedResult.feedId;
                isSending = false;
                dismissProgressDialog();
                ViewUtil.showToast("发布成功，再来一发吧 ");
                FreshThingsInfo freshThingsInfo = createFeedResult.freshThing;
                EventBus.getDefault().post(new NewFreshThingsCreatedEvent(freshThingsInfo));
                PersonalModel.getInstance().createFangleCountPlus();
                Properties amapSearchPoiProperties = new Properties();
                amapSearchPoiProperties.put("mallId", mMallId + "");
                amapSearchPoiProperties.put("shopId", 0 + "");
                amapSearchPoiProperties.put("feedId", createFeedResult.feedId + "");
                amapSearchPoiProperties.put("feedOwner", freshThingsInfo.tbUserId + "");
                amapSearchPoiProperties.put("topicId", freshThingsInfo.tagId + "");
                amapSearchPoiProperties.put("topicName", freshThingsInfo.topic + "");
                amapSearchPoiProperties.put("startTime", startTime + "");
                amapSearchPoiProperties.put("endTime", System.currentTimeMillis() + "");

                amapSearchPoiProperties.put("endTime", System.currentTimeMillis() + "");
                if (currentEntity != null) {
                    if (currentEntity.promotionType == 0) {
                        amapSearchPoiProperties.put("promotionType", "rights");
                    } else {
                        amapSearchPoiProperties.put("promotionType", "activity");
                    }
                    amapSearchPoiProperties.put("promotionId", currentEntity.promotionId);
                }
                TBSUtil.ctrlClicked(this, "FeedCreateDone", amapSearchPoiProperties);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            // NOT_TALENT and CHECK_TEXT_FAILED get their own messages, the latter using the server
            // message when present; anything else, including a null result, shows the generic
            // failure text.
            case 80025:
                LogUtil.logD(TAG, "Create feed error");
                isSending = false;
                dismissProgressDialog();
                CreateFeedResult result = (CreateFeedResult) msg.obj;
                if (result != null && "NOT_TALENT".equals(result.errorCode)) {
                    handleErrors("亲的达人资格已被取消~");
                } else if (result != null && "CHECK_TEXT_FAILED".equals(result.errorCode)) {
                    String message = result.message;
                    handleErrors(TextUtils.isEmpty(message) ? "请检查文本内容是否合规" : message);
                } else {
                    handleErrors(getString(R.string.note_create_feed_failed));
                }

                break;
        }
    }


    /**
     * The chosen pictures are saved and restored by ChoosePicHelper, so the grid survives the
     * activity being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (choosePicHelper != null) {
            choosePicHelper.doOnSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (choosePicHelper != null){
            choosePicHelper.doOnRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Order matters: the intent sets the mall and preset store before views are built, the picture
     * chooser must exist before initViews, and topics are requested last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleNavPostFreshThingsIntent(getIntent());
        setContentView(R.layout.activity_fresh_news);

        handleIntent();
        initPicChooser();
        initViews();
        initCacheDirectory();
        queryTags();

    }

    /**
     * Requests the topics for mMallId with the activity's handler; the handleMessage branch that
     * casts msg.obj to TopicsResult passes it to onTopicsCallBack, which fills the tag grid.
     */
    private void queryTags() {
        GetTopicsBusiness business = new GetTopicsBusiness(handler, this);
        business.getTopics(mMallId);
    }

}
