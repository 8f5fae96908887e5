/*
 * Shows a time-limited background in group chats, taken from the group's extension data. On mount
 * it injects the group service, leaves non-group chats alone, and fetches the single group for the
 * current target on the main thread. If the group carries an amp_background JSON entry whose time
 * window covers the current time, it waits for the chat background component and passes that
 * entry's two URLs to it.
 */
package com.taobao.message.x.decoration.background;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Collections;
import java.util.List;

@ExportExtension
public class GroupBackgroundFeature extends ChatBizFeature {

    private static final String TAG = "GroupBackgroundFeature";

    private static final String KEY_GROUP_BACKGROUND = "amp_background";

    /**
     * This field is filled by InjectHelper.injectService in componentWillMount and stays null
     * until then.
     */
    @RxService(dataSource = "im_cc" )
    public RxGroupService mRxGroupService;

    @NonNull
    @Override
    public String getName() {
        return "extension.message.chat.groupBackground";
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // Injection has to come before the entity-type check and the fetch. Otherwise
        // mRxGroupService would still be null when listGroupWithTargets is called.
        InjectHelper.injectService(GroupBackgroundFeature.this,mIdentity);
        // Only entity type "G" continues past this point. Every other chat returns after injection
        // and gets no background.
        if (!TextUtils.equals("G",mEntityType)){
            return;
        }
        // The fetch prefers local data and goes remote when the local copy is invalid. Fetch
        // errors go to an empty handler, so a failure simply leaves the default background.
        mDisposables.add(mRxGroupService.listGroupWithTargets(Collections.singletonList(Target.obtain(mTarget.getTargetId()))
                , FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                    .observeOn(MainThreadScheduler.create())
                    .subscribe(result -> {
                        // Exactly one group is expected for the single target. An empty list or a
                        // list of any other size is ignored.
                        if (result!=null&&result.size()==1){
                            Group group1 = result.get(0);
                            if (group1!=null&&group1.getExtInfo()!=null&&group1.getExtInfo().containsKey(KEY_GROUP_BACKGROUND)){
                                // The extension value is read as JSON text and parsed into an
                                // object holding start, end, url and rbUrl.
                                JSONObject bg = JSON.parseObject((String) group1.getExtInfo().get(KEY_GROUP_BACKGROUND));
                                setGroupBackground(bg);
                            }
                        }
                    },throwable -> {}));
    }

    private void setGroupBackground(JSONObject bg) {
        if (bg!=null){
            // getLongValue gives 0 for a missing key. So a missing end makes end>current false,
            // and nothing is applied.
            long start = bg.getLongValue("start");
            long end = bg.getLongValue("end");
            String url = bg.getString("url");
            String rbUrl = bg.getString("rbUrl");
            long current = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            // Both bounds are exclusive. With start=100 and end=200, a current time of 150 applies
            // the background, but 100 or 200 does not.
            if (start<current&&end>current){
                // The feature subscribes to the component named MPChatBackgroundComponent and only
                // reacts once it is an MPChatBackgroundContract.Interface. Errors are logged under
                // TAG.
                mDisposables.add(((AbsComponentGroup<?>) mComponent).observeComponentByName("MPChatBackgroundComponent")
                        .ofType(MPChatBackgroundContract.Interface.class)
                        .subscribe(mpChatBackgroundInterface -> mpChatBackgroundInterface
                                .setBackground(url,rbUrl,null), throwable -> MessageLog.e(TAG,throwable.toString())));
            }
        }

    }
}
