package com.taobao.taopai.business;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;

/**
 * The video editing page (PageUrlConstants.EDIT_PAGE_URL), the page ReturnType.EDIT_NO_MERGE
 * returns to. A plain screen: it shows its title and gives its caller no result. It hosts the
 * editor's tab fragments (TPEditFeatureBaseFragment), which ask it for the tab to open on.
 */
public class TPEditVideoActivity extends FragmentActivity {

    /** The page URL's query parameter naming the tab to open on ("filter", ...). */
    static final String KEY_DEFAULT_TAB = "defaultTab";

    /** @return the tab the page opens on, as its URL names it; null when it names none */
    public String getDefaultTabDesc() {
        Uri data = getIntent().getData();
        return data == null || data.isOpaque() ? null : data.getQueryParameter(KEY_DEFAULT_TAB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.taopai_edit_video_title);
        setContentView(title);
    }
}
