/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.container.precompile;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.launcher.TaoIdentifierProvider;

/**
 * The base of the message pages: knows its account identifier (the "identifier" extra, else the
 * signed-in account) and calls {@link #onReady()} once created.
 */
public abstract class MessageBaseActivity extends AppCompatActivity {
    private String identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fromIntent = getIntent() == null ? null : getIntent().getStringExtra("identifier");
        identifier = TextUtils.isEmpty(fromIntent) ? TaoIdentifierProvider.getIdentifier() : fromIntent;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onReady();
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The page is created and its account known. */
    protected abstract void onReady();
}
