/*
 * Sets the chat page's header title. On mount it injects services for the page identity, then
 * waits for the remote transactor of the common layer to get the header interface, and only then
 * runs refreshTitle. The title is chosen in this order: a String displayName in the conversation
 * view map, otherwise the stored conversation name shown at once. For non-"G" entity types the
 * stored name is then replaced by the profile display name fetched through the injected profile
 * service. A default label is used only when no name is available.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Collections;

/**
 * 更新聊天页标题
 */
@ExportExtension
public class ConversationTitleFeature extends ChatBizFeature{

  public static final String NAME = "extension.message.chat.conversationTitle";

  private HeaderContract.Interface mHeaderInterface;

  private static final String TAG = "ConversationTitleFeature";

  @RxService(dataSource = "im_cc")
  public RxProfileService mProfileService;

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup component) {
    super.componentWillMount(component);
    // Fills the @RxService field for this identity. If mProfileService stays null, refreshTitle
    // falls back to the degrade path.
    InjectHelper.injectService(this, this.mIdentity);
    mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common",
        mLayerManager).subscribe(layerTransactor -> {
      mHeaderInterface = layerTransactor.getRemoteInterface(HeaderContract.Interface.class);
      // Runs only after mHeaderInterface is set, because setTitle ignores calls while it is null.
      refreshTitle();
    }, e ->{
      MessageLog.e(TAG, e.toString());
    }));
  }

  private void refreshTitle() {
    if(null == mConversation) {
      return;
    }
    // A String displayName in the view map takes priority and skips both the stored name and the
    // profile lookup.
    if (mConversation.getViewMap().get("displayName") instanceof String) {
      setTitle((String) mConversation.getViewMap().get("displayName"));
      return;
    }
    final String conversationName = mConversation.getConversationContent().getConversationName();
    //取存储的名字
    if (!android.text.TextUtils.isEmpty(conversationName)) {
      //先显示存储的名字
      setTitle(conversationName);
    }
    if(null!=mProfileService&&!"G".equals(mEntityType)){
      ProfileParam profileParam = new ProfileParam(mTarget);
      profileParam.setBizType(String.valueOf(mBizType));
      // Only one ProfileParam is sent, so the first result is read. An empty result list makes
      // get(0) throw inside map, which RxJava sends to the error handler below, so it ends in the
      // degrade path.
      mDisposables.add(mProfileService.listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL).map(profileList ->profileList.get(0).getDisplayName()).subscribe(userName -> {
        if (!android.text.TextUtils.isEmpty(userName)) {
          setTitle(userName);
        }else {
          //使用降级策略
          showDegradeTitle(conversationName);
        }
      }, throwable -> {
        MessageLog.e(TAG, throwable.toString());
        //使用降级策略
        showDegradeTitle(conversationName);
      }));
    }else{
      //使用降级策略
      showDegradeTitle(conversationName);
    }
  }

  /**
   * 设置标题
   */
  private void setTitle(final String title) {
    // Skips empty titles and any call made before the header interface has arrived.
    if (mHeaderInterface != null && !android.text.TextUtils.isEmpty(title)) {
      DynamicViewVO dynamicViewVO = new DynamicViewVO();
      dynamicViewVO.attr = new Attr();
      dynamicViewVO.attr.viewType = "text";
      dynamicViewVO.attr.viewValue = title;
      // Posts the header update to the UI thread, whichever thread delivered the title.
      mContext.runOnUiThread(() -> mHeaderInterface.setTitle(dynamicViewVO));
    }
  }

  /**
   * 展示降级标题
   */
  private void showDegradeTitle(final String conversationName) {
    // Acts only when the stored name is empty; otherwise that name was already shown and is left
    // in place. For example, entity type "U" with no name shows "会话", and any other type shows
    // "群聊".
    if (android.text.TextUtils.isEmpty(conversationName)) {
      if ("U".equals(mEntityType)) {
        setTitle("会话");
      } else {
        setTitle("群聊");
      }
    }
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }
}
