/*
 * Hit-tests a MotionEvent against the prepared root view and reports the matched view, plus its
 * position in the DinamicX widget tree when the root is a DXRootView. Calls go newInstance, then
 * prepareRootView, then inspectByMotionEvent any number of times, then destroy. mViewRoot and
 * mListener are read inside runnables posted to the main-thread handler, and the listener callback
 * is posted as a second message after the hit test. The executor's null state gates inspection:
 * once destroy shuts it down and nulls it, inspectByMotionEvent does nothing.
 */
package com.taobao.android.dinamicx.devtools.modules.dom;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.devtools.utils.HierarchyDumpUtils;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Finds the view under a touch on the main thread and reports the result to the listener on
 * the main thread. prepareRootView must be called before inspecting. destroy ends both the
 * executor and pending callbacks.
 */
public final class ViewInspectorManager {
    /**
     * Bound to the main looper, so the hit test and every listener callback run on the main
     * thread.
     */
    private Handler          mHandler  ;
    private ExecutorService  mExecutor ;
    private ViewGroup        mViewRoot ;
    /**
     * Set in the constructor and nulled by destroy; each posted callback checks it again, because
     * destroy may run between posting and running.
     */
    private OnInspectorListener mListener;

    public interface OnInspectorListener {
        void onInspectorSuccess( @NonNull InspectorInfo info);
        void onInspectorFailed(@NonNull String error);
    }

    /**
     * Result passed to onInspectorSuccess; targetView is excluded from fastjson serialization, and
     * id is -1 when no widget node matches.
     */
    public static class InspectorInfo{
        public int                  id; // 树形节点的 ID
        public Map<String, String>  virtualViewInfo; // 视图结构
        public Map<String, String>  nativeViewInfo;  // 视图信息
        @JSONField(serialize = false)
        public View                 targetView;
        public String               simpleName;

        @Override
        public String toString() {
            return "InspectorInfo{" +
                    "id=" + id +
                    ", virtualViewInfo=" + virtualViewInfo +
                    ", nativeViewInfo=" + nativeViewInfo +
                    ", targetView=" + targetView +
                    ", simpleName='" + simpleName + '\'' +
                    '}';
        }
    }

    /**
     * Private; instances come from newInstance.
     */
    private ViewInspectorManager(@NonNull ExecutorService executor , @NonNull OnInspectorListener listener){
        mHandler  = new Handler(Looper.getMainLooper());
        mListener = listener;
        mExecutor = executor;
    }

    /**
     * Breadth-first walk over the whole subtree, using the deque as a FIFO. A point on the left or
     * top edge matches, one on the right or bottom edge does not. Each later hit overwrites the
     * previous one, so the last hit in level order wins: a view on a deeper level, or a later
     * sibling on the same level.
     */
    @Nullable
    private View findPossibleTouchedView( @NonNull View view , float targetX, float targetY){
        Deque<View> viewDeque = new ArrayDeque<>();
        viewDeque.add(view);
        // Reused for every view; getLocationInWindow overwrites both slots each time.
        int[] position = new int[2];
        View touchView = null;
        while (!viewDeque.isEmpty()){
            View v = viewDeque.removeFirst();
            v.getLocationInWindow(position);
            if( targetX >= position[0] && targetX < position[0] + v.getWidth()
                    && targetY >= position[1] && targetY < position[1] + v.getHeight() ){
                touchView = v;
                // 可能会出现很多个 view 符合 . 反正只要以最后一个符合条件的View就行了 .
            }
            // Children are queued whether or not their parent matched, so a child drawn outside
            // its parent's bounds can still be the result.
            if( v instanceof ViewGroup ){
                ViewGroup vg = (ViewGroup)v;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewDeque.add(vg.getChildAt(i));
                }
            }
        }

        return touchView;
    }

    @NonNull
    public static ViewInspectorManager newInstance(@NonNull ExecutorService executor, @NonNull OnInspectorListener listener) {
        return new ViewInspectorManager( executor ,listener);
    }

    /**
     * Numbers widget nodes in preorder from 1 and returns the number of the node whose view equals
     * the given view. It returns -1 when the root is not a DXRootView, has no expanded widget
     * node, or no node matches. For a root R with children A (which has child A1) and B, the
     * numbers are R=1, A=2, A1=3, B=4. Null nodes are skipped without using a number.
     */
    private int tryGenerateIdWith(@NonNull ViewGroup viewRoot , @NonNull View view){
        if( !(viewRoot instanceof DXRootView)){
            return -1;
        }

        DXRootView rootView = (DXRootView) viewRoot;

        DXWidgetNode dxWidgetNode = rootView.getExpandWidgetNode();
        if( dxWidgetNode == null ){
            return -1;
        }

        Deque<DXWidgetNode> viewDeque = new ArrayDeque<>();
        // Used as a stack with push and pop, which gives depth-first preorder.
        viewDeque.push(dxWidgetNode);


        int nodeDeep = 1; // 编号从 1 开始, 按先序遍历递增
        while ( !viewDeque.isEmpty() ){
            DXWidgetNode widgetNode = viewDeque.pop();
            if( widgetNode == null ){
                continue;
            }
            final View findedView = (widgetNode.getWRView() != null
                    ? widgetNode.getWRView().get()
                    : null);

            // Falls back to the reference node's weak view when the node has none of its own;
            // curView may be null, and then it does not equal the target.
            final View curView =  findedView != null
                    ? findedView
                    : (widgetNode.getReferenceNode() != null
                    ? (widgetNode.getReferenceNode().getWRView() != null
                        ? widgetNode.getReferenceNode().getWRView().get() : null)
                    : null);

            if( view.equals(curView) ){
                return nodeDeep;
            } else {
                nodeDeep = nodeDeep + 1;
            }

            // 逆序入栈, 保证第一个子节点最先出栈
            for (int i = HierarchyDumpUtils.getWidgetChildren(widgetNode, true).size() - 1; i >= 0; i--) {
                viewDeque.push(HierarchyDumpUtils.getWidgetChildren(widgetNode, true).get(i));
            }
        }

        return -1;
    }

    public void destroy(){
        if( mExecutor != null ){
            // Clearing the executor makes later inspectByMotionEvent calls return at once.
            mExecutor.shutdown();
            mExecutor = null;
        }
        mListener = null;
        if( mHandler != null ){
            // Removes hit tests and listener callbacks that were posted but have not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void inspectByMotionEvent(@NonNull MotionEvent event){
        if( mExecutor == null ){
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a prepared root the request is dropped, and neither listener method is
                // called.
                if( mViewRoot == null ){
                    return;
                }

                // 开始查找可能符合条件的 view.
                final View possibleView = findPossibleTouchedView(mViewRoot, event.getRawX(), event.getRawY());
                if( possibleView != null ){
                    final InspectorInfo info = new InspectorInfo();
                    // May be -1; success depends only on the view match.
                    info.id                 = tryGenerateIdWith(mViewRoot, possibleView);
                    info.targetView         = possibleView;

                    // Both maps stay empty here.
                    info.nativeViewInfo     = Collections.emptyMap();
                    info.virtualViewInfo    = Collections.emptyMap();

                    LogUtils.v("===>>>> possible click: " + possibleView.getClass().getSimpleName() + ",id:" + info.id );
                    if( mListener !=null ){
                        // The success callback is posted as a separate message rather than called
                        // directly.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if( mListener != null ){
                                    mListener.onInspectorSuccess(info);
                                }
                            }
                        });
                    }
                } else {
                    if( mListener != null ) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if( mListener != null ){
                                    mListener.onInspectorFailed("target view not found");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Replaces the root used by later hit tests; null stops them silently until a root is set
     * again.
     */
    public void prepareRootView(@Nullable ViewGroup viewGroup){
        mViewRoot = viewGroup;
    }
}
