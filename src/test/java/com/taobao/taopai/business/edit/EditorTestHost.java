package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.robolectric.Robolectric;

/**
 * The edit page as the editor's tab fragments need it: a TPEditVideoActivity that hands out the
 * page's EditorModel and EditorComponent (ObjectLocator), built on the page's own session, with a
 * layer for the text boxes over the video (EditorHost).
 */
public class EditorTestHost extends TPEditVideoActivity implements ObjectLocator<Object>, EditorHost {

    private final int container = View.generateViewId();

    EditorModel model;
    EditorComponent component;
    FrameLayout textLayer;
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
        SessionBootstrap bootstrap = Sessions.bootstrap(this, savedInstanceState);
        SessionClient session = bootstrap.createSessionClient();
        model = new EditorModel(bootstrap, session);
        model.initialize();
        component = DaggerEditorComponent.builder().setActivity(this).setParams(new TaopaiParams())
                .setSessionClient(session).get();
        FrameLayout page = new FrameLayout(this);
        textLayer = new FrameLayout(this);
        page.addView(textLayer);
        FrameLayout tabs = new FrameLayout(this);
        tabs.setId(container);
        page.addView(tabs);
        setContentView(page);
    }

    @Override
    public FrameLayout getTextEditorLayer() {
        return textLayer;
    }

    @Override
    public void onCutFinish() {
        cutsFinished++;
    }

    @Override
    public <T> T locate(Object qualifier, Class<T> type) {
        if (type == EditorModel.class) {
            return type.cast(model);
        }
        if (type == EditorComponent.class) {
            return type.cast(component);
        }
        return null;
    }
}
