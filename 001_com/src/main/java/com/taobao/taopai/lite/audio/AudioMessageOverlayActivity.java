/*
 * Hosts the voice-message screen in a bottom-anchored, full-width window that ignores outside
 * touches. It adds AudioMessageFragment only on first creation, because the fragment manager
 * restores it after recreation. TaopaiParams are parsed from the launching intent's data URI,
 * passed to page tracking on resume, and served to children through locate.
 */
package com.taobao.taopai.lite.audio;

import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

public class AudioMessageOverlayActivity extends AppCompatActivity implements ObjectLocator<Void> {

	private TaopaiParams taopaiParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		taopaiParams = TaopaiParams.from(getIntent().getData());
		getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		if (null == savedInstanceState) {
			final AudioMessageFragment fragment = new AudioMessageFragment();
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, fragment);
			transaction.commit();
		}
	}

	@Override
	protected void onPause() {
		AudioMessagePageTracker.TRACKER.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioMessagePageTracker.TRACKER.onActivityResume(this, taopaiParams);
	}

	@Override
	public <T> T locate(Void qualifier, Class<T> interfaceType) {
		if (interfaceType == TaopaiParams.class) {
			return interfaceType.cast(taopaiParams);
		}
		return null;
	}
}
