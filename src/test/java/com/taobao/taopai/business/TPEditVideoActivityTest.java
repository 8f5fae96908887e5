package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video edit page: the page the edit URL opens and the one a flow returns to for
 * "edit_no_merge".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPEditVideoActivityTest {

    @Test
    public void editUrlOpensTheEditPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.EDIT_PAGE_URL)).setPackage(app.getPackageName());
        assertEquals(TPEditVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals(TPEditVideoActivity.class, ReturnType.parse("edit_no_merge", ReturnType.CLIP).activityClass);

        TPEditVideoActivity page = Robolectric.buildActivity(TPEditVideoActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals("Edit video", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
