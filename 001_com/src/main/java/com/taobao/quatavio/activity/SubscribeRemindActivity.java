/*
 * Turns a foreground push event into a transparent, animation-free popup. The event arrives as a
 * serializable intent extra; its title and text fill a two-button NoticeDialog, and dismissing the
 * dialog finishes the activity. The button at index 1 marks the message as read through
 * ReadMessageBusiness and opens the event's URL. Any exception during setup, such as a missing
 * event, finishes the activity instead of crashing it.
 */
package com.taobao.quatavio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.quatavio.agoo.PushForgroundEvent;
import com.taobao.quatavio.business.ReadMessageBusiness;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class SubscribeRemindActivity extends BaseActivity{
    public static final String SUBSCRIBE_REMIND_VIEW_KEY = "SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY";


    private ReadMessageBusiness mReadMessageBusiness;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            onSafeCreate();
        }
        catch (Exception e) {
            finish();
        }
    }

    private void onSafeCreate() {
        Intent intent = getIntent();
        PushForgroundEvent event = (PushForgroundEvent) intent.getSerializableExtra(SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY);


        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // Only index 1 acts; any other index does nothing here.
                if(index == 1){
                    setMessageReadStatus(event.model.id);
                    NavUtil.startWithUrl(SubscribeRemindActivity.this, event.model.url);
                }
            }

        },false);
        dialog.setNoticeText(event.model.text);
        dialog.setNoticeTitle(event.model.title);
        dialog.addNoticeButton("取消");
        dialog.addNoticeButton("查看");

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing animation so the transparent screen leaves without a
        // visible transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }
    }

    private void setMessageReadStatus(long msgId) {

        // Any earlier request object is destroyed before a new one is made, so at most one is
        // live; onDestroy releases the last one.
        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }
        mReadMessageBusiness = new ReadMessageBusiness(new Handler(), this);
        mReadMessageBusiness.query(msgId, "NotifyMsg");
    }
}
