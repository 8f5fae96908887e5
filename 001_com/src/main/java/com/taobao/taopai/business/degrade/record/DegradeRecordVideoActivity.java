/*
 * Hosts the fallback recording screen. It builds the entry parameters from the launch intent and
 * marks them for fallback mode. It then hands them, with all intent extras, to a newly added
 * DegradeRecordVideoFragment. Activity results and the back key are forwarded to that fragment,
 * and the audio service is looked up through the application context.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.KitKatCompat;

public class DegradeRecordVideoActivity extends BaseControllerActivity {

    private DegradeRecordVideoFragment mFragment;
    private TaopaiParams mTaopaiParams;

    private void initTaopaiParams(Intent intent) {
        // Parameters come from the serialized extra when it is present, and from the intent's data
        // URI only when that extra is absent and a URI exists.
        if (intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service is taken from the application context
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        initTaopaiParams(intent);
        /**
         * 清除savedInstanceState，不恢复之前的fragment
         * */
        if(savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        // Putting the params back on the intent makes getExtras below carry them to the fragment
        // under this key.
        intent.putExtra("pissaro_taopai_param", mTaopaiParams);

        mFragment  = new DegradeRecordVideoFragment();
        mFragment.setArguments(intent.getExtras());
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, mFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and left to the fragment's processBack; mFragment is
        // assigned in onCreate, so it is set by the time keys arrive.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
