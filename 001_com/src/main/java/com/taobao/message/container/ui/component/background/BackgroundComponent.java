/*
 * Paints the parent view's background from props or events: a solid color, a gradient, a back or
 * fore image from a URL or drawable, and an error panel. Color and gradient go straight onto the
 * parent's view, captured in componentWillMount, while images and the error panel live in the
 * component's own inflated layout. Props pass through update() on mount and on each new props, and
 * events reach the same setters through onReceive. The image and error setters look up views in
 * mView, so they need the layout inflated first.
 */
package com.taobao.message.container.ui.component.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.quatavio.R;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Exported under the same key as NAME, with register and preload set, matching the entries in the
 * precompiled register and service classes.
 */
@ExportComponent(name = BackgroundComponent.NAME, register = true, preload = true)
public class BackgroundComponent extends AbsComponent<BackgroundContract.Props> implements BackgroundContract.Interface{
    public static final String NAME = "component.key.base.bg";
    /**
     * The parent's view, taken in componentWillMount; colors and gradients are drawn on it, and it
     * is cleared before an image is shown.
     */
    private ViewGroup mRootView;
    /**
     * Layout holding the back, fore and error views; set once, by whichever of the inflate in
     * onCreate or the one in componentWillMount finishes first.
     */
    private View mView;
    /**
     * Last string values applied, under the keys background, backImage and foreImage; getSnapshot
     * returns this same map, so callers see later updates. Drawables are not recorded.
     */
    private Map<String, Object> mSnapshot;

    public BackgroundComponent(){
        super();
        mSnapshot = new HashMap<>(3);
    }

    /**
     * Applies one source only, by priority: image URL, then gradient, then color. For example,
     * props with bgImageUrl "a.png" and bgColor "#FFFFFF" show the image and ignore the color; if
     * all three are empty, nothing changes.
     */
    private void update(BackgroundContract.Props props){
        String color = props.getBgColor();
        String backImage = props.getBgImageUrl();
        Style.BgGradientColor gradientColor = props.getBgGradientColor();
        if(!TextUtils.isEmpty(backImage)){
            setBackground4BackImage(backImage);
        }else if(gradientColor != null){
            setBackgroundGradient(gradientColor, 0);
        }else if(!TextUtils.isEmpty(color)){
            setBackground(color);
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {
        return mSnapshot;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // The callback keeps the inflated view only if mView is still null, so neither inflate
        // path replaces a view already set; a null result is only logged.
        MsgAsyncLayoutInflater inflater = new MsgAsyncLayoutInflater(runtimeContext.getContext());
        inflater.inflate(R.layout.msg_opensdk_bg, mRootView, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resId, ViewGroup parent) {
                if(view == null){
                    MessageLog.e("mdc_perf_tag","bg preRender null");
                }
                if(mView == null){
                    mView = view;
                }
            }
        });
    }

    @Override
    public void onReceive(NotifyEvent event) {
        super.onReceive(event);
        if(TextUtils.isEmpty(event.name)){
            return;
        }
        // Payload types are checked per event, and a payload of the wrong type or an unknown event
        // name is ignored.
        switch (event.name){
            case "event.back.color.set":
                if(event.object instanceof String){
                    setBackground((String) event.object);
                }
                break;
            case "event.back.image.set":
                if(event.object instanceof String){
                    setBackground4BackImage((String) event.object);
                }else if(event.object instanceof Drawable){
                    setBackground4BackImage((Drawable)event.object);
                }
                break;
            case "event.fore.image.set":
                if(event.object instanceof String){
                    setBackground4ForeImage((String) event.object);
                }else if(event.object instanceof Drawable){
                    setBackground4ForeImage((Drawable) event.object);
                }
               break;
            case "event.error.visibility.set":
                // An Integer sets the visibility, then falls into the next case, which acts only
                // on a String, so an Integer never also reaches showErrorViewStr.
                if(event.object instanceof Integer){
                    setErrorVisibility((Integer) event.object);
                }
                // falls through: a JSON string is also accepted here
            case "event.error.show.set":
                if(event.object instanceof String){
                    showErrorViewStr((String) event.object);
                }
                break;
        }
    }

    @Override
    public void setBackground(String color) {
        // Starts from the default resource color, so a null, empty or unparsable value still
        // repaints the root. For example, "#FF0000" parses to opaque red, while "nocolor" makes
        // parseColor throw, is logged, and the default is kept; the raw string is still saved in
        // the snapshot.
        int bgColor = ContextCompat.getColor(getRuntimeContext().getContext(),R.color.open_page_head_title_bar_gb);
        if(!TextUtils.isEmpty(color)){
            mSnapshot.put("background", color);
            try {
                bgColor = Color.parseColor(color);
            }catch (Exception e){
                MessageLog.e("AbsComponent", e.toString());
            }
        }
        mRootView.setBackgroundColor(bgColor);
    }

    @Override
    public void setBackground4BackImage(String url) {
        // An empty URL falls back to the default solid color, and the root is not cleared.
        if(TextUtils.isEmpty(url)){
            setBackground(null);
        }else{
            mSnapshot.put("backImage",url);
            mRootView.setBackgroundDrawable(null);
            TUrlImageView urlImageView = (TUrlImageView)mView.findViewById(R.id.back);
            if(urlImageView.getVisibility() == View.GONE){
                urlImageView.setVisibility(View.VISIBLE);
            }
            urlImageView.setImageUrl(url);
       }
    }

    @Override
    public void setBackground4ForeImage(String url) {
        // Unlike the back image, an empty URL here does nothing, and the root background is left
        // as it is.
        if (!TextUtils.isEmpty(url)) {
            mSnapshot.put("foreImage", url);
            TUrlImageView urlImageView = (TUrlImageView) mView.findViewById(R.id.fore);
            if (urlImageView.getVisibility() == View.GONE) {
                urlImageView.setVisibility(View.VISIBLE);
            }
            urlImageView.setImageUrl(url);
        }
    }

    @Override
    public void setBackgroundGradient(Style.BgGradientColor bgGradientColor, int cornerRadius) {
        GradientDrawable drawable = DynamicView.style2Gradient( bgGradientColor, cornerRadius, null);
        // A null result from style2Gradient leaves the current background in place; update()
        // always passes a corner radius of 0.
        if(drawable != null){
            mRootView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setErrorVisibility(int visibility) {
        View errorLayout = mView.findViewById(R.id.error_layout);
        // A layout without the error view makes this call do nothing.
        if(errorLayout != null){
            errorLayout.setVisibility(visibility);
        }
    }

    @Override
    public void showErrorView(String title,
                              String subTitle,
                              int iconRes,
                              String buttonPrimaryLabel,
                              View.OnClickListener buttonPrimaryListener){
        TBErrorView errorView = (TBErrorView)mView.findViewById(R.id.error_layout);
        if(errorView != null){
            // Empty text and a zero icon keep what the error view already shows; the left button
            // is set only when both label and listener are given, and the right button is always
            // hidden.
            if(!TextUtils.isEmpty(title)){
                errorView.setTitle(title);
            }
            if(!TextUtils.isEmpty(subTitle)){
                errorView.setSubTitle(subTitle);
            }

            if(iconRes != 0){
                errorView.setIcon(iconRes);
            }
            if(buttonPrimaryListener != null && !TextUtils.isEmpty(buttonPrimaryLabel)){
                errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonPrimaryLabel, buttonPrimaryListener);
            }
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorViewStr(String errorParam) {
        if(!TextUtils.isEmpty(errorParam)){
            // Expects JSON such as {"title":"T","subTitle":"S","iconRes":0}; a missing iconRes
            // reads as 0 and leaves the icon unchanged, and no button is set because label and
            // listener are null.
            JSONObject param = JSON.parseObject(errorParam);
            if(param != null){
                showErrorView(param.getString("title"), param.getString("subTitle"),
                        param.getIntValue("iconRes"), null, null);
            }
        }

    }

    @Override
    public void componentWillMount(BackgroundContract.Props props) {
        super.componentWillMount(props);
        // The parent must already exist and return a ViewGroup, since the cast and all later
        // setters depend on it.
        mRootView = (ViewGroup)getParent().getUIView();
        if(mView == null){
            // attachToRoot is false, so this only builds mView; it is not added to mRootView here.
            mView = LayoutInflater.from(getRuntimeContext().getContext()).inflate(R.layout.msg_opensdk_bg, mRootView, false);
        }
        update(props);
    }

    @Override
    public void componentWillReceiveProps(BackgroundContract.Props props) {
        super.componentWillReceiveProps(props);
        // Runs the same priority rule on each new props; a source that is now empty does not clear
        // an image shown earlier.
        update(props);
    }

    @Override
    public void setBackground4ForeImage(Drawable drawable) {
        // A null drawable resets the root to the default color, unlike the string overload, which
        // ignores an empty URL. A drawable is set as the view's background, not its image, and is
        // not saved in the snapshot.
        if (drawable == null) {
            setBackground(null);
        } else {
            mRootView.setBackgroundDrawable(null);
            TUrlImageView urlImageView = (TUrlImageView) mView.findViewById(R.id.fore);
            if (urlImageView.getVisibility() == View.GONE) {
                urlImageView.setVisibility(View.VISIBLE);
            }
            urlImageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackground4BackImage(Drawable drawable) {
        // Same pattern for the back view: null resets the root to the default color; otherwise the
        // root is cleared and the drawable becomes the back view's background.
        if (drawable == null) {
            setBackground(null);
        } else {
            mRootView.setBackgroundDrawable(null);
            TUrlImageView urlImageView = (TUrlImageView) mView.findViewById(R.id.back);
            if (urlImageView.getVisibility() == View.GONE) {
                urlImageView.setVisibility(View.VISIBLE);
            }
            urlImageView.setBackgroundDrawable(drawable);
        }
    }
}
