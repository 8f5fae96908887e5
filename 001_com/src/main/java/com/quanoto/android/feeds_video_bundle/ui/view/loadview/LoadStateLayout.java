/*
 * Switches a screen between its business content and three overlay views for the loading, error
 * and empty states. registerRootView must run first: it builds the three helper layouts, hides
 * them and appends them to parentView, which must be a ViewGroup. After that, each show method
 * routes through showWithType, which makes exactly one of the four views visible and hides the
 * other three.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.loadview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LoadStateLayout {

    /**
     * Type codes accepted by showWithType. Any other value falls to default and leaves every
     * visibility unchanged.
     */
    private final static int LAYOUT_COMPLETE = 1000;
    private final static int LAYOUT_LOADING = 1001;
    private final static int LAYOUT_ERROR = 1002;
    private final static int LAYOUT_EMPTY = 1003;

    private final Context context;

    private View businessView; //注册的业务view

    private LoadingLayout loadingLayout;
    private LoadErrorLayout loadErrorLayout;
    private LoadEmptyLayout loadEmptyLayout;

    public LoadStateLayout(Context context){
        this.context = context;
    }

    /**
     * businessView is only stored so it can be toggled; it is never added to parentView. Calling
     * this again adds a new set of three views to parentView. Views from the earlier call stay
     * there but are no longer toggled, and a reload listener set earlier is not carried over.
     */
    public void registerRootView(View parentView, View businessView){
        this.businessView = businessView;

        loadingLayout = new LoadingLayout(context);
        loadEmptyLayout = new LoadEmptyLayout(context);
        loadErrorLayout = new LoadErrorLayout(context);

        loadingLayout.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.GONE);
        loadEmptyLayout.setVisibility(View.GONE);
        ((ViewGroup)parentView).addView(loadingLayout.getView());
        ((ViewGroup)parentView).addView(loadEmptyLayout.getView());
        ((ViewGroup)parentView).addView(loadErrorLayout.getView());
    }

    public void showLoading(String msg){
        showWithType(LAYOUT_LOADING, msg);
    }

    public void showError(String msg){
        showWithType(LAYOUT_ERROR, msg);
    }

    public void showEmpty(String msg){
        showWithType(LAYOUT_EMPTY, msg);
    }

    public void showComplete(){
        showWithType(LAYOUT_COMPLETE, null);
    }

    public void showWithType(int type, String msg){
        switch (type){
            // msg is not used in this case, which is why showComplete passes null.
            case LAYOUT_COMPLETE:
                businessView.setVisibility(View.VISIBLE);
                loadEmptyLayout.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                break;
            case LAYOUT_EMPTY:
                loadEmptyLayout.setVisibility(View.VISIBLE);
                loadEmptyLayout.setMessage(msg);
                loadErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                businessView.setVisibility(View.GONE);
                break;

            case LAYOUT_ERROR:
                loadErrorLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setMessage(msg);
                loadingLayout.setVisibility(View.GONE);
                loadEmptyLayout.setVisibility(View.GONE);
                businessView.setVisibility(View.GONE);
                break;

            case LAYOUT_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setMessage(msg);
                loadErrorLayout.setVisibility(View.GONE);
                loadEmptyLayout.setVisibility(View.GONE);
                businessView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Needs registerRootView first, because loadErrorLayout is null until then.
     */
    public void setErrorReloadClickListener(View.OnClickListener listener){
        loadErrorLayout.setReloadListener(listener);
    }
}
