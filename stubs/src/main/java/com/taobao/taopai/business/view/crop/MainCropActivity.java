/* Stand-in for the video SDK's crop page (com.taobao.taopai.business.view.crop), not in the tree: a plain screen, see README. */
package com.taobao.taopai.business.view.crop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * The crop page (PageUrlConstants.CROP_PAGE_URL). A plain screen: it shows its title and, like a
 * cancelled crop, gives its caller no result.
 */
public class MainCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.taopai_crop_title);
        setContentView(title);
    }
}
