/*
 * Shows an input screen where the user types a danmaku comment and sends it. A static atomic
 * reference holds a one-shot callback. The send button takes the callback out, hands it the typed
 * text and closes the screen. If no callback is waiting, a failure toast is shown and the screen
 * still closes. Pausing clears the callback.
 */
package com.taobao.avplayer.playercontrol.hiv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.avplayer.playercontrol.danmaku.DWDanmakuWriteController;
import com.taobao.quatavio.R;

import java.util.concurrent.atomic.AtomicReference;

public class DialogActivity extends Activity {

    /**
     * Static, so it outlives any single instance of this activity; it is emptied on send and on
     * pause.
     */
    public static AtomicReference<DWDanmakuWriteController.DanmakuWriteCallback> danmakuWriteCallback = new AtomicReference<>();

    private InputMethodManager mInputMethodManager;
    private RelativeLayout mContentView;

    private View vSendBtn;
    private EditText etDanmakuInput;

    private boolean showSoftKeyboard() {
        if (etDanmakuInput == null) {
            return false;
        }
        // Focus and the keyboard request run 100 ms later, after setContentView has attached the
        // view; true only means the request was scheduled.
        etDanmakuInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                etDanmakuInput.requestFocus();
                mInputMethodManager.showSoftInput(etDanmakuInput, 0);
            }
        }, 100);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        mContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.hiv_danmaku_input_dialog, null);
        vSendBtn = mContentView.findViewById(R.id.tv_danmaku_send_btn);
        etDanmakuInput = (EditText) mContentView.findViewById(R.id.et_danmaku_input);
        vSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etDanmakuInput.getText().toString();
                // getAndSet(null) reads and clears in one step, so two quick taps deliver the text
                // once and the second tap gets the toast.
                DWDanmakuWriteController.DanmakuWriteCallback writeCallback =
                        danmakuWriteCallback.getAndSet(null);
                if (writeCallback != null) {
                    writeCallback.callback(text);
                    finish();
                } else {
                    Toast.makeText(DialogActivity.this, "发送失败了，再试一下", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        setContentView(mContentView);
        showSoftKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a pause the callback is gone, so sending on return shows the failure toast.
        danmakuWriteCallback.getAndSet(null);
    }

}
