package com.taobao.taopai.business.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TPSelectMusicActivityTest {

    static List<String> shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The record page asks the router for the music page (request 5) with its params. */
    private static Intent openedByTheRouter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", TaopaiParams.from(Uri.parse("taopai://record?biz_scene=test")));
        new TPNavAdapter().navigation(host).putExtra(bundle).forResult(5).start(PageUrlConstants.SELECT_MUSIC_PAGE_URL);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        return started.intent;
    }

    @Test
    public void routerOpensTheMusicPageWithItsTabs() {
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        List<String> texts = shownTexts(page.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("推荐"));
        assertTrue(texts.toString(), texts.contains("收藏"));
        assertTrue(texts.toString(), texts.contains("搜索音乐"));
    }

    @Test
    public void musicTakenOnASubPageIsHandedOn() {
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        Intent chosen = new Intent().putExtra("like_change", true);

        // the sub page's answer to the page's request 5
        page.onActivityResult(5, Activity.RESULT_OK, chosen);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertSame(chosen, shadowOf(page).getResultIntent());
    }
}
