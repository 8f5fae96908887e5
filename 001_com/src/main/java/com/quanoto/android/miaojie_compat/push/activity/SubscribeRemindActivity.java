/*
 * Shows a reminder dialog for a subscription push event passed in the launching intent, and closes
 * itself when that dialog is dismissed. onCreate hands the work to onSafeCreate, which reads the
 * PushForgroundEvent extra and fills a NoticeDialog with its title and text and two buttons. When
 * the click listener gets index 1, it reports the message as read through setMessageReadStatus and
 * opens the event's URL. Each lifecycle override surrounds its super call with LaunchManager or
 * PageManger tracing, and finish turns off the exit transition.
 */
package com.quanoto.android.miaojie_compat.push.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.quanoto.android.miaojie_compat.dialog.NoticeDialog;
import com.quanoto.android.miaojie_compat.push.mtop.MtopTaobaoTaojieReadMessageRequest;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.umeng.pagesdk.PageManger;

/**
 * 预约提醒Activity
 */

public class SubscribeRemindActivity extends FragmentActivity {
    /**
     * Intent extra key: the launcher must store a Serializable PushForgroundEvent under it,
     * because onSafeCreate casts the extra to that type.
     */
    public static final String SUBSCRIBE_REMIND_VIEW_KEY = "SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        try {
            // Any exception thrown while building the dialog finishes the activity instead of
            // letting it escape onCreate, for example a ClassCastException from a wrong extra type
            // or a NullPointerException when the extra or its model is absent.
            onSafeCreate();
        } catch (Exception e) {
            finish();
        }

        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    private void onSafeCreate() {
        final PushForgroundEvent event = (PushForgroundEvent)getIntent().getSerializableExtra(SUBSCRIBE_REMIND_VIEW_KEY);

        final NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // Only index 1 acts: the read report is queued first and navigation starts after
                // it, while any other index does nothing here.
                if(index==1){
                    setMessageReadStatus(event.model.id);
                    NavUtil.startWithUrl(SubscribeRemindActivity.this,event.model.url);
                }
            }
        },false);
        noticeDialog.setNoticeText(event.model.text);
        noticeDialog.setNoticeTitle(event.model.title);
        noticeDialog.addNoticeButton("取消");
        noticeDialog.addNoticeButton("查看");
        // The activity never sets a content view of its own, so finishing on dismiss is what ends
        // it once the dialog goes away.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        noticeDialog.show();
    }

    /**
     * Reports a message as read by sending the long id as its decimal string (42 becomes "42"),
     * with fixed channel JSON in extraData. The finish listener is empty, so success or failure is
     * ignored and nothing retries.
     */
    private void setMessageReadStatus(long id){
        MtopTaobaoTaojieReadMessageRequest request = new MtopTaobaoTaojieReadMessageRequest();
        request.message_id = String.valueOf(id);
        request.extraData = "{\"reportChannel\":\"Android\",\"openChannel\":\"NotifyMsg\"}";
        // asyncRequest returns without waiting, so the navigation that follows in the click
        // handler is not held up by this call.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
            }
        }).asyncRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so passing 0,0 removes the closing animation for this activity.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        // Unlike the other LaunchManager trace calls in this class, this one passes false as its
        // last argument.
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
