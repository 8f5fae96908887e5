/*
 * Builds the two Observables that inspect a view tree. The walk goes depth-first from the root,
 * skips views not visible, stops at a demote marker, records missing images and empty text, counts
 * displayed views, and descends into containers other than lists. The count check then adds an
 * error when nothing was counted and no demote marker was seen. Each emits the same element once
 * and completes.
 */
package com.taobao.stable.probe.monitor.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.quatavio.R;
import com.taobao.stable.probe.monitor.MonitorViewErrorCache;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.ViewErrorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class TBMsgViewService {

    private static final String TAG = "TBMsgViewService";

    public static Observable<TBMsgViewElement> checkCountObservable(final TBMsgViewElement element) {
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            @Override
            public void subscribe(ObservableEmitter<TBMsgViewElement> e) throws Exception {
                // Code 8 marks a tree with no counted view; the root's monitor_view_tag, if any,
                // becomes its detail.
                if (!element.getDemote() && element.getViewCount() == 0) {
                    TBMsgMonitorErrorInfo info;
                    Object tag = element.view.getTag(R.id.monitor_view_tag);
                    if (tag != null) {
                        info = new TBMsgMonitorErrorInfo(8, String.valueOf(tag));
                    }else{
                        info = new TBMsgMonitorErrorInfo(8);
                    }
                    element.addErrorInfo(info);
                }
                e.onNext(element);
                e.onComplete();
            }
        });
    }

    public static Observable<TBMsgViewElement> ergodicViewObservable(final String uniqueKey, final TBMsgViewElement element) {
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            @Override
            public void subscribe(ObservableEmitter<TBMsgViewElement> e) throws Exception {
                long s = System.currentTimeMillis();
                // Catching here lets the stream still complete, so the caller gets the element
                // with whatever was recorded before the failure.
                try {
                    viewErgodic(uniqueKey, element.view, element);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                    MessageLog.e(TAG, " viewErgodic is error " + Log.getStackTraceString(throwable));
                }
                // Elapsed time of the walk, logged at error level.
                MessageLog.e(TAG, "use time is " + (System.currentTimeMillis() - s));
                e.onNext(element);
                e.onComplete();
            }
        });
    }

    private static void viewErgodic(String uniqueKey, View view, TBMsgViewElement element) throws IllegalAccessException, NoSuchFieldException {
        if (view == null) {
            return;
        }
        // 逻辑上不可见的view不做监控
        if(view.getVisibility()!=View.VISIBLE){
            return;
        }

        // A demote marker records code 1 with the cached errors for uniqueKey, or a fixed
        // placeholder, and ends this branch uncounted; the demote flag then skips the code 8
        // check.
        if (view.getTag(R.id.demote_view_tag) != null) {
            List<ViewErrorInfo> errorInfo = MonitorViewErrorCache.getInstatnce().getError(uniqueKey);
            String error = "未知";
            if (errorInfo != null) {
                error = errorInfo.toString();
            }
            element.addErrorInfo(new TBMsgMonitorErrorInfo(1, error));
            element.setDemote(true);
            return;
        }
        boolean isImage = false;
        if (view instanceof ImageView) {
            isImage = true;
            ImageView iv = (ImageView) view;
            // A non-String tag here throws; the walk's catch ends the whole walk at that point.
            String icon = (String) iv.getTag(R.id.monitor_url_tag);
            if (!TextUtils.isEmpty(icon)) {
                Drawable d = iv.getDrawable();
                // DrawableWrapper exists from API 23, so only there is the wrapped drawable
                // checked; a wrapper around nothing counts as missing.
                if (Build.VERSION.SDK_INT >= 23 && d instanceof DrawableWrapper) {
                    d = ((DrawableWrapper) d).getDrawable();
                }
                if (d == null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", icon);
                    // A view without a resource name is recorded by its numeric id.
                    jsonObject.put("idName", idName(iv));
                    // Code 2 carries the url and the view's id name as JSON.
                    element.addErrorInfo(new TBMsgMonitorErrorInfo(2, jsonObject.toString()));
                }
            }else{
                MessageLog.e(TAG,"ImageView url i is null ");
            }
        }else if(view instanceof TextView){
            TextView textView = (TextView) view;
            // Any TextView subclass with empty text records code 4.
            if(TextUtils.isEmpty(textView.getText())){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idName", idName(textView));
                element.addErrorInfo(new TBMsgMonitorErrorInfo(4, jsonObject.toString()));
            }
        }

        // Counted: text views, images, WebViews and any non-container view; plain containers are
        // not. A layout with one TextView and one ImageView gives a count of 2.
        if (view instanceof TextView || view.getClass().getSimpleName().equals("WXTextView")) { // 是文本默认展示
            element.addViewCount();
        } else if (isImage) { // 是图片默认展示
            element.addViewCount();
        }else if (view instanceof WebView) { // 是WebView默认展示
            element.addViewCount();
        }else if (!(view instanceof ViewGroup)) { // 存在显示的view
            element.addViewCount();
        }

        // WebView is itself a ViewGroup, so it is counted and also descended; RecyclerView and
        // ListView are neither counted nor descended.
        if ((view instanceof ViewGroup) && (!(view instanceof RecyclerView)) && !(view instanceof ListView)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt == null) {
                        // Returns instead of continuing, so remaining siblings at this level are
                        // skipped.
                        return;
                    }
                    viewErgodic(uniqueKey, childAt, element);
                }
            }else{
                MessageLog.e(TAG,  " ViewGroup children is null ");
            }
        }
    }

    /**
     * Returns the full resource name in "package:type/entry" form; ids with no resource, such as
     * NO_ID, throw and fall back to the number, e.g. "-1".
     */
    private static String idName(View v) {
        try {
            return Env.getApplication().getResources().getResourceName(v.getId());
        } catch (Resources.NotFoundException ex) {
            return String.valueOf(v.getId());
        }
    }
}
