package com.taobao.taopai.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * The video editing page (PageUrlConstants.EDIT_PAGE_URL), the page ReturnType.EDIT_NO_MERGE
 * returns to. A plain screen: it shows its title and gives its caller no result.
 */
public class TPEditVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.taopai_edit_video_title);
        setContentView(title);
    }
}
