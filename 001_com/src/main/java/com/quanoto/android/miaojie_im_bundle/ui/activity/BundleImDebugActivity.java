/*
 * Debug screen for the IM bundle whose public View-taking methods (the layout onClick form) page
 * through conversations, send custom and text messages, open chat, conversation, contact and group
 * screens, and open a share link with encoded values. It also registers itself as a push processor
 * and logs each message handed to it. Lifecycle overrides wrap the super calls in page and launch
 * trace markers.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ability.result.ErrorResult;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.IMConversationItem;
import com.quanoto.android.abilityidl.ability.IMConversationResult;
import com.quanoto.android.abilityidl.ability.IMQueryConversationParams;
import com.quanoto.android.abilityidl.ability.IMSendMessageParams;
import com.quanoto.android.abilityidl.ability.IMSendMessageResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaIMQueryConversationEvent;
import com.quanoto.android.abilityidl.abilitynative.IMegaIMSendMessageEvent;
import com.quanoto.android.abilityidl.abilitynative.MegaIM;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.TestModel;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.umeng.pagesdk.PageManger;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * IM 调试页面
 */
public class BundleImDebugActivity extends AppCompatActivity implements PushProcessor {

    private TestModel testModel = new TestModel();
    /**
     * Conversation paging cursor: starts at 0 and is replaced by each result's nextSeq, so each
     * loginIm tap asks for the page after the previous one.
     */
    long nextSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace markers surround super.onCreate and setContentView, so the timed span includes
        // layout inflation.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Adds this activity to the push manager's custom message processors, which is how
        // dispatchMessage receives messages.
        UmBusinessPushManager.getInstance().addCustomMessageProcessor(this);
        setContentView(R.layout.im_activity_bundle_im_debug);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    public void loginIm(View view) {
        // The query is built from the current nextSeq, so its result depends on how many earlier
        // taps advanced the cursor.
        IMQueryConversationParams imQueryConversationParams = IMQueryConversationParams.createInstanceOrNull(5, 0, nextSeq);
        imQueryConversationParams.type = 0;
        MegaIM.createInstance().listConversation(imQueryConversationParams, new IMegaIMQueryConversationEvent() {
            @Override
            public void onComplete(IMConversationResult imConversationResult) {
                Log.e("================================", "size:" + imConversationResult.dataList.size());
                for (IMConversationItem conversationItem : imConversationResult.dataList) {
                    Log.e("================================", conversationItem.unRead + " ," + conversationItem.id
                            + " ," + conversationItem.conversationId + " ," + conversationItem.title + " ," + conversationItem.iconPath
                            + " ," + conversationItem.isGroup + " ," + conversationItem.userMap + " ," + conversationItem.extMap + " ,");
                }
                // Saving the returned cursor is what moves the next call forward; without it every
                // tap would fetch the same page.
                nextSeq = imConversationResult.nextSeq;
                Log.e("================================", "isFInish:" + imConversationResult.isFinish);
            }
        });
    }

    public void jupmC2C(View view) {
        // Opens the one-to-one chat through ImC2CChatActivity's static launcher with a fixed id.
        ImC2CChatActivity.jumpActivity("2450135092302");
    }

    public void jumpConversation(View view) {
        startActivity(new Intent(this, ImConversationActivity.class));
    }


    public void jumpContact(View view) {
        startActivity(new Intent(this, ImContactActivity.class));
    }

    public void jumpGroupList(View view) {
        startActivity(new Intent(this, GroupListActivity.class));
    }

    public void startVideo(View view) {
        // The URI has scheme miaojie, host im and path /chat, the shape
        // IMNavProcessorNodeUriFilterItem0 accepts; this one identifies the user by
        // encryptedImUserId.
        MegaUtil.openURL("miaojie://im/chat?encryptedImUserId=206317e4bdcc994c8672a77313a67392&channel=Page_Search&mosSource=im_inlet_search_card");

    }

    public void endVideo(View view) {
        // Same chat route, but identifying the user by tbUserId instead of encryptedImUserId.
        MegaUtil.openURL("miaojie://im/chat?tbUserId=3560717876&channel=Page_Search&mosSource=im_inlet_search_card");
    }

    public void sendMessage(View view) {
        // A custom message carries its fields in messageContentMap and is marked with messageType
        // custom.
        HashMap map = new HashMap<>();
        map.put("itemId", "180988001");
        map.put("businessID", "im_custom_message_product_card");
        IMSendMessageParams sendMessageParams = IMSendMessageParams.createInstanceOrNull("2212025320205", "");
        sendMessageParams.messageContentMap = map;
        sendMessageParams.messageType = "custom";
        // The result arrives asynchronously; only the error code or a success line is logged.
        MegaIM.createInstance().sendMessage(sendMessageParams, new IMegaIMSendMessageEvent() {
            @Override
            public void onError(ErrorResult report) {
                Log.e("miaojie_im_bundle", "发送消息失败" + report.getCode());
            }

            @Override
            public void onSuccess(IMSendMessageResult imSendMessageResult) {
                Log.e("miaojie_im_bundle", "发送消息成功");
            }
        });
    }

    public void sendTextMessage(View view) {
        // The link prefix comes from the current environment's app host, so the sent text follows
        // the environment switch.
        String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        MegaIM.createInstance().sendMessage("2212025320205", host + "/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&itemId=180988001", new IMegaIMSendMessageEvent() {
            @Override
            public void onError(ErrorResult report) {
                Log.e("miaojie_im_bundle", "发送消息失败" + report.getCode());
            }

            @Override
            public void onSuccess(IMSendMessageResult imSendMessageResult) {
                Log.e("miaojie_im_bundle", "发送消息成功");
            }
        });
    }

    public void contentShare(View view) {
        String url = "https://www.shop.example/clmj/hybrid/miaojieWeex?wh_weex=true&itemId=170714027&guider=C9F1853B5319E7362ED0E47A4F71A04B&goodsMpItemId=10002315277243&shareKey=C9F1853B5319E7362ED0E47A4F71A04B&bizTrc=im-u&pageName=goods-detail&wx_navbar_transparent=true";
        String image = "https://photos.example/image/40f681f91bb288f60f35f246f6e8f9b3d6e879b4.jpg?x-oss-process=style/mjapp";
        // Both values are percent-encoded before going into the outer query so their own ? and &
        // don't split it; if encoding throws, the raw string is kept.
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception ignored) {
        }
        try {
            image = URLEncoder.encode(image, "UTF-8");
        } catch (Exception ignored) {
        }
        // Opens the contact screen in share mode, passing title, subtitle, price, picture and link
        // as query parameters.
        MegaUtil.openURL("miaojie://im/contact?" +
                "type=share&" +
                "title=示例商品显瘦羊毛保暖针织半身裙&" +
                "subTitle=示例百货&" +
                "price=123&" +
                "picUrl=" + image + "&" +
                "url=" + url);

    }

    @Override
    public void dispatchMessage(String s) {
        // Every message reaching this processor is logged with its raw text.
        Log.e("miaojie_im_bundle", "message:" + s);
    }

    @Override
    public boolean isTargetPushType(String s) {
        // Accepts any push type string.
        return true;
    }

    @Override
    protected void onPause() {
        // Page trace begin and end bracket super.onPause so the framework callback itself is
        // timed.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        // Restart is marked only as a launch event, with no page begin/end pair.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch marker is sent after the page trace, with false as its final flag, while the
        // other launch calls pass true.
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
        // Stop is likewise marked only as a launch event before super.onStop.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
