/*
 * Builds a vertical screen in code: a single-line address input, a full-width button and an image
 * view below them. A click trims the input and hands it to load. load passes a non-empty address
 * to MJUrlImageView.setImageUrl.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.quatavio.utils.MJUrlImageView;

/**
 * Debug page of the image loader (opened from DebugActivity): shows the picture at the address
 * typed in, loaded the way the app's image views load theirs.
 */
public class PhenixActivity extends Activity {

    private EditText urlInput;
    private MJUrlImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        urlInput = new EditText(this);
        urlInput.setHint("图片地址");
        urlInput.setSingleLine(true);
        root.addView(urlInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button loadButton = new Button(this);
        loadButton.setText("加载图片");
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an address of spaces alone counts as empty in load.
                load(urlInput.getText().toString().trim());
            }
        });
        root.addView(loadButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new MJUrlImageView(this);
        // A height of 0 with weight 1 makes the image fill whatever height the input and button
        // leave.
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /**
     * An empty address loads nothing.
     */
    void load(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Each click with a non-empty address calls setImageUrl again, even with the same
            // address.
            imageView.setImageUrl(url);
        }
    }
}
