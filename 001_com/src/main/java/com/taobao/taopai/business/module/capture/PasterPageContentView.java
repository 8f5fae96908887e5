/*
 * Binds one style directory to a page view that holds an item list, an error panel with a retry
 * button and a progress bar. The panel states follow the directory through a property callback
 * that is active while the view is attached. Detaching also removes the list's adapter, so that
 * the adapter drops its list callback; attaching restores both. Retry and requestMaterial both ask
 * the directory to load content.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterPageContentView implements View.OnClickListener {
    private static final String TAG = "PasterPageContentView";

    private final StyleContentDirectory node;
    private final RecyclerView recyclerView;
    private final PasterItemAdapter adapter;
    private final View errorView;
    private ProgressBar mProgressBar;
    public final View view;

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(final Observable sender, final int propertyId) {
            onNodeStateChanged();
        }
    };

    public PasterPageContentView(
            final View view,
            TaopaiParams params,
            final StyleContentDirectory node,
            final CatalogNavigation navigation) {

        this.view = view;
        this.node = node;
        // Registered right away, before the view is attached, so state changes are tracked from
        // construction.
        this.node.addOnPropertyChangedCallback(this.onPropertyChanged);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                // Remove-then-add keeps one registration, since the constructor already added it
                // before the first attach.
                node.removeOnPropertyChangedCallback(onPropertyChanged);
                node.addOnPropertyChangedCallback(onPropertyChanged);
                final RecyclerView list = PasterPageContentView.this.recyclerView;
                // The adapter is restored only if a previous detach cleared it.
                if (list.getAdapter() == null) {
                    list.setAdapter(PasterPageContentView.this.adapter);
                }
                // State may have changed while the callback was removed, so the views are
                // refreshed on every attach.
                onNodeStateChanged();
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                node.removeOnPropertyChangedCallback(onPropertyChanged);
                // Releases the adapter's callback on the item list, which holds the rows.
                PasterPageContentView.this.recyclerView.setAdapter(null);
            }
        });

        this.recyclerView = (RecyclerView) view.findViewById(R.id.paster_content);
        // With no item animator, row changes redraw immediately without animation.
        this.recyclerView.setItemAnimator(null);

        this.adapter = new PasterItemAdapter(navigation, node,params);

        this.recyclerView.setAdapter(this.adapter);
        this.errorView = view.findViewById(R.id.paster_error);

        view.findViewById(R.id.tp_paster_retry).setOnClickListener(this);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.paster_progressbar);
        // Sets the initial panel state before the view is attached or any callback fires.
        onNodeStateChanged();
    }

    public static PasterPageContentView newInstance(
            final ViewGroup container,
            final TaopaiParams params,
            final StyleContentDirectory node,
            final CatalogNavigation navigation) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.taopai_paster_content, container, false);
        return new PasterPageContentView(view, params, node, navigation);
    }

    /**
     * With an error, the error panel shows and the progress bar hides. With no error and no
     * content, only the progress bar shows. With content and no error, both are hidden.
     */
    private void onNodeStateChanged() {
        final boolean hasError = this.node.hasError();
        this.errorView.setVisibility(hasError ? View.VISIBLE : View.GONE);

        final boolean hasContent = hasError || this.node.hasContent();
		this.mProgressBar.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
		if (v.getId() == R.id.tp_paster_retry){
			this.node.loadContent();
		}
    }

	public void requestMaterial() {
		this.node.loadContent();
	}
}
