/*
 * Debug screen that chooses which of three cart modes the app uses, and toggles a cut-cart-data
 * flag; both are kept through SharePreferenceHelper. The radio group only updates the pending mode
 * in memory, and saveSetting stores it. The checkbox writes its flag on every click. The static
 * is*Cart checks read the stored mode on each call, and a null stored mode counts as the orange
 * cart.
 */
package com.taobao.quatavio;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ViewUtil;

public class CartSettingActivity extends BaseActivity {

    /**
     * Holds the pending choice from the radio group; nothing is stored until saveSetting runs.
     */
    private String tempMode = CART_ORANGE;

    public static final String CART_H5 = "CART_H5";
    public static final String CART_ORANGE = "CART_ORANGE";
    public static final String CART_ASTORE = "CART_ASTORE";

    public static boolean isH5Cart() {
        String mode = SharePreferenceHelper.getInstance().getDebugCartMode();
        return mode != null && mode.equals(CART_H5);
    }

    /**
     * A null stored mode counts as orange, so orange is the default. A stored string that matches
     * none of the constants makes all three checks return false, and onCreate then checks the
     * orange button.
     */
    public static boolean isOrangeCart() {
        String mode = SharePreferenceHelper.getInstance().getDebugCartMode();
        return mode == null || mode.equals(CART_ORANGE);
    }

    public static boolean isAstoreCart() {
        String mode = SharePreferenceHelper.getInstance().getDebugCartMode();
        return mode != null && mode.equals(CART_ASTORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_setting);
        BaseTopBarBusiness businessObj = MiaoBarFactory.createTopBarBusiness(CartSettingActivity.this, R.id.setting_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        businessObj.setTitle("购物车设置");
        businessObj.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSettingActivity.this.finish();
            }
        });
        businessObj.setTopBarItemVisible(true,false,false,false,false);

        RadioGroup radioGroup = findViewById(R.id.rg);
        // The listener is set before the initial check below because check fires it, which loads
        // the stored mode into tempMode. Saving without touching the group then keeps the stored
        // mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_h5) {
                    tempMode = CART_H5;
                } else if (checkedId == R.id.rb_astore){
                    tempMode = CART_ASTORE;
                } else {
                    tempMode = CART_ORANGE;
                }
            }
        });
        if (isH5Cart()) {
            radioGroup.check(R.id.rb_h5);
        } else if (isAstoreCart()) {
            radioGroup.check(R.id.rb_astore);
        } else {
            radioGroup.check(R.id.rb_orange);
        }

        CheckBox checkBox = findViewById(R.id.cb_cut_data);
        checkBox.setChecked(SharePreferenceHelper.getInstance().isDebugCutCartData());
        // Clicking toggles the checkbox before this runs, so isChecked gives the new state. The
        // setChecked above runs before this listener exists and writes nothing.
        findViewById(R.id.cb_cut_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceHelper.getInstance().saveDebugCutData(checkBox.isChecked());
            }
        });
    }

    public void saveSetting(View view) {
        SharePreferenceHelper.getInstance().saveDebugCartMode(tempMode);
        // The toast appears 500 ms after the write and asks the user to kill and reopen the app
        // before the new mode applies.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showToast("保存完成，请手动killapp进程。重进生效");
            }
        }, 500);
    }
}
