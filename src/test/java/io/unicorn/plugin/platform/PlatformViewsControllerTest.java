/*
 * Drives PlatformViewsController inside a Robolectric activity at xhdpi, where one logical pixel
 * is two device pixels. Before each test the controller is attached to the activity, a
 * TextureRegistry and an executor, then to a UnicornView, and a factory for the type "box" is
 * registered; the factory records each Box it makes in made by view id. Each test creates views
 * through createPlatformView, then reads what every Box logged in heard or touches and where the
 * controller put its view among the UnicornView's children. JUnit builds a new instance for every
 * test, so no state crosses tests.
 */
package io.unicorn.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import io.unicorn.embedding.android.UnicornView;
import io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.view.TextureRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The registry of a Weex 2 page's native views: their four modes, placement, updates, touches and lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class PlatformViewsControllerTest {
    /**
     * Values passed as the mode argument; the tests tie TEXTURE to a PlatformViewWrapper placed by
     * margins, PUNCHING to views set between the first child and the overlay views, and OVERLAY to
     * a UnicornMutatorView parent.
     */
    private static final int TEXTURE = 0, HYBRID = 1, PUNCHING = 2, OVERLAY = 3;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlatformViewsController controller = new PlatformViewsController();
    private final UnicornView unicornView = new UnicornView(activity);
    /**
     * Each Box the factory made, keyed by the id the controller gave it, so a test can reach the
     * view behind an id after createPlatformView returns.
     */
    private final Map<Integer, Box> made = new HashMap<>();

    /** A native view that notes what the controller tells it. */
    static class Box extends WeexPlatformView {
        /**
         * Every callback in the order it arrived, as text; map arguments are copied into a TreeMap
         * so keys print sorted, for example attrs{src=a.png}.
         */
        final List<String> heard = new ArrayList<>();
        final List<MotionEvent> touches = new ArrayList<>();
        final View view;

        Box(Context context) {
            view = new View(context) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // Keeps a copy made by MotionEvent.obtain rather than the event itself, so the
                    // checks read the values as they were dispatched; returning true takes the
                    // touch.
                    touches.add(MotionEvent.obtain(event));
                    return true;
                }
            };
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onUpdateAttrs(HashMap<String, String> attrs) {
            heard.add("attrs" + new java.util.TreeMap<>(attrs));
        }

        @Override
        public void onUpdateStyles(HashMap<String, String> styles) {
            heard.add("styles" + new java.util.TreeMap<>(styles));
        }

        @Override
        public void onAddEvent(String event) {
            heard.add("+" + event);
        }

        @Override
        public void onRemoveEvent(String event) {
            heard.add("-" + event);
        }

        @Override
        protected void onDispose() {
            heard.add("dispose");
        }

        @Override
        public void onActivityStart() {
            heard.add("start");
        }

        @Override
        public void onActivityResume() {
            heard.add("resume");
        }

        @Override
        public void onActivityPause() {
            heard.add("pause");
        }
    }

    @Before
    public void attach() {
        // Attach may run only once per controller: wrongUseIsRefused shows a second call failing
        // with an AssertionError.
        controller.attach(activity, new TextureRegistry(), new UnicornExecutor());
        controller.onFlutterViewAttached2(unicornView);
        controller.getRegistry().registerViewFactory("box", new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId) {
                Box box = new Box(context);
                made.put(viewId, box);
                return box;
            }
        });
    }

    private Box create(int id, int mode, Map<String, String> styles) {
        // Every view gets src=a.png as its attrs, which the Box hears first, and listens to click;
        // Map.of and Set.of are immutable, so each is copied into a mutable HashMap or HashSet.
        HashMap<String, String> biz = new HashMap<>(Map.of("src", "a.png"));
        controller.createPlatformView("box", id, mode, biz, new HashMap<>(styles), new HashSet<>(Set.of("click")));
        return made.get(id);
    }

    @Test
    public void aTextureViewIsPlacedInPixelsResizedAndDisposed() {
        // Sizes and offsets are logical pixels; color is not a layout key and changes nothing
        // checked here.
        Box box = create(5, TEXTURE, Map.of("l_width", "100", "l_height", "50", "l_top", "10", "l_left", "20", "color", "red"));

        assertEquals("attrs{src=a.png}", box.heard.get(0));
        PlatformViewWrapper wrapper = (PlatformViewWrapper) unicornView.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
        // At density 2, width 100 gives 200, height 50 gives 100, top 10 gives 20 and left 20
        // gives 40.
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(20, params.topMargin);
        assertEquals(40, params.leftMargin);
        assertSame(box.view, wrapper.getChildAt(0));

        // a bigger size makes a new buffer; the answer packs its size in logical pixels
        assertEquals((150 << 16) | 20, controller.resizePlatformView(5, TEXTURE, 150, 20));
        // The new buffer is 150 × 2 = 300 device pixels wide, and the layout height is 20 × 2 =
        // 40.
        assertEquals(300, wrapper.getBufferWidth());
        assertEquals(40, wrapper.getLayoutParams().height);
        // a smaller one keeps the buffer and changes the layout only
        assertEquals((150 << 16) | 20, controller.resizePlatformView(5, TEXTURE, 50, 10));
        assertEquals(100, wrapper.getLayoutParams().width);
        // Asked with HYBRID for this TEXTURE view, resize answers 0.
        assertEquals(0, controller.resizePlatformView(5, HYBRID, 150, 20));

        // Disposal removes the wrapper from the UnicornView, forgets id 5 and calls the view's
        // onDispose.
        controller.disposePlatformView(5, TEXTURE);
        assertEquals(0, unicornView.getChildCount());
        assertNull(controller.getPlatformViewById(5));
        assertTrue(box.heard.contains("dispose"));
    }

    @Test
    public void attrsStylesAndEventsReachTheView() {
        Box box = create(1, HYBRID, Map.of());
        // Drops the creation-time callbacks so only the updates below are compared.
        box.heard.clear();

        // The last argument picks the kind: 0 sends the map as styles, 1 as attrs, 2 as events,
        // where value 0 removes the named event (click gives -click) and 1 adds it (scroll gives
        // +scroll).
        controller.updatePlatformViewAttrs(1, new HashMap<>(Map.of("w", "1")), 0);
        controller.updatePlatformViewAttrs(1, new HashMap<>(Map.of("src", "b.png")), 1);
        controller.updatePlatformViewAttrs(1, new HashMap<>(Map.of("click", "0")), 2);
        controller.updatePlatformViewAttrs(1, new HashMap<>(Map.of("scroll", "1")), 2);
        // Id 9 was never created: the update passes without an exception and no Box hears it.
        controller.updatePlatformViewAttrs(9, new HashMap<>(Map.of("src", "c.png")), 1);

        assertEquals(List.of("styles{w=1}", "attrs{src=b.png}", "-click", "+scroll"), box.heard);
    }

    @Test
    public void punchingViewsStayBelowAndShowOnlyWhenDrawn() {
        View renderSurface = new View(activity);
        // A plain view added before any platform view, so it holds index 0 for the ordering checks
        // below.
        unicornView.addView(renderSurface);
        create(2, OVERLAY, Map.of());
        create(3, PUNCHING, Map.of());
        create(4, PUNCHING, Map.of());

        // One frame: each view is reported between onBeginFrame and onEndFrame, with last argument
        // 1 for views 2 and 3 and 0 for view 4.
        controller.onBeginFrame();
        controller.onDisplayPlatformView(2, 0, 0, 50, 50, 50, 50, null, 1);
        controller.onDisplayPlatformView(3, 0, 0, 50, 50, 50, 50, null, 1);
        controller.onDisplayPlatformView(4, 0, 0, 50, 50, 50, 50, null, 0);
        controller.onEndFrame();

        View overlay = made.get(2).view, punching = made.get(3).view, undrawn = made.get(4).view;
        // punching views go above the render surface and below the overlay's mutator view
        assertSame(renderSurface, unicornView.getChildAt(0));
        // The children end as the first view, view 3's parent, view 4's parent, then the overlay's
        // mutator view, though the overlay was created first.
        assertSame(punching.getParent(), unicornView.getChildAt(1));
        assertSame(undrawn.getParent(), unicornView.getChildAt(2));
        assertSame(overlay.getParent(), unicornView.getChildAt(3));
        assertTrue(unicornView.getChildAt(3) instanceof UnicornMutatorView);
        // without a renderer image, overlay views hide; a drawn punching view stays
        assertEquals(View.GONE, ((View) overlay.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) punching.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) undrawn.getParent()).getVisibility());

        // Disposing a punching view detaches it and removes one child of the UnicornView, leaving
        // three.
        controller.disposePlatformView(3, PUNCHING);
        assertNull(punching.getParent());
        assertNull(controller.getPlatformViewById(3));
        assertEquals(3, unicornView.getChildCount());
    }

    @Test
    public void touchesAreScaledByDensityAndGoToTheirView() {
        Box box = create(7, HYBRID, Map.of());
        PlatformViewsChannel.PlatformViewTouch touch = new PlatformViewsChannel.PlatformViewTouch();
        touch.viewId = 7;
        touch.downTime = 100L;
        touch.eventTime = 120L;
        touch.action = MotionEvent.ACTION_DOWN;
        touch.pointerCount = 1;
        touch.rawPointerPropertiesList = new int[]{0, MotionEvent.TOOL_TYPE_FINGER};
        // Of the nine coordinates, the last two, 12.5 and 4, come out as x 25 and y 8, each times
        // the density 2.
        touch.rawPointerCoords = new double[]{0, 1, 0, 0, 0, 0, 0, 12.5, 4};

        controller.onTouch(touch);
        touch.viewId = 8;
        // Id 8 has no view, so this second touch reaches nothing and the Box still holds one
        // event.
        controller.onTouch(touch);

        assertEquals(1, box.touches.size());
        MotionEvent event = box.touches.get(0);
        assertEquals(25f, event.getX(), 0.001f);
        assertEquals(8f, event.getY(), 0.001f);
        assertEquals(120L, event.getEventTime());
    }

    @Test
    public void viewsMadeWhileResumedCatchUpWithTheActivity() {
        // The first two entries of each log come from creation, so the checks below start at index
        // 2.
        Box before = create(1, HYBRID, Map.of());
        controller.onActivityResume();
        // Made while the activity is resumed, view 2 is first given start and resume to catch up,
        // then hears the pause as view 1 does.
        Box after = create(2, PUNCHING, Map.of());
        controller.onActivityPause();

        assertEquals(List.of("resume", "pause"), before.heard.subList(2, 4));
        assertEquals(List.of("start", "resume", "pause"), after.heard.subList(2, 5));
    }

    @Test
    public void wrongUseIsRefused() {
        try {
            controller.createPlatformView("nobody", 1, HYBRID, new HashMap<>(), new HashMap<>(), new HashSet<>());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("unregistered type: nobody"));
        }
        create(5, TEXTURE, Map.of());
        try {
            // Reusing id 5 fails with IllegalStateException, although the first view was made the
            // same way.
            create(5, TEXTURE, Map.of());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("already created"));
        }
        try {
            controller.attach(activity, new TextureRegistry(), new UnicornExecutor());
            fail();
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("single output target"));
        }
        // a second registration of a type keeps the first factory
        assertEquals(false, controller.getRegistry().registerViewFactory("box", new PlatformViewFactory()));
    }
}
