/*
 * Shows and hides the sticker pane and builds its PasterWindow on first use. showPaster creates
 * the window if needed, logs an exposure, asks the catalog root to load its categories and makes
 * the pane visible. A click on the pane itself hides it and notifies the optional dismiss
 * listener.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class PasterManager implements View.OnClickListener {

	private static final String TAG = "Paster";

	private WindowDismissListener windowDismissListener;
	private final View pane;

	private PasterWindow pasterWindow;

	private final CatalogNavigation navigation;

	private TaopaiParams params;


	public PasterManager(
			final View pane,
			final CatalogNavigation navigation,
			TaopaiParams params) {
		this.pane = pane;
		this.params = params;
		this.navigation = navigation;
		pane.getContext();
		this.pane.setOnClickListener(this);
	}

	private void show() {
		this.pane.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(final View v) {
		// INVISIBLE keeps the pane's layout space, unlike GONE.
		this.pane.setVisibility(View.INVISIBLE);
		if (null != this.windowDismissListener) {
			this.windowDismissListener.windowDismiss();
		}
	}

	public void setWindowDismissListener(final WindowDismissListener windowDismissListener) {
		this.windowDismissListener = windowDismissListener;
	}



    public void showPaster() {
    	// The window is built once and reused, so later calls only reload the root and show the
    	// pane.
    	if (null == this.pasterWindow) {
    		this.pasterWindow = new PasterWindow(pane, params, navigation);
		}
		RecordPageTracker.TRACKER.onEmoji(params);
		this.navigation.getRootNode().loadContent();
        this.show();
    }
    public void destroy() {}
}
