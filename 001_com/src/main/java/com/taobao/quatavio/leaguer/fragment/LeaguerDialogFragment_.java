/*
 * Subclass that binds LeaguerDialogFragment's views through the androidannotations view-change
 * notifier. onCreate registers this fragment with its own notifier, and onCreateView inflates the
 * success-dialog layout into contentView_. onViewCreated fires that notifier, which calls
 * onViewChanged to look up the views, attach both click listeners and run initViews. All view
 * lookups go through contentView_, which exists only between onCreateView and onDestroyView.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerDialogFragment_
        extends LeaguerDialogFragment
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, as contentView_ is unset then.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }


    /**
     * The builder creates this subclass, so the view wiring above applies to built dialogs.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override()
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so init_'s registration lands on it; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override()
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the dialog layout when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaguer_bind_success_dialog, container, false);
        }
        return contentView_;
    }

    @Override()
    public void onDestroyView() {
        // Cleared so later lookups return null instead of reaching a destroyed view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override()
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null; only the two buttons are null-checked, while icon and content
        // are used directly by initViews.
        icon = (MJUrlImageView) hasViews.internalFindViewById(R.id.icon);
        confirmBtn = (Button) hasViews.internalFindViewById(R.id.btn_confirm);
        tryFindCarBtn = (Button) hasViews.internalFindViewById(R.id.try_find_car_btn);
        content = (TextView) hasViews.internalFindViewById(R.id.tv_content);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override()
                public void onClick(View view) {
                    confirm();
                }
            }
            );
        }
        if (tryFindCarBtn != null) {
            tryFindCarBtn.setOnClickListener(new View.OnClickListener() {

                @Override()
                public void onClick(View view) {
                    onTryFindCarClicked();
                }
            }
            );
        }
        // Runs last so every view field is assigned before the stored settings are applied.
        initViews();
    }

    @Override()
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so contentView_ is already set when onViewChanged looks up views.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LeaguerDialogFragment> {

        @Override()
        public LeaguerDialogFragment build() {
            // Arguments gathered by the builder are attached to the new instance.
            LeaguerDialogFragment_ fragment_ = new LeaguerDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
