/*
 * Finds the view receiving the current touch. Starting from a weakly held root, it reads
 * ViewGroup's private mFirstTouchTarget through reflection, then follows each target's child field
 * down the tree. The deepest child reached is packed into a ViewValue, together with a path of
 * class simple names and the module name given at construction. analyzeMotionEvent is the entry
 * point and passes the result to the listener set by setOnClickListener. Reflection failures are
 * logged and produce no callback.
 */
package com.taobao.quatavio.astore.buy.inputlistener;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AnalyzeMotionEvent {

    public static final String TAG = "AnalyzeMotionEvent";

    /**
     * The referent must be a ViewGroup, because the cast in analyzeMotionEvent happens outside its
     * try block.
     */
    private WeakReference<View> mViewRef;

    private OnAnalyzeMotionClickListener onClickListener;

    private String localClassName;


    public AnalyzeMotionEvent(WeakReference<View> rootView, String localClassName){
        this.mViewRef = rootView;
        this.localClassName = localClassName;
    }

    /**
     * Builds the path as the root's class name followed by "-", then each child's name followed by
     * "/". For example, a FrameLayout root over a LinearLayout over a TextView gives
     * "FrameLayout-LinearLayout/TextView/". Returns null if the root has no touch target.
     */
    private Pair<View, ViewValue> findTargetView(ViewGroup root) {
        try{
            Object touchTarget = getTouchTarget(root);
            View pTextFather = root;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(pTextFather.getClass().getSimpleName()).append("-");
            View obviousTextView = null;

            // The walk ends when a view yields no touch target, such as a non-ViewGroup leaf, or
            // when a target has no child. obviousTextView then holds the last child found.
            while (touchTarget != null) {
                obviousTextView = getTouchTargetChildView(touchTarget);
                if (obviousTextView == null ) {
                    break;
                }

                stringBuilder.append(obviousTextView.getClass().getSimpleName()).append("/");
                touchTarget = getTouchTarget(obviousTextView);
            }

            if(obviousTextView != null) {
                MJLogUtil.logE(TAG, obviousTextView.getResources().toString());
                String viewClassName = obviousTextView.getClass().getName();
                ViewValue viewValue = new ViewValue();
                viewValue.setViewClassName(viewClassName);


                viewValue.setViewPathName(stringBuilder.toString());
                // No real id is resolved; it is always left as an empty string.
                viewValue.setViewReallyId("");
                viewValue.setViewModuleName(localClassName);
                return new Pair<>(obviousTextView, viewValue);
            }
        } catch (Exception ex) {
            MJLogUtil.logE(TAG, ex.getMessage());
        }  return null;

    }

    private  Object getTouchTarget(View view) {
        if (view == null) {
            return null;
        } else {
            try {
                //使用反射机制得到mFirstTouchTarget
                if (view instanceof ViewGroup) {
                    // Only ViewGroups declare this field, so any other view returns null and ends
                    // the walk.
                    Field field = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
                    field.setAccessible(true);
                    View v = view;
                    return field.get(v);

                }
            } catch (Exception e) {
                MJLogUtil.logE(TAG, e.getMessage());
                return null;
            }
        }

        return null;
    }

    private View getTouchTargetChildView(Object object){
        if(object == null){
            return null;
        }
        try{
            // The child field is looked up on the touch target's runtime class, which is not a
            // public type.
            Field childField = object.getClass().getDeclaredField("child");
            childField.setAccessible(true);
            Object child = childField.get(object);
            if(child != null && child instanceof View){
                return (View) child;
            }
        }catch (Exception e){
            MJLogUtil.logE(TAG, e.getMessage());
            return null;
        }

        return null;
    }

    public void analyzeMotionEvent(){
        if(null == mViewRef || mViewRef.get() == null){
            MJLogUtil.logI(TAG, "window is null");
            return;
        }

        ViewGroup view = (ViewGroup) mViewRef.get();
        MJLogUtil.logI(TAG, "开始解析一下");
        try {
            Pair<View, ViewValue> viewValuePair = findTargetView(view);
            // The listener is called only when both halves of the pair exist and a listener has
            // been set.
            if(viewValuePair != null && viewValuePair.first != null && viewValuePair.second != null){
                if(viewValuePair != null && onClickListener != null) {
                    onClickListener.onClick(viewValuePair);
                }
            }
        }catch (Exception ex){
            MJLogUtil.logE(TAG, ex.getMessage());
        }
    }

    public void setOnClickListener(OnAnalyzeMotionClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnAnalyzeMotionClickListener{
        void onClick(Pair<View, ViewValue> result);
    }
}
