/*
 * Implements the page-navigation adapter on top of Nav. The one-shot open methods build a fresh
 * Nav for each call. The builder path works differently: it collects request code, extras, flags
 * and fragment in fields and applies them all in start(url). An adapter obtained through
 * navigation(context) carries a context and a Nav, so the builder calls belong on that instance;
 * the no-argument constructor leaves the context unset.
 */
package com.taobao.taopai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.common.ITPNavAdapter;

public class TBNavAdapterImpl implements ITPNavAdapter{

    // category used for opening hybrid (H5) pages
    private static final String HYBRID_UI_CATEGORY = "com.taobao.intent.category.HYBRID_UI";

    /**
     * -1 means no result is requested; start applies a request code only when it is above zero.
     */
    private int mRequestCode = -1;

    @Nullable
    private Bundle bundle;

    @NonNull
    private Context mContext;

    private Nav mNav;

    private Fragment mFragment;

    /**
     * Flags are ORed together across addFlags calls, and start applies them only when the combined
     * value is above zero.
     */
    private int mFlags;

    @Override
    public ITPNavAdapter addFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_VIEW);
    }

    /**
     * Returns a new adapter bound to the context instead of configuring this one, so later builder
     * calls and start must go to the returned object.
     */
    @Override
    public ITPNavAdapter navigation(Context context) {
        return new TBNavAdapterImpl(context);
    }

    @Override
    public void openH5Page(Context context, String url) {
        Nav.from(context).
                withCategory(HYBRID_UI_CATEGORY).
                toUri(url);
    }

    @Override
    public void openPage(Context context, String url) {
        Nav.from(context).toUri(url);
    }

    @Override
    public void openPageForResult(Activity activity, String url, int requestCode) {
        Nav.from(activity).forResult(requestCode).toUri(url);
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override
    public void start(String url){
        // For instances made by navigation(context) the Nav already exists, so this branch does
        // not run.
        if (mNav == null){
            mNav = Nav.from(mContext);
        }
        if(mRequestCode > 0){
            mNav.forResult(mRequestCode);
        }
        if(bundle != null){
            mNav.withExtras(bundle);
        }
        if(mFlags > 0){
            mNav.withFlags(mFlags);
        }
        if(mFragment != null){
            mNav.withFragment(mFragment);
        }
        mNav.toUri(url);
    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode) {
        Nav.from(activity)
           .withFragment(fragment)
           .forResult(requestCode)
           .toUri(url);
    }

    private TBNavAdapterImpl(Context context) {
        mContext = context;
        this.mNav = Nav.from(mContext);
    }

    public TBNavAdapterImpl() {
    }

    @Override
    public void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode) {
        Nav.from(activity).withExtras(bundle).forResult(requestCode).toUri(url);
    }

    @Override
    public void start(Context context, Intent getIntent, int requestCode) {
        // Nothing is opened unless the intent is non-null and has a data URI. Its flags and extras
        // are copied into Nav, but only its data is used as the target; the intent's own action or
        // component plays no part.
        Nav nav = Nav.from(context);
        if (requestCode > 0) {
            nav.forResult(requestCode);
        }
        if (getIntent != null) {
            nav.withFlags(getIntent.getFlags());
        }
        if (getIntent != null && getIntent.getData() != null){
            nav.withExtras(getIntent.getExtras()).toUri(getIntent.getData());
        }
    }

}
