/*
 * A FreshListFragment subclass that finds the list and empty_view views once the view exists and
 * then calls init. It keeps the root view, inflating fragment_new_shop_fresh_list if the
 * superclass returns none. bind is always moved to the main thread, and builder creates instances
 * with arguments.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.view.AutoLoadListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreshListFragment_
        extends FreshListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is unset
        // then.
        return ((this.contentView_) == null ? null : this.contentView_.findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ runs, so the listener registers on
        // it. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_shop_fresh_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so lookups return null once the view is destroyed and the old view tree is not
        // held.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the view exists, so the lookups find the inflated views.
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are set before init runs. Either one is null if the layout lacks that id.
        listView = ((AutoLoadListView) hasViews.internalFindViewById(R.id.list));
        emptyView = ((ViewGroup) hasViews.internalFindViewById(R.id.empty_view));
        init();
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void bind(final MallDetailResult mallDetailResult) {
        // The call is posted even when already on the main thread, so the superclass bind runs on
        // a later loop turn, not right away.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FreshListFragment_.super.bind(mallDetailResult);
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FreshListFragment> {


        @Override
        public FreshListFragment build() {
            FreshListFragment_ fragment_ = new FreshListFragment_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
