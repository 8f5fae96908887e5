/*
 * Shows a result dialog with an icon, a message, a confirm button and an optional second button.
 * Chainable setters store values in fields, and initViews copies them onto the bound views, so
 * values set after it runs are not displayed. Each button dismisses the dialog before calling its
 * listener, and every dismissal is passed on to the optional dismiss listener.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.utils.MJUrlImageView;

import butterknife.BindView;
import butterknife.OnClick;

public class LeaguerDialogFragment extends DialogFragment{

    @BindView(R.id.icon)
    MJUrlImageView icon;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.try_find_car_btn)
    Button tryFindCarBtn;

    /**
     * Defaults to true, so the smiling icon is used unless setSuccess(false) is called or a
     * picture URL is given.
     */
    private boolean isSuccess = true;
    private String contentText;
    private String picUrl;
    private CallBack callBack;
    private String btnText;
    private OnTryFindCarListener tryFindCarListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean isShowTryFindCarBtn = false;


    void initViews()
    {
        // The window feature must be requested before content is added, so the title bar is
        // removed first; the zero colour is fully transparent, leaving only the layout's own
        // background visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        content.setText(contentText);

        // An empty or null btnText keeps the layout's default button label.
        if(!TextUtils.isEmpty(btnText)) confirmBtn.setText(btnText);

        // A non-empty picUrl takes priority over the success flag; otherwise the flag picks the
        // smiling or crying cat.
        if(TextUtils.isEmpty(picUrl)){
            if(isSuccess) {
                icon.setImageResource(R.drawable.smile_cat);
            }else {
                icon.setImageResource(R.drawable.cry_cat);
            }
        }else {
            icon.setImageUrl(picUrl);
        }

        if(isShowTryFindCarBtn){
            tryFindCarBtn.setVisibility(View.VISIBLE);
        }else {
            tryFindCarBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.confirm_btn)
    void confirm()
    {
        // The dialog is dismissed first, then the callback runs if one was set; with no callback
        // the button only closes the dialog.
        dismiss();
        if(callBack != null){
            callBack.doConfirm();
        }
    }

    @OnClick(R.id.try_find_car_btn)
    void onTryFindCarClicked()
    {
        // Same order as confirm: dismiss, then notify the optional listener.
        dismiss();
        if(tryFindCarListener != null){
            tryFindCarListener.onTryFindCar();
        }
    }


    /**
     * Adds the fragment unless getContext() returns an Activity that is finishing, in which case
     * the call does nothing. commitAllowingStateLoss lets the commit go through after
     * state is saved, at the cost of losing it on restore.
     */
    public void show(FragmentManager fm){
        Context context = getContext();
        if(context == null || !((Activity)context).isFinishing()){
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, "success");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * LeaguerDialogFragment().setSuccess(false).setContent(text).show(fm).
     */
    public LeaguerDialogFragment setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public LeaguerDialogFragment setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public LeaguerDialogFragment setContent(String content) {
        this.contentText = content;
        return this;
    }

    public LeaguerDialogFragment setIsShowTryFindCarBtn(boolean isShowTryFindCarBtn) {
        this.isShowTryFindCarBtn = isShowTryFindCarBtn;
        return this;
    }

    public LeaguerDialogFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public LeaguerDialogFragment setOnTryFindCarListener(OnTryFindCarListener tryFindCarListener) {
        this.tryFindCarListener = tryFindCarListener;
        return this;
    }

    public LeaguerDialogFragment setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public LeaguerDialogFragment setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs first, then the dismissal is passed to the listener given through
        // setOnDismissListener, if any.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public interface CallBack {
        void doConfirm();
    }

    public interface OnTryFindCarListener {
        void onTryFindCar();
    }
}
