/*
 * Extends the event processor so that every event passing its intercept step is pushed into one
 * shared live pipe and into a replaying pipe kept per event name. Subscribers select events by
 * name from the live pipe or, when they ask for sticky delivery, from that name's replay pipe.
 * They can also mark a name as intercepted so that dispatch stops at this node.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认的事件接受实现
 * <p>
 * 1.pipe实现事件的分发；base->biz的模式；<br/>
 * 2.粘性事件的分发可以走1个粘性的pipe实现；<br/>
 *
 * </p>
 */
public class DefaultEventIntercept extends EventProcessor {

    /**
     * Each per-name sticky pipe replays at most this many of its most recent events to a new
     * subscriber.
     */
    private static final int MAX_EVENT_SIZE = 20;//最大事件缓存

    private Pipe<BubbleEvent> mPipe = new Pipe<>();

    private Map<String, StickyPipe<BubbleEvent>> mStickyPipes = new HashMap<>();//针对每类消息单独创建粘性pipe

    private List<String> mInterceptKeys = new ArrayList<>();//拦截判断

    /**
     * defaultKey
     *
     * @param domain
     * @param name
     * @return
     */
    public static String defaultKey(String domain, String name) {
        // For example, domain "chat" and name "send" give "chat#send".
        return domain + "#" + name;
    }

    public void destroy() {
        mPipe.onComplete();
        for (StickyPipe<BubbleEvent> s : mStickyPipes.values()) {
            if (s != null) {
                s.onComplete();
            }
        }
    }

    /**
     * intercept
     *
     * @param event
     * @return
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Overrides the base intercept without calling it, so extension nodes and registered
        // interceptors are not consulted here; the sticky pipe for a name is created on the first
        // event with that name.
        StickyPipe<BubbleEvent> sticky = mStickyPipes.get(event.name);
        if (sticky == null) {
            sticky = new StickyPipe<>(MAX_EVENT_SIZE);
            mStickyPipes.put(event.name, sticky);
        }
        mPipe.onNext((BubbleEvent)event);
        sticky.onNext((BubbleEvent)event);
        // True only for names subscribed with isIntercept, which makes dispatch treat the event as
        // handled without asking the parent or the handlers.
        return mInterceptKeys.contains(event.name);
    }

    /**
     * 按照key订阅事件
     *
     * @param name         事件名
     * @param isIntercept  是否被截胡
     * @param enabelSticky 是否允许粘性
     * @return
     */
    public Observable<BubbleEvent> subscribe(String name, boolean isIntercept, boolean enabelSticky) {

        if (isIntercept) {
            // Names are only added, never removed, and repeats are kept; one entry is enough for
            // intercept to return true.
            mInterceptKeys.add(name);
        }
        Observable<BubbleEvent> observable = mPipe.getObservable().filter(
            bubbleEvent -> TextUtils.equals(name, bubbleEvent.name));

        if (enabelSticky) {
            StickyPipe<BubbleEvent> sticky = mStickyPipes.get(name);
            // The replay stream is used only if an event with this name has already passed
            // intercept; otherwise the caller gets the filtered live stream and misses earlier
            // events. The replay stream needs no filter because it holds only this name.
            if (sticky != null) {
                observable = sticky.getObservable();
            }
        }

        return observable;
    }
}
