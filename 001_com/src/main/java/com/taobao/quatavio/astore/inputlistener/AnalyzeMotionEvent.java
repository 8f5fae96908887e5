/*
 * Finds which view inside a root view group is receiving the current touch by reading Android's
 * private touch-target fields through reflection. analyzeMotionEvent takes the root from a weak
 * reference, and findTargetView walks each group's mFirstTouchTarget to its child, repeating until
 * no deeper target exists. It records the simple class names passed along the way as a path. It
 * then wraps the innermost view with that path, its class name and localClassName in a ViewValue.
 * The pair is handed to the listener, which must be set beforehand or the result is dropped.
 */
package com.taobao.quatavio.astore.inputlistener;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AnalyzeMotionEvent {


    public static final String TAG = "AnalyzeMotionEvent";

    public interface OnAnalyzeMotionClickListener {
        void onClick(Pair<View, ViewValue> v);
    }


    public WeakReference<View> mViewRef;
    public OnAnalyzeMotionClickListener onClickListener;

    public String localClassName;

    public AnalyzeMotionEvent(WeakReference<View> view, String localClassName) {
        this.mViewRef = view;
        this.localClassName = localClassName;

    }


    /**
     * Returns null when reflection fails or no touched child is found. Example: a FrameLayout root
     * touched through a LinearLayout into a Button gives "FrameLayout-LinearLayout/Button/",
     * because the Button is not a group and its null target ends the loop while pre still holds
     * it.
     */
    private Pair<View, ViewValue> findTargetView(ViewGroup root) {


        try {


            Object touchTarget = null;


            touchTarget = getTouchTarget(root);


            StringBuilder group = new StringBuilder();

            group.append(root.getClass().getSimpleName());
            group.append("-");

            // Follow the mFirstTouchTarget chain down to the innermost touched view
            View pre = null;
            while (touchTarget != null && (pre = getTouchTargetChildView(touchTarget)) != null) {
                group.append(pre.getClass().getSimpleName());
                group.append("/");
                touchTarget = getTouchTarget(pre);
            }


            // Null when the root has no touch target, or when a target's child could not be read.
            if (pre == null) {
                return null;
            }


            // The id is never looked up, so the empty string is what gets stored.
            String viewReallyId = "";
            String viewClassName = "";

            LogUtil.logE(TAG, pre.getResources().toString());


            viewClassName = pre.getClass().getName();


            ViewValue viewValue = new ViewValue();
            viewValue.setViewClassName(viewClassName);
            viewValue.setViewPathName(group.toString());
            viewValue.setViewReallyId(viewReallyId);
            viewValue.setViewModuleName(localClassName);

            return new Pair<>(pre, viewValue);

        } catch (Exception e) {

            LogUtil.logE(TAG,  e.getMessage());
        }


        return null;
    }

    /**
     * A view that is not a ViewGroup yields null, which stops the walk in findTargetView. The
     * field is looked up on ViewGroup itself, so any subclass works.
     */
    private Object getTouchTarget(View view) {

        if (view == null)
            return null;

        Object target = null;

        try {

            if (view instanceof ViewGroup) {

                ViewGroup root = (ViewGroup) view;

                Class vgClass = ViewGroup.class;


                Field field = vgClass.getDeclaredField("mFirstTouchTarget");
                field.setAccessible(true);


                target = field.get(root);

            }
        } catch (Exception e) {
            LogUtil.logE(TAG, e.getMessage());

        }


        return target;
    }


    /**
     * Reads the target object's private child field, returning null on failure or when it is not a
     * View.
     */
    private View getTouchTargetChildView(Object touchTarget) {
        if (touchTarget == null)
            return null;

        try {

            Field childField = touchTarget.getClass().getDeclaredField("child");
            childField.setAccessible(true);


            Object child = childField.get(touchTarget);
            if (child == null)
                return null;

            if (child instanceof View) {
                return (View) child;
            }

            return null;

        } catch (Exception e) {
            LogUtil.logE(TAG, e.getMessage());

        }

        return null;
    }


    public void analyzeMotionEvent() {


        // The weak reference may already be cleared if the root was collected.
        if (mViewRef == null || mViewRef.get() == null) {
            LogUtil.logI(TAG, "window is null");
            return;

        }

        // The referenced view must be a ViewGroup; this cast runs outside the try block.
        ViewGroup root = (ViewGroup) mViewRef.get();
        LogUtil.logI(TAG,"开始解析一下");

        try {


            Pair<View, ViewValue> pair = findTargetView(root);


            if (pair == null || pair.first == null || pair.second == null)
                return;

            // Without a listener, the found view is computed and then discarded.
            if (pair != null && onClickListener != null) {
                onClickListener.onClick(pair);
            }

        } catch (Exception e) {
            LogUtil.logE(TAG,  e.getMessage());

        }


    }


    public void setOnClickListener(OnAnalyzeMotionClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
