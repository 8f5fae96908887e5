package com.taobao.taopai.business;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.EffectFeatureFragment;
import com.taobao.taopai.business.edit.FilterFeatureFragment;
import com.taobao.taopai.business.edit.FontFeatureFragment;
import com.taobao.taopai.business.edit.TPEditFragmentPagerAdapter;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;

import java.util.Arrays;

/**
 * The video editing page (PageUrlConstants.EDIT_PAGE_URL), the page ReturnType.EDIT_NO_MERGE
 * returns to. It hosts the editor's tabs (cut, filter, effect, text) in a pager, hands them the
 * page's EditorModel and EditorComponent (ObjectLocator) and the layer for the text boxes
 * (EditorHost), and opens on the tab its URL names.
 */
public class TPEditVideoActivity extends FragmentActivity implements ObjectLocator<Object>, EditorHost {

    /** The page URL's query parameter naming the tab to open on ("filter", ...). */
    static final String KEY_DEFAULT_TAB = "defaultTab";

    /** The tabs in pager order, by the names the URL's defaultTab gives them. */
    static final String[] TABS = {"cut", "filter", "effect", "font"};

    private SessionClient session;
    private EditorModel model;
    private EditorComponent component;
    private FrameLayout textEditorLayer;

    /** @return the tab the page opens on, as its URL names it; null when it names none */
    public String getDefaultTabDesc() {
        Uri data = getIntent().getData();
        return data == null || data.isOpaque() ? null : data.getQueryParameter(KEY_DEFAULT_TAB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionBootstrap bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        model = new EditorModel(bootstrap, session);
        model.initialize();
        // a flow's page hands its params on under taopai_enter_param; a URL gives them as its query
        TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        if (params == null) {
            params = TaopaiParams.from(getIntent().getData());
        }
        component = DaggerEditorComponent.builder().setActivity(this)
                .setParams(params).setSessionClient(session).get();

        setTitle(R.string.taopai_edit_video_title);
        setContentView(R.layout.tp_edit_video_activity);
        textEditorLayer = (FrameLayout) findViewById(R.id.taopai_edit_text_layer);

        TPEditFragmentPagerAdapter adapter = new TPEditFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CutFeatureFragment(), getString(R.string.taopai_edit_tab_cut));
        adapter.addFragment(new FilterFeatureFragment(), getString(R.string.taopai_edit_filter));
        adapter.addFragment(new EffectFeatureFragment(), getString(R.string.taopai_edit_tab_effect));
        adapter.addFragment(new FontFeatureFragment(), getString(R.string.taopai_edit_tab_font));
        int first = Arrays.asList(TABS).indexOf(getDefaultTabDesc());
        adapter.setFirstIndex(first);
        ViewPager pager = (ViewPager) findViewById(R.id.taopai_edit_pager);
        pager.setAdapter(adapter);
        if (first > 0) {
            pager.setCurrentItem(first, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.close();
    }

    @Override
    public FrameLayout getTextEditorLayer() {
        return textEditorLayer;
    }

    /** A cut changes the video's range: the tabs that hang on it (the text tab) are told. */
    @Override
    public void onCutFinish() {
        model.videoCut();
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
