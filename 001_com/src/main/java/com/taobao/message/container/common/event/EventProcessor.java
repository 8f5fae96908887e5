/*
 * Forms one node in a tree of event nodes through which BubbleEvent objects bubble upward. A
 * synchronous dispatch first runs interception: extension nodes in priority order, then a per-name
 * interceptor. If nothing claims the event, it goes to the parent node, and only if the parent
 * chain leaves it unhandled do this node's extension nodes and per-name handlers see it. An
 * asynchronous variant follows the same intercept, parent, handle order with Observable results
 * and its own parent link. Handlers, interceptors and extension nodes live in per-instance
 * collections that nodeClear empties.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 事件分发处理器
 */
public class EventProcessor implements IEventNode, IEventAsyncNode {

  private IEventNode mParentNode;//同步parent

  private IEventAsyncNode mParentAsyncNode;//异步parent

  private HashMap<String, IEventHandler> mHandlers = new HashMap<>();//消息处理map

  private HashMap<String, IEventHandler> mIntercepts = new HashMap<>();//拦截map

  private List<SortedEventNode> mExtNodes = new ArrayList<>();//扩展节点

  /**
   * Selects which path dispatchImpl takes; false means the plain path.
   */
  private static final boolean RELEASE_CHECK = false;//具体逻辑参见方法内部注释..

  @Override
  public boolean dispatch(BubbleEvent<?> event) {
    return dispatchImpl(event);
  }

  /**
   * dispatchImpl
   *
   * @param event
   * @return
   */
  private boolean dispatchImpl(BubbleEvent<?> event) {
    if (RELEASE_CHECK) {
      return dispatchImplWithReleaseCheck(event);
    } else {
      // A true result from intercept ends dispatch here, before the parent is asked.
      boolean handled = intercept(event);
      if (handled) {
        return true;
      }
      if (mParentNode != null) {
        // The parent goes first, and if it handles the event this node's handlers never see it.
        // For example, child C with parent P: when C.intercept is false, P.dispatch runs P's
        // intercept, its own parents and its handlers, and only if all return false does
        // C.handleEvent run.
        handled = mParentNode.dispatch(event);//走parent分发
        if (!handled) {//如果父亲处理了就不要处理了
          handled = handleEvent(event);
        }
        return handled;
      } else {
        return handleEvent(event);
      }
    }
  }

  /**
   * dispatchImplWithReleaseCheck
   *
   * @param event
   * @return
   */
  private boolean dispatchImplWithReleaseCheck(BubbleEvent<?> event) {
    // Records this node's depth, as computed by getDeepLevel, on the event before any
    // interception.
    event.setLevel(getDeepLevel());
    boolean handled = intercept(event);
    if (handled) {
      BubbleEvent.release(event);//需要被父亲拦截的消息，这里做强制释放
      return true;
    }
    if (mParentNode != null) {
      handled = mParentNode.dispatch(event);//走parent分发
      if (!handled) {//如果父亲处理了就不要处理了
        handled = handleEvent(event);
      } else {
        // After the parent reports the event handled, the event is released and dispatched to the
        // parent a second time; this node's handlers run only if that second pass returns false.
        BubbleEvent.release(event);//这里做强制释放
        handled = mParentNode.dispatch(event);//走parent分发
        if (!handled) {//如果父亲处理了就不要处理了
          handled = handleEvent(event);
        }
        return handled;
      }
      event.checkLevel();
      return handled;
    } else {
      return handleEvent(event);
    }
  }

  @Override
  public boolean intercept(BubbleEvent<?> event) {
    // Extension nodes are tried in list order, which addExtensionNode keeps sorted by descending
    // priority; the first to intercept wins, and the named interceptor is then skipped.
    for (SortedEventNode node : mExtNodes) {
      if (node.getNode() != null && node.getNode().intercept(event)) {
        return true;
      }
    }

    // Keys in a HashMap are unique, so at most one interceptor matches the event name, and its
    // result is returned directly.
    for (String key : mIntercepts.keySet()) {
      if (TextUtils.equals(event.name, key)) {
        IEventHandler interceptor = mIntercepts.get(key);
        return interceptor.handleEvent(event);
      }
    }
    return false;
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    for (SortedEventNode node : mExtNodes) {
      if (node.getNode() != null && node.getNode()
          .handleEvent(MDCUtil.simpleCopyBubbleEvent(event))) {
        return true;
      }
    }

    for (String key : mHandlers.keySet()) {
      if (TextUtils.equals(event.name, key)) {
        IEventHandler interceptor = mHandlers.get(key);
        return interceptor.handleEvent(event);
      }
    }
    return false;
  }

  /**
   * 注册一个消息处理
   *
   * @param event
   * @param handler
   */
  public void registerEventHandler(String event, IEventHandler handler) {
    // Empty names and null handlers are ignored; registering the same name again replaces the
    // earlier handler, since only one is kept per name.
    if (TextUtils.isEmpty(event) || handler == null) {
      return;
    }
    mHandlers.put(event, handler);
  }

  /**
   * 注册一个消息拦截
   *
   * @param event
   * @param handler
   */
  public void registerEventIntercept(String event, IEventHandler handler) {
    if (TextUtils.isEmpty(event) || handler == null) {
      return;
    }
    // The same rules as registerEventHandler apply: one interceptor per name, and a later
    // registration wins.
    mIntercepts.put(event, handler);
  }

  @Override
  public void addExtensionNode(IEventNode node, int priority) {
    mExtNodes.add(new SortedEventNode(node, priority));
    // The list is re-sorted on every add so higher priorities come first; equal priorities compare
    // as 0 and keep insertion order because Collections.sort is stable.
    Collections.sort(mExtNodes);
  }

  @Override
  public void removeExtensionNode(IEventNode node) {
    // Matches by identity and removes every entry that wraps this node, whatever priority it was
    // added with.
    for (Iterator<SortedEventNode> iterator = mExtNodes.iterator(); iterator.hasNext();) {
      SortedEventNode sortedEventNode = iterator.next();
      if (sortedEventNode.getNode() == node)
        iterator.remove();
    }
  }

  @Override
  public Observable<Boolean> dispatchAsync(BubbleEvent<?> event) {
    // The context object carries the event and the consumed flag between steps, so each stage can
    // read the previous stage's answer.
    return Observable.just(new ConsumerEventContext(event, false))
        .flatMap(new Function<ConsumerEventContext, ObservableSource<ConsumerEventContext>>() {
          @Override
          public ObservableSource<ConsumerEventContext> apply(ConsumerEventContext context) throws Exception {
            return interceptAsync(context.event).map(new Function<Boolean, ConsumerEventContext>() {
              @Override
              public ConsumerEventContext apply(Boolean isConsume) throws Exception {
                context.isConsume = isConsume.booleanValue();
                return context;
              }
            });
          }
        })
        .flatMap(new Function<ConsumerEventContext, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(ConsumerEventContext context) throws Exception {
            if (!context.isConsume) {
              // If the event is not consumed, the async parent is asked, and this node's
              // handleEventAsync runs only if the parent also emits false; with no async parent,
              // handleEventAsync runs directly. With the default interceptAsync and
              // handleEventAsync, which both emit false, and no parent, the result is false.
              if (mParentAsyncNode != null) {
                return mParentAsyncNode.dispatchAsync(context.event)
                    .map(new Function<Boolean, ConsumerEventContext>() {
                      @Override
                      public ConsumerEventContext apply(Boolean isConsume) throws Exception {
                        context.isConsume = isConsume.booleanValue();
                        return context;
                      }
                    })
                    .flatMap(new Function<ConsumerEventContext, ObservableSource<Boolean>>() {
                      @Override
                      public ObservableSource<Boolean> apply(ConsumerEventContext context) throws Exception {
                        if (!context.isConsume) {
                          return handleEventAsync(context.event);
                        }
                        return Observable.just(true);
                      }
                    });
              }
              return handleEventAsync(context.event);
            }
            // interceptAsync consumed the event, so true is emitted without contacting the parent.
            return Observable.just(true);
          }
        });
  }

  /**
   * interceptAsync
   *
   * @param event
   * @return
   */
  @Override
  public Observable<Boolean> interceptAsync(BubbleEvent<?> event) {
    //这里可以做一些拦截的异步操作，比如更新UI
    //return true 拦着
    return Observable.just(false);
  }

  /**
   * handleEventAsync
   *
   * @param event
   * @return
   */
  @Override
  public Observable<Boolean> handleEventAsync(BubbleEvent<?> event) {
    //这里可以做一些处理的异步操作，比如异步loading
    //return true 拦着
    return Observable.just(false);
  }

  @Override
  public void setDispatchParent(IEventNode parent) {
    // Sets only the synchronous parent; the async chain is linked separately through
    // setAsyncDispatchParent.
    mParentNode = parent;
  }

  @Override
  public IEventNode getDispatchParent() {
    return mParentNode;
  }


  public void dispatchBatch(List<BubbleEvent> events) {
    // A null or empty list does nothing; each event is dispatched on its own, and the results are
    // discarded.
    if (events != null && events.size() > 0) {
      for (BubbleEvent event : events) {
        dispatch(event);
      }
    }
  }

  @Override
  public void setAsyncDispatchParent(IEventAsyncNode node) {
    mParentAsyncNode = node;
  }

  @Override
  public IEventAsyncNode getAsyncDispatchParent() {
    return mParentAsyncNode;
  }

  public void nodeClear() {
    // Parent links stay set; only this node's own registrations are removed.
    mHandlers.clear();
    mIntercepts.clear();
    mExtNodes.clear();
  }

  private int getDeepLevel() {
    // Counts this node plus every synchronous ancestor; for example, a node whose parent has no
    // parent gives 2.
    int level = 1;
    IEventDispatcher parent = getDispatchParent();
    while (parent != null) {
      level++;
      parent = parent.getDispatchParent();
    }
    return level;
  }

  private static class SortedEventNode implements Comparable<SortedEventNode> {
    private IEventNode node;
    private int priority;

    public SortedEventNode(IEventNode node, int priority) {
      this.node = node;
      this.priority = priority;
    }

    public IEventNode getNode() {
      return node;
    }

    @Override
    public int compareTo(@NonNull SortedEventNode o) {
      // Subtracting this priority from the other's sorts in descending order: priorities 1 and 5
      // come out as 5, then 1.
      return o.priority - this.priority;
    }
  }

  private static class ConsumerEventContext {
    public BubbleEvent<?> event;
    public boolean isConsume;

    public ConsumerEventContext(BubbleEvent<?> event, boolean isConsume) {
      this.event = event;
      this.isConsume = isConsume;
    }
  }
}
