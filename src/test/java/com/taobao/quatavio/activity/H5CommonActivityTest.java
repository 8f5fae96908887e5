/*
 * Opens the web screen with a page URL in load_url_key, finds its WebView and calls the installed
 * WebChromeClient's onShowFileChooser directly. The call passes an ImageInput and a callback that
 * keeps what it receives. The screen must start a chooser for result that wraps an
 * ACTION_GET_CONTENT intent. A result fed back through the activity's shadow must then reach the
 * callback as a one-element array.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app's web page, opened with the URL its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class H5CommonActivityTest {

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree holds
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The platform's account of an {@code <input type="file" accept="image/*">} tapped. */
    private static class ImageInput extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single existing file, and the overrides below give no title or file
         * name hint.
         */
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        /**
         * This intent is only what the params offer; the test checks the chooser the screen itself
         * starts.
         */
        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    /** A page's file input opens the app's chooser, and the photo chosen there reaches the page. */
    @Test
    public void aFileInputGetsThePhotoChosenInTheAppsChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5CommonActivity.class)
                .putExtra("load_url_key", "https://h5.example.com/mj/upload.html");
        H5CommonActivity activity = Robolectric.buildActivity(H5CommonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = webView(activity.getWindow().getDecorView());

        // A one-slot holder, since the anonymous callback can only capture effectively final
        // locals; it stays null until the callback fires.
        final Uri[][] received = new Uri[1][];
        boolean shown = shadowOf(page).getWebChromeClient().onShowFileChooser(page, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        }, new ImageInput());
        // True tells the page that the client has taken the callback and will answer it.
        assertTrue(shown);

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps the content request in EXTRA_INTENT.
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult matches the started intent to its request code and delivers the photo as
        // the activity's result.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, received[0]);
    }
}
