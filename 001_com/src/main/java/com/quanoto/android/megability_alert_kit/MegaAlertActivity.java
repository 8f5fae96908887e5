/*
 * Draws an alert from intent extras and closes its pop when a button is tapped. onCreate reads the
 * serialized params map and the pop id, and closes the pop at once if the params cannot be
 * deserialized. Otherwise it fills the title, the text and three buttons, hiding any view whose
 * text is empty. Each button sends the same close request, differing only in its ACTION value,
 * which AlertAbility turns into the matching callback. Lifecycle overrides wrap their super calls
 * in page-tracing calls.
 */
package com.quanoto.android.megability_alert_kit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * POP弹窗组件
 */
public class MegaAlertActivity extends FragmentActivity implements IMegaAbilityCallback {
    /**
     * Bound in onCreate only when the params deserialize; they stay null on the early-close path.
     */
    private TextView tvTitle;
    private TextView tvText;
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView btnOther;
    
    /**
     * Every close request targets the pop by this id.
     */
    private String popId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the traced span covers the framework's own
        // creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // A stable fullscreen layout together with a transparent status bar lets the content draw
        // behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_mega_alert);
        
        Intent intent = getIntent();
        // The intent must carry extras; getExtras returns null when it has none, and the next line
        // then throws.
        Bundle extras = intent.getExtras();
        Serializable serializable = extras.getSerializable("alertParams");
        // The extra must be a HashMap or null; any other Serializable type throws
        // ClassCastException at this cast.
        AlertParams alertParams = AlertParams.deserialize((HashMap)serializable);
        popId = extras.getString("popId");
        if (alertParams == null) {
            // alertParams为null，关闭POP
            StdPopCloseParams params = StdPopCloseParams.createInstanceOrNull(popId);
            MegaStdPop.createInstance().close(params, this);
            // The trace is ended on this early-return path too, so the begin at the top always has
            // its end.
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        
        tvTitle = findViewById(R.id.tv_title);
        tvText = findViewById(R.id.tv_text);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnOther = findViewById(R.id.btn_other);
        // A null or empty value hides the view; for example, an absent otherButtonText leaves only
        // cancel and confirm showing.
        refreshTextViewByContent(tvTitle, alertParams.title);
        refreshTextViewByContent(tvText, alertParams.content);
        refreshTextViewByContent(btnCancel, alertParams.cancelButtonText);
        refreshTextViewByContent(btnConfirm, alertParams.confirmButtonText);
        refreshTextViewByContent(btnOther, alertParams.otherButtonText);
        
        // The activity itself is passed as the close callback, so close errors land in onError
        // below.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_CANCEL);
                popCloseParams.result = result;
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertActivity.this);
                // Click tracking runs after the close request has been issued.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_CONFIRM);
                popCloseParams.result = result;
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_OTHER);
                popCloseParams.result = result;
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Skips views that findViewById did not find in the layout.
     */
    private void refreshTextViewByContent(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }
    
    /**
     * Close failures are ignored; no alert callback is sent from here.
     */
    @Override
    public void onError(ErrorResult errorResult) {
    }
    
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        // Only a launch trace is recorded on restart, with no page begin and end pair.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);

        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }
}
