/*
 * Shows live logcat output in a LynxView with one filter button for each entry in filterMap. A
 * button's tag holds its filter text, and a click replaces the view's config with that filter. The
 * first button is clicked during creation, so the view starts out filtered. The activity listens
 * on the default EventBus and finishes when a FinishLogEvent arrives.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.pedrovgs.lynx.LynxConfig;
import com.github.pedrovgs.lynx.LynxView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.eventbus.FinishLogEvent;
import com.taobao.quatavio.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogViewActivity extends Activity {

    /**
     * LinkedHashMap keeps insertion order, so the buttons appear in this order and button 0
     * carries the "mtop" filter.
     */
    private static final Map<String,String> filterMap = new LinkedHashMap<>();
    private LynxView lynxView;
    private List<Button> btns = new ArrayList<>();

    static {
        filterMap.put("mtop", "PRETTY");
        filterMap.put("路径", "PagePath");
        filterMap.put("打点", "Analytics.LogStoreMgr.");
        filterMap.put("H5日志", "WindVane.WVUCWebChromeClient");
    }

    /**
     * One listener serves every button and reads the filter text from the clicked button's tag.
     */
    private View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            setFilterText((String) v.getTag());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_view);
        initViews();
        addLogView();
        EventBus.getDefault().register(this);

        // Must come after initViews and addLogView, because the click handler needs btns filled
        // and lynxView created.
        btns.get(0).performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        LinearLayout filters = (LinearLayout)findViewById(R.id.filters);
        int i = 0;
        for(Map.Entry<String,String> entry : filterMap.entrySet()) {
            Button button = new Button(this);
            // Zero width with weight 1 shares the row equally among the buttons at a height of
            // 40dp; every button except the last gets a 15dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(LogViewActivity.this, 40f), 1);
            if (i != (filterMap.entrySet().size()-1)) {
                params.setMargins(0, 0, UIUtils.dip2px(LogViewActivity.this, 15f),0);
            }
            button.setLayoutParams(params);
            filters.addView(button);
            button.setText(entry.getKey());
            button.setTag(entry.getValue());
            button.setOnClickListener(listener);
            btns.add(button);
            i++;
        }
    }

    private void addLogView() {
        ViewGroup con = (ViewGroup) findViewById(R.id.container);
        lynxView = new LynxView(this);
        con.addView(lynxView, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,ViewGroup.MarginLayoutParams.MATCH_PARENT));
    }

    private void setFilterText(String tag) {
        // A fresh config is built on every click, so it replaces the previous filter rather than
        // adding to it.
        LynxConfig config = new LynxConfig();
        config.setFilter(tag);
        lynxView.setLynxConfig(config);
    }

    /**
     * EventBus calls onEvent methods by name for events of their parameter type, so this runs when
     * any FinishLogEvent is posted.
     */
    public void onEvent(FinishLogEvent logEvent) {
        finish();
    }
}
