/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): the search core and its setup. See README. */
package com.taobao.android.searchbaseframe;

import android.content.Context;

import com.taobao.android.searchbaseframe.util.SearchNav;

/** Builds a search core: {@code startInit().setContext(..).setConstant(..)...finish()}. */
public final class SearchFrameSDK {

    private static final java.util.Map<Object, Long> sActivityStartTime = new java.util.WeakHashMap<>();

    public static Builder startInit() {
        return new Builder();
    }

    /** The time each search activity started, by activity (kept weakly). */
    public static java.util.Map<Object, Long> getActivityStartTime() {
        return sActivityStartTime;
    }

    /** Collects the setup values; {@link #finish()} makes the core. */
    public static final class Builder {
        private Context mContext;
        private Constant mConstant;
        private String mSpName;
        private SearchNav.NavAdapter mNavAdapter;
        private ConstantAdapter mConstantAdapter;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setConstant(float density, int screenHeight, int screenWidth, int statusBarHeight,
                String versionName) {
            mConstant = new Constant(density, screenHeight, screenWidth, statusBarHeight, versionName);
            return this;
        }

        public Builder setSpName(String spName) {
            mSpName = spName;
            return this;
        }

        public Builder setNavAdapter(SearchNav.NavAdapter adapter) {
            mNavAdapter = adapter;
            return this;
        }

        public Builder setTaoConstantAdapter(ConstantAdapter adapter) {
            mConstantAdapter = adapter;
            return this;
        }

        public SCore finish() {
            if (mConstant == null) {
                mConstant = new Constant(1f, 0, 0, 0, "");
            }
            mConstant.setAdapter(mConstantAdapter);
            SearchNav.setNavAdapter(mNavAdapter);
            return new SCore(mContext, mConstant);
        }
    }
}
