/*
 * Adds view binding, click wiring, Intent-extra injection and a typed launcher to the refund
 * screen. onCreate makes this activity's notifier current, registers itself and copies the cardNo
 * and mallId extras. It then runs the parent's onCreate, restores the previous notifier and
 * inflates the layout. Inflating through any setContentView overload calls onViewChanged, which
 * fills the parent's view fields, attaches click handlers to its action methods and finally calls
 * initView. IntentBuilder_ puts the same extra keys on the launching Intent and starts it from a
 * fragment or an activity.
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
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerReturnActivity_
    extends LeaguerReturnActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Lets the notifier look up views in this activity's hierarchy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    public final static String CARD_NO_EXTRA = "cardNo";
    public final static String MALL_ID_EXTRA = "mallId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, whose listener registration goes to the current
        // notifier, and is undone only after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate creates the presenter, which must exist before inflation triggers
        // initView and its refresh.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the parent's onCreate ensures onViewChanged runs with cardNo, mallId and
        // the presenter already in place.
        setContentView(R.layout.layout_activity_leaguer_return);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are read here first; the parent's processExtraData reads the same keys again
        // afterwards.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each inflation rebinds every view field to the new hierarchy.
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
        // Back is turned into onBackPressed here only below platform level 5; otherwise the
        // parent's onKeyDown handles it and sets result 10.
        if ((android.os.Build.VERSION.SDK_INT < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before handlers and initView because both use them; an id missing
        // from the layout leaves its field null.
        payText = ((TextView) hasViews.internalFindViewById(R.id.tv_remain_count));
        contentLayout = hasViews.internalFindViewById(R.id.lt_content);
        topBar = ((TopBar) hasViews.internalFindViewById(R.id.top_bar));
        payLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.lt_pay));
        payBtn = hasViews.internalFindViewById(R.id.btn_pay);
        valueText = ((TextView) hasViews.internalFindViewById(R.id.tv_count));
        returnBtn = hasViews.internalFindViewById(R.id.btn_return);
        reasonLayout = hasViews.internalFindViewById(R.id.lt_reason_choose);
        errorView = hasViews.internalFindViewById(R.id.v_error);
        returnHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_return_hint));
        introduceLayout = hasViews.internalFindViewById(R.id.lt_return_introduce);
        reasonText = ((TextView) hasViews.internalFindViewById(R.id.tv_reason));
        {
            View view = hasViews.internalFindViewById(R.id.btn_return);
            // Each handler is attached only if the layout contains the view, so absent views are
            // skipped rather than dereferenced.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.confirm();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lt_reason_choose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.chooseReason();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.cancel();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lt_return_introduce);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.introduce();
                    }

                });
            }
        }
        {
            // Tapping the error view retries through errorClick, which calls refresh.
            View view = hasViews.internalFindViewById(R.id.v_error);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.errorClick();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lt_pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.payDetail();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LeaguerReturnActivity_.this.returnCardOrPay();
                    }

                });
            }
        }
        // Called last so initView finds topBar, contentLayout and errorView bound; its hasInit
        // flag stops later rebinds from fetching again.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CARD_NO_EXTRA)) {
                this.cardNo = extras_.getString(CARD_NO_EXTRA);
            }
            // Without this key, mallId stays at 0.
            if (extras_.containsKey(MALL_ID_EXTRA)) {
                this.mallId = extras_.getLong(MALL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting lets a replacement Intent update both cardNo and mallId.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LeaguerReturnActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LeaguerReturnActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch source is chosen in this order: support fragment, then framework fragment,
         * then an Activity context. Any other Context uses plain startActivity, so no result is
         * delivered for requestCode.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        	return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public LeaguerReturnActivity_.IntentBuilder_ cardNo(String cardNo) {
            // The key matches CARD_NO_EXTRA and the parent's CARD_NO.
            return ((LeaguerReturnActivity_.IntentBuilder_) super.extra("cardNo", cardNo));
        }

        public LeaguerReturnActivity_.IntentBuilder_ mallId(long mallId) {
            // Stored as a long, which matches the getLong reads in injectExtras_ and
            // processExtraData.
            return ((LeaguerReturnActivity_.IntentBuilder_) super.extra("mallId", mallId));
        }

    }

}
