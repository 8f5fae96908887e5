package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Weex "naviBar" module colours the hosting screen's top bar with the page's alpha and fades its title. */
@RunWith(RobolectricTestRunner.class)
public class WXNaviBarTest {

    /** A screen with the app's top bar, as the Weex page screens have. */
    public static class Host extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TopBar bar = new TopBar(this);
            bar.setId(R.id.topBar);
            setContentView(bar);
        }
    }

    @Test
    public void colorsAndFadesTheTopBar() {
        Host page = Robolectric.buildActivity(Host.class).setup().get();
        WXNaviBar module = new WXNaviBar();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.setBackgroundColor("{\"color\":\"#FF0000\",\"alpha\":0.5}");
        module.setElementAlpha("{\"element\":\"titleView\",\"alpha\":0.3}");

        TopBar bar = page.findViewById(R.id.topBar);
        assertEquals(0x80FF0000, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0.3f, bar.getTvTitle().getAlpha(), 0.001f);
    }
}
