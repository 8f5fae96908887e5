/*
 * Shows the outcome of opening or binding a membership card on one activity. On success it either
 * starts the card-activation screen or shows a success dialog fragment, whose dismissal can post
 * an event carrying the member info. On failure it shows an error fragment, or a reusable notice
 * dialog whose second button can dial a support number. Only one dialog fragment is held at a
 * time: each new one dismisses and replaces the previous one, and destory dismisses the last.
 */
package com.taobao.shoppingstreets.leaguer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.shoppingstreets.leaguer.activity.LeaguerOpenOrBandActivity;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerOpenOrBindService;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment_;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardActivationActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;

import de.greenrobot.event.EventBus;

public class BindDialogHelper {

    private BaseActivity mContext;
    /**
     * Current success or error dialog. Every show path dismisses the previous one first so dialogs
     * do not stack.
     */
    private LeaguerDialogFragment dailogFragment ;
    private long mMallId;
    private NoticeDialog errorSupportDialog;
    /**
     * Read when a button is clicked, so the number from the latest failBindSupport call is the one
     * dialed.
     */
    private String errorSupportPhone;
    public BindDialogHelper(BaseActivity baseActivity, long mallId){
        this.mContext = baseActivity;
        this.mMallId = mallId;
    }

    /**
     * Passes null info, so the plain success dialog is shown and its dismissal posts no event.
     */
    public void successBind(String rights, boolean needCardActivition){
        showSuccess(rights,needCardActivition,null);
    }

    public void successBind(String rights, boolean needCardActivition, LeaguerOpenOrBindService.OpenOrBindResponseData info){
        showSuccess(rights,needCardActivition,info);
    }
    /**
     * Applies only to the fragment held right now. With none shown this does nothing, and the next
     * show call creates a fresh fragment.
     */
    public void setOndismissListener(DialogInterface.OnDismissListener onDismissListener){
        if(dailogFragment!=null){
            dailogFragment.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * A null or empty message falls back to the default bind-error string.
     */
    public void failBind(int errorCode ,String errorMsg){
        showError(TextUtils.isEmpty(errorMsg)?mContext.getString(R.string.leaguer_bind_error):errorMsg);
    }

    /**
     * 绑定失败时弹出提示，可选择拨打客服电话
     * @param errorCode
     * @param errorMsg
     * @param phoneNumber
     */
    public void failBindSupport(int errorCode ,String errorMsg, final String phoneNumber){
        showSupportErrorConfirm(errorMsg, phoneNumber);
    }


    /**
     * needCardActivition takes priority: it starts the activation screen with type 0 and the mall
     * id instead of any dialog, and finishes the activity only when it is a
     * LeaguerOpenOrBandActivity. Otherwise the gift dialog is used when info asks for the member
     * gift, and the plain success dialog in every other case.
     */
    private void showSuccess(String rights, boolean needCardActivition , final LeaguerOpenOrBindService.OpenOrBindResponseData info){
        if(needCardActivition){
            Intent intent = new Intent(mContext, MiaoCardActivationActivity.class);
            intent.putExtra("key_member_rights", rights);
            intent.putExtra("key_member_title", "激活会员高级特权");
            intent.putExtra("key_member_type", 0);
            intent.putExtra("key_member_mallId", mMallId);
            mContext.startActivity(intent);
            if(mContext instanceof LeaguerOpenOrBandActivity) {
                mContext.finish();
            }
        }else{
            if(info!=null&&info.displayMemberGift){
                //显示对话框，和定制的点击事件
                if (dailogFragment != null) {
                    dailogFragment.dismiss();
                    dailogFragment = null;
                }
                // Gift variant: confirming navigates to info.memberGiftLink, and dismissing posts
                // SuccesOpenBindCardEvent with the member info.
                dailogFragment = LeaguerDialogFragment_.builder().build()
                .setSuccess(true)
                .setContent(mContext.getResources().getString(R.string.leaguer_leaguer_active_success))
                .setBtnText(mContext.getResources().getString(R.string.leaguer_leaguer_active_success_btn))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //发通知，刷新页面
                        EventBus.getDefault().post(new SuccesOpenBindCardEvent(info.memberInfo.getMemberInfo()));
                    }
                })
                .setCallBack(new LeaguerDialogFragment.CallBack() {
                    @Override
                    public void doConfirm() {
                        // 进入领取页面
                        NavUtil.startWithUrl(mContext,info.memberGiftLink);
                    }
                });
                dailogFragment.show(mContext.getSupportFragmentManager());



            }else{
                //发通知，刷新页面
                if (dailogFragment != null) {
                    dailogFragment.dismiss();
                    dailogFragment = null;
                }
                dailogFragment = LeaguerDialogFragment_.builder().build()
                        .setSuccess(true)
                        .setContent(mContext.getResources().getString(R.string.leaguer_leaguer_active_success))
                        .setBtnText(mContext.getResources().getString(R.string.leaguer_leaguer_active_success_btn))
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Posts the refresh event only when member info is present, which
                                // covers the null info passed by the two-argument successBind.
                                if(info!=null && info.memberInfo!=null) {
                                    EventBus.getDefault().post(new SuccesOpenBindCardEvent(info.memberInfo.getMemberInfo()));
                                }
                            }
                        });
                dailogFragment.show(mContext.getSupportFragmentManager());
            }
        }
    }


    /**
     * Uses the failure style with a single confirm button and shows whatever text the caller
     * passes.
     */
    public void showError(String message){
        if(dailogFragment != null){
            dailogFragment.dismiss();
            dailogFragment = null;
        }
        dailogFragment = LeaguerDialogFragment_.builder().build()
                .setSuccess(false)
                .setContent(message)
                .setBtnText("确认");
        dailogFragment.show(mContext.getSupportFragmentManager());
    }

    /**
     * 显示绑定失败提示，第二个按钮拨打客服电话
     * @param errortext
     */
    private  void showSupportErrorConfirm(String errortext, String phone){

        // Built once and reused, so the two buttons are not added again. Only the text and the
        // phone number change on each call.
        this.errorSupportPhone = phone;
        if (this.errorSupportDialog == null) {
            this.errorSupportDialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int arg) {
                    // Any button first dismisses the activity's progress dialog. Index 1 dials the
                    // stored number when it is non-empty; index 0 and any other index do nothing
                    // more.
                    mContext.dismissProgressDialog();
                    switch (arg) {
                        case 0:
                            break;
                        case 1:
                                if(!TextUtils.isEmpty(errorSupportPhone)){
                                    makePhoneNumber(errorSupportPhone);
                                }
                            break;
                        default:
                            break;
                    }
                }
            });
            errorSupportDialog.addNoticeButton(mContext.getString(R.string.leaguer_change_phone));
            errorSupportDialog.addNoticeButton(mContext.getString(R.string.leaguer_support));
        }
        errorSupportDialog.setNoticeText(errortext);
        errorSupportDialog.show();

    }




    /**
     * ACTION_CALL places the call directly and needs the call-phone permission. A
     * SecurityException when the permission is missing, or an ActivityNotFoundException when no
     * app handles the intent, is printed and swallowed, so the user sees nothing.
     */
    private void makePhoneNumber(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phoneNumber));
        try {
            mContext.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the current fragment only when it is attached; the field still holds the reference
     * afterwards.
     */
    public void destory(){
        if(dailogFragment!=null && dailogFragment.isAdded()){
            dailogFragment.dismiss();
        }

    }


}
