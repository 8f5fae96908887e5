/*
 * Walks the app's screens one after another. The first intent comes from the start.target
 * property, each activity is built and set up by Robolectric, and the activity it starts next
 * becomes the next screen, up to five. A screen that cannot be resolved, loaded or started ends
 * the walk with a printed reason instead of a test failure. Texts are printed by a depth-first
 * walk of the visible views. Each picture is drawn from the decor view into a bitmap.
 */
package com.taobao.quatavio.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app as Android would under Robolectric. The manifest's
 * Application starts, then the launcher activity, or the screen (class name) or app URL given in
 * -Dstart; each screen that it opens in turn is started too. For each screen it prints the visible
 * texts and writes a PNG to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Bounds the walk, so screens that keep opening one another stop after five.
     */
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // An unset property gives the empty string, which means the launcher intent is used.
        Intent intent = firstIntent(app, System.getProperty("start.target", "").trim());
        // The path is relative to the working directory the test runs in.
        File dir = new File("target/start");
        dir.mkdirs();
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> screen;
            try {
                // An intent naming a class that is not in the build ends the walk.
                screen = activityFor(app, intent);
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build: " + e.getMessage());
                return;
            }
            if (screen == null) {
                System.out.println("no screen answers " + intent);
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            Activity activity;
            try {
                // setup takes the activity through create, start, resume and visible. Idling 3 s
                // of main-looper time then lets posted work run before the screen is read.
                activity = controller.setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } catch (Throwable t) {
                System.out.println("screen " + screen.getName() + " failed to start:");
                t.printStackTrace(System.out);
                return;
            }
            System.out.println("== screen " + (i + 1) + ": " + screen.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            writePng(root, new File(dir, (i + 1) + "-" + screen.getSimpleName() + ".png"));
            // This is the most recently created dialog, so isShowing filters out one that has
            // already been dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                View dialogRoot = dialog.getWindow().getDecorView();
                printTexts(dialogRoot);
                writePng(dialogRoot, new File(dir, (i + 1) + "-" + screen.getSimpleName() + "-dialog.png"));
            }
            // The first activity this screen started becomes the next screen; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static Intent firstIntent(Context app, String target) {
        // A value starting with ${ is treated as unset and falls back to the app's launch intent.
        if (target.isEmpty() || target.startsWith("${")) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // A value containing :// is opened as a VIEW intent limited to this app's package.
        // Anything else is taken as an activity class name.
        if (target.contains("://")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.getPackageName());
        }
        return new Intent().setClassName(app, target);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityFor(Context app, Intent intent) throws ClassNotFoundException {
        // An explicit component wins. Otherwise the package manager resolves the intent, and null
        // is returned when no activity matches.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        // The cast is not checked here, so a class that is not an activity fails only once it is
        // built.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // A root that was never laid out is measured at exactly 320 wide and at most 470 high,
        // then laid out at its measured size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // If the size is still zero, the bitmap falls back to 320 by 470, because createBitmap
        // needs positive sizes.
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
