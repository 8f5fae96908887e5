/*
 * Controls a search-capable top bar through a SearchTopBarStyle view holder. Both constructors run
 * initTopBar at once, which wires the clear button, text watcher, cancel link and right search
 * icon. Search mode is opened by showing the search row and closed through closeSearchPattern,
 * which lets an optional SearchListener take over the cancel. hookSearchMode builds a separate
 * search row from a JSON config and reports taps to an ICallBack with one of three int codes.
 * setAction fills an MJTopBarBtn from an overflow-menu action. setIconBtnColor recolours every
 * control on the bar.
 */
package com.quatavio.dynamictheme.topbar.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.topbar.ICallBack;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quatavio.dynamictheme.topbar.Util;
import com.quatavio.dynamictheme.topbar.style.SearchTopBarStyle;
import com.taobao.quatavio.R;
import com.quanoto.android.dynamictheme.business.OverFlowMenuModel;
import com.quanoto.android.miaojie_alipay_bundle.utils.AnalysisUtils;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business处理代码应是相同的，ui调整完全通过rView来调整
 */
public class SearchTopBarBusiness  extends ABusiness<SearchTopBarStyle> {
    /**
     * These three codes are the first argument hookSearchMode passes to ICallBack.onResult,
     * telling the caller which control was tapped.
     */
    public static final int searchBtn = 1;//搜索按钮
    public static final int searchIVRightRL = 2;//右侧图标按钮
    public static final int searchTvRight = 3;//右侧文字按钮
    /**
     * May stay null; closeSearchPattern then closes the search row without asking anyone.
     */
    private SearchListener searchListener;
    /**
     * These three views are cached in initTopBar, which both constructors call, so they are set
     * before any listener can fire.
     */
    private ViewGroup searchClearBtn;
    private ViewGroup ivSearchRightParent;
    private EditText searchEdt;

    public SearchTopBarBusiness(Context context, SearchTopBarStyle rview) {
        super(context,rview,"");
        initTopBar();
    }

    public SearchTopBarBusiness(Context context, SearchTopBarStyle rview,String config) {
        super(context,rview,config);
        initTopBar();
    }

    public interface SearchListener{
        boolean onCancel();
    }

    /**
     * 将icon名称转换成iconfont字符串资源id，未匹配时返回-1
     */
    private int getIconByString(String icon){
        // Matching ignores case, so "Search_Icon" also maps; the name must be non-null, which
        // setAction ensures by checking it is non-empty first.
        if (icon.equalsIgnoreCase("search_icon")){
            return R.string.topbar_search;
        }
        else if (icon.equalsIgnoreCase("store_message")){
            return R.string.topbar_msg_icon;

        }
        return -1;
    }

    public void setRightView(){
        // When the remote config is active the right text button keeps its colour; otherwise it is
        // forced to the local black.
        if(!DynamicTheme.getInstance().getTopBarConfig().remoteConfig){
            rView.getTvRightParent().setIconColor(ContextCompat.getColor(mContext,R.color.tf_D_black));
        }
    }

    private int getDrawableIdByName(Context context, String drawableName) {
        // Returns 0 for a null context or an empty name; getIdentifier also returns 0 when no
        // drawable of that name exists.
        if(context == null || TextUtils.isEmpty(drawableName)) {return 0; }
        int result = 0;
        // Each looked-up name is reported through AnalysisUtils before the resource is resolved.
        AnalysisUtils.uploadUsefulResource(context,drawableName);

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The lookup is restricted to the "drawable" type in the app's own package.
        result = resources.getIdentifier(drawableName, "drawable", packageName);
        return result;
    }

    /**
     * 由外部传入的搜索栏配置(JSON)生成搜索区
     * @param searchBar 包含placeHolder和rightButton的JSON字符串
     * @param callBack 点击回调
     */
    public void hookSearchMode(String searchBar, final ICallBack callBack) {
        RelativeLayout hookIvRightParent = rView.getHookIvRightParent();
        ImageView hookIvRight = rView.getHookIvRight();
        RelativeLayout hookTvRightParent = rView.getHookTvRightParent();
        try {
            // Invalid JSON throws before switchToHookSearchMode runs, so the hook row stays hidden
            // and only the stack trace is printed.
            JSONObject object = new JSONObject(searchBar);
            // optString yields "" when placeHolder is absent, leaving the button text empty.
            String placeHolder = object.optString("placeHolder");
            switchToHookSearchMode();
            Button hookSearchBtn = rView.getHookSearchBtn();
            hookSearchBtn.setText(placeHolder);
            hookSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.onResult(searchBtn,null);
                    }
                }
            });
            // Set to true once any right-side control is made visible; at the end it hides the
            // divider.
            boolean show = false;
            JSONObject rightButton = object.optJSONObject("rightButton");
            if(rightButton!=null){
                String icon= rightButton.optString("icon");
                String title= rightButton.optString("title");
                // Both the icon and the text button report this same uri.
                final String uri= rightButton.optString("uri");
                if(!TextUtils.isEmpty(icon)){
                    // If no drawable matches the icon name, the icon button is neither shown nor
                    // wired and does not count toward show. For example,
                    // {"rightButton":{"title":"More"}} shows only the text button, and the divider
                    // becomes GONE.
                    Drawable drawableByName = ImageUtils.getDrawableByName(mContext, icon);
                    if (drawableByName!=null){
                        show = true;
                        hookIvRightParent.setVisibility(View.VISIBLE);

                        hookIvRightParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callBack!=null){
                                    callBack.onResult(searchIVRightRL,uri);
                                }
                            }
                        });
                        hookIvRight.setImageDrawable(drawableByName);
                    }
                }
                if(!TextUtils.isEmpty(title)){
                    show = true;
                    hookTvRightParent.setVisibility(View.VISIBLE);
                    hookTvRightParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callBack!=null){
                                callBack.onResult(searchTvRight,uri);
                            }
                        }
                    });
                    rView.getHookTvRight().setText(title);
                }
            }

            // 右侧有按钮时隐藏分隔线
            setHookDividerViewVisibility(show ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //切换到构建搜索模式
    private void switchToHookSearchMode() {
        // This only reveals the hook row; it does not hide any other part of the bar.
        rView.getHookSearchModeLl().setVisibility(View.VISIBLE);
    }

    //分隔线按需显示隐藏
    private void setHookDividerViewVisibility(int visibility) {
        rView.getHookDividerView().setVisibility(visibility);
    }

    @Override
    public void setTopBarItemVisible(boolean isLeftVisible, boolean isTvLeftVisible, boolean isTvRightVisible,
                                     boolean isRightSearchVisible, boolean isRightVisible){
        // Buttons use their own show(boolean), while the two text parents toggle between VISIBLE
        // and GONE so a hidden one takes no space.
        rView.getLeftBtn().show(isLeftVisible);
        if (isTvLeftVisible){
            rView.getTvLeftParent().setVisibility(View.VISIBLE);
        }
        else{
            rView.getTvLeftParent().setVisibility(View.GONE);
        }
        if (isTvRightVisible){
            rView.getTvRightParent().setVisibility(View.VISIBLE);
        }
        else{
            rView.getTvRightParent().setVisibility(View.GONE);
        }
        rView.getRightSearchBtn().show(isRightSearchVisible);
        rView.getRightBtn().show(isRightVisible);
    }

    public void initRightTop() {
        MJLogUtil.logD("H5Topbar", "initRightTop");

        // This hides the same two views as hideRightParent, with an extra debug log.
        rView.getRightBtn().setVisibility(View.GONE);
        rView.getTvRightParent().setVisibility(View.GONE);
    }

    public void setTitle(String title){
        if(rView != null){
            rView.getTitleView().setText(title);
        }
    }



    //fullScreen代表白色
    public void setFullScreen(){
        // The bar gets a transparent background, white icons and no bottom line, for content drawn
        // beneath it.
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent),false);
        setIconBtnColor(Color.WHITE);
        rView.setBottomLineVisible(View.GONE);
    }

    @Override
    public void initTopBar() {
        // The clear button and the right search icon are cached alongside the edit text, because
        // the watcher and listeners below reference them.
        searchEdt = rView.getEdtSearch();
        searchClearBtn = rView.getSearchClearBtn();
        ivSearchRightParent = rView.getRightSearchBtn();
        searchClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the clear button again.
                rView.getEdtSearch().setText("");
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds at least one character.
                if ( s.length() > 0){
                    searchClearBtn.setVisibility(View.VISIBLE);
                } else {
                    searchClearBtn.setVisibility(View.GONE);
                }
            }
        });


        rView.getCancelTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through closeSearchPattern, so an attached SearchListener still gets
                // to handle it.
                closeSearchPattern();
            }
        });


        ivSearchRightParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search row only; focus and keyboard come from requestSearchFouce.
                switchToSearchPattern();
            }
        });

    }

    public void setSearchListener(SearchListener searchListener){
        this.searchListener = searchListener;
    }

    public void switchToSearchPattern() {
        rView.getSearchTopBarLL().setVisibility(View.VISIBLE);

    }

    public void hideRightParent(){
        rView.getRightBtn().setVisibility(View.GONE);
        rView.getTvRightParent().setVisibility(View.GONE);
    }

    /**
     * 关闭搜索模式；searchListener.onCancel()返回true表示已处理，不再清空并关闭输入框
     */
    public void closeSearchPattern() {
        if(searchListener!= null){
            // The keyboard is hidden before the listener is asked, so it is gone even when
            // onCancel returns true.
            UIUtils.hideKeyboard(mContext);
            if (searchListener.onCancel()) return;

        }

        // Clearing the text also hides the clear button via the watcher, before the row itself is
        // hidden.
        searchEdt.setText("");
        rView.getSearchTopBarLL().setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(searchEdt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void requestSearchFouce() {
        rView.getEdtSearch().requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard after focus is requested; the system may decline to
        // show it.
        inputManager.showSoftInput(rView.getEdtSearch(),InputMethodManager.SHOW_IMPLICIT);
    }

    public void setAction(MJTopBarBtn mjButton, OverFlowMenuModel.Action action, View.OnClickListener onClickListener) {

        // A non-empty title wins, and action.icon is then ignored. The uri is stored as the view
        // tag so the shared listener can read which action was tapped.
        if (!TextUtils.isEmpty(action.title)) {
            mjButton.setVisibility(View.VISIBLE);
            mjButton.setBtnText(action.title);
            mjButton.setTag(action.uri);
            mjButton.setOnClickListener(onClickListener);
            Util.setMsgCount(mjButton,action.msgCount,action.point);
            return;
        } else if (!TextUtils.isEmpty(action.icon)) {
            mjButton.setVisibility(View.VISIBLE);
            mjButton.setTag(action.uri);
            mjButton.setOnClickListener(onClickListener);
            int clickStrPos = getIconByString(action.icon);
            // Icon resolution runs in order: the local name table (a positive string id), then
            // Util's iconfont mapping, then a drawable resource of the same name.
            if(clickStrPos > 0){
                mjButton.setIconFont(clickStrPos);
            }
            else {
                String iconfontString = Util.getIconfontString(action.icon);
                if (!TextUtils.isEmpty(iconfontString)) {
                    mjButton.setIconFont(iconfontString);
                } else if (!TextUtils.isEmpty(action.icon)) {
                    int id = getDrawableIdByName(mContext, action.icon);
                    // The id may be 0 when no drawable matches the name.
                    mjButton.setIconResource(id);
                }
            }

            Util.setMsgCount(mjButton,action.msgCount,action.point);
            return;
        }

    }

    @Override
    public void setIconBtnColor(int color) {
        // The festival flag is passed to the icon buttons, while the left text and the title get
        // the plain colour.
        super.setIconBtnColor(color);
        rView.getLeftBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getTvLeft().setTextColor(color);
        rView.getTvTitle().setTextColor(color);
        rView.getRightSearchBtn().setIconColor(color, isFestivalConfigEffective());
        rView.getTvRightParent().setIconColor(color, isFestivalConfigEffective());
        rView.getRightBtn().setIconColor(color, isFestivalConfigEffective());
    }
}
