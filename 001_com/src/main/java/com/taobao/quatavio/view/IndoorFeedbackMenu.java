/*
 * Builds and drives a bottom-sheet issue-report menu for indoor map, route and parking screens,
 * then uploads any images and submits the report. A parent panel offers up to three error types;
 * choosing one switches to a child panel with tags, a description, a picked map point, the
 * screenshot and an optional camera photo. The menu is dismissed while a point is picked on the
 * shared IndoorSelectPointLayout, and reopened on confirm with its child state kept. On submit,
 * the screenshot and photo are uploaded first. The returned URLs, device data and location fields
 * are then sent through KeludeFeedbackBusiness, whose reply reaches mHandler.
 */
package com.taobao.quatavio.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.IndoorBaseActivity;
import com.taobao.quatavio.activity.IndoorMapAndShopActivity;
import com.taobao.quatavio.activity.IndoorMapOnlyActivity;
import com.taobao.quatavio.activity.IndoorParkActivity;
import com.taobao.quatavio.activity.IndoorRouteNewActivity;
import com.taobao.quatavio.activity.PhotoShowSingleActivity;
import com.taobao.quatavio.adapter.IndoorFeedbackErrorTagsAdapter;
import com.taobao.quatavio.business.KeludeFeedbackBusiness;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import permissions.dispatcher.PermissionUtils;

/**
 * Acts as the click listener for every tappable view in the menu and as the point-confirm listener
 * of the select-point layout. The host activity must forward camera results to setPhoto and
 * permission results to onRequestPermissionsResult.
 */
public class IndoorFeedbackMenu implements View.OnClickListener, IndoorSelectPointLayout.PointConfirmListener {
    private final String TAG = IndoorFeedbackMenu.class.getSimpleName();

    // reportType ,type ，报错类型
    public enum ErrorType {
        /**
         * Each value is stored as the tag of an entry layout in initBootMenu. The value read back
         * in onClick drives the child panel setup, the submit checks, the report subject and the
         * string passed to onSubmit.
         */
        SHOP_ERROR, LOCATING_ERROR, ROUTE_FAILED, ROUTE_UNREASONABLE
    }

    /**
     * Chooses what the confirm button of showConfirmDialog does: clear the taken photo or start
     * the upload and submit.
     */
    enum DialogType {
        DELETE_PIC, SUBMIT
    }

    /**
     * Picks which error types the parent panel offers and in which slot, see the switch in
     * initBootMenu.
     */
    public enum MenuType {
        MAP, ROUTE, PARK
    }

    /**
     * Request code used with startActivityForResult in doTakePhoto, so the activity can match the
     * camera result and call setPhoto.
     */
    public final static int TAKE_PHOTO_FROM_CAMERA = 2;
    private IndoorBaseActivity mActivity;

    /**
     * Used when GlobalVar.mode is anything other than "prod", compared ignoring case; "prod"
     * selects the id below.
     */
    private final int KELUDE_FEEDBACK_PRODUCT_ID_DAILY = 13636;
    private final int KELUDE_FEEDBACK_PRODUCT_ID_ONLINE = 154;
    private final String KELUDE_FEEDBACK_SOURCE = "android";

    public LinearLayout mParentMenuLayout;
    public LinearLayout mChildMenuLayout;
    public LinearLayout mBackLayout;

    private InsideGridView mErrorTagView;
    /**
     * Starts empty, so the tag grid shows nothing until updateTags supplies a tag set.
     */
    private String[] mTagInfos = new String[0];
    private IndoorFeedbackErrorTagsAdapter mTagsAdapter;
    /**
     * An empty string means no tag is chosen; isReadyToSubmit and refreshSubmitButton both test
     * it, and updateTags resets it.
     */
    private String mSelectedTag = "";
    private TextView mTvTitle;
    private TextView mTvSubmit;
    private EditText mEtDescription;

    private LinearLayout mSelectPointLayout;
    private LinearLayout mScreenShotLayout;
    private LinearLayout mTakePhotoLayout;

    private ImageView mIvSelectPointOver;
    private CircleImageView mIvSelectPoint;
    private CircleImageView mIvScreenShot;
    private CircleImageView mIvTakePhoto;
    private ImageView mIvAddCancel;
    private TextView mTvSelectPoint;

    private LinearLayout mErrorTypeLayout0;
    private LinearLayout mErrorTypeLayout1;
    private LinearLayout mErrorTypeLayout2;
    private ImageView mIvErrorType0;
    private ImageView mIvErrorType1;
    private ImageView mIvErrorType2;
    private TextView mTvErrorType0;
    private TextView mTvErrorType1;
    private TextView mTvErrorType2;

    private BottomMenu mBottomMenu;
    /**
     * Set only by doTakePhoto and read by setPhoto, so setPhoto needs a camera request made first.
     */
    private Uri mImageUri;
    /**
     * Empty or null means no photo is attached; uploadImages skips it in that case.
     */
    private String mCompressedImagePath;
    /**
     * Supplied from outside through setScreenShot and never cleared here, so it survives panel
     * switches and is uploaded with every report.
     */
    private String mCompressedScreenShotPath;
    private FeedbackMenuInterface mFeedbackMenuInterface;
    /**
     * Holds "lng,lat" from the last confirmed point; it is cleared in updateTags whenever a child
     * panel is opened.
     */
    private String mCurrentLngLat;
    private String mStartLngLat;
    private String mEndLngLat;
    private String mBuildingName;
    private String mFloorName;
    /**
     * Switches the photo views between "take a photo" (false) and "preview or delete" (true).
     */
    private boolean mHasPhotoSaved = false;
    private KeludeFeedbackBusiness mKeludeFeedbackBusiness;
    /**
     * Rebuilt by uploadImages; its order decides the key each upload URL gets in getFileList.
     */
    private List<String> mImagePaths = new ArrayList<>();
    /**
     * Field ids for the report's custom JSON, in the constructor order bleStatus, currentLngLat,
     * startLngLat, endLngLat, buildingName, floorName; submitFeedback picks this set or the one
     * below by GlobalVar.mode.
     */
    private final CustomKeys mDailyCustomKeys = new CustomKeys("8225", "8223", "8224", "8226", "8252", "8251");
    private final CustomKeys mOnlineCustomKeys = new CustomKeys("100436", "100437", "100438", "100439", "100434", "100435");
    private ErrorType mCurrentErrorType;
    /**
     * Only the camera permission is needed to take the photo.
     */
    private static final String[] PERMISSION_ACTIONNEEDCAMERAPERMISSION = {
            Manifest.permission.CAMERA
    };

    // 确认弹窗
    private NoticeDialog mNoticeDialog;

    private IndoorSelectPointLayout mIndoorSelectPointLayout;

    /**
     * Receives the submit result from the feedback business object. The progress dialog is
     * dismissed for every message. Code 80100 also closes the menu, code 80101 leaves it open so
     * the user can submit again, and any other code only dismisses the progress dialog. The
     * no-argument Handler binds to the looper of the thread that builds this menu.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mActivity.dismissProgressDialog();
            switch (msg.what) {
                case 80100:
                    ViewUtil.showToast("提交成功");
                    mBottomMenu.dismiss();
                    break;
                case 80101:
                    ViewUtil.showToast("提交失败，请稍后再试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers itself on the select-point layout at once, so confirmations reach onPointConfirm,
     * and then builds the popup.
     */
    public IndoorFeedbackMenu(IndoorBaseActivity activity, MenuType type, IndoorSelectPointLayout indoorShopMapLayout) {
        mActivity = activity;
        mIndoorSelectPointLayout = indoorShopMapLayout;
        mIndoorSelectPointLayout.setOnPointConfirmListener(this);

        initBootMenu(mActivity, type);
    }

    /**
     * Inflates the menu layout, finds and wires its views, and places it in a BottomMenu popup.
     * The switch at the end labels the entry slots for the menu type. For MAP, slot 0 becomes
     * SHOP_ERROR, slot 1 becomes LOCATING_ERROR, and slot 2 is hidden.
     */
    private void initBootMenu(Context mContext, MenuType type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View menuView = inflater.inflate(R.layout.menu_indoor_map_report, null);

        mParentMenuLayout = menuView.findViewById(R.id.parent_menu_layout);  //定位错误，路线不合理，路线规划失败
        mChildMenuLayout = menuView.findViewById(R.id.child_menu_layout);
        mBackLayout = menuView.findViewById(R.id.back_layout);
        mBackLayout.setOnClickListener(this);

        mErrorTagView = menuView.findViewById(R.id.insideGridView);
        // The adapter is created with the empty array; updateTags replaces its data for each error
        // type.
        mTagsAdapter = new IndoorFeedbackErrorTagsAdapter(mActivity, mTagInfos);
        mErrorTagView.setAdapter(mTagsAdapter);
        mErrorTagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped tag, redraws the grid and stores its text, which then lights
                // the submit button if a point was already chosen.
                mTagsAdapter.setCurrentSelectedIndex(position);
                mTagsAdapter.notifyDataSetChanged();

                mSelectedTag = (String) mTagsAdapter.getItem(position);
                refreshSubmitButton();
            }
        });
        mErrorTagView.setSelector(new ColorDrawable(0)); //去除选中点击色

        mTvTitle = menuView.findViewById(R.id.tv_title);
        mTvSubmit = menuView.findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
        menuView.findViewById(R.id.close_layout).setOnClickListener(this);

        mEtDescription = menuView.findViewById(R.id.et_description);

        mSelectPointLayout = menuView.findViewById(R.id.select_point_layout);
        mScreenShotLayout = menuView.findViewById(R.id.screen_shot_layout);
        mTakePhotoLayout = menuView.findViewById(R.id.take_photo_layout);
        mSelectPointLayout.setOnClickListener(this);
        mScreenShotLayout.setOnClickListener(this);
        mTakePhotoLayout.setOnClickListener(this);

        mIvSelectPoint = menuView.findViewById(R.id.iv_select_point);
        mIvSelectPointOver = menuView.findViewById(R.id.iv_select_point_over);
        mIvScreenShot = menuView.findViewById(R.id.iv_screen_shot);
        mIvTakePhoto = menuView.findViewById(R.id.iv_take_photo);
        mIvAddCancel = menuView.findViewById(R.id.iv_photo_add_cancel);
        mTvSelectPoint = menuView.findViewById(R.id.tv_select_point);
        mIvAddCancel.setOnClickListener(this);

        mErrorTypeLayout0 = menuView.findViewById(R.id.error_type0_layout);
        mErrorTypeLayout1 = menuView.findViewById(R.id.error_type1_layout);
        mErrorTypeLayout2 = menuView.findViewById(R.id.error_type2_layout);
        mErrorTypeLayout0.setOnClickListener(this);
        mErrorTypeLayout1.setOnClickListener(this);
        mErrorTypeLayout2.setOnClickListener(this);

        mIvErrorType0 = menuView.findViewById(R.id.iv_error_type0);
        mIvErrorType1 = menuView.findViewById(R.id.iv_error_type1);
        mIvErrorType2 = menuView.findViewById(R.id.iv_error_type2);
        mTvErrorType0 = menuView.findViewById(R.id.tv_error_type0);
        mTvErrorType1 = menuView.findViewById(R.id.tv_error_type1);
        mTvErrorType2 = menuView.findViewById(R.id.tv_error_type2);

        mBottomMenu = new BottomMenu(mContext);
        // INPUT_METHOD_NEEDED lets the description EditText inside the popup take the soft
        // keyboard. ADJUST_RESIZE resizes the popup for the keyboard, and STATE_HIDDEN keeps the
        // keyboard closed until the field is tapped.
        mBottomMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mBottomMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBottomMenu.addBottomMenu(menuView);
        // INVISIBLE keeps a hidden slot's space in the row, so the visible entries keep their
        // positions. Only visible slots get an ErrorType tag, and onClick casts that tag.
        switch (type) {
            case MAP:
                mErrorTypeLayout2.setVisibility(View.INVISIBLE);
                mTvErrorType0.setText("门店错误");
                mIvErrorType0.setImageResource(R.drawable.ic_indoor_feedback_shop);
                mErrorTypeLayout0.setTag(ErrorType.SHOP_ERROR);
                mTvErrorType1.setText("定位错误");
                mIvErrorType1.setImageResource(R.drawable.ic_indoor_feedback_locate);
                mErrorTypeLayout1.setTag(ErrorType.LOCATING_ERROR);
                break;
            case ROUTE:
                mTvErrorType0.setText("定位错误");
                mIvErrorType0.setImageResource(R.drawable.ic_indoor_feedback_locate);
                mErrorTypeLayout0.setTag(ErrorType.LOCATING_ERROR);
                mTvErrorType1.setText("路线规划失败");
                mIvErrorType1.setImageResource(R.drawable.ic_indoor_feedback_route_failed);
                mErrorTypeLayout1.setTag(ErrorType.ROUTE_FAILED);
                mTvErrorType2.setText("路线不合理");
                mIvErrorType2.setImageResource(R.drawable.ic_indoor_feedback_route_unreasonable);
                mErrorTypeLayout2.setTag(ErrorType.ROUTE_UNREASONABLE);
                break;
            case PARK:
                mErrorTypeLayout1.setVisibility(View.INVISIBLE);
                mErrorTypeLayout2.setVisibility(View.INVISIBLE);
                mTvErrorType0.setText("定位错误");
                mIvErrorType0.setImageResource(R.drawable.ic_indoor_feedback_locate);
                mErrorTypeLayout0.setTag(ErrorType.LOCATING_ERROR);
                break;
        }
    }

    /**
     * Refuses to show for a finishing or destroyed activity, since a popup cannot attach to its
     * window then. Passing false keeps the child panel as it was, which is how backToChildMenu
     * reopens after point selection. Each dismissal destroys and drops the current feedback
     * business object, and submitFeedback makes a fresh one.
     */
    public void show(boolean showParentMenu) {
        if (mActivity.isFinishing() || mBottomMenu == null) {
            return;
        }

        // Activity must not be destroyed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mActivity.isDestroyed()) {
            return;
        }

        mBottomMenu.showBottomMenu();
        if (showParentMenu) showParentMenu();

        mBottomMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mKeludeFeedbackBusiness != null) {
                    mKeludeFeedbackBusiness.destroy();
                    mKeludeFeedbackBusiness = null;
                }
            }
        });
    }

    /**
     * Either value is written into the custom JSON only when it is non-empty at submit time.
     */
    public void setBuildingAndFloorName(String buildingName, String floorName) {
        mBuildingName = buildingName;
        mFloorName = floorName;
    }

    /**
     * Uses the same finishing and destroyed guards as show before dismissing the popup.
     */
    public void hide() {
        // Activity must not be finishing
        if (mActivity.isFinishing() || mBottomMenu == null) {
            return;
        }

        // Activity must not be destroyed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mActivity.isDestroyed()) {
            return;
        }

        mBottomMenu.dismiss();
    }

    /**
     * Hides the parent panel, records the chosen type and resets the form through updateTags. Shop
     * and locating errors start with a grey submit button because they need a tag and a point
     * first. The route types start blue because isReadyToSubmit asks nothing of them. The
     * screenshot is drawn again on each entry.
     */
    private void showChildMenu(ErrorType type) {
        mParentMenuLayout.setVisibility(View.GONE);
        mChildMenuLayout.setVisibility(View.VISIBLE);
        mBackLayout.setVisibility(View.VISIBLE);
        mCurrentErrorType = type;

        switch (type) {
            case SHOP_ERROR:
                updateTags(new String[]{"门店错误", "店铺缺失", "新开店铺", "其他"}, "店铺错误", "选择错误店铺");
                mTvSubmit.setBackgroundResource(R.drawable.mj_bg_rect_gray);
                break;
            case LOCATING_ERROR:
                updateTags(new String[]{"定位失败", "定位不准", "方向不准", "其他"}, "定位错误", "选择错误位置");
                mTvSubmit.setBackgroundResource(R.drawable.mj_bg_rect_gray);
                break;
            case ROUTE_FAILED:
                updateTags(new String[]{}, "路径规划错误", "选择所在位置");
                mTvSubmit.setBackgroundResource(R.drawable.bg_btn_click_blue);
                break;
            case ROUTE_UNREASONABLE:
                updateTags(new String[]{}, "路径不合理", "选择所在位置");
                mTvSubmit.setBackgroundResource(R.drawable.bg_btn_click_blue);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(mCompressedScreenShotPath)) {
            PhenixUtils.showImageWithoutCache(mCompressedScreenShotPath, mIvScreenShot);
        }
    }

    /**
     * Resets the per-report state: title, point hint, tag set, no selected index
     * (Integer.MIN_VALUE), tag, photo, point and description. The screenshot, start and end points
     * and building and floor names are kept.
     */
    private void updateTags(String[] tagInfos, String title, String tipForSelectPoint) {
        mTvTitle.setText(title);
        mTvSelectPoint.setText(tipForSelectPoint);
        mTagsAdapter.setData(tagInfos);
        mTagsAdapter.notifyDataSetChanged();
        mTagsAdapter.setCurrentSelectedIndex(Integer.MIN_VALUE);
        mSelectedTag = "";
        mCompressedImagePath = "";
        mCurrentLngLat = "";
        mEtDescription.setText("");
        mIvTakePhoto.setImageResource(R.drawable.ic_indoor_take_photo);
        mIvAddCancel.setImageResource(R.drawable.ic_indoor_feedback_add);
        mHasPhotoSaved = false;
    }

    /**
     * Restores the type chooser and resets the title and the point icon, which onPointConfirm may
     * have replaced with the screenshot.
     */
    public void showParentMenu() {
        mParentMenuLayout.setVisibility(View.VISIBLE);
        mChildMenuLayout.setVisibility(View.GONE);
        mBackLayout.setVisibility(View.GONE);
        mTvTitle.setText("上报");
        mIvSelectPointOver.setVisibility(View.GONE);
        mIvSelectPoint.setImageResource(R.drawable.ic_indoor_take_point);
    }

    /**
     * Dispatches every click by view id. Choosing a point dismisses the menu before the
     * select-point layout opens. onPointConfirm then reopens it without resetting the child panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_type0_layout) {
            showChildMenu((ErrorType) mErrorTypeLayout0.getTag());
        } else if (v.getId() == R.id.error_type1_layout) {
            showChildMenu((ErrorType) mErrorTypeLayout1.getTag());
        } else if (v.getId() == R.id.error_type2_layout) {
            showChildMenu((ErrorType) mErrorTypeLayout2.getTag());
        } else if (v.getId() == R.id.back_layout) {
            showParentMenu();
            hideInputMethod(mEtDescription);
        } else if (v.getId() == R.id.close_layout) {
            mBottomMenu.dismiss();
            hideInputMethod(mEtDescription);
        } else if (v.getId() == R.id.select_point_layout) {
            hideInputMethod(mEtDescription);
            mBottomMenu.dismiss();
            showSelectPointLayout();

        } else if (v.getId() == R.id.screen_shot_layout) {
            Intent intent = new Intent(mActivity, PhotoShowSingleActivity.class);
            intent.putExtra("photo_path", mCompressedScreenShotPath);
            mActivity.startActivity(intent);
            hideInputMethod(mEtDescription);
        } else if (v.getId() == R.id.take_photo_layout) {
            // With no photo yet the tap starts the permission check and camera; with a saved photo
            // it opens a preview of the compressed file.
            if (!mHasPhotoSaved) {
                actionNeedCameraPermissionWithCheck((Activity) mActivity);
            } else {
                if (!TextUtils.isEmpty(mCompressedImagePath)) {
                    Intent intent = new Intent(mActivity, PhotoShowSingleActivity.class);
                    intent.putExtra("photo_path", mCompressedImagePath);
                    mActivity.startActivity(intent);
                }
            }
            hideInputMethod(mEtDescription);
        } else if (v.getId() == R.id.iv_photo_add_cancel) {
            // The same icon adds a photo when none is saved, and asks to delete it when one is.
            if (!mHasPhotoSaved) {
                actionNeedCameraPermissionWithCheck((Activity) mActivity);
            } else {
                showConfirmDialog(DialogType.DELETE_PIC);
            }
        } else if (v.getId() == R.id.tv_submit) {
            // Validation runs before the confirm dialog, so a failing check shows its toast and no
            // dialog appears.
            if (isReadyToSubmit(mCurrentErrorType)) {
                showConfirmDialog(DialogType.SUBMIT);
            }
        }
    }

    /**
     * Takes the photo at once when the camera permission is already held; otherwise it requests it
     * with code 1000, which onRequestPermissionsResult matches.
     */
    private void actionNeedCameraPermissionWithCheck(Activity activity) {
        if (activity == null) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions((Context) activity, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
            doTakePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_ACTIONNEEDCAMERAPERMISSION, 1000);
        }
    }

    /**
     * Handles only request code 1000 and ignores every other code. For apps targeting below SDK 23
     * it checks the permission directly and stops with a hint when it is missing. Otherwise it
     * trusts grantResults and takes the photo only if all were granted.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (mActivity == null) {
            return;
        }

        if (requestCode == 1000) {
            if (mActivity.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) mActivity, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
                ViewUtil.showToast(mActivity.getResources().getString(R.string.open_camera_permission_hint));
                return;
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                doTakePhoto();
            } else {
                ViewUtil.showToast(mActivity.getResources().getString(R.string.open_camera_permission_hint));
            }
        }
    }

    /**
     * Only SHOP_ERROR and LOCATING_ERROR are checked, tag first and then point. For example, a
     * locating report with a tag but no confirmed point stops at the second toast. Route types and
     * any other value pass.
     */
    private boolean isReadyToSubmit(ErrorType errorType) {
        if (errorType == ErrorType.SHOP_ERROR) {
            if (TextUtils.isEmpty(mSelectedTag)) {
                ViewUtil.showToast("请先选择错误类型");
                return false;
            } else if (TextUtils.isEmpty(mCurrentLngLat)) {
                ViewUtil.showToast("请先选择错误店铺");
                return false;
            }
        } else if (errorType == ErrorType.LOCATING_ERROR) {
            if (TextUtils.isEmpty(mSelectedTag)) {
                ViewUtil.showToast("请先选择错误类型");
                return false;
            } else if (TextUtils.isEmpty(mCurrentLngLat)) {
                ViewUtil.showToast("请先选择错误位置");
                return false;
            }
        }

        return true;
    }

    /**
     * Only ever turns the button blue; showChildMenu is what sets it grey again for the next
     * report.
     */
    private void refreshSubmitButton() {
        if (!TextUtils.isEmpty(mSelectedTag) && !TextUtils.isEmpty(mCurrentLngLat)) {
            mTvSubmit.setBackgroundResource(R.drawable.bg_btn_click_blue);
        }
    }

    /**
     * Uses a fixed file name under DCIM/Camera on external storage, so each new photo overwrites
     * the last one. The directory is created if missing, and the result returns to the activity
     * with TAKE_PHOTO_FROM_CAMERA.
     */
    public void doTakePhoto() {
        // 重置 VmPolicy，使 file:// Uri 可以传给相机应用
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "indoor_feedback_take_photo_origin.jpg";
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        mImageUri = Uri.fromFile(new File(path, fileName));
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        mActivity.startActivityForResult(getImageByCamera, TAKE_PHOTO_FROM_CAMERA);
    }

    @Override
    public void onPointConfirm(double[] lngLat) {
        backToChildMenu();
        mTvSelectPoint.setText(mIndoorSelectPointLayout.getAddress() + "附近");
        PhenixUtils.showImageWithoutCache(mCompressedScreenShotPath, mIvSelectPoint);
        mIvSelectPointOver.setVisibility(View.VISIBLE);

        if (null != lngLat && lngLat.length == 2) {
            mCurrentLngLat = lngLat[0] + "," + lngLat[1];
            refreshSubmitButton();
        }
    }

    /**
     * The select-point layout is hidden before the menu is shown again, so the listener's onHiding
     * fires first.
     */
    public void backToChildMenu() {
        hideSelectPointLayout();
        show(false);
    }

    /**
     * Only forwards the address and coordinates to the select-point layout; nothing in this menu
     * changes until the user confirms.
     */
    public void setPoint(String name, String tag, double[] lngLat) {
        mIndoorSelectPointLayout.setAddress(name, tag);
        mIndoorSelectPointLayout.setLngLat(lngLat);
    }

    /**
     * Both arrays must hold exactly two values, or neither field changes and earlier values stay
     * in use.
     */
    public void setStartEnd(double[] startLngLat, double[] endLngLat) {
        if (null != startLngLat && startLngLat.length == 2 && null != endLngLat && endLngLat.length == 2) {
            mStartLngLat = startLngLat[0] + "," + startLngLat[1];
            mEndLngLat = endLngLat[0] + "," + endLngLat[1];
        }
    }

    public void hideTips() {
        mIndoorSelectPointLayout.hideTips();
    }

    /**
     * Shows the picker, asks the activity to fill in the nearest shop name, and then tells the
     * listener, if any, through onShowing.
     */
    public void showSelectPointLayout() {
        mIndoorSelectPointLayout.show();
        mActivity.setNearestShopName();
        if (null != mFeedbackMenuInterface) {
            mFeedbackMenuInterface.onShowing();
        }
    }

    public void hideSelectPointLayout() {
        mIndoorSelectPointLayout.hide();
        if (null != mFeedbackMenuInterface) {
            mFeedbackMenuInterface.onHiding();
        }
    }

    /**
     * The menu and the picker are shown in turn, so this and isShowing let callers tell which one
     * is on screen.
     */
    public boolean isSelectPointLayoutVisible() {
        return mIndoorSelectPointLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return mBottomMenu.isShowing();
    }

    public void setFeedbackMenuInterface(FeedbackMenuInterface listener) {
        this.mFeedbackMenuInterface = listener;
    }

    public void setPhoto() {
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageUri));
        String originImagePath = mImageUri.toString().replace("file://", "");
        mCompressedImagePath = mActivity.getFilesDir() + "/indoor_feedback_take_photo.jpg";
        ImageUtils.sampleFileToFileNoRotate(originImagePath, 1280, 720, 128 * 1024, mCompressedImagePath);
        PhenixUtils.showImageWithoutCache(mCompressedImagePath, mIvTakePhoto);
        mHasPhotoSaved = true;
        mIvAddCancel.setImageResource(R.drawable.ic_indoor_feedback_delete);
    }

    /**
     * The path is stored as given and used for preview, the point icon and upload.
     */
    public void setScreenShot(String screenShotPath) {
        mCompressedScreenShotPath = screenShotPath;
        PhenixUtils.showImageWithoutCache(screenShotPath, mIvScreenShot);
    }

    /**
     * Returns early when the service is missing, not active or the view is null.
     */
    private void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !imm.isActive() || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds and sends the report, called by uploadImages once uploads finish or when there is
     * nothing to upload. A non-empty description is appended after " : ", e.g. subject + " : wrong
     * floor". Product id and custom keys follow GlobalVar.mode. Any earlier business object is
     * destroyed before the new one is made, and it reports to mHandler.
     */
    private void submitFeedback() {
        String textFeedback = "";
        if (mEtDescription.getText() != null) {
            textFeedback = mEtDescription.getText().toString();
        }

        if (!TextUtils.isEmpty(textFeedback)) {
            textFeedback = " : " + textFeedback;
        }

        long productId = "prod".equalsIgnoreCase(GlobalVar.mode) ? KELUDE_FEEDBACK_PRODUCT_ID_ONLINE : KELUDE_FEEDBACK_PRODUCT_ID_DAILY;
        String screenShotUrl = getFileList(mUploadedHttpUrlMap);
        CustomKeys customKey = "prod".equalsIgnoreCase(GlobalVar.mode) ? mOnlineCustomKeys : mDailyCustomKeys;

        if (mKeludeFeedbackBusiness != null) {
            mKeludeFeedbackBusiness.destroy();
        }
        mKeludeFeedbackBusiness = new KeludeFeedbackBusiness(mHandler, mActivity);
        mKeludeFeedbackBusiness.doSubmit(
                null,
                getFeedbackSubject(mCurrentErrorType, mActivity) + textFeedback,
                NetworkUtil.getNetTypeName(),
                Build.VERSION.RELEASE,
                Build.BRAND + " " + Build.MODEL,
                SystemUtil.getVersionName(),
                productId,
                KELUDE_FEEDBACK_SOURCE,
                PersonalModel.getInstance().getCurrentUserId(),
                getCustomKey(customKey),
                TextUtils.isEmpty(screenShotUrl) ? null : screenShotUrl);
    }

    /**
     * Builds a JSON object whose keys come from the image order in mImagePaths. With a screenshot
     * and a photo it gives {"0.jpg":"u0","1.jpg":"u1"}, and an empty map gives "" with no braces,
     * which submitFeedback sends as null. Each path in mImagePaths up to the map's size is looked
     * up in the map.
     */
    private String getFileList(HashMap<String, String> uploadedHttpUrlMap) {
        String fileList = "";
        for (int i = 0; i < uploadedHttpUrlMap.size(); i++) {
            String url = uploadedHttpUrlMap.get(mImagePaths.get(i));
            if (i == 0) {
                fileList += "{\"" + i + ".jpg\"" + ":" + "\"" + url + "\"";
            } else {
                fileList += ",\"" + i + ".jpg\"" + ":" + "\"" + url + "\"";
            }
        }
        if (!TextUtils.isEmpty(fileList)) {
            fileList += "}";
        }
        return fileList;
    }

    /**
     * Always starts with the Bluetooth field, "on" when getBleStatus returns 1 and "off"
     * otherwise. Each other field is added only when non-empty. For example, with only a current
     * point this gives {"k1":"off","k2":"120.1,30.2"}, using the ids of the chosen key set. Values
     * are joined in as they are.
     */
    private String getCustomKey(CustomKeys customKey) {
        String bleStatus = "";
        if (NetworkUtil.getBleStatus() == 1) {
            bleStatus = "on";
        } else {
            bleStatus = "off";
        }

        String result = "{" + "\"" + customKey.bleStatus + "\":\"" + bleStatus + "\"";
        if (!TextUtils.isEmpty(mCurrentLngLat)) {
            result += ",\"" + customKey.currentLngLat + "\":\"" + mCurrentLngLat + "\"";
        }
        if (!TextUtils.isEmpty(mStartLngLat)) {
            result += ",\"" + customKey.startLngLat + "\":\"" + mStartLngLat + "\"";
        }
        if (!TextUtils.isEmpty(mEndLngLat)) {
            result += ",\"" + customKey.endLngLat + "\":\"" + mEndLngLat + "\"";
        }
        if (!TextUtils.isEmpty(mBuildingName)) {
            result += ",\"" + customKey.buildingName + "\":\"" + mBuildingName + "\"";
        }
        if (!TextUtils.isEmpty(mFloorName)) {
            result += ",\"" + customKey.floorName + "\":\"" + mFloorName + "\"";
        }
        result += "}";
        return result;
    }

    /**
     * Button ids follow the order buttons are added, so 0 is the confirm button and 1 is cancel.
     * Confirming a delete clears the photo state. Confirming a submit shows progress, starts the
     * uploads and tells the listener with the tracking string for the current type.
     */
    private void showConfirmDialog(DialogType type) {
        mNoticeDialog = new NoticeDialog(mActivity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int id) {
                switch (id) {
                    case 0:
                        if (DialogType.DELETE_PIC == type) {
                            mIvTakePhoto.setImageResource(R.drawable.ic_indoor_take_photo);
                            mIvAddCancel.setImageResource(R.drawable.ic_indoor_feedback_add);
                            mHasPhotoSaved = false;
                            mCompressedImagePath = "";
                        } else if (DialogType.SUBMIT == type) {
                            mActivity.showProgressDialog("");
                            uploadImages();
                            if (null != mFeedbackMenuInterface) {
                                mFeedbackMenuInterface.onSubmit(getUtStringByErrorType(mCurrentErrorType));
                            }
                        }
                        break;
                    case 1:
                        mNoticeDialog.cancel();
                        break;
                }
            }
        });
        mNoticeDialog.setNoticeText(type == DialogType.SUBMIT ? "确定要提交吗？" : "确定删除该图片？");
        mNoticeDialog.addNoticeButton("确认");
        mNoticeDialog.addNoticeButton("取消");
        mNoticeDialog.show();
    }

    /**
     * The prefix comes from the host activity class and is empty for any other class, so the
     * subject then begins with " - ". For example, a map activity, LOCATING_ERROR and a chosen tag
     * give "室内地图 - 定位错误 - " followed by that tag; with no tag nothing is added after the type.
     */
    private String getFeedbackSubject(ErrorType type, IndoorBaseActivity activity) {
        String result = "";
        if (activity instanceof IndoorMapOnlyActivity || activity instanceof IndoorMapAndShopActivity) {
            result = "室内地图";
        } else if (activity instanceof IndoorRouteNewActivity) {
            result = "路径导航";
        } else if (activity instanceof IndoorParkActivity) {
            result = "停车找车";
        }

        switch (type) {
            case SHOP_ERROR:
                result += " - 店铺错误";
                break;
            case LOCATING_ERROR:
                result += " - 定位错误";
                break;
            case ROUTE_FAILED:
                result += " - 路径规划失败";
                break;
            case ROUTE_UNREASONABLE:
                result += " - 路径不合理";
                break;
            default:
                break;
        }

        return result + (!TextUtils.isEmpty(mSelectedTag) ? " - " + mSelectedTag : "");
    }

    // convert errorType into support ut info
    private String getUtStringByErrorType(ErrorType type) {
        String reportType = "";
        // Any value the switch does not match leaves the empty string.
        switch (type) {
            case SHOP_ERROR:
                reportType = "shopError";
                break;
            case LOCATING_ERROR:
                reportType = "locateError";
                break;
            case ROUTE_FAILED:
                reportType = "planFailed";
                break;
            case ROUTE_UNREASONABLE:
                reportType = "pathSucks";
                break;
            default:
                break;
        }
        return reportType;
    }

    /**
     * Maps each local file path to the retCode given by its finished upload; cleared at the start
     * of every uploadImages.
     */
    private HashMap<String, String> mUploadedHttpUrlMap = new HashMap<>();

    /**
     * Queues the screenshot and then the photo, and that order sets their "0.jpg" and "1.jpg"
     * keys. With neither present it submits at once. Each upload reports back on its own, and
     * submission waits until every queued path has a result.
     */
    private void uploadImages() {
        mImagePaths.clear();
        mUploadedHttpUrlMap.clear();
        if (!TextUtils.isEmpty(mCompressedScreenShotPath)) {
            mImagePaths.add(mCompressedScreenShotPath);
        }
        if (!TextUtils.isEmpty(mCompressedImagePath)) {
            mImagePaths.add(mCompressedImagePath);
        }
        if (mImagePaths.size() == 0) {
            submitFeedback();
            return;
        }
        for (String path : mImagePaths) {
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            uploadFileInfo.setFilePath(path);
            uploadFileInfo.setBizCode("guangjieshenqi");
            FileUploadMgr.getInstance().addTask(uploadFileInfo, new FileUploadBaseListener() {
                @Override
                public void onError(String fileError, String msgError, String msgCodeError) {
                    // Only tells the user and stops the progress dialog; the form stays as it was
                    // so the user can confirm again.
                    ViewUtil.showToast("图片上传失败，请重新提交");
                    mActivity.dismissProgressDialog();
                }

                @Override
                public void onFinish(UploadFileInfo uploadFileInfo, String retCode) {
                    // Submission fires from whichever upload finishes last, once the map holds as
                    // many entries as there are queued paths.
                    mUploadedHttpUrlMap.put(uploadFileInfo.getFilePath(), retCode);
                    if (mUploadedHttpUrlMap.size() == mImagePaths.size()) {
                        submitFeedback();
                        MJLogUtil.logD(TAG, getFileList(mUploadedHttpUrlMap));
                    }
                }

                @Override
                public void onError(String s, String s1) {
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(String s) {
                }
            }, false);
        }
    }

    /**
     * Holds one environment's set of custom field ids, used as JSON keys in getCustomKey.
     */
    class CustomKeys {

        public CustomKeys(String bleStatus, String currentLngLat, String startLngLat, String endLngLat, String buildingName, String floorName) {
            this.bleStatus = bleStatus;
            this.currentLngLat = currentLngLat;
            this.startLngLat = startLngLat;
            this.endLngLat = endLngLat;
            this.buildingName = buildingName;
            this.floorName = floorName;
        }

        String bleStatus;
        String currentLngLat;
        String startLngLat;
        String endLngLat;
        String buildingName;
        String floorName;
    }

    /**
     * onSubmit receives the tracking string from getUtStringByErrorType. onShowing and onHiding
     * bracket the time the select-point layout is on screen.
     */
    public interface FeedbackMenuInterface {
        void onSubmit(String feedBackType);

        void onShowing();

        void onHiding();
    }
}
