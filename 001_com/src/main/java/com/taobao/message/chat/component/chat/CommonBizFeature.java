/*
 * Gives chat-page extensions a shared setup step and per-page lifecycle hooks. componentWillMount
 * keeps the mounted group and copies page context, parameters, the chat target, the business type
 * and the identity's account into protected fields. It then subscribes to the page lifecycle
 * stream and routes each state to an empty onPage* hook that subclasses override. The
 * observeComponent* helpers forward to the stored group, so they work only after mounting. The two
 * static helpers match events by name.
 */
package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class CommonBizFeature<C extends AbsComponent> extends ComponentExtension<C> {

  private static final String TAG = "CommonBizFeature";
  /**
   * 宿主Activity
   */
  public Activity mContext;

  /**
   * 页面身份信息
   */
  protected String mIdentity;

  /**
   * 组件的业务数据
   */
  protected String mExtra;

  /**
   * 页面参数
   */
  protected Bundle mParam = new Bundle();

  protected RuntimeContext mRuntimeContext;

  /**
   * Holds every subscription this extension and its subclasses open, including the lifecycle
   * subscription made during mount.
   */
  protected CompositeDisposable mDisposables = new CompositeDisposable();

  /**
   * layer manager，通过这个动态改变页面布局的各个层次
   */
  protected ILayerManager mLayerManager;

  /**
   * 会话目标身份
   */
  protected Target mTarget;

  /**
   * 会话来源
   */
  protected String mDataSource;

  /**
   * 会话类型
   */
  protected String mEntityType;

  /**
   * 业务类型
   */
  protected int mBizType;

  /**
   * 当前身份对应的账号
   */
  protected IAccount mIAccount;

  /**
   * 组件
   */
  protected AbsComponentGroup mComponent;

  /**
   * Returns false for a null event; otherwise it compares the event name with the given name.
   */
  public static boolean equalsEvent(Event event, String name) {
    return event != null && TextUtils.equals(event.name, name);
  }

  /**
   * Matches only the container's activity-result event whose intArg0 equals the request code. For
   * example, requestCode 100 matches an onActivityResult event carrying intArg0 100, but not one
   * carrying 101.
   */
  public static boolean equalsActivityResult(Event event, int requestCode) {
    return event != null && TextUtils.equals(event.name, "event.base.container.onActivityResult") && event.intArg0 == requestCode;
  }

  @Override
  public void componentWillMount(@NonNull C component) {
    super.componentWillMount(component);
    // The mounted component must be an AbsComponentGroup; any other type throws a
    // ClassCastException here. The observe helpers below depend on this field.
    mComponent = (AbsComponentGroup) component;
    // Must run before the subscription below, because initData sets mRuntimeContext; without it
    // the next line would dereference null.
    initData(component.getRuntimeContext());
    // Each lifecycle state calls exactly one hook; any state not listed in the switch is ignored.
    mDisposables.add(mRuntimeContext.getPageLifecycle().subscribe(pageLifecycle ->{
      switch (pageLifecycle) {
        case PAGE_START:
          onPageStart();
          break;
        case PAGE_CREATE:
          onPageCreate();
          break;
        case PAGE_RESUME:
          onPageResume();
          break;
        case PAGE_STOP:
          onPageStop();
          break;
        case PAGE_PAUSE:
          onPagePause();
          break;
        case PAGE_DESTORY:
          onPageDestroy();
          break;
      }
    }, e ->{
      // Errors are only logged. After an error the stream sends nothing more, so later lifecycle
      // hooks stop firing.
      MessageLog.e(TAG, e.toString());
    }));
  }

  protected void onPageCreate() {

  }

  protected void onPageStart() {

  }

  protected void onPageResume() {

  }

  protected void onPageStop() {

  }

  protected void onPagePause() {

  }

  protected void onPageDestroy() {

  }

  /**
   * 初始化数据
   */
  private void initData(final RuntimeContext runtimeContext) {
    this.mRuntimeContext = runtimeContext;
    this.mContext = mRuntimeContext.getContext();
    this.mIdentity = mRuntimeContext.getIdentifier();
    this.mExtra =  mRuntimeContext.getComponentInfo() == null ?null:mRuntimeContext.getComponentInfo().bizData;
    // Replaces the empty default Bundle with the runtime parameters. Before mount, mParam is an
    // empty Bundle.
    this.mParam = mRuntimeContext.getParam();
    this.mLayerManager = mRuntimeContext.getLayerManager();
    String mTargetId = mRuntimeContext.getParam().getString("targetId");
    String mTargetType = mRuntimeContext.getParam().getString("targetType");
    this.mDataSource = mRuntimeContext.getParam().getString("datasourceType");
    this.mEntityType = mRuntimeContext.getParam().getString("entityType");
    this.mBizType = ValueUtil.getInteger(runtimeContext.getParam(), mRuntimeContext.getParam(), "bizType", -1);
    // Builds the chat target from the targetType and targetId page parameters read above.
    this.mTarget = Target.obtain(mTargetType, mTargetId);
    // Looks up the account that matches the page identity set a few lines earlier.
    this.mIAccount = AccountContainer.getInstance().getAccount(this.mIdentity);
  }

  /**
   * 通过组件类型监听
   */
  public <T extends IComponentized> Observable<T>
      observeComponentByClass(Class<T> componentClass) {
  return mComponent.observeComponentByClass(componentClass);
  }

  /**
   * 通过id监听
   */
  public Observable<IComponentized> observeComponentById(String id) {
    return mComponent.observeComponentById(id);
  }

  /**
   * 通过名称监听
   */
  public Observable<IComponentized> observeComponentByName(String name) {
    return mComponent.observeComponentByName(name);
  }

  /**
   * 通过id监听
   */
  public <T extends IComponentized> Observable<T> observeComponentById(String id,
      Class<T> componentClass) {
    // Narrows the id stream to components that are instances of componentClass; other emissions
    // are dropped rather than cast.
    return mComponent.observeComponentById(id).ofType(componentClass);
  }

  /**
   * 通过名称监听
   */
  public <T extends IComponentized> Observable<T> observeComponentByName(String name,
      Class<T> componentClass) {
    return mComponent.observeComponentByName(name).ofType(componentClass);
  }
}
