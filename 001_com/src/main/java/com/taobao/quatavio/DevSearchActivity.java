/*
 * Debug screen for editing a search host string. onCreate shows the stored value in a text field,
 * and saveSetting writes the field's text back through SharePreferenceHelper, then shows a toast.
 */
package com.taobao.quatavio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ViewUtil;

public class DevSearchActivity extends BaseActivity {

    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_setting);
        BaseTopBarBusiness businessObj = MiaoBarFactory.createTopBarBusiness(DevSearchActivity.this, R.id.setting_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        businessObj.setTitle("搜索设置");
        businessObj.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevSearchActivity.this.finish();
            }
        });
        businessObj.setTopBarItemVisible(true,false,false,false,false);
        et = findViewById(R.id.et);
        et.setText(SharePreferenceHelper.getInstance().getDebugSearchHost());
    }

    /**
     * Public with a single View parameter, which is the form a layout onClick handler needs. The
     * text is stored as typed, so an empty field is saved as an empty string.
     */
    public void saveSetting(View view) {
        SharePreferenceHelper.getInstance().saveDebugSearchHost(et.getText().toString());
        ViewUtil.showToast("save success!");
    }
}
