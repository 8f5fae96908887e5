package com.taobao.quatavio.view;

// Needs the manifest entry for WeexOrH5DialogActivity and the layout activity_wx_dialog
// (mask_layout, btn_close, root_layout, tvTitle, weex_layout) with the H5 fragment's layouts.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bottom popup shows an H5 page with the title and close button its link asks for, and closes with the page's answer. */
@RunWith(RobolectricTestRunner.class)
public class WeexOrH5DialogActivityTest {

    @Test
    public void showsThePageAndReturnsItsAnswer() {
        String url = "https://example.com/pick?hasClose=true&titleStr=%E9%80%89%E6%8B%A9%E6%97%B6%E9%97%B4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexOrH5DialogActivity.class)
                .putExtra(WeexOrH5DialogActivity.BUNDLE_URL, url);
        WeexOrH5DialogActivity activity =
                Robolectric.buildActivity(WeexOrH5DialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("选择时间", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close).getVisibility());
        H5CommonFragment page = (H5CommonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.weex_layout);
        assertEquals(url, page.getArguments().getString("load_url_key"));

        // the page answers through the app's H5 message
        assertTrue(EventBus.getDefault().isRegistered(activity));
        EventBus.getDefault().post(new H5MsgEvent("{\"action\":\"weexPopupEvent\",\"data\":{\"time\":\"12:00\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra(WeexOrH5DialogActivity.WeexDialogResultData)
                .contains("12:00"));
    }
}
