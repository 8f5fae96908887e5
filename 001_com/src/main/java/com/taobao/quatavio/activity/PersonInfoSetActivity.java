/*
 * Shows one user's profile, either as an editable form for the signed-in user or as a read-only
 * view of someone else. onCreate first copies URL parameters into the intent extras, then compares
 * the requested user id with PersonalModel's current user id. Another user's profile gets
 * read-only views and a GetUserInfoBusiness fetch; the current user's form is filled from
 * PersonalModel. Save validates the text, uploads a newly chosen avatar if there is one, then
 * sends an UpdateUserInfoBusiness request. Fetch results, update results and the image preview all
 * arrive on the one shared handler, whose success branch writes the saved values to PersonalModel
 * and posts a UserInfoChangedEvent.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.GetUserInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieUpdateUserResponseData;
import com.taobao.quatavio.business.UpdateUserInfoBusiness;
import com.taobao.quatavio.business.datatype.SelectionCity;
import com.taobao.quatavio.business.datatype.UpdateUserInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.UserInfoChangedEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.ChoosePicHelper;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.PopupWindowController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import com.taobao.shoppingstreets.activity.PermissionCameraActivity;
import com.taobao.shoppingstreets.activity.PermissionCameraActivityPermissionsDispatcher;

/**
 * 个人信息页面（编辑页面&他人用户信息页面）
 */
public class PersonInfoSetActivity extends PermissionCameraActivity implements View.OnClickListener, ChoosePicHelper.ChoosePicListener, UIHelper.onDialogCancelListener {
    private static String TAG = PersonInfoSetActivity.class.getSimpleName();

    /**
     * City string sent on save: seeded from PersonalModel.getCityCode() in initData and replaced
     * by SelectionCity.name after a pick; the save success branch writes it back through
     * setCityCode.
     */
    private String mCityName;
    private PopupWindowController mPopupController;

    //点击弹窗的按钮标题
    private String[] mPopupMenuTags = {"拍照", "从相册选择"};

    private CircleImageView mCircleImageView;
    private ImageView headImageArrow;
    // 个人基本信息
    private TextView mPersonCity;
    private TextView mSelectCityTextView;
    private ImageView cityArrow;
    private TextView mTalentTitle;
    private EditText mEditTextInfo;
    /**
     * Scratch holder for truncated nick or bio text, read only right after it is assigned.
     */
    private String stringTemp;
    private ImageView mWomanImage;
    private ImageView mManImage;
    private TextView mWomanTextView;
    private TextView mManTextView;

    public static final String Nav_PersonEdit_Param_UserId = "userId";
    public static final String Nav_PersonEdit_Param_Editable = "editable";

    /**
     * 相册或者拍照最终返回的图片结果。
     */
    private String mImageCropCache;

    //昵称
    private EditText mEditTextNick;

    private LinearLayout mPersonLayout;
    private LinearLayout mPersonPicLayout;
    private LinearLayout mSelectCity;
    private RelativeLayout mRelativeLayout;

    /**
     * 1 means female and anything else male, as initData branches; the sex icons' click handlers
     * set exactly 1 or 0, and save sends this value.
     */
    private int mSex;

    private static final int UPLOAD_SUCCESS = 292;
    private static final String checkFail = "CHECK_TEXT_FAILED";
    private static final String nickByuse = "NICK_IN_USE";

    public static final String KEY_TRANS_USER_ID = "KEY_TRANS_USER_ID";

    /**
     * Profile to show; compared with the current user id in onCreate to choose edit or read-only
     * mode.
     */
    private long userId = 0;
    /**
     * Created by initPicChoose near the end of onCreate; the null checks in the state and result
     * callbacks cover calls made before it exists.
     */
    private ChoosePicHelper choosePicHelper;
    /**
     * Preview decoded in doAfterPicChange and drawn by the SHOWIMAGE handler branch.
     */
    private Bitmap mBitmapSrc = null;
    /**
     * Preview message code. It shares one switch with the business result codes 80064, 80065 and
     * 11020 to 11022, so it must not equal any of them.
     */
    private static final int SHOWIMAGE = 291;
    private BaseTopBarBusiness tBarBusiness;

    public static final String WEEX_EDITABLE = "weex_editable";
    private boolean isEditable = true;

    private GetUserInfoBusiness mGetUserInfoBusiness;
    private UpdateUserInfoBusiness mUpdateUserInfoBusiness;
    private Uri mImageUri;
    /**
     * Avatar URL from the upload. It is reset in onCreate, set in
     * PhotoFileUploadListener.onFinish, and read on save success to update PersonalModel's logo
     * and the posted event; null means no upload finished.
     */
    private String upLoadUrl;

    /**
     * Destroys and clears both business objects, so the null checks in doUpdateUserInfo and
     * onDialogCancel see them as gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetch lives until destroy, so it can still return after the page resumes.
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness = null;
        }
        if (mUpdateUserInfoBusiness != null) {
            mUpdateUserInfoBusiness.destroy();
            mUpdateUserInfoBusiness = null;
        }
    }

    /**
     * Lets ChoosePicHelper store its own state in the same bundle; onRestoreInstanceState hands
     * that bundle back to it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (choosePicHelper != null) {
            choosePicHelper.doOnSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (choosePicHelper != null) {
            choosePicHelper.doOnRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Order matters: handleEditPageIntent must run before getExtras so URL parameters are in the
     * extras read next, and the top bar must exist before initOtherPeopleViews hides its right
     * button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        handleEditPageIntent(getIntent(), this);

        // With a bundle present, a missing key yields Bundle defaults, 0 for userId and false for
        // isEditable, not the field initializers; without a bundle both initializers stay.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userId = b.getLong(KEY_TRANS_USER_ID);
            isEditable = b.getBoolean(WEEX_EDITABLE);
        }
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, true, false, false);
        tBarBusiness.setTitle("个人资料");
        tBarBusiness.rView.getTvRight().setText("保存");
        // Back records a click event, then closes the page.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(PersonInfoSetActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        tBarBusiness.rView.getTvRight().setOnClickListener(new View.OnClickListener() {

            // Clearing touch focus on both fields first ends any typing; a field regains it only
            // when tapped again through its listener in initViews.
            @Override
            public void onClick(View view) {
                mEditTextNick.setFocusableInTouchMode(false);
                mEditTextNick.clearFocus();
                mEditTextInfo.setFocusableInTouchMode(false);
                mEditTextInfo.clearFocus();
                //获取服务器信息更新
                final UpdateUserInfo userInfo = new UpdateUserInfo();
                // The request is filled before validation; a failed check returns without sending
                // anything or recording the click.
                userInfo.sex = mSex;
                userInfo.city = mCityName;
                userInfo.tjNick = mEditTextNick.getText().toString().trim();
                userInfo.userInfo = mEditTextInfo.getText().toString().trim();
                // Lengths use trimmed text, so "  abc  " counts 3. The nick must have 1 to 15
                // chars; the bio may be empty but at most 140.
                if (mEditTextNick.getText().toString().trim().length() > 15) {
                    ViewUtil.showToast("昵称最多15个字");
                    return;
                }
                if (mEditTextNick.getText().toString().trim().length() == 0) {
                    ViewUtil.showToast("昵称至少1个字");
                    return;
                }
                if (mEditTextInfo.getText().toString().trim().length() > 140) {
                    ViewUtil.showToast("最多写140简介哦");
                    return;
                }
                // With a picked image still on disk, the update is sent later from
                // PhotoFileUploadListener.onFinish. Otherwise logoUrl is null, which fastjson
                // leaves out of the JSON by default, and the update goes out now.
                if (imageCropCacheExist()) {
                    fileUpLoadImage(userInfo);
                } else {
                    userInfo.logoUrl = null;
                    String userInfoJson = JSONObject.toJSONString(userInfo);
                    doUpdateUserInfo(userInfoJson);
                }
                sendUserTrack("user_info_save_clicked");
            }
        });
        // Any id other than the current user's, including the 0 default, takes the read-only path
        // and fetches that user from the server.
        if (userId != PersonalModel.getInstance().getCurrentUserId()) {
            initOtherPeopleViews();
            if (mGetUserInfoBusiness != null) {
                mGetUserInfoBusiness.destroy();
                mGetUserInfoBusiness = null;
            }
            mGetUserInfoBusiness = new GetUserInfoBusiness(handler, this);
            mGetUserInfoBusiness.getUserInfo(userId);
        } else {
            // The current user's form is filled only from PersonalModel, with no network fetch.
            initViews();
            initData();
        }
        initPicChoose();

        upLoadUrl = null;
        // Registers this activity so that cancelling the progress dialog calls onDialogCancel.
        setDialogCancelListener(this);
    }

    /**
     * ChoosePicHelper calls this after a pick. The last image path becomes mImageCropCache, which
     * save checks to decide on an upload; a null item or empty path keeps the earlier choice.
     */
    @Override
    public void doAfterPicChange() {
        ImageItem item = choosePicHelper.getLastImage();
        if (item != null && !TextUtils.isEmpty(item.getImagePath())) {
            mImageCropCache = item.getImagePath();
            // The bitmap is drawn through the handler, created with the no-arg constructor during
            // activity construction, so the view change runs on the main thread.
            mBitmapSrc = ImageUtils.sampleFileToBitmap(mImageCropCache, 0, 0);
            Message msg = new Message();
            msg.what = SHOWIMAGE;
            handler.sendMessage(msg);
        }
    }

    /**
     * True only for a non-empty path whose file exists; if the cache file is gone, save skips the
     * upload and keeps the old avatar.
     */
    private boolean imageCropCacheExist() {
        if (!TextUtils.isEmpty(mImageCropCache)) {
            File file = new File(mImageCropCache);
            return file.exists();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 判断目录是否存在，不存在则创建。
     *
     * @param dir 目录名
     */
    public static void makeRootDirectory(String dir) {
        // Creates missing parent directories as well. The mkdirs result is ignored and any
        // exception is printed and swallowed, so the caller cannot tell whether the directory
        // exists afterwards.
        File file = null;
        try {
            file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the edit form from PersonalModel; the text limits match the checks in the save
     * handler.
     */
    private void initData() {
        mCircleImageView.setImageUrl(PersonalModel.getInstance().getLogoUrl());

        // A non-empty title is shown as "V " plus the title; an empty one hides the label.
        if (PersonalModel.getInstance().getTalentTitle().length() > 0) {
            mTalentTitle.setText("V" + " " + PersonalModel.getInstance().getTalentTitle());
        } else {
            mTalentTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(PersonalModel.getInstance().getUserInfo())) {
            if (PersonalModel.getInstance().getUserInfo().length() > 140) {
                // Text over 140 chars is cut to 140, the limit checked on save.
                stringTemp = PersonalModel.getInstance().getUserInfo().substring(0, 140);
                mEditTextInfo.setText(stringTemp);
            } else {
                mEditTextInfo.setText(PersonalModel.getInstance().getUserInfo());
            }
        } else {
            // An empty stored bio leaves the field empty and shows a hint instead.
            mEditTextInfo.setHint("介绍下自己吧");
        }

        if (!TextUtils.isEmpty(PersonalModel.getInstance().getUserNick())) {
            if (PersonalModel.getInstance().getUserNick().length() > 15) {
                // Same rule for the nick: cut to 15, the limit checked on save.
                stringTemp = PersonalModel.getInstance().getUserNick().substring(0, 15);
                mEditTextNick.setText(stringTemp);
            } else {
                mEditTextNick.setText(PersonalModel.getInstance().getUserNick());
            }
        }

        // The label and mCityName take the same stored value, so saving without picking a city
        // sends it back unchanged.
        mPersonCity.setText(PersonalModel.getInstance().getCityCode());
        mCityName = PersonalModel.getInstance().getCityCode();

        // Only 1 selects female; 0 or any other stored value selects male and sets mSex to 0.
        if (PersonalModel.getInstance().getSex() == 1) {
            mWomanImage.setImageResource(R.drawable.female);
            mWomanTextView.setTextColor(getResources().getColor(R.color.red));
            mManImage.setImageResource(R.drawable.male_gray);
            mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
            mSex = 1;
        } else {
            mManImage.setImageResource(R.drawable.male);
            mManTextView.setTextColor(getResources().getColor(R.color.red));
            mWomanImage.setImageResource(R.drawable.female_gray);
            mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
            mSex = 0;
        }
    }

    /**
     * Binds the edit-mode views. The photo row and the city row route to onClick; the other
     * listeners are inline.
     */
    private void initViews() {
        mPersonLayout = (LinearLayout) findViewById(R.id.person_layout);
        mPersonPicLayout = (LinearLayout) findViewById(R.id.person_pic_layout);
        mPersonPicLayout.setOnClickListener(this);

        mCircleImageView = (CircleImageView) findViewById(R.id.person_pic);
        mTalentTitle = (TextView) findViewById(R.id.talent_title);
        mPersonCity = (TextView) findViewById(R.id.person_city);

        mEditTextInfo = (EditText) findViewById(R.id.person_info);
        // Tapping restores the touch focus that save turns off, then requests focus so typing can
        // resume.
        mEditTextInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextInfo.setFocusableInTouchMode(true);
                mEditTextInfo.requestFocus();
            }
        });
        mEditTextNick = (EditText) findViewById(R.id.person_nick);
        mEditTextNick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditTextNick.setFocusableInTouchMode(true);
                mEditTextNick.requestFocus();
            }
        });
        mWomanImage = (ImageView) findViewById(R.id.female_icon);
        mWomanTextView = (TextView) findViewById(R.id.female_text);
        // The two sex icons act as a manual radio pair: each click makes its own icon and text
        // red, grays the other, and sets mSex.
        mWomanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWomanImage.setImageResource(R.drawable.female);
                mWomanTextView.setTextColor(getResources().getColor(R.color.red));
                mManImage.setImageResource(R.drawable.male_gray);
                mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                mSex = 1;
            }
        });
        mManImage = (ImageView) findViewById(R.id.male_icon);
        mManTextView = (TextView) findViewById(R.id.male_text);
        mManImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManImage.setImageResource(R.drawable.male);
                mManTextView.setTextColor(getResources().getColor(R.color.red));
                mWomanImage.setImageResource(R.drawable.female_gray);
                mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                mSex = 0;
            }
        });
        mSelectCity = (LinearLayout) findViewById(R.id.person_city_layout);
        // The same view as mPersonCity, bound under a second name; onActivityResult writes through
        // this one.
        mSelectCityTextView = (TextView) findViewById(R.id.person_city);
        mSelectCity.setOnClickListener(this);
    }

    /**
     * Binds the same views without listeners. mPersonLayout, mPersonPicLayout and mSelectCity stay
     * null in this mode, and the handler's fetch branch fills the views and makes the text fields
     * non-focusable.
     */
    private void initOtherPeopleViews() {
        // 他人信息只读显示：隐藏保存按钮和箭头，不可点击
        findViewById(R.id.person_pic_layout).setBackgroundDrawable(null);
        findViewById(R.id.person_city_layout).setBackgroundDrawable(null);
        tBarBusiness.rView.getTvRight().setVisibility(View.GONE);
        mCircleImageView = (CircleImageView) findViewById(R.id.person_pic);
        headImageArrow = (ImageView) findViewById(R.id.person_pic_arrow);
        headImageArrow.setVisibility(View.GONE);
        mTalentTitle = (TextView) findViewById(R.id.talent_title);
        mPersonCity = (TextView) findViewById(R.id.person_city);
        mEditTextInfo = (EditText) findViewById(R.id.person_info);
        mEditTextNick = (EditText) findViewById(R.id.person_nick);
        mWomanImage = (ImageView) findViewById(R.id.female_icon);
        mWomanTextView = (TextView) findViewById(R.id.female_text);
        mManImage = (ImageView) findViewById(R.id.male_icon);
        mManTextView = (TextView) findViewById(R.id.male_text);
        mSelectCityTextView = (TextView) findViewById(R.id.person_city);
        cityArrow = (ImageView) findViewById(R.id.city_arrow);
        cityArrow.setVisibility(View.GONE);
    }


    /**
     * Reached through the permission dispatcher from the photo row's click. The row is wired only
     * in initViews, so this runs only in edit mode.
     */
    @Override
    public void actionNeedCameraPermission() {
        //选择照片时，收起键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are in the same window, so either token works; both are passed so the
        // keyboard closes whichever field had it.
        imm.hideSoftInputFromWindow(mEditTextNick.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEditTextInfo.getWindowToken(), 0);
        choosePicHelper.startChoose();
    }


    /**
     * Handles only the photo row and the city row; the Intent is built on every click but used
     * only for the city list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.person_pic_layout) {
            setClosePageWhenDenied(false);
            PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(PersonInfoSetActivity.this);
        } else if (id == R.id.person_city_layout) {
            //跳转到城市列表
            intent.setClass(this, SelectCityActivity.class);
            // 1002 is the request code onActivityResult matches to read the chosen city.
            startActivityForResult(intent, 1002);
        }
    }


    private void initPicChoose() {
        // One image, no filter, with cropping; the result comes back through doAfterPicChange
        // because this activity is the listener.
        choosePicHelper = new ChoosePicHelper(this, this)
                .setSingle(true).needFilter(false).needCrop(true);
    }

    /**
     * One handler serves the fetch business, the update business and doAfterPicChange; msg.what
     * selects the branch.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                // 获取用户信息成功
                case 80064: {
                    // The obj cast must match the fetch business's response type, and data.user is
                    // dereferenced without a check.
                    MtopTaobaoTaojieGetUserInfoResponseData responseData = (MtopTaobaoTaojieGetUserInfoResponseData) msg.obj;
                    UserInfo userInfo = responseData.data.user;
                    if (userId == PersonalModel.getInstance().getCurrentUserId()) {
                        // 当前用户：更新本地个人信息
                        PersonalModel.getInstance().setCurrentUserId(Long.valueOf(userInfo.tbUserId));
                        PersonalModel.getInstance().setUserNick(userInfo.tjNick);
                        PersonalModel.getInstance().setDisplayName(userInfo.displayName);
                        PersonalModel.getInstance().setLogoUrl(userInfo.logoUrl);
                        PersonalModel.getInstance().setCountCreatefeed(userInfo.countCreateFeed);
                        PersonalModel.getInstance().setCountFans(userInfo.countFans);
                        PersonalModel.getInstance().setCountLikeFeed(userInfo.countLikeFeed);

                        PersonalModel.getInstance().setCountLike(userInfo.countFollowed);
                        PersonalModel.getInstance().setUserInfo(userInfo.userInfo);
                        PersonalModel.getInstance().setTalentTitle(userInfo.talentTitle);

                        PersonalModel.getInstance().setCityCode(userInfo.cityCode);
                        PersonalModel.getInstance().setSex(userInfo.sex);
                        PersonalModel.getInstance().setPhone(userInfo.phone);
                    } else {
                        // Read-only display of another user; mSex and mCityName are not touched
                        // because nothing is saved in this mode.
                        mCircleImageView.setImageUrl(userInfo.logoUrl);
                        if (!TextUtils.isEmpty(userInfo.talentTitle)) {
                            // Unlike initData, the title is shown without the "V " prefix.
                            mTalentTitle.setText(userInfo.talentTitle);
                        } else {
                            mTalentTitle.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(userInfo.userInfo)) {
                            // Over 140 chars, the bio is cut and "..." is appended, so a 150-char
                            // bio shows 143 chars; the field cannot be saved here.
                            if (userInfo.userInfo.length() > 140) {
                                stringTemp = userInfo.userInfo.substring(0, 140) + "...";
                                mEditTextInfo.setText(stringTemp);
                            } else {
                                mEditTextInfo.setText(userInfo.userInfo);
                            }
                        }
                        // Turning focus off after setting the text keeps the field from taking
                        // focus or opening the keyboard.
                        mEditTextInfo.setFocusable(false);
                        if (!TextUtils.isEmpty(userInfo.tjNick)) {
                            if (userInfo.tjNick.length() > 15) {
                                stringTemp = userInfo.tjNick.substring(0, 15) + "...";
                                mEditTextNick.setText(stringTemp);
                            } else {
                                mEditTextNick.setText(userInfo.tjNick);
                            }
                        }
                        mEditTextNick.setFocusable(false);
                        mPersonCity.setText(userInfo.cityCode);
                        // As in initData, 1 selects female and every other value selects male.
                        if (userInfo.sex == 1) {
                            mWomanImage.setImageResource(R.drawable.female);
                            mWomanTextView.setTextColor(getResources().getColor(R.color.red));
                            mManImage.setImageResource(R.drawable.male_gray);
                            mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                        } else {
                            mManImage.setImageResource(R.drawable.male);
                            mManTextView.setTextColor(getResources().getColor(R.color.red));
                            mWomanImage.setImageResource(R.drawable.female_gray);
                            mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                        }
                    }
                }
                break;
                // 获取用户信息失败
                case 80065:
                    // A failed fetch closes the page, since the read-only view has nothing else to
                    // show.
                    ViewUtil.showToast("获取用户信息失败");
                    finish();
                    break;

                // 更新用户信息成功
                case 11020:
                    dismissProgressDialog();
                    ViewUtil.showToast("保存成功");
                    // Saved values are read again from the widgets and mSex at reply time, not
                    // from the request that was sent.
                    PersonalModel.getInstance().setSex(mSex);
                    PersonalModel.getInstance().setUserNick(mEditTextNick.getText().toString().trim());
                    PersonalModel.getInstance().setCityCode(mCityName);
                    PersonalModel.getInstance().setUserInfo(mEditTextInfo.getText().toString().trim());
                    // The logo is replaced only when an upload returned a non-empty URL.
                    if (!TextUtils.isEmpty(upLoadUrl)) {
                        PersonalModel.getInstance().setLogoUrl(upLoadUrl);
                    }
                    // Posts the saved values on the default EventBus; the URL argument is null
                    // when no upload finished.
                    EventBus.getDefault().post(new UserInfoChangedEvent(mSex, mEditTextNick.getText().toString().trim(),
                            mCityName, mEditTextInfo.getText().toString().trim(), upLoadUrl));
                    break;
                // 更新用户信息失败
                case 11021:
                    dismissProgressDialog();
                    MtopTaobaoTaojieUpdateUserResponseData responseData = (MtopTaobaoTaojieUpdateUserResponseData) msg.obj;
                    if (responseData != null && !TextUtils.isEmpty(responseData.errorCode)) {
                        // errorCode is compared case-insensitively with the two constants.
                        // CHECK_TEXT_FAILED shows the server message if present; a null response,
                        // empty code or any other code shows the generic failure.
                        if (responseData.errorCode.equalsIgnoreCase(nickByuse)) {
                            ViewUtil.showToast("昵称已被占用");
                        } else if (responseData.errorCode.equalsIgnoreCase(checkFail)) {
                            if (responseData.message != null) {
                                ViewUtil.showToast(responseData.message);
                            } else {
                                ViewUtil.showToast("请检查文本内容是否合规");
                            }
                        } else {
                            ViewUtil.showToast("保存失败");
                        }
                    } else {
                        ViewUtil.showToast("保存失败");
                    }
                    break;
                // 更新用户信息出错
                case 11022:
                    // Same cleanup as the failure branch, but with no response to inspect.
                    dismissProgressDialog();
                    ViewUtil.showToast("保存失败");
                    break;

                case SHOWIMAGE:
                    // A null bitmap, for example a failed decode, leaves the current avatar on
                    // screen.
                    if (mBitmapSrc != null)
                        mCircleImageView.setImageBitmap(mBitmapSrc);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The progress dialog shown here stays open through upload and update, and the update reply
     * branches dismiss it.
     */
    private void fileUpLoadImage(UpdateUserInfo userInfo) {
        showProgressDialog("正在保存");
        UploadFileInfo fileInfo = new UploadFileInfo();
        fileInfo.setUseHttps(true);
        fileInfo.setFilePath(mImageCropCache);
        fileInfo.setBizCode("guangjieshenqi");
        // The listener carries the prepared request, so the update can be sent once the upload
        // returns its URL.
        FileUploadMgr.getInstance().addTask(fileInfo, new PhotoFileUploadListener(userInfo, handler), false);
    }

    /**
     * Inner, not static, so its callbacks write the activity's upLoadUrl and call doUpdateUserInfo
     * directly.
     */
    class PhotoFileUploadListener implements FileUploadBaseListener {

        private Message uploadMsg = new Message();
        private Handler mHandler;
        private UpdateUserInfo updateUserInfo;

        public PhotoFileUploadListener(UpdateUserInfo updateUserInfo, Handler handler) {
            mHandler = handler;
            this.updateUserInfo = updateUserInfo;
        }

        @Override
        public void onStart() {
        }

        /**
         * Only this two-argument overload does work. An empty URL leaves logoUrl as it was
         * created, and the text update is still sent.
         */
        @Override
        public void onFinish(UploadFileInfo fileInfo, String fileUrl) {
            upLoadUrl = fileUrl;
            if (!TextUtils.isEmpty(upLoadUrl)) {
                updateUserInfo.logoUrl = upLoadUrl;
            }
            //上传文件成功, 更新用户信息
            String userInfoJson = JSONObject.toJSONString(updateUserInfo);
            doUpdateUserInfo(userInfoJson);
        }

        /**
         * Both error overloads show the upload message and close the dialog; no update is sent, so
         * the text edits are not saved either.
         */
        @Override
        public void onError(String errType, String errCode, String errMsg) {
            ViewUtil.showToast(errMsg);
            dismissProgressDialog();
        }

        @Override
        public void onError(String errCode, String errMsg) {
            ViewUtil.showToast(errMsg);
            dismissProgressDialog();
        }

        @Override
        public void onFinish(String fileUrl) {
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Cancelling the dialog destroys only the fetch business; a running upload or update goes on.
     */
    @Override
    public void onDialogCancel() {
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness = null;
        }
    }

    /**
     * 更新用户信息请求接口
     */
    private void doUpdateUserInfo(String body) {
        // Destroys any earlier update business before creating a new one, so only the latest
        // request is held. The request targets PersonalModel's current user, not userId.
        if (mUpdateUserInfoBusiness != null) {
            mUpdateUserInfoBusiness.destroy();
            mUpdateUserInfoBusiness = null;
        }
        mUpdateUserInfoBusiness = new UpdateUserInfoBusiness(handler, this);
        mUpdateUserInfoBusiness.query(PersonalModel.getInstance().getCurrentUserId(), body);
    }

    /**
     * Every result, including the city result, is also passed on to ChoosePicHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city branch needs non-null data; the selection is read from extras under
        // "selected_city_info".
        if (requestCode == 1002 && data != null) {
            //将城市数据显示
            Bundle param = data.getExtras();
            SelectionCity curSelectionCity = (SelectionCity) param.getSerializable("selected_city_info");
            // 定位服务未开启时的提示文案不作为城市
            if (curSelectionCity.name.contains("亲，请检查是否开启定位服务")) {
                return;
            }
            // Updates both the label and mCityName; nothing is stored until save succeeds.
            mSelectCityTextView.setText(curSelectionCity.name);
            mCityName = curSelectionCity.name;
        }
        if (choosePicHelper != null) {
            choosePicHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    //发送埋点
    private void sendUserTrack(String name) {
        // Records a click event under the given name with empty properties.
        Properties p = new Properties();
        TBSUtil.ctrlClicked(this, name, p);
    }

    /**
     * Copies URL parameters into extras under the keys onCreate reads; missing parameters leave
     * existing extras as they are.
     */
    public static void handleEditPageIntent(Intent intent, Activity activity) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //判断 userId
                String userId = params.get(Nav_PersonEdit_Param_UserId);
                // A non-numeric userId throws here, before putExtras, so the catch logs it and
                // none of the URL parameters reach the intent.
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putLong(KEY_TRANS_USER_ID, Long.valueOf(userId));
                }
                String canEdit = params.get(Nav_PersonEdit_Param_Editable);
                if (!TextUtils.isEmpty(canEdit)) {
                    // The match is case-sensitive: "true" sets true, while "TRUE" or any other
                    // non-empty value sets false.
                    if (canEdit.equals("true")) {
                        bundle.putBoolean(WEEX_EDITABLE, true);
                    } else {
                        bundle.putBoolean(WEEX_EDITABLE, false);
                    }
                }
                // putExtras merges the bundle into the intent's existing extras.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            // Failures are only logged, so onCreate goes on with whatever extras the intent
            // already had.
            MJLogUtil.logE("Nav", e.toString());
        }
    }

}
