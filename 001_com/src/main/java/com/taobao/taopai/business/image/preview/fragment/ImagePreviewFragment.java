/*
 * Pages through a list of images in a ViewPager so the user can check them in order, up to a
 * configured maximum, while a bottom strip fragment shows the checked ones. On confirm, it
 * compresses the checked images (or the current one if none is checked) and routes to an edit or
 * publish page chosen from the TaopaiParams argument. Two lists are shared by every handler:
 * mAllMediaImages, which backs the pager, and mCheckedMediaImages, which is also handed to the
 * bottom fragment. mCurrentPosition, set by onPageSelected, tells the check and result handlers
 * which image they act on. Back or home returns the checked and edited lists to the host with
 * RESULT_CANCELED.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.preview.adapter.ImagePreviewAdapter;
import com.taobao.taopai.business.image.preview.util.Compat;
import com.taobao.taopai.business.image.preview.view.PhotoViewAttacher;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.NavSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for page changes, photo taps (which toggle the bars), clicks on check,
 * edit and confirm, and the original-quality checkbox.
 */
public class ImagePreviewFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTextEnsure;
    private ViewPager mViewPager;
    private CheckableView mCheckableView;
    private ImagePreviewAdapter mPreviewAdapter;
    private List<MediaImage> mAllMediaImages;
    private List<MediaImage> mCheckedMediaImages;
    /**
     * Holds images that came back from request 133 with a new path; each image appears once
     * (matched by equals), and the list is returned to the host on back.
     */
    private List<MediaImage> mEditedList;
    /**
     * Size of mAllMediaImages, captured once in onViewCreated and used as the denominator of the
     * action bar title.
     */
    private int mTotalCount;
    /**
     * Index of the last selected page; onPageSelected keeps it current, and the check handler and
     * onActivityResult index mAllMediaImages with it.
     */
    private int mCurrentPosition;
    /**
     * Starts true because the action bar and bottom bar are visible when the screen opens.
     */
    private boolean mIsExpand = true;
    private CheckedBottomFragment mBottomFragment;
    private View mBottomBar;
    private Config mConfig;
    private CompressTaskManager mCompressManager;
    /**
     * Static hand-off for the full image list, used only when the PREVIEW_ALL argument parses to
     * null; onDestroy sets it back to null, so each fallback list serves one fragment.
     */
    public static List<MediaImage> mShareMemoryList;

    /**
     * The bottom strip fragment and the config are created here, before any view exists, so
     * onViewCreated can add the strip and read limits straight away.
     */
    public ImagePreviewFragment() {
        mEditedList = new ArrayList<>();
        mBottomFragment = CheckedBottomFragment.newInstance();
        mConfig = Pissarro.instance().getConfig();
    }

    public static ImagePreviewFragment newInstance(Bundle args)
    {
        final ImagePreviewFragment f = new ImagePreviewFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_preview_fragment;
    }

    /**
     * Order matters: arguments are parsed before the adapter is built, and the page listener is
     * added only after setCurrentItem, so onPageSelected is called by hand for the starting page.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // Status bar setup
        setupToolbar();
        Utils.transparencyBar(getActivity(), Color.WHITE);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.preview_bar_container, mBottomFragment);
        // Allows the add to commit even if the activity state has already been saved, instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage mediaImage) {
                // Jumps the pager to the image tapped in the strip; indexOf returns -1 when that
                // image is not in the full list.
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(mediaImage));
            }
        });

        mCompressManager = new CompressTaskManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
        // Alpha ranges from 0 to 255, so 243 leaves the bottom bar background nearly opaque.
        mBottomBar.getBackground().setAlpha(243);
        TextView mTextEdit = (TextView) view.findViewById(R.id.edit);
        mTextEdit.setOnClickListener(this);

        if (FlowUtils.hasMultipleEffect()) {
            Pissarro.instance().isMixtureMode();
        }

        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        if (Pissarro.instance().isMixtureMode()) {
            mTextEnsure.setText(getResources().getString(R.string.taopai_pissarro_continue));
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.original);
        // The listener is attached before setChecked below, so restoring the state echoes the same
        // artwork value back to Pissarro through onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);
        // artwork definition mode
        if (mConfig.getDefinitionMode() == 2) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(Pissarro.instance().isArtwork());
        } else {// normal definition mode
            checkBox.setVisibility(View.GONE);
        }

        mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        Bundle bundle = getArguments();
        // Both lists arrive as JSON strings; a missing key makes the parse yield null, which the
        // fallbacks below handle.
        mAllMediaImages = JSON.parseArray(bundle.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        mCheckedMediaImages = JSON.parseArray(bundle.getString("PREVIEW_CHECKED"), MediaImage.class);
        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }
        // Covers the case where the static list was also null, so later code never sees a null
        // list.
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // A missing key yields 0, the first page.
        int currentPosition = bundle.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();

        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(this);

        // Syncs the check badge and strip highlight for the starting page, because the page
        // listener was not yet registered when setCurrentItem ran.
        onPageSelected(currentPosition);
        updateBottombar(mCheckedMediaImages);
        mBottomFragment.setCheckedList(mCheckedMediaImages);

        if (getActionBar() != null) {
            getActionBar().setTitle("");
        }

    }

    /**
     * Builds the title from the given 1-based number and mTotalCount, for example "3" of "10".
     */
    private void updateActionBarTitle(int currentNumber){
        if (getActionBar() != null) {
            getActionBar().setTitle(getResources().getString(R.string.taopai_image_preview_title, currentNumber, mTotalCount));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shows the image's 1-based order in the checked list. For checked [B, D] and page D, the
     * badge shows 2 and the strip highlights index 1; for an unchecked page, the badge clears and
     * the strip gets -1.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // For item change, check current position and update check order.
        if (position >= mAllMediaImages.size()) {
            return;
        }
        MediaImage media = mAllMediaImages.get(position);

        if (mCheckedMediaImages.contains(media)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(media) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        int checkedPosition = mCheckedMediaImages.indexOf(media);
        mBottomFragment.setCheckedPosition(checkedPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        changeExpandState(!mIsExpand);
    }

    /**
     * Returns early when the state is unchanged, so the animations are not restarted.
     */
    private void changeExpandState(boolean isExpand){
        if(mIsExpand == isExpand){
            return;
        }
        mIsExpand = isExpand;

        if (mIsExpand) {
            showActionBar();
            mBottomBar.animate().translationY(0).start();
        } else {
            hideActionBar();
            // Moving the bar down by its own height slides it fully off the bottom edge.
            mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
        }
    }

    /**
     * In mixture mode with multiple effects, confirm opens the multi-image editor; in every other
     * case it compresses and forwards the checked list.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.media_check) {
            handleCheckedState(v);
        } else if (id == R.id.edit) {
            toEffectsActivity();
        } else if (id == R.id.ensure) {
            if (Pissarro.instance().isMixtureMode()) {
                if (FlowUtils.hasMultipleEffect()) {
                    toMultipleEditActivity();
                } else {
                    ensureCheckedList();
                }
            } else {
                ensureCheckedList();
            }
        }
    }

    /**
     * If nothing is checked, the current page is added to mCheckedMediaImages itself, so that
     * image also stays checked afterwards. Compression runs through CompressTaskManager, and
     * navigation happens only in its completion callback.
     */
    private void ensureCheckedList() {
        if (Collections.isEmpty(mCheckedMediaImages)) {
            MediaImage mediaItem = getCurrentItem();
            if (mediaItem != null) {
                mCheckedMediaImages.add(mediaItem);
            }
        }
        mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
            @Override
            public void onComplete(List<Image> images) {
                // Rebuilds MediaImage entries that hold only the compressed path and id, in the
                // order the compressor returned them.
                ArrayList<MediaImage> t = new ArrayList<>();
                for (Image image : images) {
                    MediaImage m = new MediaImage();
                    m.setPath(image.getPath());
                    m.setId(image.getLongId());
                    t.add(m);
                }

                String otherPageUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                TaopaiParams taopaiParams = (TaopaiParams)getArguments().getSerializable("pissaro_taopai_param");
                Bundle args = new Bundle();
                args.putSerializable("pissaro_taopai_param",taopaiParams);

                String[] pic_paths = new String[t.size()];
                for(int i = 0; i < t.size(); i++) {
                    pic_paths[i] = t.get(i).getPath();
                }
                // Every route receives the compressed paths as a plain string array under
                // pic_path.
                args.putStringArray("pic_path", pic_paths);

                // the checked list is only passed when not jumping to another bundle
                boolean jumpToOther = taopaiParams != null && taopaiParams.toOtherBundle();
                if (!jumpToOther) {
                    args.putParcelableArrayList("PREVIEW_CHECKED", t);
                }

                FragmentActivity activity = getActivity();
                // The callback may fire after the fragment has detached, in which case there is no
                // activity to navigate from.
                if (activity == null) {
                    return;
                }

                if (taopaiParams == null) {
                    return;
                }

                // Routing priority: degraded flow first, then the fitting-room scene, then the
                // puzzle scene, and otherwise the edit page for bizScene. Each route uses request
                // code 132.
                if (taopaiParams.isDegradeTaopai) {// 新TPNG降阶
                    String pageUrl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                    TPControllerInstance.getInstance(activity).nextTo(
                        pageUrl, args, 132);
                } else if (taopaiParams.isOnionFittingRoomBizScene()) {
                    String pageUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                    TPControllerInstance.getInstance(activity).nextTo(
                        pageUrl, args, 132);
                } else { // taopai页面
                    String sence = taopaiParams.uniSence;
                    if (sence != null && "puzzle".equals(sence)) {
                        String pageUrl = PageUrlConstants.UNIPUBLISH_PUZZLE;
                        TPControllerInstance.getInstance(activity).nextTo(
                            pageUrl, args, 132);
                    } else {
                        // Only this default route passes the extra empty string argument to
                        // nextTo.
                        String pageUrl = PageUrlConstants.getImageEditPage(
                            taopaiParams.bizScene, getContext());
                        TPControllerInstance.getInstance(activity).nextTo(
                            pageUrl, args, 132, "");
                    }
                }
            }
        });
    }

    /**
     * Releases the static shared list so it is not reused by a later instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        mShareMemoryList = null;
    }

    @Nullable
    public MediaImage getCurrentItem() {
        // Reads the pager directly rather than mCurrentPosition, and returns null when the index
        // falls outside the list, for example when the list is empty.
        int currentPosition = mViewPager.getCurrentItem();

        if(currentPosition < 0 || currentPosition >= mAllMediaImages.size()){
            return null;
        }

        return mAllMediaImages.get(currentPosition);
    }

    /**
     * The maximum applies only when adding: with a max of 9 and 9 checked, tapping an unchecked
     * image shows a dialog and changes nothing, while unchecking is always allowed.
     */
    private void handleCheckedState(View checkView){
        CheckableView checkableView = (CheckableView) checkView;

        int maxCountTip = mConfig.getMaxSelectCount();
        boolean isCheckedImageExceedMax = !checkableView.isChecked() && mCheckedMediaImages.size() >= maxCountTip;
        if (isCheckedImageExceedMax) { // 超过最大数量限制，不让选中
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(String.format(getContext().getString(R.string.taopai_pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            builder.setPositiveButton(getContext().getString(R.string.taopai_pissarro_permission_dialog_ok), null);
            builder.show();
            return;
        }

        // Prevents indexing past the end when the list is empty or has shrunk.
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }

        MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
        if (checkableView.isChecked()) { // 移除
            // The strip fragment performs the removal; this view only resets its own badge.
            mBottomFragment.removeItem(mediaImage);
            checkableView.setChecked(false);
        } else { // 添加
            mBottomFragment.addItem(mediaImage);
            // The highlight and the new badge number are read from mCheckedMediaImages right after
            // addItem, the same list handed to the strip in onViewCreated.
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            int checkedNum = mCheckedMediaImages.indexOf(mediaImage) + 1;
            mCheckableView.setNumberWithAnimation(checkedNum);
        }
        updateBottombar(mCheckedMediaImages);
    }

    /**
     * Three states: none checked gives a disabled button with plain text and a hidden strip; fewer
     * than the minimum gives a disabled button showing the count; otherwise the button is enabled.
     * With a minimum of 3 and 2 checked, the button shows 2 and stays disabled.
     */
    private void updateBottombar(List<MediaImage> checkedMediaImages) {
        if (Collections.isEmpty(checkedMediaImages)) {
            mTextEnsure.setText(Pissarro.instance().isMixtureMode() ? getString(R.string.taopai_pissarro_continue) : getString(R.string.taopai_pissarro_ensure));
            mTextEnsure.setEnabled(false);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.hide(mBottomFragment);
            transaction.commitAllowingStateLoss();
        } else if (checkedMediaImages.size() < mConfig.getMinSelectCount()) {
            mTextEnsure.setText(String.format(getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number), checkedMediaImages.size()));
            mTextEnsure.setEnabled(false);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.show(mBottomFragment);
            transaction.commitAllowingStateLoss();
        } else {
            mTextEnsure.setText(String.format(getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number), checkedMediaImages.size()));
            mTextEnsure.setEnabled(true);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.show(mBottomFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Replaces the entry that equals the edited image so the strip shows the new path; images that
     * are not checked are left alone.
     */
    private void updateCheckedList(MediaImage mediaImage) {
        int checkIndex = mCheckedMediaImages.indexOf(mediaImage);
        if (checkIndex >= 0) {
            mCheckedMediaImages.set(checkIndex, mediaImage);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    /**
     * Keeps one entry per image: a second edit of the same image replaces its earlier entry
     * instead of adding a duplicate.
     */
    private void addToEditedList(MediaImage mediaImage) {
        int editedIndex = mEditedList.indexOf(mediaImage);
        if (editedIndex >= 0) {
            mEditedList.set(editedIndex, mediaImage);
        } else {
            mEditedList.add(mediaImage);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selected_id = item.getItemId();
        // The toolbar home arrow behaves exactly like back.
        if (selected_id == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public so the host activity can forward its back press here.
     */
    public void onBackPressed() {
        backGalleryActivity();
    }

    /**
     * Returns RESULT_CANCELED but still attaches both lists, so the caller can restore the
     * selection and any edits. The casts require both lists to be ArrayList instances.
     */
    private void backGalleryActivity() {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList<? extends Parcelable>) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Opens the editor for the current page only, regardless of the checked list, using request
     * 138; onActivityResult then passes that page's result on and finishes.
     */
    private void toEffectsActivity() {
        ArrayList<MediaImage> checkedList = new ArrayList<>();
        MediaImage currentMedia = getCurrentItem();
        if (currentMedia != null) {
            checkedList.add(currentMedia);
        }
        // The bizScene read below comes from this argument, so the screen expects
        // pissaro_taopai_param to be present.
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putParcelableArrayList("PREVIEW_CHECKED", checkedList);
        NavSupport.navigation(getContext()).forResult(138).putExtra(bundle).start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
    }

    /**
     * Sends a copy of the whole checked list, or the current page if nothing is checked, without
     * compressing; the result also comes back as request 138.
     */
    private void toMultipleEditActivity() {
        ArrayList<MediaImage> checkedList = new ArrayList<>();
        checkedList.addAll(mCheckedMediaImages);

        if (Collections.isEmpty(checkedList)) {
            MediaImage currentItem = getCurrentItem();
            if (currentItem != null) {
                checkedList.add(currentItem);
            }
        }

        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putParcelableArrayList("PREVIEW_CHECKED", checkedList);
        NavSupport.navigation(getContext()).forResult(138).putExtra(bundle).start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
    }

    /**
     * Does nothing unless Compat.isAndroidLollipop returns true.
     */
    private void setStatusBarEnable(boolean enable) {
        if (!Compat.isAndroidLollipop()) {
            return;
        }
        Utils.setStatusBarEnable(getActivity().getWindow(), enable);
    }

    /**
     * Lets content draw under the status bar, then pushes the toolbar down by the status bar
     * height so the bar does not cover it.
     */
    private void setupToolbar() {
        ViewGroup actionBarParent = getToolbar();
        if (Compat.isAndroidLollipop()) {
            Window w = getActivity().getWindow();
            View decor = w.getDecorView();
            int options = decor.getSystemUiVisibility();
            // LAYOUT_STABLE keeps the layout insets fixed when system bars show or hide, so the
            // toolbar margin stays valid.
            options |=  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            options |=  View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decor.setSystemUiVisibility(options);
            int statusBarHeight = Utils.getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams verticalparams = (ViewGroup.MarginLayoutParams) actionBarParent.getLayoutParams();
            verticalparams.topMargin = statusBarHeight;
            actionBarParent.setLayoutParams(verticalparams);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the original-quality choice in the shared Pissarro instance for later steps.
        Pissarro.instance().setArtwork(isChecked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, leaving the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request 133 returns a new image path for the page that was current when it launched,
        // which assumes mCurrentPosition has not changed since.
        if (requestCode == 133) {
            if (data == null) {
                return;
            }
            String editedPath = data.getStringExtra("IMAGE_PATH");
            MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
            mediaImage.setPath(editedPath);
            // The same object is changed in place, then recorded as edited and refreshed in the
            // checked list and the pager.
            mediaImage.setEdited(true);

            addToEditedList(mediaImage);
            updateCheckedList(mediaImage);
            mAllMediaImages.set(mCurrentPosition, mediaImage);
            mPreviewAdapter.notifyDataSetChanged();
        } 
        else if (requestCode == 138) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
