/*
 * Search header bar split into left, center and right areas holding optional widgets: logo, back,
 * search text, search edit, camera, filter and search button. The XML constructor reads seven
 * boolean flags, and setupViews then inflates the layout. For each flag, setupViews shows or hides
 * the matching widget and attaches a click handler only to shown ones. Each handler forwards to a
 * listener set through the setters when one is present. Otherwise the back, text, camera and
 * search handlers call a private or public fallback, while the logo, edit and filter handlers do
 * nothing. Handlers read the listener fields at click time, so listeners can be set after
 * construction.
 */
package com.taobao.quatavio.ui.search.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.search.srp.util.QueryWordChangedListener;
import com.taobao.quatavio.ui.search.will.data.SearchResult;
import com.taobao.quatavio.ui.search.will.request.SearchDataEventListener;
import com.taobao.statistic.TBS;

/**
 * Also acts as a query-word listener and a search-data listener, so a search page can register
 * this header for those callbacks.
 */
public class SearchFakeHeader extends RelativeLayout implements QueryWordChangedListener,SearchDataEventListener<SearchResult> {

    private RelativeLayout         mLeftLayout;
    private RelativeLayout         mCenterLayout;
    private RelativeLayout         mRightLayout;

    /**
     * Flags stay false with the one-argument constructor, so that form hides every optional
     * widget.
     */
    private boolean                mShowLeftLogo;
    private boolean                mShowLeftBack;
    private boolean                mShowSearchText;
    private boolean                mShowSearchEdit;
    private boolean                mShowRightCamera;
    private boolean                mShowRightFilter;
    private boolean                mShowRightSearch;
    

    private ImageView              mLeftLogo;
    private ImageView              mLeftBack;
    public TextView               mSearchText;
    private EditText               mSearchEdit;
    private ImageView              mRightCamera;
    private TextView               mRightFilter;
    private TextView               mRightSearch;


    private View.OnClickListener mLeftLogoClickListener;
    private View.OnClickListener mLeftBackClickListener;
    private View.OnClickListener mSearchTextClickListener;
    private View.OnClickListener mSearchEditClickListener;
    private View.OnClickListener mRightCameraClickListener;
    private View.OnClickListener mRightFilterClickListener;
    private View.OnClickListener mRightSearchButtonClickLister;
    
    /**
     * Same view as mRightLayout, since both are looked up by search_header_right; the camera click
     * handler is attached here.
     */
    private View mRightContainter;
    
    public SearchFakeHeader(Context context) {
        super(context);
        setupViews();
    }

    public SearchFakeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The numbers passed to getBoolean are positions in the SearchFakeHeader styleable
            // array, not attribute ids, and must follow the order its attributes are declared in.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SearchFakeHeader);
            mShowLeftLogo = arr.getBoolean(1, false);
            mShowLeftBack = arr.getBoolean(0, false);
            mShowSearchText = arr.getBoolean(6, false);
            mShowSearchEdit = arr.getBoolean(5, false);
            mShowRightCamera = arr.getBoolean(2, false);
            mShowRightFilter = arr.getBoolean(3, false);
            mShowRightSearch = arr.getBoolean(4, false);
            // If anything above throws, the exception is swallowed and flags not yet read stay
            // false, so their widgets are hidden.
            arr.recycle();
        } catch (Exception e) {
        }
        // setupViews decides visibility and click wiring once from the flags, so it must run after
        // they are read.
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the layout's children to the header, so the findViewById
        // calls below search inside it.
        inflater.inflate(R.layout.views_search_header_fake, this);
        
        mLeftLayout = (RelativeLayout)findViewById(R.id.search_header_left);
        mCenterLayout = (RelativeLayout)findViewById(R.id.search_header_center);
        mRightLayout = (RelativeLayout)findViewById(R.id.search_header_right);        
        
        
        mLeftLogo = (ImageView) findViewById(R.id.search_header_left_logo);
        if (mShowLeftLogo) {
            mLeftLogo.setVisibility(View.VISIBLE);
            mLeftLogo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(SearchFakeHeader.this.mLeftLogoClickListener!=null){
                        SearchFakeHeader.this.mLeftLogoClickListener.onClick(v);
                    }
                }
            });
        } else {
            mLeftLogo.setVisibility(View.GONE);
        }

        mLeftBack = (ImageView) findViewById(R.id.search_header_left_back);
        if (mShowLeftBack) {
            mLeftBack.setVisibility(View.VISIBLE);
            mLeftBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The back tap is recorded with TBS before either the custom listener or
                	// returnBack runs.
                	TBS.Page.buttonClicked("Exit");
                    if(SearchFakeHeader.this.mLeftBackClickListener!=null){
                        SearchFakeHeader.this.mLeftBackClickListener.onClick(v);
                    }else{
                        returnBack();
                    }
                }
            });
        } else {
            mLeftBack.setVisibility(View.GONE);
        }

        mSearchText = (TextView) findViewById(R.id.search_header_center_text);
        if (mShowSearchText) {
            mSearchText.setVisibility(View.VISIBLE);
            mSearchText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SearchFakeHeader.this.mSearchTextClickListener!=null){
                        SearchFakeHeader.this.mSearchTextClickListener.onClick(v);
                    }else{
                        goSearch();
                    }
                }
            });
        } else {
            mSearchText.setVisibility(View.GONE);
        }

        mSearchEdit = (EditText) findViewById(R.id.search_header_center_edit);
        if (mShowSearchEdit) {
            mSearchEdit.setVisibility(View.VISIBLE);
            // Unlike the back, text, camera and search widgets, the edit field has no fallback;
            // without a listener a click does nothing extra.
            mSearchEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SearchFakeHeader.this.mSearchEditClickListener!=null ){
                        SearchFakeHeader.this.mSearchEditClickListener.onClick(v);
                    }
                }
            });
        } else {
            mSearchEdit.setVisibility(View.GONE);
        }

        mRightCamera = (ImageView) findViewById(R.id.search_header_right_camera);
        mRightContainter = findViewById(R.id.search_header_right);
        if (mShowRightCamera) {
            mRightCamera.setVisibility(View.VISIBLE);
            // The handler sits on the whole right container, so a tap anywhere in the right area
            // counts as a camera tap.
            mRightContainter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                    if(SearchFakeHeader.this.mRightCameraClickListener!=null){
                        SearchFakeHeader.this.mRightCameraClickListener.onClick(v);
                    }else{
                        doScan();
                    }
                    
                }
            });
        } else {
            mRightCamera.setVisibility(View.GONE);
        }

        mRightFilter = (TextView) findViewById(R.id.search_header_right_filter);
        if (mShowRightFilter) {
            mRightFilter.setVisibility(View.VISIBLE);
            // This is the same view that holds the camera handler, so when camera and filter are
            // both enabled this later call replaces it and only the filter listener fires.
            mRightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SearchFakeHeader.this.mRightFilterClickListener!=null){
                        SearchFakeHeader.this.mRightFilterClickListener.onClick(v);
                    }
                }
            });
        } else {
            mRightFilter.setVisibility(View.GONE);
        }

        mRightSearch = (TextView) findViewById(R.id.search_header_right_search);
        if (mShowRightSearch) {
            mRightSearch.setVisibility(View.VISIBLE);
            // The right search button falls back to the public doSearch when no listener is set.
            mRightSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SearchFakeHeader.this.mRightSearchButtonClickLister!=null){
                        SearchFakeHeader.this.mRightSearchButtonClickLister.onClick(v);
                    }else{
                        doSearch();
                    }
                }
            });
        } else {
            mRightSearch.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getmLeftLayout() {
        return mLeftLayout;
    }

    /**
     * Layout setters only replace the stored reference; they do not add or remove views in the
     * header.
     */
    public void setmLeftLayout(RelativeLayout mLeftLayout) {
        this.mLeftLayout = mLeftLayout;
    }

    public RelativeLayout getmCenterLayout() {
        return mCenterLayout;
    }

    public void setmCenterLayout(RelativeLayout mCenterLayout) {
        this.mCenterLayout = mCenterLayout;
    }

    public RelativeLayout getmRightLayout() {
        return mRightLayout;
    }

    public void setmRightLayout(RelativeLayout mRightLayout) {
        this.mRightLayout = mRightLayout;
    }

    public View.OnClickListener getmLeftLogoClickListener() {
        return mLeftLogoClickListener;
    }

    /**
     * Because handlers read this field on every click, setting null later restores the fallback
     * behaviour for widgets that have one.
     */
    public void setmLeftLogoClickListener(View.OnClickListener mLeftLogoClickListener) {
        this.mLeftLogoClickListener = mLeftLogoClickListener;
    }

    public View.OnClickListener getmLeftBackClickListener() {
        return mLeftBackClickListener;
    }

    public void setmLeftBackClickListener(
            View.OnClickListener mLeftBackClickListener) {
        this.mLeftBackClickListener = mLeftBackClickListener;
    }

    public View.OnClickListener getmSearchTextClickListener() {
        return mSearchTextClickListener;
    }

    public void setmSearchTextClickListener(
            View.OnClickListener mSearchTextClickListener) {
        this.mSearchTextClickListener = mSearchTextClickListener;
    }

    public View.OnClickListener getmSearchEditClickListener() {
        return mSearchEditClickListener;
    }

    public void setmSearchEditClickListener(
            View.OnClickListener mSearchEditClickListener) {
        this.mSearchEditClickListener = mSearchEditClickListener;
    }

    public View.OnClickListener getmRightCameraClickListener() {
        return mRightCameraClickListener;
    }

    public void setmRightCameraClickListener(
            View.OnClickListener mRightCameraClickListener) {
        this.mRightCameraClickListener = mRightCameraClickListener;
    }

    public View.OnClickListener getmRightFilterClickListener() {
        return mRightFilterClickListener;
    }

    public void setmRightFilterClickListener(
            View.OnClickListener mRightFilterClickListener) {
        this.mRightFilterClickListener = mRightFilterClickListener;
    }

    public View.OnClickListener getmRightSearchButtonClickLister() {
        return mRightSearchButtonClickLister;
    }

    public void setmRightSearchButtonClickLister(
            View.OnClickListener mRightSearchButtonClickLister) {
        this.mRightSearchButtonClickLister = mRightSearchButtonClickLister;
    }

    private void returnBack() {
    }
    
    private void goSearch() {
    }

    private void doScan() {

    }

    /**
     * Public, so outside code can trigger the same action the search button uses when it has no
     * listener.
     */
    public void doSearch() {

    }

    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public void onLoadingData() {

    }

    @Override
    public void onSearchDataEvent(SearchDataEventName eventName,
            SearchResult data) {
    }
}
