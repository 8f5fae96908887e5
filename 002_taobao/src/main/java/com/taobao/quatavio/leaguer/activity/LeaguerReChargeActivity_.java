/*
 * Extends the recharge activity with view binding, Intent-extra injection and a typed launcher.
 * onCreate makes this instance's view-change notifier current, registers itself and copies the
 * CARDNO extra into the inherited cardNo, then runs the parent's onCreate. After that it restores
 * the previous notifier and inflates the layout. Each setContentView overload then calls
 * onViewChanged, which binds the inherited topBar and blankView, wires the confirm view to
 * confirmBtn and calls initViews. IntentBuilder_ puts the card number on the launching Intent and
 * picks the fragment or activity that starts it.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.taobao.shoppingstreets.leaguer.activity.LeaguerReChargeActivity;

public final class LeaguerReChargeActivity_ extends LeaguerReChargeActivity implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

	public final static String CARD_NO_EXTRA = "CARDNO";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ registers its listener with whichever notifier is current, so the swap must come
		// first and be undone only after super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Inflating last means onViewChanged, and so initViews, runs after the parent's onCreate
		// has finished.
		setContentView(R.layout.activity_leaguer_recharge);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying after inflation rebinds the view fields to the new hierarchy whenever content
		// is replaced.
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is turned into onBackPressed here only below platform level 5; on later levels the
		// key goes straight to the superclass.
		if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		topBar = ((TopBar) hasViews.internalFindViewById(R.id.top_bar));
		blankView = hasViews.internalFindViewById(R.id.blank);
		View view_confirm = hasViews.internalFindViewById(R.id.confirm);
		// A layout without a confirm view gets no click handler rather than a null dereference.
		if (view_confirm != null) {
			view_confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					confirmBtn();
				}

			});
		}
		// Called last so the inherited initViews sees topBar and blankView already bound.
		initViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		// With no extras or no CARDNO key, cardNo keeps its current value; a present key with a
		// null value sets it to null.
		if (extras_ != null) {
			if (extras_.containsKey(CARD_NO_EXTRA)) {
				this.cardNo = extras_.getString(CARD_NO_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reading extras lets a replacement Intent update cardNo as well.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, LeaguerReChargeActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), LeaguerReChargeActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), LeaguerReChargeActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * The launch source is chosen in this order: support fragment, then framework fragment,
		 * then an Activity context. Any other Context falls back to plain startActivity, so no
		 * result comes back for requestCode.
		 */
		public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new org.androidannotations.api.builder.PostActivityStarter(context);
		}

		public IntentBuilder_ cardNo(String cardNo) {
			// Uses the same key as CARD_NO_EXTRA, which injectExtras_ reads on the receiving side.
			return ((IntentBuilder_) super.extra("CARDNO", cardNo));
		}
	}
}
