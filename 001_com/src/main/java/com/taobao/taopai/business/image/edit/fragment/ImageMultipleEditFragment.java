/*
 * Runs a multi-page image editor: each selected image becomes a PageItem shown in a ViewPager, and
 * the bottom container swaps between an entry bar, a multi-tool bar, and pen and mosaic panels
 * through fragment transactions. onPageSelected resets mCurrentPageItem,
 * mCurrentFeatureGPUImageView, mCurrentLabelGroup and mCurrentTagMananger, and the tool callbacks
 * act on those fields, so tools affect the visible page. Tapping the ensure button checks aspect
 * ratios when required. EffectManager then renders the pages, optional uploads add CDN URLs, and
 * finishSession returns a JSON list of images with tags and draft ids. Drafts are saved from each
 * page's edits and restored through the IDraftWorker callbacks once a page's bitmap has loaded.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.GpuImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.BotangDataTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.uploader.export.ITaskResult;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片编辑Fragment
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseFragment.OnHiddenChangedListener, MultipleEditAdapter.OnBitmapLoadedListener, ClickForLabelCallback , IDraftWorker {
    /**
     * Used as the log tag in finishSession and as the back stack name when the tag editor is added
     * in performAddTag.
     */
    public static final String TAG = "ImageMultipleEditFragment";
    /**
     * Request code for the quit confirmation dialog; onActivityResult finishes the host activity
     * when that dialog returns RESULT_OK.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    /**
     * Request code for the aspect-ratio warning dialog; onActivityResult has no case for it, so
     * dismissing that dialog only closes it.
     */
    public static final int REQUEST_CODE_NO_MORE = 2;
    private MultipleEditAdapter mAdapter;
    /**
     * The bottom panels are created once with this fragment and reused; each is added to
     * bottom_container the first time it is shown, and later transactions only hide and show it.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private CompatViewPager mViewPager;
    /**
     * The crop fragment gets its arguments in onViewCreated and again before each crop, where a
     * suggested ratio may be put into the shared argument bundle.
     */
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private BottomAdsorbWhiteFragment mBottomAdsorbWhiteFragment = new BottomAdsorbWhiteFragment();
    private DraftHelper mDraftHelper;
    private NewDraftExecutor draftExecutor;
    /**
     * Set in onPageSelected to the visible page's GPU view; pen, mosaic, filter, crop and sticker
     * callbacks all dereference it, so they rely on a page having been selected first.
     */
    FeatureGPUImageView mCurrentFeatureGPUImageView;
    LabelGroup mCurrentLabelGroup;
    /**
     * The PageItem at mCurrentPosition; crop results, filter changes and draft capture write into
     * its MediaImage data.
     */
    private PageItem mCurrentPageItem;
    private TagManager mCurrentTagMananger;
    private EffectManager mEffectManager;
    private ProgressDialog mProgressDialog;
    private TaopaiParams params;
    private View mPlaceHolderView;
    /**
     * 当前滑动到的page position
     */
    private int mCurrentPosition = 0;
    /**
     * ChildView item列表
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * 标识操作区域（mBottom）是否显示
     */
    private boolean mIsExpand = true;
    private Config mConfig = Pissarro.instance().getConfig();
    private TagEditFragment tagEditFragment = new TagEditFragment();
    private View mBottomBar;

    private SessionClient session;
    /**
     * Filled by syncUpload with one CDN URL per uploaded image, in the same order as
     * localImageList, so loadData can pair them by a shared index.
     */
    private List<String> uploadImageList;
    private List<String> localImageList;
    private SessionBootstrap bootstrap;
    /**
     * Last image rectangle measured by a PageItem's posted layout pass; addGuideLabel refuses to
     * add the guide tag while this is still null.
     */
    private Rect gpuImageRect;
    /**
     * Shared across all pages, so the guide tag from the prefetched tag model is added to at most
     * one page for the fragment's lifetime.
     */
    private boolean guideTagAdded = false;

    /**
     * The given bundle becomes the fragment arguments; onViewCreated and setupViewPager read
     * "pissaro_taopai_param", "IMAGE_PATH" and "PREVIEW_CHECKED" from it.
     */
    public static ImageMultipleEditFragment newInstance(Bundle intent) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(intent);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    /**
     * Shows a one-based page counter; with three pages, position 0 gives the title "1/3" and
     * position 2 gives "3/3".
     */
    private void updateActionbarTitle(int position) {
        getActionBar().setTitle("" + (position + 1) + "/" + mPageItems.size());
    }

    /**
     * Dispatches entry-bar buttons: 1 opens the multi-tool bar on the filter tab, 2 and 3 open it
     * with those show flags, 4 and 5 start an ordinary or goods tag at the label group's centre, 6
     * opens cropping, and other codes do nothing. For a 1080 by 1440 label group, types 4 and 5
     * click at (540, 720).
     */
    private void bottomDeal(int type) {
        switch (type) {
            case 1:
                showMultipleBarFragment();
                setFilter();
                break;
            case 2:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(2);
                break;
            case 3:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(3);
                break;
            case 4:
                mCurrentLabelGroup.performOuterClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                break;
            case 5:
                mCurrentLabelGroup.performOuterGoodClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                break;
            case 6:
                showCropFragment();
                break;
        }
    }

    /**
     * Syncs the filter tab with the current page before showing it. When a page carries a filter
     * resource but its stored position is still 0, the position is looked up by the filter's name
     * and saved, so later visits highlight the right entry.
     */
    private void setFilter() {
        if (mCurrentPageItem != null && mCurrentPageItem.data != null) {
            if (mCurrentPageItem.data.getFilterRes() != null && mCurrentPageItem.data.getFilterPos() == 0) {
                BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
                int index = filterFragment.getIndexByName(mCurrentPageItem.data.getFilterRes().name);
                if (filterFragment != null && filterFragment.filterBeautyAdapter != null) {
                    filterFragment.filterBeautyAdapter.updateChooseStatus();
                }
                mCurrentPageItem.data.setFilterPos(index);
            }
            if (mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null) {
                mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(mCurrentPageItem.data.getFilterPos());
            }
            mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
            mBottomMultipleBarFragment.setShowFlag(1);
        }
    }

    /**
     * Wires every bottom panel to this fragment once, before any page exists. Each callback reads
     * the current-page fields at the time it fires rather than capturing a page, so the same
     * listeners serve whichever page is visible.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();

        // The plain and white entry bars share one dispatcher; which one is on screen is chosen in
        // showBottomAdsorbFragment.
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int type) {
                bottomDeal(type);
            }
        });

        mBottomAdsorbWhiteFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int type) {
                bottomDeal(type);
            }
        });

        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });
        BottomEditPanelFragment editPanelFragment = mBottomMultipleBarFragment.getEditPanelFragment();
        editPanelFragment.setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {

            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                }

            }
        });
        // OK keeps the strokes drawn since the pen panel opened and Cancel discards them; both
        // hide the panel first, which through onHiddenChanged resets the view mode to NONE and
        // unlocks paging.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {

            @Override
            public void onClickOk() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.completeCurrent();
                }
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.resetCurrent();
                }
            }
        });
        mBottomPenFragment.setOnHiddenChangedListener(this);
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.setColor(color);
                }
            }

            @Override
            public void onGraffitiUndo() {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.undoCurrent();
                }
            }
        });
        // Mirrors the pen handlers, but completes or resets the mosaic strokes before hiding the
        // panel.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {

            @Override
            public void onPaintSizeChanged(int paintWidth) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.setStrokeWidth(paintWidth);
                }
            }

            @Override
            public void onMosaicUndo() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.undoCurrent();
                }
            }
        });
        // A filter choice is stored on the page data with setFilterSet(true), applied to the GPU
        // view at once, and its id is recorded in the params for the final result.
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(
                new BottomFilterFragment.OnFilterChangedListener() {

                    @Override
                    public void onFilterChanged(FilterRes1 res, int position) {
                        mCurrentPageItem.data.setFilterRes(res);
                        mCurrentPageItem.data.setFilterPos(position);
                        mCurrentPageItem.data.setFilterSet(true);
                        mCurrentFeatureGPUImageView.setFilter(res);
                        UgcExtraUtils.setFilterId(params, res.tid);
                    }
                });
        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);
        mImageCropFragment.setCallback(onCropCallback);
    }

    /**
     * Returns to the multi-tool bar. commitAllowingStateLoss lets the transaction run even after
     * the activity state has been saved, at the cost of the change not being part of that saved
     * state.
     */
    private void hideMosaicFragment() {
        if (null == getActivity()) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        ft.hide(mBottomMosaicFragment);
        ft.show(mBottomMultipleBarFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds the mosaic panel on first use, then swaps it in for the multi-tool bar; the
     * hidden-change callback switches the view into mosaic mode and locks paging.
     */
    private void showMosaicFragment() {
        if (null == getActivity()) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomMosaicFragment.isAdded()) {
            ft.add(R.id.bottom_container, mBottomMosaicFragment);
        }
        ft.hide(mBottomMultipleBarFragment);
        ft.show(mBottomMosaicFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same swap as hideMosaicFragment for the pen panel; the hidden-change callback then restores
     * mode NONE and the action bar.
     */
    private void hidePenFragment() {
        if (null == getActivity()) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        ft.hide(mBottomPenFragment);
        ft.show(mBottomMultipleBarFragment);
        ft.commitAllowingStateLoss();
    }

    private void showPenFragment() {
        if (null == getActivity()) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomPenFragment.isAdded()) {
            ft.add(R.id.bottom_container, mBottomPenFragment);
        }
        ft.hide(mBottomMultipleBarFragment);
        ft.show(mBottomPenFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Acts only when the requested state differs from mIsExpand, so repeated calls from touch and
     * load callbacks cost nothing. INVISIBLE keeps the bar's layout space, so the pager does not
     * resize when it hides.
     */
    private void showOrHideOperateArea(boolean visible) {
        if (mIsExpand == visible) {
            return;
        }
        mIsExpand = visible;

        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the entry bar and hides the multi-tool bar. The white variant is used for the onion
     * business type unless the remote switch degrades it; the same condition picks backgrounds in
     * onViewCreated and PageItem and is used in showMultipleBarFragment, so they must change
     * together.
     */
    private void showBottomAdsorbFragment() {
        if (null == getActivity()) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            if (!mBottomAdsorbWhiteFragment.isAdded()) {
                ft.add(R.id.bottom_container, mBottomAdsorbWhiteFragment);
            }
            ft.hide(mBottomMultipleBarFragment);
            ft.show(mBottomAdsorbWhiteFragment);
        } else {
            if (!mBottomAdsorbFragment.isAdded()) {
                ft.add(R.id.bottom_container, mBottomAdsorbFragment);
            }
            ft.hide(mBottomMultipleBarFragment);
            ft.show(mBottomAdsorbFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 裁剪结果不符合需求时，跳出提示框
     */
    private void showCheckRatioDialog(ArrayList<Integer> listPosition) {
        // Builds a message from one-based page numbers joined by "、"; positions [0, 2] give "第1、3"
        // followed by the ratio warning string.
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("第");
        boolean isfirst = true;
        for (Integer position : listPosition) {
            if (isfirst) {
                sb.append(position + 1);
                isfirst = false;
            } else {
                sb.append("、");
                sb.append(position + 1);
            }
        }
        sb.append(context.getResources().getString(R.string.taopai_ratio_not_valid_query));

        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                .setMessageString(sb.toString())
                .setPositiveButton(R.string.taopai_confirm)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_NO_MORE);
        fragment.showAllowingStateLoss(context.getSupportFragmentManager(), null);
    }

    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds one PageItem per image. A non-empty "IMAGE_PATH" argument means a single image by
     * path; otherwise the "PREVIEW_CHECKED" list is used, and a missing list returns before the
     * adapter is set, leaving the pager empty.
     */
    private void setupViewPager(View layout) {
        mViewPager = (CompatViewPager) layout.findViewById(R.id.viewpager);

        String ossPath = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(ossPath)) {
            PageItem pageItem = new PageItem();
            MediaImage image = new MediaImage();
            image.setPath(ossPath);
            pageItem.data = image;
            mPageItems.add(pageItem);
        } else {
            ArrayList<MediaImage> images = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (images == null) {
                return;
            }
            InfoCollect.getInstance().sendImageInfo(getActivity(), images);
            for (int i = 0; i < images.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.data = images.get(i);
                mPageItems.add(pageItem);
            }
        }



        // When the first image comes from a draft, its path is replaced by the draft's stored
        // original photo; if that file is missing the user is told and the activity finishes.
        if (mPageItems != null && mPageItems.size() > 0) {
            PageItem pageItem = mPageItems.get(0);
            MediaImage image = pageItem.data;
            String draftId = image.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }
                BotangDataTracker.draftRestore(params);
                String path = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    image.setPath(path);
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }

        // A draft helper set before the pages exist is resized here to match the page count;
        // setDraftHelper does the same when called later.
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
        // Keeps up to two pages on each side of the visible one alive, so their GPU views and
        // edits survive while paging.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, session, bootstrap);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);

        if (Utils.isHuawei()) {
            //华为设备上 viewpager 底部 margin 置 0
            ViewGroup.MarginLayoutParams pagerMl = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            pagerMl.bottomMargin = 0;
            mViewPager.setLayoutParams(pagerMl);
        }


        // ViewPager does not report the initial page through onPageSelected, so it is called by
        // hand to set the current-page fields and title for page 0.
        onPageSelected(0);
    }

    /**
     * Despite the name, these helpers return the view, label group or tag manager for the given
     * position, not for the visible page.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        return mPageItems.get(position).getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        return mPageItems.get(position).getLabelGroup();
    }

    private TagManager getCurrentTagManager(int position) {
        return mPageItems.get(position).getTagManager();
    }

    /**
     * The order matters: params must be read before setupFragments and setupViewPager, because
     * both the entry-bar choice and each PageItem constructor read it, and session and bootstrap
     * must be located before the adapter is built with them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == getActivity()) {
            return;
        }

        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        if (null != tagEditFragment) {
            tagEditFragment.preFetchTagData(params);
        }
        // The host activity must implement ObjectLocator; the session client and bootstrap come
        // from it.
        ObjectLocator<?> ol = (ObjectLocator<?>) getActivity();
        bootstrap = ol.locate(null, SessionBootstrap.class);
        session = ol.locate(null, SessionClient.class);

        // Copies every query parameter of params.uri into a map handed to the session; inside this
        // block the local map named params shadows the field.
        if (!TextUtils.isEmpty(params.uri)) {
            Uri uri = Uri.parse(params.uri);
            Map<String, String> params = new HashMap<>();
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String key : parameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
            session.setBizInfo(params);
        }

        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());

        setupActionbar();
        setHasOptionsMenu(true);
        setupFragments();
        setupViewPager(view);

        view.findViewById(R.id.ensure).setOnClickListener(this);
        mPlaceHolderView = view.findViewById(R.id.placehold_view);

        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            //如果洋葱是白色模式且未降级，背景也置为白色
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        // The effect manager keeps original images only when draft auto-save is on, because those
        // originals feed the saved draft.
        mProgressDialog = new ProgressDialog(getContext());
        mEffectManager = new EffectManager(getContext());
        mEffectManager.setSaveOriginal(params.isOpenDraftAutoSave());
        mBottomBar = view.findViewById(R.id.bottom_container);

        final FragmentActivity activity = getActivity();
        final EditorComponent editorComponent = getComponent();
        mBottomMultipleBarFragment.getFilterFragment().prefetchFilterRes(activity, editorComponent);
    }

    /**
     * 上传完成后写入CDN地址和本地路径
     * @param localPaths
     */
    private void loadData(List<String> localPaths, List<Image> images) {
        // Images without a path were not uploaded, so they are skipped. uploadImageList and
        // localPaths are indexed with j, which counts only the uploaded images.
        for (int i = 0, j = 0; i < images.size() && j < uploadImageList.size(); i++) {
            Image image = images.get(i);
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            // With images A (path), B (no path) and C (path) and URLs [u0, u1], A gets u0, B is
            // skipped, and C gets u1 along with the second local path.
            image.setCdnURL(uploadImageList.get(j));
            image.setPath(localPaths.get(j));
            j++;
        }
        finishSession(images);
    }

    /**
     * 处理特效中
     *
     */
    private void handleEffect() {
        // After the first finishSession the dialog is dropped by hideProgress, so later calls
        // return here without exporting again.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();
        //暂停非当前页
        for (int i = 0; i < mPageItems.size(); i++) {
            if (mCurrentPosition != i) {
                mPageItems.get(i).getGPUImageView().onPause();
            }
        }
        final long start = System.currentTimeMillis();
        // EffectManager renders every page and reports the resulting images; with syncUpload set,
        // those images are uploaded before the session ends, otherwise the local results are
        // returned directly.
        mEffectManager.handle(mPageItems, params, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                if (params.syncUpload) {
                    syncUpload(images);
                } else {
                    finishSession(images);
                }
                Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Starts one upload per image that has a path, skipping the same entries loadData skips, so
     * both lists line up with the non-empty images in order.
     */
    private void syncUpload(List<Image> images) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        ArrayList<Single<ITaskResult>> upList = new ArrayList<Single<ITaskResult>>(8);
        DataService dataService = DataService.newInstance(null);

        for (Image image : images) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());
            String file = image.getPath();
            // Each upload reports its own success or failure to the tracker; the captured file
            // path keeps the report tied to the right image.
            upList.add(dataService.sendImage(image.getPath(), null).doOnError((Consumer<Throwable>) throwable -> PublishModuleTracker.TRACKER.onImageUploadError(throwable, file)).doOnSuccess(by -> {
                PublishModuleTracker.TRACKER.onImageUploadSuccess(file);
            }));
        }

        // zip waits for every upload and keeps the source order, so results[i] belongs to the i-th
        // queued image; any failed upload makes the whole zip fail.
        Single.zip(upList, objects -> { ITaskResult[] results = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                results[i] = (ITaskResult) objects[i];
            }
            return results;
        }).subscribe(objects -> {
            for (ITaskResult taskResult : objects) {
                String url = taskResult.getFileUrl();
                uploadImageList.add(url);
            }
            loadData(localImageList, images);
        }, throwable -> finishSession(images));
    }

    /**
     * 跳转
     *
     * @param images 输出图像地址
     */
    private void finishSession(List<Image> images) {
        // Later steps need a live activity for the result intent, so a finishing or destroyed host
        // ends here silently.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        hideProgress();
        Intent intent = new Intent();
        // Serialising and reparsing turns the images into JSON objects that can take extra fields;
        // each object's index is assumed to match the PageItem at the same index.
        JSONArray totalParse = JSON.parseArray(JSON.toJSONString(images));
        // Saving the draft here records the final edits and returns one result per page, whose
        // draftId is attached to the matching JSON object.
        List<SaveDraftResult> draftResult = params.isOpenDraftAutoSave() ? onClickSaveDraft() : null;


        for (int i = 0; i < totalParse.size(); i++) {
            JSONObject jsonObject = totalParse.getJSONObject(i);
            if (jsonObject == null || i == -1) {
                continue;
            }
            if (mPageItems != null && mPageItems.size() > i) {
                PageItem pageItem = mPageItems.get(i);
                if (pageItem != null) {
                    TagManager tagManager = pageItem.tagManager;
                    if (tagManager != null) {
                        JSONArray array = tagManager.saveToJson();
                        if (array != null) {
                            jsonObject.put("tags", array);
                        }

                        if (draftResult != null) {
                            SaveDraftResult saveDraftResult = draftResult.get(i);
                            if (saveDraftResult != null) {
                                String draftId = saveDraftResult.draftId;
                                jsonObject.put("draftId", draftId);
                            }
                        }

                        Log.d(TAG, "ImageEdit Result : " + i + ": " + JSON.toJSONString(jsonObject));
                    }
                }
            }
        }
        // The result carries the project and session plus the annotated images as a JSON string
        // under "IMAGE_PATH"; popAll then hands the intent to the controller, which closes the
        // flow.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        mCurrentPageItem.gpuImageView.onPause();
        SessionResult.Builder result = new SessionResult.Builder();
        result.setProject(params);
        result.setSession(((ObjectLocator<?>) getActivity()).locate(null, SessionClient.class));
        intent.putExtras(result.get());
        intent.putExtra("IMAGE_PATH", JSON.toJSONString(totalParse));
        activity.setResult(Activity.RESULT_OK, intent);

        ITPControllerAdapter mControllerAdapter = TPControllerInstance.getInstance(activity);
        if (mControllerAdapter != null) {
            mControllerAdapter.popAll(intent);
        }
    }

    /**
     * Dismisses the dialog only when its base context is a live activity, then drops the reference
     * either way.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            mProgressDialog = null;
        }
    }

    /**
     * The tag lookup also checks the fragment manager, so an instance already registered under
     * TAG_ADD_NAME is not added a second time.
     */
    private void showMultipleBarFragment() {

        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);

        if (!mBottomMultipleBarFragment.isAdded() &&
                getActivity().getSupportFragmentManager().findFragmentByTag(BottomMultipleBarFragment.TAG_ADD_NAME) == null) {
            ft.add(R.id.bottom_container, mBottomMultipleBarFragment, BottomMultipleBarFragment.TAG_ADD_NAME);
        }

        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            ft.hide(mBottomAdsorbWhiteFragment);
            ft.show(mBottomMultipleBarFragment);
        } else {
            ft.hide(mBottomAdsorbFragment);
            ft.show(mBottomMultipleBarFragment);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Captures the current page with its effects, hands the bitmap to the crop fragment and adds
     * that fragment over the whole content view once.
     */
    private void showCropFragment() {
        if (null == getActivity()) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    mImageCropFragment.setSourceBitmap(bitmap);
                    Bundle bundle = getArguments();
                    // checkRatioValid returns a suggested ratio of 0 or more only when the image
                    // does not match an allowed ratio, so the crop screen preselects it; -1 and -2
                    // leave the bundle unchanged.
                    if (params.enableCutRatio) {
                        int selectedRatio = mCurrentPageItem.checkRatioValid();
                        if (selectedRatio >= 0) {
                            bundle.putInt("pissaro_selected_ratio", selectedRatio);
                        }
                    }
                    mImageCropFragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    if (!mImageCropFragment.isAdded()) {//如果已经被add过了不再add
                        ft.add(android.R.id.content, mImageCropFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commitAllowingStateLoss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the pen or mosaic panel locks paging, hides the action bar and switches the view
     * into the drawing mode; hiding the panel reverses all three. Other fragments are ignored.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView
                        .setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView
                        .setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView
                        .setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView
                        .setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }

    }

    /**
     * The toolbar's home button asks for confirmation instead of leaving; the answer comes back
     * through onActivityResult with REQUEST_CODE_FINISH.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_FINISH);
            fragment.showAllowingStateLoss(getFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes an open tag editor; otherwise it shows the quit confirmation and consumes
     * the key, so the activity is not closed directly. Other keys are passed on.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != tagEditFragment && tagEditFragment.isShow()) {
                tagEditFragment.dismiss();
                return true;
            }
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_FINISH)
                    .showAllowingStateLoss(getFragmentManager(), null);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == getActivity()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                if (Activity.RESULT_OK == resultCode) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Every current-page field is switched here, and the filter tab and bottom bar visibility
     * follow the new page's stored filter and editable flag.
     */
    @Override
    public void onPageSelected(int position) {
        //更新Actionbar title
        updateActionbarTitle(position);

        //更新Current
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);

        //初始化滤镜BottomBar
        mBottomMultipleBarFragment.getFilterFragment().setSelected(
                mCurrentPageItem.data.getFilterRes(),
                mCurrentPageItem.data.getFilterPos());

        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    @Override
    public void onClick(View v) {

        // Only the ensure button is handled here; image taps arrive through the two-argument
        // onClick.
        if (v.getId() == R.id.ensure) {

            // When cut ratios are enforced, editable pages whose checkRatioValid is not -1 are
            // listed, including -2 for local images of unknown size, and the export is blocked
            // until they are recropped.
            if (params.enableCutRatio) {
                ArrayList<Integer> pagePosition = new ArrayList<>(16);
                for (int i = 0; i < mPageItems.size(); i++) {
                    PageItem pageItem = mPageItems.get(i);
                    if (-1 != pageItem.checkRatioValid() && pageItem.isEditable) {
                        pagePosition.add(i);
                    }
                }
                if (pagePosition.size() > 0) {
                    showCheckRatioDialog(pagePosition);
                    return;
                }
            }

            // Records the next-button tap with the business scene, session, mission and type ids
            // before starting the export.
            Map<String, String> utParams = new ArrayMap<>();
            utParams.put("biz_scene", params.bizScene);
            utParams.put("umiPubSession", params.umiMissionId);
            utParams.put("missionID", params.missionId);
            utParams.put("biz_type", params.bizType);
            utParams.put("ugc_sence", params.onionFittingScene);
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Page_TaoAlbumEdit_Botton-next", TPUTUtil.map2UtParamString(utParams));
            handleEffect();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Closes the session client and detaches the pager and bitmap listeners so late callbacks do
     * not reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null) {
            session.close();
        }
        mViewPager.clearOnPageChangeListeners();
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes every page's GPU view, including those paused by handleEffect before an export.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < mPageItems.size(); i++) {
            mPageItems.get(i).getGPUImageView().onResume();
        }
    }

    /**
     * Replays a crop from a draft on the current page. The captured bitmap is first transformed by
     * the matrix, then cropRect is shifted and cut from it.
     */
    private void cropImage(final Matrix matrix, final RectF cropRect) {
        if (null == getActivity()) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    final Bitmap mapbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    RectF mapRect = new RectF();
                    Rect cropRectR = new Rect();
                    float[] values = new float[9];
                    // Android stores scale X at index 0, translate X at 2, scale Y at 4 and
                    // translate Y at 5. With scale 2 and translate 10, sx is 0.5 and tx is -5, so
                    // the crop rectangle is moved 5 pixels left and up before rounding.
                    matrix.getValues(values);
                    float sx = 1 / values[0];
                    float sy = 1 / values[4];
                    float tx = -values[2] * sx;
                    float ty = -values[5] * sy;
                    Matrix matrix1 = new Matrix();
                    matrix1.postTranslate(tx, ty);
                    matrix1.mapRect(mapRect, cropRect);
                    mapRect.round(cropRectR);
                    // The rounded rectangle must lie inside mapbitmap, or createBitmap throws.
                    final Bitmap cropbitmap = Bitmap.createBitmap(mapbitmap, cropRectR.left, cropRectR.top, cropRectR.width(), cropRectR.height());
                    // The new image and its rectangle are set after posting to the view, so the
                    // label group's margins and size match the image as laid out.
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentFeatureGPUImageView.setRatio(cropbitmap.getWidth() * 1.0f / cropbitmap.getHeight());
                            mCurrentFeatureGPUImageView.setImage(cropbitmap);
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            lp.setMargins(rect.left, rect.top, 0, 0);
                            lp.width = rect.width();
                            lp.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(lp);
                            mCurrentLabelGroup.updateImageRect(rect);
                        }
                    });
                    // A new crop invalidates mosaic, graffiti, stickers and filter placed on the
                    // old image, so all are cleared.
                    resetEffect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 裁剪结果回调
     */
    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {

        // Applies the cropped bitmap to the current page, records its new size, and saves it to
        // the disk cache so the page path points at the cropped file.
        @Override
        public void onCropComplete(Bitmap bitmap, RectF cropRect) {
            int width = bitmap.getWidth();
            mCurrentFeatureGPUImageView.setRatio(width * 1.0f / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);
            mCurrentPageItem.data.setWidth(bitmap.getWidth());
            mCurrentPageItem.data.setHeight(bitmap.getHeight());
            // The file name is the numeric sum of the current time in milliseconds and this
            // object's hash code, written as a decimal string.
            String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
            String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, fileName);
            mCurrentPageItem.data.setPath(path);
            if (mDraftHelper != null) {
                // Stores the crop matrix, angle and rectangle under the page's index so a draft
                // restore can replay the crop through restoreCrop.
                mDraftHelper.setCropDraft(mPageItems.indexOf(mCurrentPageItem), mImageCropFragment.getCurrentImageMatrix(), (int) mImageCropFragment.getAngle(), cropRect);
            }
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    lp.setMargins(rect.left, rect.top, 0, 0);
                    lp.width = rect.width();
                    lp.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(lp);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });
            resetEffect();
        }

    };

    /**
     * Clears the current page's mosaic, graffiti and stickers, resets the filter to none at
     * position 0 and marks it set, so the saved result carries the empty filter.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();//马赛克重置
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();//涂鸦重置
        removeAllStickers(mCurrentLabelGroup);
        mCurrentPageItem.data.setFilterRes(null);
        mCurrentPageItem.data.setFilterPos(0);
        mCurrentPageItem.data.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.data.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
    }

    /**
     * Tapping the image clears the editable state of sticker views that are its children and
     * returns the bottom area to the entry bar.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView) v, false);
            showBottomAdsorbFragment();
        }
    };

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };

    /**
     * Hides the bottom bar while a sticker is pressed and shows it on release; returning false
     * lets the sticker view still handle the touch.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
            }
            return false;
        }
    };

    /**
     * Opens the tag editor for a new or edited tag. Coordinates of -1, a position of 0 and an
     * empty label are left out of the arguments, so the editor uses its own defaults for them.
     */
    private LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {

        @Override
        public void performAddTag(int position, String label, int x, int y, boolean isGood) {
            if (null != tagEditFragment && !tagEditFragment.isShow()) {
                Context context = getContext();
                if (null == context) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (x != -1 && y != -1) {
                    bundle.putInt("x", x);
                    bundle.putInt("y", y);
                }
                if (position != 0) {
                    bundle.putInt("index", position);
                }
                if (!label.equals("")) {
                    bundle.putString("text", label);
                }
                bundle.putSerializable("pissaro_taopai_param", params);
                tagEditFragment.setArguments(bundle);
                tagEditFragment.setTagManager(mCurrentTagMananger);
                tagEditFragment.setGoodMode(isGood);
                if (null == context) {
                    return;
                }
                // The editor is added over the full content and put on the back stack; any failure
                // while adding it is swallowed.
                try {
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(android.R.id.content, tagEditFragment);
                    ft.addToBackStack(TAG);
                    ft.commitAllowingStateLoss();
                    tagEditFragment.show(true);
                } catch (Throwable t) {
                    t.toString();
                }
            }
        }
    };

    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(final Paster paster) {
            // The sticker limit is checked when the paster is clicked, and the URL is recorded
            // before the bitmap loads. A load error removes the recorded URL again.
            if (getAddedStickerCount(mCurrentLabelGroup) < mConfig.getMaxStickerCount()) {
                UgcExtraUtils.addStickerUrl(params, paster.getImgUrl());
                final ImageOptions options = new ImageOptions.Builder().build();
                ImageSupport.getImageBitmap(paster.getImgUrl(), options).subscribe(v -> {
                    showBottomAdsorbFragment();

                    // When the label group already matches the GPU view's size, the sticker is
                    // added at once; otherwise the group is first fitted to the image rectangle
                    // after layout, so the sticker is centred on the image.
                    if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth() && mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
                        SinglePointTouchView view = addStickerView(mCurrentLabelGroup, v.getBitmap());
                        if (null != view) {
                            view.setTag(paster);
                        }
                    } else {
                        mCurrentFeatureGPUImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                                lp.setMargins(rect.left, rect.top, 0, 0);
                                lp.width = rect.width();
                                lp.height = rect.height();
                                mCurrentLabelGroup.setLayoutParams(lp);
                                mCurrentLabelGroup.updateImageRect(rect);

                                SinglePointTouchView view = addStickerView(mCurrentLabelGroup, v.getBitmap());
                                if (null != view) {
                                    view.setTag(paster);
                                }
                            }
                        });
                    }

                }, throwable -> {
                    // Undoes the URL recorded before loading, so only stickers that appear stay in
                    // the params.
                    UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                });
            } else {
                Context context = getContext();
                if (null != context) {
                    ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                }
            }
        }
    };

    /**
     * Counts only direct children that are sticker views, so tags and other children of the label
     * group do not use up the sticker limit.
     */
    private int getAddedStickerCount(ViewGroup labelGroup) {
        int count = 0;
        for (int i = 0, length = labelGroup.getChildCount(); i < length; i++) {
            View v = labelGroup.getChildAt(i);
            if (v instanceof SinglePointTouchView) {
                count++;
            }
        }
        return count;
    }


    /**
     * The first tap while the multi-tool bar is on screen only returns to the entry bar; a tap on
     * an editable page with tags enabled then starts a tag at the tapped point.
     */
    @Override
    public void onClick(int x, int y) {
        if (null == mBottomMultipleBarFragment ||
                !mBottomMultipleBarFragment.isHidden()) {
            showBottomAdsorbFragment();
            return;
        }

        if (!params.enableImageTag) {
            return;
        }

        // If the label group is not yet sized to the image, it is fitted after layout before the
        // click is passed on, so the tag lands at the right place.
        if (mCurrentPageItem != null && mCurrentPageItem.isEditable) {
            if (mCurrentFeatureGPUImageView.getWidth() != mCurrentLabelGroup.getWidth() || mCurrentFeatureGPUImageView.getHeight() != mCurrentLabelGroup.getHeight()) {
                mCurrentFeatureGPUImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                        lp.setMargins(rect.left, rect.top, 0, 0);
                        lp.width = rect.width();
                        lp.height = rect.height();
                        mCurrentLabelGroup.setLayoutParams(lp);
                        mCurrentLabelGroup.updateImageRect(rect);

                        mCurrentLabelGroup.performOuterClick(x, y);
                    }
                });
            } else {
                mCurrentLabelGroup.performOuterClick(x, y);
            }
        }
    }

    /**
     * Shows the bottom area once the visible page's bitmap is ready. With image drafts enabled and
     * a draft id on that page, the draft is restored only if the page's file exists and is
     * readable; otherwise the user is told and the activity finishes.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }
        final int total = mAdapter.getCount();

        if (OrangeUtil.getImageDraftEnable()) {
            PageItem pageItem = mPageItems.get(position);
            MediaImage mediaImage = pageItem.data;
            if (!TextUtils.isEmpty(mediaImage.getDraftId())) {
                if (TextUtils.isEmpty(mediaImage.getPath())) {
                    showDraftErrorToastAndExit();
                    return;
                }
                File draftFile = new File(mediaImage.getPath());
                if (draftFile.exists() && draftFile.canRead()) {
                    onClickRestoreDraft(mediaImage.getDraftId());
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }
    }

    /**
     * The bottom area stays hidden while the visible page loads or after its load fails, so tools
     * cannot act on a missing bitmap.
     */
    @Override
    public void onBitmapLoading(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    /**
     * Holds one page: its inflated view, label group for tags and stickers, tag manager, GPU view
     * with mosaic and graffiti features, and the MediaImage data. Being an inner class, it reads
     * params and the fragment's context, so it can be built only after onViewCreated has set
     * params.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {

        private static final int GET_TARGET_SIZE_ERROR_CODE = -1;

        public Bitmap bitmap;
        public FrameLayout mFrameLayout;
        /**
         * Inflated without a parent; the adapter is expected to attach itemView to the pager.
         */
        public View itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_multiple_edit_item, null);
        public TagManager tagManager;
        public String originalPath = "";
        private LabelGroup labelGroup;
        private View vDeleteBtnAndText;
        public MediaImage data;
        private FeatureGPUImageView gpuImageView;
        public boolean isEditable = true;
        private TagModel tagModel;


        public PageItem() {
            labelGroup = itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            mFrameLayout = itemView.findViewById(R.id.ll_framelayout);


            if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
                //如果洋葱是白色模式且未降级，背景也置为白色
                mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            }

            // The tag manager reports changes to the label group, which draws them; the same
            // manager is handed to the tag editor and saved into drafts and results.
            tagManager = new TagManager();
            LabelGroup.TagChangedListener tagChangedListener = labelGroup.new TagChangedListener();
            tagManager.setListener(tagChangedListener);
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            labelGroup.setTagManager(tagManager);

            // Only the first PageItem hands its consumer to the one shared tagEditFragment. guideTagAdded
            // lives on the fragment, so across all pages the guide tag is added at most once.
            if (mPageItems.isEmpty()) {
                tagEditFragment.setPreFetchDataConsumer(new BiConsumer<TagModel, Object>() {
                    @Override
                    public void accept(TagModel tagModel, Object o) throws Exception {
                        PageItem.this.tagModel = tagModel;
                        addGuideLabel();
                    }
                });
            }

            // Click handling for labels is routed back to the fragment's onClick(x, y).
            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            // After layout, the label group is fitted over the image rectangle, and that rectangle
            // becomes gpuImageRect. The first page then gets another chance at the guide tag,
            // because addGuideLabel needs both this rectangle and the prefetched tag model, and
            // either may arrive first.
            gpuImageView.post(() -> {
                Rect rect = gpuImageView.getImageRect();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                lp.setMargins(rect.left, rect.top, 0, 0);
                lp.width = rect.width();
                lp.height = rect.height();
                labelGroup.setLayoutParams(lp);
                labelGroup.updateImageRect(rect);
                gpuImageRect = rect;

                PageItem pageItem = mPageItems.get(0);
                if (null != pageItem) {
                    pageItem.addGuideLabel();
                }
            });

            itemView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);
            labelGroup.setLabelGroupCallback(mLabelGroupCallback);

            // Mosaic and graffiti are added as separate features, and each reports stroke changes
            // to this page so the panels can dim their undo buttons.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(mosaicFeature);
            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        /**
         * Returns an area-like score for fitting the target ratio to a candidate ratio, or -1 when
         * either ratio has no numbers. Since the caller starts from -1 and keeps strictly larger
         * scores, an unknown ratio never wins.
         */
        private float getTargetSize(int ratio, int currentRatio) {
            int[] targetRatioNum = VideoRatio.getRatioNum(ratio);
            int[] currentRatioNum = VideoRatio.getRatioNum(currentRatio);
            if (targetRatioNum == null || currentRatioNum == null) {
                return GET_TARGET_SIZE_ERROR_CODE;
            }

            float[] size = {targetRatioNum[0], targetRatioNum[1]};

            // A matching ratio scores the target's own area; target numbers 9 and 16 give 144.
            if (ratio == currentRatio) {
                return size[0] * size[1];
            }

            //0 表示宽<高
            int isCurrentTheObject = targetRatioNum[0] < targetRatioNum[1] ? 0 : 1;
            int isNewRatioTheObject = currentRatioNum[0] < currentRatioNum[1] ? 0 : 1;
            // Both portrait stretches the width: target 9 and 16 with candidate 3 and 4 gives
            // width 9*4/3 = 12 and score 12*16 = 192. Target landscape 16 and 9 with candidate
            // portrait 3 and 4 gives width 9*3/4 = 6.75 and score 6.75*9 = 60.75.
            if (isCurrentTheObject == 0 && isNewRatioTheObject == 0) {
                size[0] = size[0] * currentRatioNum[1] / currentRatioNum[0];
            }
            else if (isCurrentTheObject == 1 && isNewRatioTheObject == 1) {
                size[1] = size[1] * currentRatioNum[0] / currentRatioNum[1];
            }
            else if (isCurrentTheObject == 0 && isNewRatioTheObject == 1) {
                size[1] = size[0] * currentRatioNum[1] / currentRatioNum[0];
            }
            else if (isCurrentTheObject == 1 && isNewRatioTheObject == 0) {
                size[0] = size[1] * currentRatioNum[0] / currentRatioNum[1];
            }

            return size[0] * size[1];
        }

        /**
         * Adds one guide tag from the first anchor tip, placed at 20% of the width and 50% of the
         * height facing right. It returns early without a tag model, after a guide tag was already
         * added, when tags are disabled, or when the tip text, context or image rectangle is
         * missing.
         */
        public void addGuideLabel() {
            if (null == tagModel) {
                return;
            }

            if (guideTagAdded) {
                return;
            }

            if (!params.enableImageTag) {
                return;
            }

            List<TagModel.AnchorTipDO> tips = tagModel.anchorTipDOList;
            if (null != tips && tips.size() > 0) {
                TagModel.AnchorTipDO do1 = tips.get(0);
                String hot = do1.tip;
                Context context = getContext();

                if (!TextUtils.isEmpty(hot) && null != context && null != gpuImageRect) {
                    Tag tag = new Tag();
                    tag.setDirection("right");
                    tag.setRealX(-1);
                    tag.setRealY(-1);
                    tag.setPosX(0.2f);
                    tag.setPosY(0.5f);
                    tag.setTagName(hot);
                    tag.setType(1);
                    tagManager.addTag(null, tag);

                    guideTagAdded = true;
                }
            }
        }

        /**
         * 比例符合要求时返回 -1，否则返回建议的比例；尺寸未知时本地图片返回 -2，其他返回 -1
         */
        public int checkRatioValid() {
            // Uses the stored size first and the GPU view's bitmap size as a fallback. Unknown
            // size returns -2 for local images and -1 otherwise, so a non-local image of unknown
            // size counts as valid.
            int width = (int) data.getWidth();
            int height = (int) data.getHeight();
            if (width == 0 || height == 0) {
                if (null != gpuImageView) {
                    Bitmap bitmap = gpuImageView.getBitmap();
                    if (null != bitmap) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }
            }
            if (width == 0 || height == 0) {
                if (data.isLocal()) {
                    return -2;
                } else {
                    return -1;
                }
            }
            // A ratio within 0.023 of 1.0, 9:16, 16:9 or 3:4 is valid when its paired flag is
            // allowed; 1080 by 1920 gives 0.5625 and returns -1 if flag 1 is allowed.
            double ratio = width * 1.0 / height;
            int ret = 2;
            if (Math.abs(ratio - 1.0) < 0.023 && params.hasAspectRatio(2)) {
                ret = -1;
            } else if (Math.abs(ratio - 0.5625) < 0.023 && params.hasAspectRatio(1)) {
                ret = -1;
            } else if (Math.abs(ratio - 16.0 / 9) < 0.023 && params.hasAspectRatio(4)) {
                ret = -1;
            } else if (Math.abs(ratio - 0.75) < 0.023 && params.hasAspectRatio(8)) {
                ret = -1;
            } else {
                // Picks a first guess from the ratio: 1200 by 1000 gives 1.2, which is above
                // 0.875, so the guess is 2; 1000 by 1500 gives about 0.667, so the guess is 1.
                if (ratio > 1.3888888888888888) {
                    ret = 4;
                } else if (ratio > 0.875) {
                    ret = 2;
                } else if (ratio > 0.78125) {
                    ret = 8;
                } else {
                    ret = 1;
                }

                // Replaces the guess with the allowed ratio that scores highest against it in
                // getTargetSize; ties keep the earlier entry. If no listed ratio is allowed, the
                // first guess is returned.
                int[] arrayRatio = VideoRatio.getVideoRatioArray();
                int count = arrayRatio.length;
                int old = ret;
                float maxSize = -1.0f;
                for (int i = 0; i < count; i++) {
                    final int currentRatio = arrayRatio[i];
                    float size = getTargetSize(old, currentRatio);
                    if (size > maxSize && params.hasAspectRatio(currentRatio)) {
                        maxSize = size;
                        ret = currentRatio;
                    }
                }
            }

            return ret;
        }

        /**
         * Looks the view up in itemView on each call; the constructor keeps the result in
         * gpuImageView.
         */
        public FeatureGPUImageView getGPUImageView() {
            return (FeatureGPUImageView) itemView.findViewById(R.id.gpuImage);
        }

        public LabelGroup getLabelGroup() {
            return (LabelGroup) itemView.findViewById(R.id.labelGroup);
        }

        public TagManager getTagManager() {
            return tagManager;
        }

        /**
         * The mosaic and pen panels dim their undo buttons to 0.3 alpha when the page has no
         * strokes, and show them fully otherwise.
         */
        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }

        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
        }
    }

    /**
     * Draft restore callbacks from the draft executor; index checks keep a short page list from
     * throwing.
     */
    @Override
    public void restoreGraffiti(int index, DrawingTrack drawings) {
        if (null != mPageItems && index < mPageItems.size()) {
            mPageItems.get(index).gpuImageView.getGraffitiFeature().restore(session.getProject(), drawings);
        }
    }

    /**
     * Re-adds each saved paster with its position, scale and rotation through addPaster, which
     * places it on the current page's label group.
     */
    @Override
    public void restorePasters(int index, List<PasterTrack> pasterTracks) {
        for (PasterTrack pasterTrack : pasterTracks) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterTrack.getSourceUri());
            addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());
        }
    }

    @Override
    public void restorePhoto(int index, String photo) {
        if (null != mPageItems && index < mPageItems.size()) {
            mPageItems.get(index).data.setPath(photo);
        }
    }

    /**
     * Replays the crop on the current page; the index is not used.
     */
    @Override
    public void restoreCrop(int index, Matrix glUVMat, RectF cropRect) {
            cropImage(glUVMat, cropRect);
    }

    /**
     * A saved filter keeps its folder only as dirPath, so the File is rebuilt before the filter is
     * applied and stored on the page.
     */
    @Override
    public void restoreFilter(int idx, FilterRes1 filterRes) {
        if (mPageItems == null || mPageItems.size() <= idx || mPageItems.get(idx) == null) {
            return;
        }
        PageItem pageItem = mPageItems.get(idx);
        GpuImageView gpuImageView = pageItem.getGPUImageView();
        if (gpuImageView == null) {
            return;
        }
        if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)) {
            filterRes.dir = new File(filterRes.dirPath);
        }
        pageItem.data.setFilterRes(filterRes);
        pageItem.data.setFilterSet(true);
        gpuImageView.setFilter(filterRes);
    }

    /**
     * Shared exit path for any draft restore failure: a toast when a context exists, then the
     * activity finishes.
     */
    public void showDraftErrorToastAndExit() {
        Context context = getContext();
        if (null != context) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * The helper may arrive before or after the pages are built; resizing here and in
     * setupViewPager gives it a slot per page either way.
     */
    public void setDraftHelper(DraftHelper mDraftHelper) {
        this.mDraftHelper = mDraftHelper;
        if (this.mDraftHelper != null) {
            this.mDraftHelper.adjustSize(mPageItems.size());
        }

    }

    /**
     * Updates only sticker views whose state differs, so stickers that already match are left
     * alone.
     */
    private void setStickerEditable(FeatureGPUImageView gpuImageView, boolean editable) {
        int count = gpuImageView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = gpuImageView.getChildAt(i);
            if (itemView instanceof SinglePointTouchView) {
                SinglePointTouchView singlePointTouchView = (SinglePointTouchView) itemView;
                if (editable != singlePointTouchView.getEditable()) {
                    singlePointTouchView.setEditable(editable);
                }
            }
        }
    }

    /**
     * Each restored tag has its real coordinates reset to -1 before being added to the page at
     * idx.
     */
    @Override
    public void restoreTag(int idx, List<Tag> tagList) {

        for (Tag tag : (List<Tag>) tagList) {
            tag.setRealX(-1);
            tag.setRealY(-1);
            getCurrentTagManager(idx).addTag(null, tag);
        }
    }

    @Override
    public void restoreMosaic(int idx, DrawingTrack drawings) {
        if (mPageItems != null && idx < mPageItems.size()) {
            mPageItems.get(idx).gpuImageView.getMosaicFeature().restore(session.getProject(), drawings);
        }
    }


    /**
     * Loads the paster image and adds it as a sticker on the current page, then applies the saved
     * centre, scale and rotation. It uses the same sticker limit as a paster click, but does not
     * record the URL; a load error is ignored.
     */
    public void addPaster(Paster paster, Point centerPoint, float scale, float degree) {
        if (getAddedStickerCount(mCurrentLabelGroup) < mConfig.getMaxStickerCount()) {
            final ImageOptions options = new ImageOptions.Builder().build();
            // A one-element array lets the posted runnable store the created view, since a lambda
            // cannot assign a local variable.
            final SinglePointTouchView[] view = {null};
            ImageSupport.getImageBitmap(paster.getImgUrl(), options).subscribe(v -> {
                mCurrentFeatureGPUImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                        lp.setMargins(rect.left, rect.top, 0, 0);
                        lp.width = rect.width();
                        lp.height = rect.height();
                        mCurrentLabelGroup.setLayoutParams(lp);
                        mCurrentLabelGroup.updateImageRect(rect);

                        view[0] = addStickerView(mCurrentLabelGroup, v.getBitmap());
                        if (null != view[0]) {
                            view[0].setTag(paster);
                            view[0].mCenterPoint = centerPoint;
                            view[0].setSacle(scale);
                            view[0].setDegree(degree);
                        }
                    }
                });
            }, throwable -> {
            });
        } else {
            Context context = getContext();
            if (null != context) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }
        }
    }

    /**
     * Creates an editable sticker centred in the label group and wires its touch, region and
     * delete handlers. The centre comes from the layout params when set, since the group may not
     * be laid out yet; a 1080 by 1440 group gives (540, 720). Returns null without a bitmap or
     * context.
     */
    @Nullable
    final SinglePointTouchView addStickerView(LabelGroup labelGroup, Bitmap bitmap) {
        if (bitmap != null && getContext() != null) {
            Point centerPoint = null;
            if (labelGroup.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = labelGroup.getLayoutParams();
                centerPoint = new Point(layoutParams.width / 2, layoutParams.height / 2);
            } else {
                centerPoint = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
            }

            SinglePointTouchView singlePointTouchView = new SinglePointTouchView(getContext());
            singlePointTouchView.setImageBitmap(bitmap, centerPoint);
            singlePointTouchView.setEditable(true);
            singlePointTouchView.setOnTouchListener(mSingleTouchViewListener);
            labelGroup.addStickerView(singlePointTouchView);

            // A sticker becomes editable when its region reports the touch inside it and read-only
            // when the touch is outside.
            singlePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
                @Override
                public void onDetectInArea() {
                    if (!singlePointTouchView.getEditable()) {
                        singlePointTouchView.setEditable(true);
                    }
                }

                @Override
                public void onDetectOutArea() {
                    if (singlePointTouchView.getEditable()) {
                        singlePointTouchView.setEditable(false);
                    }
                }
            });

            // Deleting a paster sticker also removes its URL from the params, keeping the recorded
            // sticker list in step with what is on screen.
            singlePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
                @Override
                public void onDelete(View view) {
                    if (view.getTag() != null && view.getTag() instanceof Paster) {
                        Paster paster = (Paster) view.getTag();
                        UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                    }
                }
            });

            return singlePointTouchView;
        }

        return null;
    }

    /**
     * Stickers are collected first and removed afterwards, because removing while walking by index
     * would shift the remaining children and skip some.
     */
    private void removeAllStickers(LabelGroup labelGroup) {
        List<View> childViews = new ArrayList<>();
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = labelGroup.getChildAt(i);
            if (childView instanceof SinglePointTouchView) {
                childViews.add(childView);
            }
        }

        for (View childView : childViews) {
            labelGroup.removeView(childView);
        }
    }

    /**
     * The executor calls back into this fragment's restore methods; a false return means the draft
     * could not be restored, and the activity is closed.
     */
    private void onClickRestoreDraft(String draftId) {
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }
        draftExecutor.setDraftWorker(this);
        if (!draftExecutor.restorePhotoDraft(0, params.bizScene, draftId)) {
            showDraftErrorToastAndExit();
        }
    }

    /**
     * Captures each page's original path, tags, filter, pasters with scale, rotation and centre,
     * graffiti and mosaic strokes into the draft helper, then builds a project and saves it.
     * Returns null without a helper or context.
     */
    @Nullable
    private List<SaveDraftResult> onClickSaveDraft() {
        if (mDraftHelper == null) {
            return null;
        }
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem pageItem = mPageItems.get(i);
            mDraftHelper.saveOriginalPhoto(i, pageItem.originalPath);
            TagManager tagManager = pageItem.getTagManager();
            if (null != tagManager) {
                mDraftHelper.setTagDraft(i, tagManager);
            }
            mDraftHelper.setFilterDraft(i, pageItem.data.getFilterRes());
            ViewGroup sticker = pageItem.getLabelGroup();
            int childCount = sticker.getChildCount();
            for (int j = 0; j < childCount; ++j) {
                View childView = sticker.getChildAt(j);
                if (childView instanceof SinglePointTouchView) {
                    SinglePointTouchView singlePointTouchView = (SinglePointTouchView) childView;
                    Object tag = singlePointTouchView.getTag();
                    // Only stickers tagged with a Paster are saved, since only those carry the
                    // image URL needed to rebuild them.
                    if (tag != null && tag instanceof Paster) {
                        Point centerPoint = singlePointTouchView.mCenterPoint;
                        mDraftHelper.addPasterDraft(i, (Paster) singlePointTouchView.getTag(), singlePointTouchView.mCurrentSacle, singlePointTouchView.mDegree, centerPoint);
                    }
                }
            }

            GraffitiFeature graffitiFeature = pageItem.gpuImageView.getGraffitiFeature();
            List<GraffitiFeature.Segment> segments = graffitiFeature.getSegments();
            mDraftHelper.setGraffitiDraft(i, segments);

            MosaicFeature mosaicFeature = pageItem.gpuImageView.getMosaicFeature();
            List<MosaicFeature.MosaicSegment> mosaicSegments = mosaicFeature.getSegments();
            mDraftHelper.setMosaicDraft(i, mosaicSegments);
            BotangDataTracker.draftSave(params);
        }
        // complete turns the collected per-page data into one project; savePhotoDraft returns the
        // per-page results whose draft ids finishSession attaches.
        final Project project = mDraftHelper.complete();
        if (getContext() != null) {
            if (null == draftExecutor) {
                draftExecutor = new NewDraftExecutor(getContext());
            }
            return draftExecutor.savePhotoDraft(params.bizScene, null, project);
        }
        return null;
    }

}
