/*
 * Shows a two-button notice dialog for a push message passed in the launch intent, then closes
 * itself when the dialog goes away. Choosing the action button marks the message read on the
 * server and navigates to its URL. Lifecycle callbacks are bracketed by page-trace calls, and
 * finishing suppresses the exit animation.
 */
package com.quanoto.android.megability_localpush_kit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.quanoto.android.intimedesign.widget.NoticeDialog;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.umeng.pagesdk.PageManger;

public class SubscribeRemindActivity extends FragmentActivity {

    /**
     * Intent extra key holding the PushForgroundEvent; its model supplies the id, url, title and
     * text used here.
     */
    public static final String SUBSCRIBE_REMIND_VIEW_KEY = "SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Any exception while building the dialog, such as a missing extra that leaves event null,
        // finishes the activity instead of crashing it.
        try {
            onSafeCreate();
        } catch (Exception e) {
            finish();
        }
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void onSafeCreate() {
        final PushForgroundEvent event = (PushForgroundEvent) getIntent().getSerializableExtra(SUBSCRIBE_REMIND_VIEW_KEY);
        final NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int id) {
                // Only button id 1 acts. The read report is sent before navigation, and both use
                // the event captured at creation.
                if (id == 1) {
                    setMessageReadStatus(event.model.id);
                    NavUtil.startWithUrl(SubscribeRemindActivity.this, event.model.url);
                }
            }
        }, false);
        dialog.setNoticeText(event.model.text);
        dialog.setNoticeTitle(event.model.title);
        dialog.addNoticeButton("取消");
        dialog.addNoticeButton("查看");
        // Dismissing the dialog, by whatever route, finishes this activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Runs asynchronously and returns at once; the listener does nothing with the response.
     */
    private void setMessageReadStatus(long msgId) {
        MtopTaobaoTaojieReadMessageRequest request = new MtopTaobaoTaojieReadMessageRequest();
        request.message_id = String.valueOf(msgId);
        // extraData is a fixed JSON string naming the report channel and the open channel.
        request.extraData = "{\"reportChannel\":\"Android\",\"openChannel\":\"NotifyMsg\"}";
        Mtop.instance("INNER", IntimeRuntime.getApplication(), IntimeRuntime.getMjTTID())
                .build(request, IntimeRuntime.getMjTTID())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent finishEvent, Object object) {

                    }
                })
                .asyncRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animation resources makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
