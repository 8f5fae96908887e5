package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.robolectric.Robolectric;

/**
 * The edit page (TPEditVideoActivity, which hands its tabs the page's EditorModel and
 * EditorComponent and the text layer), with a spare container to show one more tab fragment in,
 * and a count of the cuts the page was told of.
 */
public class EditorTestHost extends TPEditVideoActivity {

    private final int container = View.generateViewId();

    EditorModel model;
    EditorComponent component;
    int cutsFinished;

    /** The page opened by the edit URL with the given query ("" for none). */
    static EditorTestHost open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.EDIT_PAGE_URL + query));
        return Robolectric.buildActivity(EditorTestHost.class, intent).setup().get();
    }

    /** Shows the fragment on the page, as the page's tab pager does. */
    <T extends Fragment> T show(T fragment) {
        getSupportFragmentManager().beginTransaction().add(container, fragment).commitNow();
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = locate(null, EditorModel.class);
        component = locate(null, EditorComponent.class);
        FrameLayout tabs = new FrameLayout(this);
        tabs.setId(container);
        addContentView(tabs, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCutFinish() {
        cutsFinished++;
        super.onCutFinish();
    }
}
