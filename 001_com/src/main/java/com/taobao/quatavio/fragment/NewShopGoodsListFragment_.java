/*
 * Wires the views in the order the fragment lifecycle gives. onCreate registers this as a listener
 * with a notifier private to the instance; onCreateView keeps the root view; onViewCreated fires
 * that notifier, which calls onViewChanged to look up the views, attach the click listener and
 * call init. onDestroyView drops the root, so view lookups return null until a new view is made.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.view.AutoLoadGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates new_shop_goods_list_fragment, finds the grid and the empty views, runs
 * init and sends grid item clicks to itemClick. Create instances through builder() so this class
 * is what gets built.
 */
public final class NewShopGoodsListFragment_
        extends NewShopGoodsListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Looks only inside the root kept by onCreateView, so it returns null before that call and
     * after onDestroyView.
     */
    public View findViewById(int id) {
        return ((this.contentView_) == null ? null : this.contentView_.findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ goes to it, then restores
        // the previous notifier after super.onCreate, leaving any outer one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view takes precedence; the layout is inflated only when the parent returns
        // none, with attach false because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.new_shop_goods_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the fields are wired from this view, so its code
        // still sees gridView and the empty views as they were before.
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((AutoLoadGridView) hasViews.internalFindViewById(R.id.gridView));
        emptyView = ((ViewGroup) hasViews.internalFindViewById(R.id.emptyView));
        emptyTextView = ((TextView) hasViews.internalFindViewById(R.id.emptyTextView));
        // A layout without the grid skips the click listener, but init still runs.
        if (this.gridView != null) {
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item at the tapped position is cast to RetailItem; an adapter
                    // returning another type throws ClassCastException here.
                    NewShopGoodsListFragment_.this.itemClick(((RetailItem) parent.getAdapter().getItem(position)));
                }
            });
        }
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NewShopGoodsListFragment> {

        @Override
        public NewShopGoodsListFragment build() {
            // Builds this subclass rather than the parent, so the wiring above takes place; the
            // arguments the builder collected become the fragment's arguments.
            NewShopGoodsListFragment_ fragment_ = new NewShopGoodsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
