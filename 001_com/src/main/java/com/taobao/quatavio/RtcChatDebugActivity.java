/*
 * Builds its screen in code as a vertical stack of a hint, a multi-line input and two buttons. The
 * join button trims the input, ignores blank input, and passes the text to RTCUtils.openTowerCall.
 * Any RuntimeException from that call becomes a short toast. The second button calls
 * RTCUtils.checkIntoVideoChat and does not read the input. The only state shared between onCreate
 * and the listeners is the input field.
 */
package com.taobao.quatavio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Developer tool (from DevToolsActivity): joins a video call by hand. The call's parameters are
 * typed as the JSON a call invitation carries ({"channelId": ..., "role": ...}) and handed to
 * {@link RTCUtils#openTowerCall}; another button opens the call in progress, if any.
 */
public class RtcChatDebugActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any button exists, so the join listener always finds it set when
     * it reads the text at click time.
     */
    private EditText paramsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频通话调试");
        // 16 dp in pixels, truncated; at a density of 2.0 this is 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView hint = new TextView(this);
        hint.setText("通话参数（JSON，需含 channelId 和 role）");
        root.addView(hint);

        paramsInput = new EditText(this);
        paramsInput.setMinLines(4);
        root.addView(paramsInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button join = new Button(this);
        join.setText("接通视频");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = paramsInput.getText().toString().trim();
                // Input that is empty or only whitespace returns silently, with no toast and no
                // call.
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                // Every RuntimeException from the call ends in the same toast, and the screen
                // stays open for another try.
                try {
                    RTCUtils.openTowerCall(RtcChatDebugActivity.this, params);
                } catch (RuntimeException e) {
                    Toast.makeText(RtcChatDebugActivity.this, "参数不是有效的 JSON", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(join);

        Button current = new Button(this);
        current.setText("进入当前通话");
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no parameters: the call works from the activity alone.
                RTCUtils.checkIntoVideoChat(RtcChatDebugActivity.this);
            }
        });
        root.addView(current);

        // The whole tree built above becomes the screen's content.
        setContentView(root);
    }
}
