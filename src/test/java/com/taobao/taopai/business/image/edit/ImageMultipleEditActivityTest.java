/*
 * Robolectric tests for the multi-image editor page. It is opened either as the preview page does,
 * through NavSupport with TaopaiParams and PNG files written to the app's files dir, or directly
 * from its URL with an "elements" JSON query. The engine's native loader is shadowed, and the
 * image and nav adapters are swapped in before each test and restored afterwards, along with the
 * controller, the Pissarro config and the sent gateway requests. Pictures decode on other threads,
 * so tests poll with waitFor until the tool bar or the result intent appears. View trees are
 * searched by small recursive helpers that match on text, type or click listener.
 */
package com.taobao.taopai.business.image.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BottomAdsorbFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomMultipleBarFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomPasterFragment;
import com.taobao.taopai.business.image.edit.fragment.ImageCropFragment;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.engine.EngineModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mtopsdk.mtop.intf.Mtop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * instrumentedPackages makes Robolectric load the engine package through its instrumenting class
 * loader, which lets ShadowEngineModule replace EngineModule.initialize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ImageMultipleEditActivityTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class ImageMultipleEditActivityTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        /**
         * Must stay static with the same varargs signature as EngineModule.initialize for
         * Robolectric to match it.
         */
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /**
     * Holds what the global TPAdapterInstance had before the test, so tearDown can put it back
     * unchanged for other tests.
     */
    private ITPImageAdapter imageAdapter;
    private ITPNavAdapter navAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        navAdapter = TPAdapterInstance.mNavAdapter;
        // as the app's start does (MainInitTask)
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        TPAdapterInstance.mNavAdapter = navAdapter;
        // The controller instance, the Pissarro config and the sent gateway requests are all
        // global, so each is reset here before the next test.
        TPControllerInstance.relase();
        Pissarro.instance().setConfig(null);
        // the page's gateway requests (tags, filters, stickers) are kept by the gateway stand-in
        Mtop.clearSent();
    }

    /**
     * Writes a blank w×h ARGB_8888 PNG under the files dir and returns a MediaImage pointing at
     * it. Reusing a name overwrites the same file, so each test uses its own names.
     */
    private static MediaImage png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage m = new MediaImage();
        m.setPath(f.getAbsolutePath());
        return m;
    }

    /** Opens the editor the way the preview page does: the image-edit page URL through NavSupport. */
    private ImageMultipleEditActivity open(TaopaiParams params, MediaImage... images) {
        // A plain host activity starts the editor; Robolectric records the start instead of
        // launching it, and the editor is then built from that recorded intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The params and the pictures travel as extras under "pissaro_taopai_param" and
        // "PREVIEW_CHECKED", keys the editor reads.
        extras.putSerializable("pissaro_taopai_param", params);
        extras.putParcelableArrayList("PREVIEW_CHECKED", new ArrayList<>(java.util.Arrays.asList(images)));
        NavSupport.navigation(host).forResult(138).putExtra(extras)
                .start(PageUrlConstants.getImageEditPage(params.bizScene, host));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        ResolveInfo ri = host.getPackageManager().resolveActivity(started, 0);
        // Fails if the image-edit page URL for this biz scene does not resolve to
        // ImageMultipleEditActivity.
        assertEquals(ImageMultipleEditActivity.class.getName(), ri.activityInfo.name);
        // Copying the started intent keeps its extras and data; setClassName only pins the
        // resolved class.
        ImageMultipleEditActivity activity = Robolectric.buildActivity(ImageMultipleEditActivity.class,
                new Intent(started).setClassName(host, ri.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensWithOnePagePerImageAndTheToolBar() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("a", 300, 300), png("b", 200, 400));

        // The first fragment in the manager is taken to be the editor.
        Fragment editor = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(editor instanceof ImageMultipleEditFragment);
        // The title reads current page over total pages: page 1 of the 2 images.
        assertEquals("1/2", activity.getSupportActionBar().getTitle().toString());
        View root = activity.findViewById(android.R.id.content);
        assertNotNull(root.findViewById(R.id.viewpager));
        assertTrue(((TextView) root.findViewById(R.id.ensure)).getText().length() > 0);
        // the pictures decode off the main thread; the tool bar shows once the page's picture is in
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);
        // hasText also requires the label to be shown, so these checks fail if the tool bar exists
        // but is hidden.
        assertTrue(hasText(root, activity.getString(R.string.taopai_image_edit_filter)));
        assertTrue(hasText(root, activity.getString(R.string.taopai_image_edit_crop)));
    }

    @Test
    public void ensureExportsEveryPageAndReturnsThemInPageOrder() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        MediaImage a = png("c", 300, 300);
        MediaImage b = png("d", 200, 400);
        ImageMultipleEditActivity activity = open(params, a, b);
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);
        // a page is exported only once its picture is in (page 2 decodes on its own thread)
        waitFor(() -> everyPageLoaded(activity));

        root.findViewById(R.id.ensure).performClick();
        // Export runs off the main thread; the result intent is set only when it has finished.
        waitFor(() -> shadowOf(activity).getResultIntent() != null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // IMAGE_PATH holds a JSON array with one object per returned page, in page order, each
        // with a "path".
        JSONArray images = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        assertEquals(2, images.size());
        // page 1 is square, page 2 twice as high as wide
        float[] ratios = {1f, 0.5f};
        for (int i = 0; i < 2; i++) {
            JSONObject image = images.getJSONObject(i);
            File out = new File(image.getString("path"));
            assertTrue(out.exists());
            // Export writes new files, so each output path differs from its source.
            assertNotEquals(i == 0 ? a.getPath() : b.getPath(), out.getAbsolutePath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the size is read, not the pixels: the 300x300 source must give a ratio of 1 and
            // the 200x400 source 0.5, each within 0.02.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getAbsolutePath(), o);
            assertEquals(ratios[i], o.outWidth / (float) o.outHeight, 0.02f);
        }
    }

    /**
     * Native graphics mode is used so the drawn stroke is really written to bitmap pixels that can
     * be read back below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPenStrokeIsDrawnIntoTheExportedImage() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("g", 200, 200));
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

        // a red pen stroke across the middle of the picture, kept with the pen panel's OK
        drawStroke(root);

        root.findViewById(R.id.ensure).performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);

        JSONArray images = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        Bitmap out;
        try (java.io.InputStream in = new java.io.FileInputStream(images.getJSONObject(0).getString("path"))) {
            out = BitmapFactory.decodeStream(in);
        }
        // The centre pixel lies on the stroke drawn at half height; the top-centre pixel is off
        // the stroke and must not be red.
        assertTrue(isRed(out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
        assertFalse(isRed(out.getPixel(out.getWidth() / 2, 0)));
    }

    /** The page opened by its URL alone, as the flow's launcher does; the pictures come in "elements". */
    private ImageMultipleEditActivity openUrl(String query) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.IMAGE_EDIT_PAGE_URL + query))
                .setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        ImageMultipleEditActivity activity = Robolectric.buildActivity(ImageMultipleEditActivity.class,
                intent.setClassName(app, ri.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void urlElementsBecomeThePagesAndNoElementsClosesThePage() throws Exception {
        MediaImage a = png("h", 300, 300);
        // One element whose fileUrl is empty and whose cdnUrl is the local PNG path.
        String elements = "[{\"fileUrl\":\"\",\"cdnUrl\":\"" + a.getPath() + "\"}]";
        // Uri.encode keeps the JSON's quotes, braces and colons from breaking the query.
        ImageMultipleEditActivity activity = openUrl("?biz_scene=test&elements=" + Uri.encode(elements));

        assertFalse(activity.isFinishing());
        assertEquals("1/1", activity.getSupportActionBar().getTitle().toString());
        // The page's parsed elements are read back from its own intent under PREVIEW_CHECKED.
        ArrayList<MediaImage> pages = activity.getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
        // the file URL is empty, so the CDN URL is taken; URL pictures count as remote
        assertEquals(a.getPath(), pages.get(0).getPath());
        assertFalse(pages.get(0).isLocal());

        // With no elements at all, the page finishes at once.
        assertTrue(openUrl("?biz_scene=test").isFinishing());
    }

    @Test
    public void aPageWhosePictureFailedIsLeftOutOfTheResult() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        MediaImage missing = new MediaImage();
        // gone.png is never written, so page 1's picture cannot load.
        missing.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getAbsolutePath());
        MediaImage b = png("i", 200, 400);
        ImageMultipleEditActivity activity = open(params, missing, b);
        View root = activity.findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.viewpager);
        // Moves to page 2, whose file exists, so the tool bar can appear once that picture is in.
        pager.setCurrentItem(1);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.ensure).performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);

        JSONArray images = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        // Only page 2 is returned; the page that failed is left out.
        assertEquals(1, images.size());
    }

    /** Draws a red pen stroke across the middle of the shown picture and keeps it. */
    private static FeatureGPUImageView drawStroke(View root) {
        FeatureGPUImageView image = root.findViewById(R.id.gpuImage);
        image.setMode(FeatureGPUImageView.Mode.GRAFFITI);
        int w = image.getWidth();
        int y = image.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        // All three events share down time t, with event times 10 ms apart, so the move and the up
        // belong to the same gesture.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w, y, 0));
        image.getGraffitiFeature().completeCurrent();
        image.setMode(FeatureGPUImageView.Mode.NONE);
        return image;
    }

    @Test
    public void aCropReplacesThePictureAndClearsItsDrawings() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("l", 200, 200));
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);
        FeatureGPUImageView image = drawStroke(root);
        // The reference is kept so the bitmap can be compared by identity after the crop.
        Bitmap before = image.getBitmap();
        assertEquals(1, image.getGraffitiFeature().getSegments().size());

        click(root, activity.getString(R.string.taopai_image_edit_crop));
        // The crop page is added as a fragment; the test waits until it exists and is resumed
        // before clicking inside it.
        waitFor(() -> find(activity, ImageCropFragment.class) != null && find(activity, ImageCropFragment.class).isResumed());
        View cropPage = find(activity, ImageCropFragment.class).getView();
        click(cropPage, activity.getString(R.string.taopai_pissarro_ensure));
        shadowOf(Looper.getMainLooper()).idle();

        // After ensure, the crop page is gone, the view holds a different bitmap object, and the
        // earlier stroke segment is cleared.
        assertNull(find(activity, ImageCropFragment.class));
        assertTrue(image.getBitmap() != before);
        assertTrue(image.getGraffitiFeature().getSegments().isEmpty());
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments, or null;
     * nested child fragments are not searched.
     */
    static Fragment find(ImageMultipleEditActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Clicks the shown view with that text. */
    static void click(View v, String text) {
        // Matches only on exact text and only when the view is shown. The search goes on after a
        // match, so every shown view with that text under v is clicked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            v.performClick();
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                click(g.getChildAt(i), text);
            }
        }
    }

    @Test
    public void theFilterButtonOpensTheToolPanelAndCloseGoesBack() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("m", 200, 200));
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

        click(root, activity.getString(R.string.taopai_image_edit_filter));
        shadowOf(Looper.getMainLooper()).idle();
        // The filter label must open the multiple-bar panel and hide the bottom adsorb bar.
        Fragment panel = find(activity, BottomMultipleBarFragment.class);
        assertTrue(panel != null && panel.isVisible());
        assertFalse(find(activity, BottomAdsorbFragment.class).isVisible());
        // the panel opens on the filter row
        assertTrue(((BottomMultipleBarFragment) panel).getFilterFragment().isVisible());

        // The close label hides the panel again and brings the adsorb bar back.
        click(root, activity.getString(R.string.taopai_image_edit_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isVisible());
        assertTrue(find(activity, BottomAdsorbFragment.class).isVisible());
    }

    @Test
    public void aStickerGoesOnThePictureUpToTheLimit() throws Exception {
        // the sticker panel's two gateway answers: one group, one sticker (a local picture)
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "answers");
        // Each answer file is named api_version.json and holds a complete gateway reply; the
        // folder is passed through the mtop.answers property and cleared in finally so later tests
        // do not see it.
        answers.mkdirs();
        MediaImage sticker = png("sticker", 40, 40);
        java.nio.file.Files.write(new File(answers, "mtop.acp.taopai.material.category.list_1.0.json").toPath(),
                ("{\"api\":\"mtop.acp.taopai.material.category.list\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":[{\"categoryId\":1,\"name\":\"hot\"}]}}").getBytes("UTF-8"));
        // The sticker's logoUrl is the local 40x40 PNG path, so its cell picture loads from disk.
        java.nio.file.Files.write(new File(answers, "mtop.acp.taopai.template.material.list_1.0.json").toPath(),
                ("{\"api\":\"mtop.acp.taopai.template.material.list\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":[{\"tid\":11,\"name\":\"s\",\"materialType\":5,\"logoUrl\":\""
                        + sticker.getPath() + "\"}]}}").getBytes("UTF-8"));
        System.setProperty("mtop.answers", answers.getAbsolutePath());
        try {
            // A maximum of one sticker sets the limit that the second click below runs into.
            Pissarro.instance().setConfig(new com.taobao.taopai.business.image.external.Config.Builder().setMaxStickerCount(1).build());
            TaopaiParams params = new TaopaiParams();
            params.bizScene = "test";
            ImageMultipleEditActivity activity = open(params, png("n", 200, 200));
            View root = activity.findViewById(android.R.id.content);
            waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

            click(root, activity.getString(R.string.taopai_image_edit_sticker));
            shadowOf(Looper.getMainLooper()).idle();
            BottomPasterFragment panel = ((BottomMultipleBarFragment) find(activity, BottomMultipleBarFragment.class)).getPasterFragment();
            // stickerCells only reports whether a clickable ImageView exists, so this waits until
            // the first sticker cell is bound.
            waitFor(() -> panel.getView() != null && stickerCells(panel.getView()) == 1);
            android.view.ViewGroup labels = root.findViewById(R.id.labelGroup);

            firstSticker(panel.getView()).performClick();
            // Adding the sticker places one SinglePointTouchView in the label group.
            waitFor(() -> labels.getChildCount() == 1);
            assertTrue(labels.getChildAt(0) instanceof SinglePointTouchView);

            // one sticker is the limit here: a second is refused with a toast
            click(root, activity.getString(R.string.taopai_image_edit_sticker));
            shadowOf(Looper.getMainLooper()).idle();
            firstSticker(panel.getView()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The toast string is formatted with the limit 1, and the label group still holds one
            // child.
            assertEquals(activity.getString(R.string.taopai_pissarro_maximum_sticker, 1), ShadowToast.getTextOfLatestToast());
            assertEquals(1, labels.getChildCount());
        } finally {
            System.clearProperty("mtop.answers");
        }
    }

    /**
     * Returns 1 if any clickable ImageView is under v, else 0; it never counts past one.
     */
    private static int stickerCells(View v) {
        return firstSticker(v) == null ? 0 : 1;
    }

    /**
     * Depth-first search for the first ImageView with a click listener, checking a parent before
     * its children and children in index order.
     */
    private static android.widget.ImageView firstSticker(View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            return (android.widget.ImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ImageView found = firstSticker(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTagTypedOnThePictureComesBackWithTheResult() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("o", 200, 200));
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

        click(root, activity.getString(R.string.taopai_image_edit_tag));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment editor = find(activity, TagEditFragment.class);
        assertNotNull(editor);
        // The first EditText in the tag editor's view tree receives the tag text.
        EditText text = firstOf(editor.getView(), EditText.class);
        text.setText("coffee");
        click(editor.getView(), activity.getString(android.R.string.ok));
        shadowOf(Looper.getMainLooper()).idle();

        root.findViewById(R.id.ensure).performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);
        // Tags come back inside the page's object in IMAGE_PATH, under "tags", each carrying a
        // "tagName".
        JSONArray tags = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"))
                .getJSONObject(0).getJSONArray("tags");
        assertEquals(1, tags.size());
        assertEquals("coffee", tags.getJSONObject(0).getString("tagName"));
    }

    /**
     * Depth-first: returns v itself if it is of the type, else the first match among its children
     * in index order, or null.
     */
    static <T extends View> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = firstOf(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ensureWithAnImageOfNoAllowedRatioAsksToCropFirst() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        params.enableCutRatio = true;
        params.aspectRatioBitmask = 1; // 9:16 only
        // A square picture matches no allowed ratio, so ensure shows a dialog instead of setting a
        // result.
        ImageMultipleEditActivity activity = open(params, png("e", 300, 300));
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialogFragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                dialog = (AlertDialogFragment) f;
            }
        }
        assertNotNull(dialog);
        // The dialog's arguments, as text, must contain the literal prefix with the page number 1
        // followed by the not-valid string.
        assertTrue(dialog.getArguments().toString().contains("第1" + activity.getString(R.string.taopai_ratio_not_valid_query)));
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "test";
        ImageMultipleEditActivity activity = open(params, png("f", 300, 300));

        // onKeyDown returns true, so the page handles back itself and does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Once any AlertDialogFragment is found, asked stays true.
            asked |= f instanceof AlertDialogFragment;
        }
        assertTrue(asked);
        assertFalse(activity.isFinishing());
    }

    /** Red, within what the JPEG the editor writes keeps. */
    static boolean isRed(int color) {
        // The thresholds leave room for compression shifts: red above 200, green and blue below
        // 40.
        return Color.red(color) > 200 && Color.green(color) < 40 && Color.blue(color) < 40;
    }

    /**
     * Reads the editor fragment's private mPageItems list, and each item's isEditable flag, by
     * reflection. It returns true only when every page is editable, and also for an empty list.
     * Renaming either field breaks this at run time, not at compile time.
     */
    static boolean everyPageLoaded(ImageMultipleEditActivity activity) {
        java.util.List<?> pages = org.robolectric.util.ReflectionHelpers.getField(
                activity.getSupportFragmentManager().getFragments().get(0), "mPageItems");
        for (Object page : pages) {
            if (!(Boolean) org.robolectric.util.ReflectionHelpers.getField(page, "isEditable")) {
                return false;
            }
        }
        return true;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each wait, so a condition that is already true returns at
        // once. Otherwise it polls up to 100 times, sleeping 50 ms and idling the main looper each
        // round, about 5 s in all; the final assert fails the test if the condition is still
        // false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean hasText(View v, String text) {
        // A TextView with matching text counts only when it is shown; a hidden match yields false
        // here, and the parent goes on to search its siblings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
