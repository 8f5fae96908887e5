/*
 * Opens MusicSubTypeActivity the way the app does. intentFor runs TPNavAdapter from a throwaway
 * host activity, takes the intent the host started for result, and checks that the package manager
 * resolves it to the expected page. The extras carry a category (id 12, named "Light music") and
 * entry params. Tests then walk the whole view tree from the decor view, either reading the
 * visible texts or clicking the first clickable ImageView, which these tests treat as the close
 * button.
 */
package com.taobao.taopai.business.music.subtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicSubTypeActivityTest {

    /** The page the router opens for the url, with the extras the song list page hands it. */
    static Intent intentFor(Class<? extends Activity> page, String url) {
        MusicCategoryBean category = new MusicCategoryBean();
        category.id = 12;
        category.name = "Light music";
        Bundle bundle = new Bundle();
        bundle.putSerializable("tp_music_category", category);
        bundle.putSerializable("taopai_enter_param", TaopaiParams.from(Uri.parse("taopai://record?biz_scene=test")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 5 matches the song list request used in MusicSelectActivityTest. The
        // started page never runs here: Robolectric only records the intent, which is returned so
        // the caller can build the page itself.
        new TPNavAdapter().navigation(host).putExtra(bundle).forResult(5).start(url);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails early if the URL maps to a different activity in the manifest.
        assertEquals(page.getName(), info.activityInfo.name);
        return intent;
    }

    /**
     * Walks depth-first in pre-order: each view is added before its children, so the decor view
     * comes first.
     */
    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> shownTexts(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            // isShown drops views that are hidden themselves or sit inside a hidden parent, so
            // only texts the user could see are kept.
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void showsTheCategoryAndTheListErrorWhenTheServerGivesNoList() {
        ActivityController<MusicSubTypeActivity> controller =
                Robolectric.buildActivity(MusicSubTypeActivity.class, intentFor(MusicSubTypeActivity.class, PageUrlConstants.SUB_MUSIC_PAGE_URL)).setup();
        MusicSubTypeActivity activity = controller.get();

        List<String> texts = shownTexts(activity);
        // The collected texts are passed as the failure message, so a failing run shows what the
        // page actually displayed.
        assertTrue(texts.toString(), texts.contains("Light music"));
        // the gateway has no answer for the list: the request fails, the page offers a retry
        assertTrue(texts.toString(), texts.contains("加载失败，点击重试"));
        // Drives the page through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void closeButtonCancelsWithTheLikeChangeFlag() {
        MusicSubTypeActivity activity =
                Robolectric.buildActivity(MusicSubTypeActivity.class, intentFor(MusicSubTypeActivity.class, PageUrlConstants.SUB_MUSIC_PAGE_URL)).setup().get();
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            // The first ImageView with a click listener, in tree order, is taken as the close
            // button. If another clickable image came earlier in the tree, that one would be
            // clicked instead.
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The default of true means this passes only if false was set explicitly.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("like_change", true));
    }
}
