/*
 * Tests pan-driven expression bindings of WXExpressionBindingModule on two plain Weex components,
 * "src" and "tgt", and tests its LRU Cache. bind enables pan on the source and binds the target's
 * opacity to an expression tree given as JSON, recording the state and payload of each keep-alive
 * callback. drag sends a down, a series of moves and an up into the source view, then idles the
 * main looper so posted work runs before the asserts. tearDown destroys the module, both
 * components and the instance.
 */
package com.alibaba.aliweex.adapter.module.expression;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXExpressionBindingModuleTest {
  /**
   * This is the expression tree for x / 100. It is used directly as the bound expression and
   * nested inside min(1, ...) in the first test.
   */
  private static final String X_OVER_100 = "{\"type\":\"/\",\"children\":[{\"type\":\"Identifier\",\"value\":\"x\"},"
      + "{\"type\":\"NumericLiteral\",\"value\":\"100\"}]}";

  private WXSDKInstance instance;
  private WXComponent<View> source;
  private WXComponent<View> target;
  private WXExpressionBindingModule module;
  private final List<String> states = new ArrayList<>();
  private final List<Map<?, ?>> events = new ArrayList<>();

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    instance = new WXSDKInstance(context);
    source = component("src");
    target = component("tgt");
    module = new WXExpressionBindingModule();
    module.mWXSDKInstance = instance;
  }

  @After
  public void tearDown() {
    module.destroy();
    source.destroy();
    target.destroy();
    instance.destroy();
  }

  private WXComponent<View> component(String ref) {
    // An anonymous subclass gives each component a plain View as its host. createView must run so
    // that getHostView returns that view for touch dispatch.
    WXComponent<View> c = new WXComponent<View>(instance, null, new BasicComponentData(ref, "div", null)) {
      @Override
      protected View initComponentHostView(Context context) {
        return new View(context);
      }
    };
    c.createView();
    return c;
  }

  private void bind(String exit, String expression) {
    module.enableBinding("src", "pan");
    Map<String, String> arg = new HashMap<>();
    arg.put("element", "tgt");
    arg.put("property", "opacity");
    arg.put("expression", expression);
    List<Map<String, String>> args = new ArrayList<>();
    args.add(arg);
    // Only invokeAndKeepAlive records, so states holds each reported phase in order, such as
    // "start", "exit" or "end".
    module.createBinding("src", "pan", exit, args, new JSCallback() {
      @Override
      public void invoke(Object data) {
      }

      @Override
      public void invokeAndKeepAlive(Object data) {
        states.add((String) ((Map<?, ?>) data).get("state"));
        events.add((Map<?, ?>) data);
      }
    });
  }

  private void drag(float fromX, float... toX) {
    long t = SystemClock.uptimeMillis();
    View v = source.getHostView();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
    for (float x : toX) {
      // Moves are spaced 20 ms apart. The up comes 20 ms after the last move, at the last move's
      // x.
      t += 20;
      v.dispatchTouchEvent(MotionEvent.obtain(t - 20 * toX.length, t, MotionEvent.ACTION_MOVE, x, 10, 0));
    }
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX[toX.length - 1], 10, 0));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void panMovesBoundPropertyByExpression() {
    String expression = "{\"type\":\"CallExpression\",\"children\":[{\"type\":\"Identifier\",\"value\":\"min\"},"
        + "{\"type\":\"Arguments\",\"children\":[{\"type\":\"NumericLiteral\",\"value\":\"1\"}," + X_OVER_100 + "]}]}";
    // With a null exit expression, the binding runs until the finger lifts.
    bind(null, expression);

    drag(10, 40, 60);

    // min(1, x / 100) ends at 0.5: the drag runs from 10 to 60, a distance of 50 px, and 50 / 100
    // = 0.5, which is below the cap of 1.
    assertEquals(0.5f, target.getHostView().getAlpha(), 0.001f);
    assertEquals("start", states.get(0));
    assertEquals("end", states.get(states.size() - 1));
    // The end event reports the last move's delta (50 px) in Weex units (750 wide).
    double expected = 750.0 * 50 / WXViewUtils.getScreenWidth();
    assertEquals(expected, (Double) events.get(events.size() - 1).get("deltaX"), 0.001);
  }

  @Test
  public void trueExitExpressionStopsBindingBeforeApplying() {
    String exit = "{\"type\":\">\",\"children\":[{\"type\":\"Identifier\",\"value\":\"x\"},"
        + "{\"type\":\"NumericLiteral\",\"value\":\"20\"}]}";
    // The binding exits when x > 20, while the target follows x / 100.
    bind(exit, X_OVER_100);

    drag(10, 40, 60);

    // The first move, to 40, is already 30 past the down point, so x > 20 holds. The binding exits
    // before any opacity is applied, and alpha keeps the View default of 1.
    assertEquals(1f, target.getHostView().getAlpha(), 0.001f);
    assertEquals(true, states.contains("exit"));
  }

  @Test
  public void expressionCacheDropsTheLeastRecentlyUsed() {
    // Trace: the four puts leave e0..e3 in order of use. get moves e0 to most recent, so putting
    // e4 pushes out e1, now the least recently used, and the size after five puts is 4.
    WXExpressionBindingModule.Cache<String, Integer> cache = new WXExpressionBindingModule.Cache<>(2);
    for (int i = 0; i < 4; i++) {
      cache.put("e" + i, i);
    }
    cache.get("e0");
    cache.put("e4", 4);

    assertEquals(4, cache.size());
    assertEquals(true, cache.containsKey("e0"));
    assertEquals(false, cache.containsKey("e1"));
  }
}
