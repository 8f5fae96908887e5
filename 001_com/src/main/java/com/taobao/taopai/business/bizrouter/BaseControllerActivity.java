/*
 * Base activity for pages run by the shared workflow controller. On create it builds or re-targets
 * the controller through TPControllerInstance, and it forwards activity results and new intents to
 * the controller's callback. It ends the controller when the workflow's entrance page is
 * destroyed, and it can read entry parameters from an intent.
 */
package com.taobao.taopai.business.bizrouter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.logging.Log;

public class BaseControllerActivity extends AppCompatActivity {
    private boolean killByMemory;
    private IControllerCallback ctrlCallback;

    /**
     * Prefers the serialized extra "taopai_enter_param" and otherwise parses the data URI; returns
     * null when neither gives parameters, and runs KitKatCompat.downgrading on any result before
     * returning it.
     */
    protected TaopaiParams getTaopaiParams(Intent args) {
        TaopaiParams params;
        if (args.getSerializableExtra("taopai_enter_param") != null) {
            params = (TaopaiParams) args.getSerializableExtra("taopai_enter_param");
        } else if (args.getData() != null) {
            params = TaopaiParams.from(args.getData());
        } else {
            params = (TaopaiParams) args.getSerializableExtra("taopai_enter_param");
        }

        if (params == null) {
            return null;
        }

        KitKatCompat.downgrading(params);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getInstance also points the controller at this activity before the result is forwarded.
        ITPControllerAdapter taopaiController = TPControllerInstance.getInstance(this);
        if (taopaiController != null) {
            IControllerCallback controllerCallback = taopaiController.getControllerCallback();
            if (controllerCallback != null) {
                controllerCallback.onOnActivityResult(requestCode, resultCode, data, this);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect: the first page creates the controller from its own
        // intent, and later pages just update it with themselves.
        TPControllerInstance.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the entrance page, destroyed while killByMemory is false, ends the controller;
        // destroySelf and relase both run so the next getInstance builds a fresh one.
        if (!TPControllerInstance.isDestroyed()) {
            ITPControllerAdapter taopaiController = TPControllerInstance.getInstance(this);
            if (taopaiController.isEntranceActivity(this) && !killByMemory) {
                Log.e("Taopai", "is entrance activity, destroy: " + this.getClass().getName());
                taopaiController.destroySelf();
                TPControllerInstance.relase();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ITPControllerAdapter taopaiController = TPControllerInstance.getInstance(this);
        if (taopaiController != null) {
            IControllerCallback controllerCallback = taopaiController.getControllerCallback();
            if (controllerCallback != null) {
                controllerCallback.onOnNewIntent(intent, this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start; onDestroy skips teardown only while this flag is true.
        killByMemory = false;
    }
}
