/*
 * Shows a full-screen dialog that pages through a list of image URLs in a ViewPager, with an
 * "n/total" indicator, and reports lifecycle and click events to analytics tracking helpers. A
 * caller fills a GalleryBuilder with URLs and a start index and passes it to newInstance, which
 * stores it in the argument Bundle, then calls show. onCreate reads the builder back out of the
 * arguments and removes it, and onViewCreated uses it to fill the pager. The builder therefore has
 * to be in the arguments before the fragment is created. The pager adapter is given
 * dismissListener, which closes the dialog.
 */
package com.dradator.shopcore.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.R;
import com.dradator.shopcore.model.VideoEntity;
import com.dradator.shopcore.utils.PageChangeCallback;

import app.console.ImagePreviewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class VideoAndPicsDialog extends DialogFragment {

    public ViewPager viewPager;
    public TextView indicatorText;
    /**
     * Zero-based page index, copied from the builder's curIndex in onViewCreated before the
     * indicator text is built.
     */
    public int currentIndex;
    public GalleryBuilder galleryBuilder;
    public ImagePreviewAdapter adapter = null;

    /**
     * Static, so one listener is shared by every instance; each newInstance call replaces it, and
     * it outlives any single dialog.
     */
    public static OnDialogListener dialogListener;

    public interface OnDialogListener {
        void onDialogClick(int position);
    }

    public final void show(Context context) {
        // Does nothing when the fragment is already added or the context is not an Activity, so
        // repeated calls do not add a second copy. commitAllowingStateLoss lets the add go through
        // after the activity has saved its state, but such an add may not be restored.
        if (!isAdded() && context instanceof Activity) {
            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "VideoAndPicsDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Sets the window attributes to fill the screen and removes the title bar. requestFeature
        // has to run here, before the dialog's content view is set, or the platform throws.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the content closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_core_fragment_image_video_preview, container);
        viewPager = view.findViewById(R.id.vp_image_preview);
        indicatorText = view.findViewById(R.id.tv_image_preview_indicator);
        ImageView closeView = view.findViewById(R.id.iv_prod_detail_close);
        closeView.setOnClickListener(new DialogCloseClickListener(this));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a builder, for example in a fragment recreated after onCreate removed it from
        // the arguments, the pager is left empty and only the tracking call runs.
        if (galleryBuilder != null) {
            indicatorText.getPaint().setFakeBoldText(true);
            currentIndex = galleryBuilder.curIndex;
            //预览图片
            adapter = new ImagePreviewAdapter(this.getActivity(),
                    galleryBuilder.urls, dismissListener);
            // The adapter built above receives dismissListener. It is already non-null here
            // because instance field initializers run during construction, even though the field
            // is declared further down.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(galleryBuilder.curIndex);
            // Keeps as many pages alive on each side as there are URLs, so every page view in the
            // list stays in memory.
            viewPager.setOffscreenPageLimit(galleryBuilder.urls.size());
            // Page changes go to DialogPageChangeListener. The indicator text set next is 1-based,
            // so curIndex 2 with an adapter count of 5 shows "3/5".
            viewPager.addOnPageChangeListener(new DialogPageChangeListener(this));
            //指示器
            indicatorText.setText(String.format("%d/%d", currentIndex + 1, adapter.getCount()));
        }
        // Reports view creation to the tracking helper whether or not a builder was present.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public static VideoAndPicsDialog newInstance(GalleryBuilder galleryBuilder, OnDialogListener listener) {
        VideoAndPicsDialog pictureDialog = new VideoAndPicsDialog();
        Bundle bundle = new Bundle();
        // The builder travels as a Serializable in the arguments, so it and its fields are
        // serialized whenever the argument Bundle is parcelled.
        bundle.putSerializable("extra_gallery_pic_builder", galleryBuilder);
        pictureDialog.setArguments(bundle);
        dialogListener = listener;
        return pictureDialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created; onCreate precedes onCreateDialog, so the
        // style applies to this dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShopCore_PRODUCT_PIC);
        // getArguments() is assumed non-null, which holds for instances made by newInstance.
        galleryBuilder = (GalleryBuilder) getArguments().getSerializable("extra_gallery_pic_builder");
        if (galleryBuilder != null) {
            // With the key removed, a fragment recreated from saved state reads null here, and
            // onViewCreated skips the gallery setup.
            getArguments().remove("extra_gallery_pic_builder");
        }
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Fluent holder for the dialog's input; each setter returns this so that calls can be chained.
     */
    public static class GalleryBuilder implements Serializable {
        private List<String> urls = new ArrayList<>();
        private VideoEntity videoEntity;
        private int curIndex, progress;
        private boolean showClose = false;
        PageChangeCallback pageChangeCallback;

        public GalleryBuilder setIndex(int i) {
            this.curIndex = i;
            return this;
        }

        public GalleryBuilder setPageChangeCallback(PageChangeCallback pageChangeCallback) {
            this.pageChangeCallback = pageChangeCallback;
            return this;
        }

        public GalleryBuilder setUrls(List<String> list) {
            // A null or empty list is ignored and the previous URLs are kept. Otherwise the
            // entries are copied into this builder's own list, so later changes to the caller's
            // list do not reach the dialog.
            if (list != null && list.size() > 0) {
                this.urls.clear();
                this.urls.addAll(list);
            }
            return this;
        }

        public GalleryBuilder setVideoDes(VideoEntity list, int p) {
            // A null entity leaves both the entity and progress unchanged, so p is dropped too.
            if (list != null) {
                this.videoEntity = list;
                this.progress = p;
            }
            return this;
        }

        public GalleryBuilder showClose(boolean b) {
            this.showClose = b;
            return this;
        }
    }

    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the state-loss-tolerant dismiss so that a click arriving after the activity
            // saved its state does not throw; the click is then reported to the tracking helper.
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * This override and the three below call the superclass first and then forward the same event
     * to FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
