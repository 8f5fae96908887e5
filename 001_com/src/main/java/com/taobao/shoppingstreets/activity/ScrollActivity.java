/*
 * Base activity that, once a subclass hands it a header view, manages the first load of a
 * pull-to-refresh list. On resume it hides the header, shows an empty view and a progress dialog,
 * and triggers the list's refresh listener. Subclasses report the outcome through
 * loadDataSuccessful, which restores the header and list once, or loadDataFailure, which swaps in
 * an error view with a retry button and strips the top bar. setHeaderView and the pull-to-refresh
 * view must both be set before onResume for this to run. It also records the content view as
 * rootView and makes it clickable.
 */
package com.taobao.shoppingstreets.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.quatavio.utils.ImageUtils;

public class ScrollActivity extends BaseActivity {
    protected View rootView;
    protected View loadEmptyView;
    protected View loadErrorView;
    protected TextView tvErrorDetail;
    protected View clickRetryView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; they are attached only when handed to setEmptyView.
        loadEmptyView = getLayoutInflater().inflate(R.layout.activity_empty_view, null);
        loadErrorView = getLayoutInflater().inflate(R.layout.activity_error_view, null);
        ((ImageView)loadErrorView.findViewById(R.id.imageview)).setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.life_circle_last_page_empty));
        // Clickable so that taps on the error page are consumed by it instead of reaching views
        // beneath.
        loadErrorView.setClickable(true);
        tvErrorDetail = (TextView) loadErrorView.findViewById(R.id.tv_error_detail);
        clickRetryView = loadErrorView.findViewById(R.id.click_retry);
    }


    /**
     * Top bar item visibility saved on the first failure and restored on success.
     */
    private boolean[] visibles;
    @Override
    protected void onResume() {
        super.onResume();
        // Without a pull-to-refresh view the empty-view flow is switched off, so the code below
        // never dereferences it.
        if(pullToRefreshAdapterViewBase == null) {
            needEmptyView = false;
        }

        // isFisrt turns false only after a successful load, so until then every resume repeats
        // this setup and reload.
        if (needEmptyView && isFisrt) {
            final View view = pullToRefreshAdapterViewBase.getRefreshableView();
            // Retry reuses the list's own refresh listener and shows a progress dialog first;
            // nothing happens if no listener is set.
            clickRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PullToRefreshBase.OnRefreshListener listener = pullToRefreshAdapterViewBase.getmOnRefreshListener();
                    if (listener != null) {
                        showProgressDialog(getString(R.string.loading));
                        listener.onRefresh(pullToRefreshAdapterViewBase);
                    }
                }
            });
            // The header is removed while loading so the list holds no rows and the empty view can
            // show; any view that is not a ListView is cast to GridViewWithHeaderAndFooter.
            if (view instanceof ListView) {
                ((ListView)view).removeHeaderView(headerView);
            } else {
                ((GridViewWithHeaderAndFooter) view).removeHeaderView(headerView);
            }
            pullToRefreshAdapterViewBase.setEmptyView(loadEmptyView);
            // Pulling stays disabled until a load succeeds.
            pullToRefreshAdapterViewBase.disable();
            showProgressDialog(getString(R.string.is_loding));

            // Starts the first load directly instead of waiting for the user to pull.
            PullToRefreshBase.OnRefreshListener listener = pullToRefreshAdapterViewBase.getmOnRefreshListener();
            if (listener != null) {
                listener.onRefresh(pullToRefreshAdapterViewBase);
            }
        }
    }



    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent and routed through setContentView(View) so rootView is recorded
        // and made clickable.
        rootView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        rootView = view;
        rootView.setClickable(true);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootView = view;
        rootView.setClickable(true);
        super.setContentView(view,params);
    }

    private boolean isFisrt = true;
    private View headerView;
    private boolean needEmptyView;
    private boolean hadInitPage;

    private boolean showHeaderView;

    /**
     * 加载成功时，调用方法测试
     */
    public void loadDataSuccessful(){
       // Does nothing unless setHeaderView was called with a view.
       if(needEmptyView) {
           isFisrt = false;
           // hadInitPage ensures the header is added back only once, however many loads succeed.
           if(!hadInitPage) {
               dismissProgressDialog();
               final View view = pullToRefreshAdapterViewBase.getRefreshableView();
               if (view instanceof ListView) {
                   ((ListView)view).addHeaderView(headerView);
               } else {
                   ((GridViewWithHeaderAndFooter) view).addHeaderView(headerView);
               }
               hadInitPage = true;
           }
           pullToRefreshAdapterViewBase.able();
           // Clearing the empty view and hiding both placeholder views returns the list to normal
           // display.
           pullToRefreshAdapterViewBase.setEmptyView(null);
           loadEmptyView.setVisibility(View.GONE);
           loadErrorView.setVisibility(View.GONE);
           pullToRefreshAdapterViewBase.getRefreshableView().setVisibility(View.VISIBLE);
           // visibles is set only by a failure, so the top bar is restored only after one has
           // happened.
           if(topBar != null && visibles != null) {
               topBar.setBackgroundColor(Color.WHITE);
               topBar.setTopBarItemVisible(visibles[0],visibles[1],visibles[2],visibles[3],visibles[4]);
           }
       }
    }

    public void loadDataFailure(String errorStr) {
        // Keeps the retry handler set in onResume.
        loadDataFailure(errorStr,null,null);
    }

    /**
     * 加载失败时，调用方法测试
     */
    public void loadDataFailure(String errorStr,String buttontext,View.OnClickListener listener){
        // Failures after the page has loaded once are ignored here, leaving the loaded content in
        // place.
        if(needEmptyView && !hadInitPage) {
            // The error view is attached only while it has no parent, so repeated failures do not
            // attach it twice.
            if(loadErrorView.getParent() == null ) {
                pullToRefreshAdapterViewBase.setEmptyView(loadErrorView);
            }

            // A caller-supplied listener replaces the retry handler set in onResume.
            if(listener != null) {
                clickRetryView.setOnClickListener(listener);
            }

            dismissProgressDialog();
            tvErrorDetail.setText(errorStr);
            if(topBar != null) {
                topBar.setBackgroundColor(Color.TRANSPARENT);
                // Saved only once, so a later failure cannot overwrite the original state with the
                // reduced one set below.
                if(visibles == null) {
                    visibles = topBar.getTopBarItemVisible();
                }
                topBar.setTopBarItemVisible(true,false,false,false,false);
            }
        }
    }

    public void setHeaderView(View headerView) {
        // A null header leaves the empty-view flow off.
        if(headerView != null) {
            needEmptyView = true;
            this.headerView = headerView;
        }
    }
}
