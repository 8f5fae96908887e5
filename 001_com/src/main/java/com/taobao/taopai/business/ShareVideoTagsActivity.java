package com.taobao.taopai.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * The video-tags page of the share flow (PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL). A plain screen:
 * it shows its title and, like a cancelled pick, gives its caller no result.
 */
public class ShareVideoTagsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.taopai_share_video_tags_title);
        setContentView(title);
    }
}
