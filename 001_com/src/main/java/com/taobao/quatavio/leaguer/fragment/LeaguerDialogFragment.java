/*
 * Shows a configurable result dialog with a message, a cat icon or a remote image, and optional
 * extra buttons. Chained setters store text, picture URL, success flag and listeners before the
 * dialog is shown. initViews copies them onto the views once the view fields are bound, so setter
 * calls made after that are not displayed. Both buttons dismiss the dialog first and then notify
 * their optional listener.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;

public class LeaguerDialogFragment extends DialogFragment {
    /**
     * View fields are package-private and are assigned in LeaguerDialogFragment_.onViewChanged
     * before initViews reads them.
     */
    MJUrlImageView icon;

    Button confirmBtn;

    Button tryFindCarBtn;

    TextView content;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private String contentText;
    private String btnText;
    private String picUrl;
    /**
     * Defaults to true, so without a picture URL the smiling icon appears unless setSuccess(false)
     * was called.
     */
    private boolean isSuccess = true;
    private boolean isShowTryFindCarBtn = false;

    private OnTryFindCarListener tryFindCarListener;

    /**
     * Dismissal happens before the callback, so the callback runs with the dialog already closing;
     * a null callback just closes it.
     */
    void confirm() {
        dismiss();
        if (callBack != null) {
            callBack.doConfirm();
        }
    }

    /** The dialog has no title; the feature is asked for before the fragment's view becomes its content. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Needs getDialog() and every view field to be non-null, so it must run after the dialog and
     * its content view exist.
     */
    void initViews() {
        //去除黑色边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        content.setText(contentText);
        // An empty or null btnText keeps the button label from the layout.
        if (!TextUtils.isEmpty(btnText)) {
            confirmBtn.setText(btnText);
        }
        // A non-empty picUrl wins regardless of isSuccess; for example isSuccess false with a URL
        // set still loads the URL, not the crying icon.
        if (TextUtils.isEmpty(picUrl)) {
            if (isSuccess) {
                icon.setImageResource(R.drawable.smile_cat);
            } else {
                icon.setImageResource(R.drawable.cry_cat);
            }
        } else {
            icon.setImageUrl(picUrl);
        }
        tryFindCarBtn.setVisibility(isShowTryFindCarBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The framework's dismiss handling runs first, then the caller's listener if one was set.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Same order as confirm: close first, then notify the optional listener.
     */
    void onTryFindCarClicked() {
        dismiss();
        if (tryFindCarListener != null) {
            tryFindCarListener.onTryFindCar();
        }
    }

    /**
     * Each setter returns this so calls can chain, e.g.
     * setContent(text).setSuccess(false).show(manager).
     */
    public LeaguerDialogFragment setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public LeaguerDialogFragment setContent(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public LeaguerDialogFragment setIsShowTryFindCarBtn(boolean hasCarInfo) {
        this.isShowTryFindCarBtn = hasCarInfo;
        return this;
    }

    public LeaguerDialogFragment setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    public LeaguerDialogFragment setOnTryFindCarListener(OnTryFindCarListener listener) {
        this.tryFindCarListener = listener;
        return this;
    }

    public LeaguerDialogFragment setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public LeaguerDialogFragment setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
        return this;
    }

    private CallBack callBack;

    public LeaguerDialogFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Adds the dialog with no container under the tag "success" and logs a verbose message on
     * every call.
     */
    public void show(FragmentManager fragmentManager) {
        Log.v("hotpatch","AndFix in LeaguerDialogFragment");
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, "success");
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnTryFindCarListener {
        void onTryFindCar();
    }

    public interface CallBack {
        void doConfirm();
    }
}
