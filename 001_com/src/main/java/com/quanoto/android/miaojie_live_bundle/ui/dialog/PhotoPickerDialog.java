/*
 * Shows a bottom sheet with three choices, pick a photo, take one with the camera, or cancel, and
 * reports both the choice and how the sheet closed. The chosen option goes to OnItemClickListener
 * as PHOTO or CAMERA; whatever is clicked, the sheet then dismisses, and onDismiss tells
 * OnDismissListener whether it closed without a choice. The isCancel field links the two
 * callbacks, so the item callback always runs before the dismiss callback for the same click.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.android.miaojie_live_bundle.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 图片选择器弹窗
 */
public class PhotoPickerDialog extends DialogFragment implements
        View.OnClickListener {
    /**
     * Values passed as the type argument of onItemClick.
     */
    public static final int PHOTO = 0; // 选择照片
    public static final int CAMERA = 1; // 直接拍照

    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * True means the sheet closed without a choice; it is cleared only when an item is chosen with
     * an item listener set, and is read in onDismiss.
     */
    private boolean isCancel = true;

    /**
     * 使用该静态方法创建弹框
     *
     * @return PhotoPickerDialog
     */
    public static PhotoPickerDialog newInstance() {
        // No arguments are needed because the sheet's contents are fixed in the layout.
        return new PhotoPickerDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the inflated view becomes the dialog's
        // content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        return inflater.inflate(R.layout.lv_dialog_photo_picker, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvPhoto = view.findViewById(R.id.tv_photo);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // All three options share this fragment's onClick, which tells them apart by view id.
        tvCamera.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    /**
     * Called from onStart after super.onStart, so the dialog window already exists; full width,
     * content height and bottom gravity give a bottom sheet.
     */
    private void initDialogStyle() {
        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.lvBottomDialogAnim);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no item listener set, a photo or camera tap only dismisses and isCancel stays true,
        // so onDismiss reports it as a cancel.
        if (onItemClickListener != null) {
            if (viewId == R.id.tv_photo) {
                onItemClickListener.onItemClick(v, PHOTO);
                // Cleared before the dismiss below, so onDismiss sees false for this click.
                isCancel = false;
            } else if (viewId == R.id.tv_camera) {
                onItemClickListener.onItemClick(v, CAMERA);
                isCancel = false;
            }
        }

        // Every click dismisses, including the cancel option, which skips both branches and leaves
        // isCancel true.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Committed with commitAllowingStateLoss so showing after the host has saved state does
        // not throw.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also reached through back presses or outside touches, which leave isCancel true.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(isCancel, dialog);
        }
    }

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

    /**
     * type is PHOTO or CAMERA.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int type);
    }

    /**
     * isCancelBtn is true when no option was chosen before the sheet closed.
     */
    public interface OnDismissListener {
        void onDismiss(boolean isCancelBtn, DialogInterface dialogInterface);
    }
}
