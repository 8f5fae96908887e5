/*
 * Connects header click events to the mounted chat component. Once the common layer's remote
 * transactor is available, it calls the transactor for each of the five header events: title,
 * subtitle, left, right and more. Each event is paired with a DefaultEventResponse built around
 * the mounted component.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.DefaultEventResponse;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.kit.util.MessageLog;

/**
 * 头部标题点击事件响应
 */
@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature{

  public static final String NAME = "extension.message.chat.titleEventHandler";

  private static final String TAG = "TitleEventHandlerFeature";

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup component) {
    super.componentWillMount(component);
    mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common",
        mLayerManager).subscribe(transactor -> {
      // A null transactor is skipped, so no header events are wired in that case.
      if(null != transactor){
        transactor.call(new Event<>("event.header.title.click"),
            new DefaultEventResponse(component));
        transactor.call(new Event<>("event.header.subTitle.click"),
            new DefaultEventResponse(component));
        transactor.call(new Event<>("event.header.left.click"),
            new DefaultEventResponse(component));
        transactor.call(new Event<>("event.header.right.click"),
            new DefaultEventResponse(component));
        transactor.call(new Event<>("event.header.more.click"),
            new DefaultEventResponse(component));
      }
    },e->{
      // Errors from the transactor stream are only logged, and no header events are wired.
      MessageLog.e(TAG, e.toString());
    }));
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }
}
