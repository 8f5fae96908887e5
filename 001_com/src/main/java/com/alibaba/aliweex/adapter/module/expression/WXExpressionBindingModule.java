/*
 * Lets JS drive the properties of some views from a touch gesture on another view, through
 * expressions evaluated against the gesture's offset. enableBinding registers a TouchHandler as
 * the source view's touch listener and stores it by ref; createBinding then hands that handler an
 * exit expression, per-target expressions and a JS callback. The handler tracks the gesture start
 * and offset in onTouch and reports start, end and cancel states to the callback. Its
 * GestureDetector calls onScroll, which checks the exit expression and then writes each pan
 * expression's result to its target view. disableBinding, disableAll and destroy detach listeners
 * and drop handlers.
 */
package com.alibaba.aliweex.adapter.module.expression;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Expression binding allows the mapping from gesture events to style/attribute DOM properties.
 * The expression {@code exitExpression} is evaluated first, if the return value is {@code true}, the transform animation stops.
 * <ul>
 *     <li>The event types that are supported: pan,flick</li>
 * </ul>
 * You can bind expression result to multiple style/attribute targets.
 */

public final class WXExpressionBindingModule extends WXSDKEngine.DestroyableModule implements IExpressionBinding {

  /**
   * Separate log tag for the timing of each expression pass during a pan, so these lines can be
   * filtered apart from the module log.
   */
  private static final String TAG_PERF = "expressionBinding_performance";
  private static final String TAG = "WXExpressionBindingModule";

  /**
   * Keys read from each binding map given to createBinding: the expression text, the property it
   * drives and the target element ref; parseBindings skips an entry missing any of them.
   */
  private static final String KEY_EXPRESSION = "expression";
  private static final String KEY_PROPERTY = "property";
  private static final String KEY_ELEMENT = "element";

  /**
   * State values sent to JS: start on ACTION_DOWN, end on ACTION_UP, cancel on ACTION_CANCEL, and
   * exit when the exit expression evaluates to true.
   */
  private static final String STATE_START = "start";
  private static final String STATE_END = "end";
  private static final String STATE_EXIT = "exit";
  private static final String STATE_CANCEL = "cancel";

  @Retention(RetentionPolicy.SOURCE)
  @interface State {
  }

  /**
   * enableBinding rejects any gesture name other than these two; disableBinding's switch ignores
   * other names but still checks whether the handler can be dropped.
   */
  @SuppressWarnings("WeakerAccess")
  interface EventType {
    String TYPE_PAN = "pan";
    String TYPE_FLICK = "flick";
  }

  /**
   * One TouchHandler per source ref, created lazily by enableBinding and set to null by destroy;
   * an entry is stored only after its handler became the source view's touch listener.
   */
  private Map<String, TouchHandler> mBindingCouples;

  /**
   * accept binding source from JS code.
   *
   * @see TouchHandler
   */
  @Override
  @JSMethod
  public void enableBinding(@Nullable String source, @Nullable String type) {

    //illegal args
    if (TextUtils.isEmpty(source) || TextUtils.isEmpty(type)) {
      WXLogUtils.e(TAG, "enableBinding failed,illegal arguments.");
      return;
    }

    if (!EventType.TYPE_PAN.equals(type) && !EventType.TYPE_FLICK.equals(type)) {
      WXLogUtils.e(TAG, "enableBinding failed,unknown eventType:" + type);
      return;
    }

    TouchHandler handler;
    //look up if binding already exist from the same source
    if (mBindingCouples == null || mBindingCouples.get(source) == null) {
      if (mBindingCouples == null) {
        mBindingCouples = new HashMap<>();
      }
      // The handler is made before the view lookup; if the view can't be found, nothing is stored,
      // so a later createBinding for this ref reports it as not bound.
      handler = new TouchHandler(mWXSDKInstance.getContext());
      View srcView = getHostViewByRef(mWXSDKInstance.getInstanceId(), source);
      if (srcView == null) {
        WXLogUtils.e(TAG, "sourceView not found:" + source);
        return;
      }
      srcView.setOnTouchListener(handler);
      mBindingCouples.put(source, handler);
    } else {
      //you may enable binding for multiple gesture types
      WXLogUtils.e(TAG, "enableBinding success.you have already enabled binding,[source:" + source + ",type:" + type);
      // Enabling a second gesture on the same source, for example flick after pan, reuses this
      // handler so both flags sit on one listener.
      handler = mBindingCouples.get(source);
    }

    switch (type) {
      case EventType.TYPE_PAN:
        handler.setPanEnabled(true);
        break;
      case EventType.TYPE_FLICK:
        handler.setFlickEnabled(true);
        break;
    }

    WXLogUtils.d(TAG, "enableBinding success.[source:" + source + ",type:" + type + "]");
  }

  /**
   * The arguments are given from JS code.
   *
   * @param source         the component ref or the viewport(wx-root) component
   * @param type           must be {@link EventType#TYPE_FLICK} or {@link EventType#TYPE_PAN}
   * @param exitExpression must be a string expression that returns boolean value.
   * @param args           bind arguments.see the doc of this module.
   * @see #enableBinding(String, String) ;
   */
  @Override
  @JSMethod
  public void createBinding(@Nullable String source,
                            @Nullable String type,
                            @Nullable String exitExpression,
                            @Nullable List<Map<String, String>> args,
                            @Nullable JSCallback callback) {

    // A missing exitExpression is allowed; it only turns off the exit check while expressions are
    // consumed.
    if (TextUtils.isEmpty(source)
        || TextUtils.isEmpty(type)
        || args == null) {
      WXLogUtils.e(TAG, "createBinding failed,illegal argument." + "[" + source + "," + type + "," + args + "]");
      return;
    }

    // enableBinding must run first, since it creates both this map and the handler for the source.
    if (mBindingCouples == null) {
      WXLogUtils.e(TAG, "binding not enabled for ref:" + source + ",type:" + type);
      return;
    }

    TouchHandler handler = mBindingCouples.get(source);
    if (handler == null) {
      WXLogUtils.e(TAG, "internal error.binding failed for ref:" + source + ",type:" + type);
      return;
    }

    // New expressions are added to those the handler already holds, while the callback and exit
    // expression replace the previous ones.
    handler.bindExpressions(type, exitExpression, args, callback);

    WXLogUtils.d(TAG, "createBinding success.[exitExp:" + exitExpression + ",args:" + args + "]");
  }

  /**
   * disable expression binding from {@code sourceViewRef}.
   *
   * @param sourceViewRef source view of expression binding.
   * @param type          gesture event of expression binding,see {@link EventType}.
   */
  @Override
  @JSMethod
  public void disableBinding(@Nullable String sourceViewRef,
                             @Nullable String type) {
    WXLogUtils.d(TAG, "disable binding [" + sourceViewRef + "," + type + "]");
    if (TextUtils.isEmpty(sourceViewRef) || TextUtils.isEmpty(type)) {
      WXLogUtils.d(TAG, "disable binding failed(0x1) [" + sourceViewRef + "," + type + "]");
      return;
    }

    if (mBindingCouples == null || mBindingCouples.isEmpty()) {
      WXLogUtils.d(TAG, "disable binding failed(0x2) [" + sourceViewRef + "," + type + "]");
      return;
    }

    TouchHandler handler = mBindingCouples.get(sourceViewRef);
    if (handler == null) {
      WXLogUtils.d(TAG, "disable binding failed(0x3) [" + sourceViewRef + "," + type + "]");
      return;
    }

    switch (type) {
      case EventType.TYPE_PAN:
        handler.setPanEnabled(false);
        break;
      case EventType.TYPE_FLICK:
        handler.setFlickEnabled(false);
        break;
    }

    // The view is unhooked and the handler forgotten only when neither gesture remains enabled;
    // turning off pan while flick stays on keeps the listener in place.
    if (!handler.isPanEnabled() && !handler.isFlickEnabled()) {
      View srcView = getHostViewByRef(mWXSDKInstance.getInstanceId(), sourceViewRef);
      if (srcView != null) {
        srcView.setOnTouchListener(null);
      }
      mBindingCouples.remove(sourceViewRef);
      WXLogUtils.d(TAG, "remove touch listener success.[" + sourceViewRef + "," + type + "]");
    }

    WXLogUtils.d(TAG, "disable binding success[" + sourceViewRef + "," + type + "]");
  }

  /**
   * disable all expression binding of gesture events.
   */
  @Override
  @JSMethod
  public void disableAll() {
    // Each source view is unhooked and its handler released before the map is emptied, so a later
    // enableBinding starts from a new handler.
    if (mBindingCouples != null && !mBindingCouples.isEmpty()) {
      for (Map.Entry<String, TouchHandler> entry : mBindingCouples.entrySet()) {
        View srcView = getHostViewByRef(mWXSDKInstance.getInstanceId(), entry.getKey());
        if (srcView != null) {
          srcView.setOnTouchListener(null);
        }
        if (entry.getValue() != null) {
          entry.getValue().release();
        }
      }
      mBindingCouples.clear();
      WXLogUtils.d(TAG, "disable all binding");
    }
  }

  @Nullable
  private View getHostViewByRef(@Nullable String instanceId, @Nullable String ref) {
    // Resolves the ref in this instance's render manager; when no component matches, null is
    // returned and callers skip that ref.
    WXComponent component = getComponentByRef(instanceId, ref);
    WXComponent targetComponent = component;
    View result;
    if (targetComponent == null) {
      WXLogUtils.e(TAG, "ref not found:" + ref);
      result = null;
    } else {
      result = targetComponent.getHostView();
    }
    return result;
  }

  @Nullable
  private WXComponent getComponentByRef(@Nullable String instanceId, @Nullable String ref) {
    return WXSDKManager.getInstance().getWXRenderManager()
        .getWXComponent(instanceId, ref);
  }

  @Override
  public void destroy() {
    WXLogUtils.e(TAG, "expression binding module is destroyed");
    if (mBindingCouples != null) {
      //release every gesture handler
      Collection<TouchHandler> handlers = mBindingCouples.values();
      for (TouchHandler handler : handlers) {
        if (handler != null) {
          handler.release();
        }
      }
      for (String ref : mBindingCouples.keySet()) {
        View srcView = getHostViewByRef(mWXSDKInstance.getInstanceId(), ref);
        if (srcView != null) {
          srcView.setOnTouchListener(null);
        }
      }
      //clear couple cache
      mBindingCouples.clear();
      // With the map null, createBinding reports the binding as not enabled until enableBinding
      // builds a new map.
      mBindingCouples = null;
    }
  }

  /**
   * listen to user touch events and process them as gesture events.
   */
  class TouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * Receives every event from onTouch and calls back onScroll, onFling and onDown on this
     * handler.
     */
    private GestureDetector gestureDetector;
    /**
     * Raw screen coordinates of the gesture start; zero on both axes means no start is known, and
     * ACTION_MOVE then takes its own position as the start.
     */
    private float downX;
    private float downY;
    /**
     * Offset from the start computed on each ACTION_MOVE; it is reported with end and cancel
     * events and reset to zero afterwards.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Scope for every evaluation: built once with the JSMath entries in bindExpressions, then
     * given the current x and y before each evaluation.
     */
    private Map<String, Object> variables;
    /**
     * Holders grouped by target ref; filled by createBinding and set to null when a gesture ends,
     * is cancelled or the exit expression fires.
     */
    private Map<String, List<ExpressionHolder>> expressionHolders;
    private String exitExpression;

    private JSCallback callback;

    private boolean panEnabled;
    private boolean flickEnabled;

    /**
     * Parsed expressions keyed by their text, so the many onScroll calls of one pan parse each
     * expression once; at most 8 are kept, least recently used evicted first.
     */
    private Cache<String, Expression> expressionCache = new Cache<>(8);


    TouchHandler(@NonNull Context context) {
      gestureDetector = new GestureDetector(context, this);
    }


    void setPanEnabled(boolean enabled) {
      this.panEnabled = enabled;
    }

    void setFlickEnabled(boolean enbled) {
      this.flickEnabled = enbled;
    }

    boolean isPanEnabled() {
      return this.panEnabled;
    }

    boolean isFlickEnabled() {
      return this.flickEnabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // The masked action drops the pointer index, so the switch matches the plain action
      // constants.
      int actionMasked = event.getActionMasked();
      try {
        switch (actionMasked) {
          // Bindings last for one gesture: UP and CANCEL drop every expression and the exit
          // expression, so JS must call createBinding again for the next gesture. The callback is
          // kept, so the end event still reaches JS. The reported delta is the one stored by the
          // last ACTION_MOVE of this gesture, or zero if there was none.
          case MotionEvent.ACTION_UP:
            downX = 0;
            downY = 0;
            clearExpressions();
            // Expressions are cleared before the event fires, so a createBinding made by JS while
            // handling the end event sets up the next gesture instead of being wiped.
            fireEvent(STATE_END, deltaX, deltaY);
            deltaX = 0;
            deltaY = 0;
            WXLogUtils.d(TAG, "ACTION_UP>>>>downX is " + downX + ",downY is " + downY);
            break;
          case MotionEvent.ACTION_DOWN:
            // A new gesture anchors at the raw down position and reports start with a zero offset.
            downX = event.getRawX();
            downY = event.getRawY();
            deltaX = 0;
            deltaY = 0;
            fireEvent(STATE_START, 0, 0);
            WXLogUtils.d(TAG, "------>>>>downX is " + downX + ",downY is " + downY);
            break;
          case MotionEvent.ACTION_CANCEL:
            downX = 0;
            downY = 0;
            clearExpressions();
            fireEvent(STATE_CANCEL, deltaX, deltaY);
            deltaX = 0;
            deltaY = 0;
            WXLogUtils.d(TAG, "ACTION_CANCEL>>>>downX is " + downX + ",downY is " + downY);
            break;
          case MotionEvent.ACTION_MOVE:
            // Both zero means no anchor for this gesture, as after an UP or CANCEL reset; this
            // move becomes the anchor and reports no offset yet.
            if (downX == 0 && downY == 0) {
              downX = event.getRawX();
              downY = event.getRawY();
              WXLogUtils.d(TAG, "---ACTION_MOVE--->>>>downX is " + downX + ",downY is " + downY);
            } else {
              deltaX = event.getRawX() - downX;
              deltaY = event.getRawY() - downY;
              WXLogUtils.d(TAG, "x is " + deltaX + ", y is " + deltaY);
            }
            break;
        }
      } catch (Exception e) {
        // Failures here, such as in the JS callback, are only logged so the detector below still
        // receives the event.
        WXLogUtils.e(TAG, "runtime error\n" + e.getMessage());
      }

      // The detector's result is returned, so when it reports false the view's own onTouchEvent
      // still handles the event.
      return gestureDetector.onTouchEvent(event); //don't mess with touch actions
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
      // Pan expressions run only from here, so a disabled pan means no expression is evaluated for
      // this gesture.
      if (!panEnabled) {
        WXLogUtils.e(TAG, "[warning] pan gesture is not enabled");
        return false;
      }
      float downX, downY;
      // Without a down event the anchor stored by onTouch is used. Example: anchor (100, 400) and
      // e2 at (160, 380) give deltaX 60 and deltaY -20.
      if (e1 == null) {
        downX = this.downX;
        downY = this.downY;
        WXLogUtils.d(TAG, "pan gesture. onScroll(e1 == null)");
      } else {
        downX = e1.getRawX();
        downY = e1.getRawY();
        WXLogUtils.d(TAG, "pan gesture. down===>>>>>[" + downX + "," + downY + "]");
      }
      if (e2 == null) {
        WXLogUtils.e(TAG, "unexpected error when execute onScroll(e2 == null)");
      } else {
        float deltaX = e2.getRawX() - downX;
        float deltaY = e2.getRawY() - downY;
        try {
          WXLogUtils.d(TAG, "detect pan gesture. [" + (deltaX) + "," + (deltaY) + "]");
          long s = System.currentTimeMillis();
          // The offset is in physical pixels and is tagged as pan, so only holders bound for pan
          // are evaluated.
          consumeExpressions(expressionHolders, exitExpression, deltaX, deltaY, EventType.TYPE_PAN);
          long e = System.currentTimeMillis();
          WXLogUtils.d(TAG_PERF, "consumeExpression->>" + (e - s) + "ms");
        } catch (Exception e) {
          WXLogUtils.e(TAG, "runtime error\n" + e.getMessage());
        }
      }
      return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // With flick enabled this defers to the base listener; no expressions are evaluated on a
      // fling.
      if (!flickEnabled) {
        WXLogUtils.e(TAG, "[warning] flick gesture is not enabled");
        return false;
      }
      return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Reporting false for the down event lets the detector's result on ACTION_DOWN leave the
      // event to the view itself.
      return false;
    }

    void bindExpressions(@NonNull String type,
                         @Nullable String exitExpression,
                         @NonNull List<Map<String, String>> args,
                         @Nullable JSCallback callback) {
      // parseBindings returns the same map it fills, so this assignment keeps the accumulated
      // holders.
      this.expressionHolders = parseBindings(type, args);
      this.callback = callback;
      this.exitExpression = exitExpression;
      // The scope is built only on the first binding and reused; later calls just overwrite x and
      // y before each evaluation.
      if (variables == null) {
        variables = new HashMap<>();
        JSMath.applyToScope(variables);
      }
    }

    private Map<String, List<ExpressionHolder>> parseBindings(@NonNull String type, @NonNull List<Map<String, String>> args) {
      // Adds to the existing map rather than replacing it, so several createBinding calls within
      // one gesture accumulate; a holder equal to one already listed for its target is not added
      // twice.
      if (expressionHolders == null) {
        expressionHolders = new HashMap<>();
      }
      for (Map<String, String> arg : args) {
        //expression is not nullable
        String target = arg.get(KEY_ELEMENT);
        String property = arg.get(KEY_PROPERTY);
        String expression = arg.get(KEY_EXPRESSION);
        if (TextUtils.isEmpty(target)
            || TextUtils.isEmpty(property)
            || TextUtils.isEmpty(expression)) {
          //skip
          WXLogUtils.e(TAG, "skip illegal binding args[" + target + "," + property + "," + expression + "]");
          continue;
        }
        ExpressionHolder holder = new ExpressionHolder(target, expression, property, type);
        List<ExpressionHolder> holders = this.expressionHolders.get(target);
        if (holders == null) {
          holders = new ArrayList<>(4);
          this.expressionHolders.put(target, holders);
          holders.add(holder);
        } else {//not null
          if (!holders.contains(holder)) {
            holders.add(holder);
          }
        }
      }
      return this.expressionHolders;
    }

    /**
     * release all resources
     */
    void release() {
      // Unlike clearExpressions, this also drops the callback and both gesture flags, so the
      // handler fires no further events and ignores scrolls.
      if (expressionHolders != null) {
        expressionHolders.clear();
        expressionHolders = null;
      }
      exitExpression = null;
      callback = null;

      flickEnabled = false;
      panEnabled = false;

      expressionCache.clear();
    }

    void fireEvent(String state, float deltaX, float deltaY) {
      if (callback != null) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        //convert to weex unit
        double x = ((double) (WXEnvironment.sDefaultWidth * deltaX)) / WXViewUtils.getScreenWidth();
        double y = ((double) (WXEnvironment.sDefaultWidth * deltaY)) / WXViewUtils.getScreenWidth();
        map.put("deltaX", x);
        map.put("deltaY", y);
        // The callback is kept alive so the same JS function receives every later state of this
        // and following gestures.
        callback.invokeAndKeepAlive(map);
        WXLogUtils.d(TAG, ">>>>>>>>>>>fire event:(" + state + "," + x + "," + y + ")");

      }
    }

    /**
     * Keeps the callback, scope and gesture flags, so the handler stays attached and waits for the
     * next createBinding.
     */
    private void clearExpressions() {
      WXLogUtils.e(TAG, "all expression are cleared");
      if (expressionHolders != null) {
        expressionHolders.clear();
        expressionHolders = null;
      }
      exitExpression = null;
    }

    private void consumeExpressions(@Nullable Map<String, List<ExpressionHolder>> holders, @Nullable String exit,
                                    float deltaX, float deltaY,
                                    @NonNull String type)
        throws IllegalArgumentException, JSONException {
      // Null here means the gesture already ended, the exit expression fired, or no binding was
      // created.
      if (holders == null) {
        WXLogUtils.e(TAG, "expression args is null");
        return;
      }
      if (holders.isEmpty()) {
        WXLogUtils.e(TAG, "no expression need consumed");
        return;
      }
      boolean exitEnabled = false;
      if (!TextUtils.isEmpty(exit)) {
        // The exit expression is parsed on every call instead of going through the cache.
        Expression expression = new Expression(exit);
        //input physical pixel
        JSMath.applyXYToScope(variables, deltaX, deltaY);
        try {
          Object result = expression.execute(variables);
          // A non-boolean result throws on the cast and is treated as false, like any evaluation
          // error.
          exitEnabled = (boolean) result;
        } catch (Exception e) {
          WXLogUtils.e(TAG, e.getMessage());
          exitEnabled = false;
        }
      }
      WXLogUtils.d(TAG, "execute exit expression,result is " + exitEnabled);

      if (exitEnabled) {
        // Clearing first makes the remaining onScroll calls of this gesture return early on the
        // null holder map.
        clearExpressions();
        //fire exit event
        fireEvent(STATE_EXIT, deltaX, deltaY);
        WXLogUtils.d(TAG, "exit = true,consume finished");
      } else {
        WXLogUtils.d(TAG, "consume expression task begin,task num:" + holders.size());

        for (List<ExpressionHolder> eh : holders.values()) {

          //execute expression
          WXLogUtils.d(TAG, "--->>>expression num:" + holders.size());
          for (ExpressionHolder holder : eh) {
            // Holders from createBinding calls for another gesture type stay stored but are
            // skipped here.
            if (!type.equals(holder.eventType)) {
              WXLogUtils.d(TAG, "skip expression with wrong event type.[expected:" + type + ",found:" + holder.eventType + "]");
              continue;
            }
            // The target is looked up on every pass, so a target removed since binding is skipped
            // instead of failing.
            View target = getHostViewByRef(mWXSDKInstance.getInstanceId(), holder.targetRef);
            if (target == null) {
              WXLogUtils.e(TAG, "failed to execute expression,target view not found.[ref:" + holder.targetRef + "]");
              continue;
            }
            Expression expression = expressionCache.get(holder.expression);
            if (expression == null) {
              expression = new Expression(holder.expression);
              expressionCache.put(holder.expression, expression);
            } else {
              WXLogUtils.e(TAG, "get expression from cache. cache size is " + expressionCache.size());
            }

            // Set before each evaluation, since an expression run may have changed the shared
            // scope.
            JSMath.applyXYToScope(variables, deltaX, deltaY);

            // An exception here is not caught locally; it reaches onScroll's handler and stops the
            // rest of this pass.
            Object res = expression.execute(variables);
            if (res == null) {
              WXLogUtils.e(TAG, "failed to execute expression,expression result is null");
              continue;
            }
            WXLogUtils.d(TAG, "apply transform to [" + holder.targetRef + "],property is " + holder.prop + ",value is " + res);
            // The invoker is chosen by the property name and applies the result to the target
            // view.
            ExpressionInvokerService.findInvoker(holder.prop).invoke(target, res);
          }
        }

      }
    }
  }

  /**
   * LRU cache
   *
   * @param <K> key
   * @param <V> value
   */
  static class Cache<K, V> extends LinkedHashMap<K, V> {

    /**
     * At least 4, so a smaller requested size is raised to 4.
     */
    private int maxSize;

    Cache(int maxSize) {
      // Access order makes each get move the entry to the newest end, which gives
      // least-recently-used eviction.
      super(4, 0.75f, true);
      this.maxSize = Math.max(maxSize, 4);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
      // Checked after each insert: with maxSize 8, the ninth distinct expression evicts the one
      // used least recently.
      return size() > maxSize;
    }
  }
}
