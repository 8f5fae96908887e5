/*
 * Holds one reactive state variable and pushes changes to its value into the widget tree. setState
 * stores the new value, optionally writes it back through the mounted data source at keyPath and
 * notifies change listeners, then flags every recorded view-graph node to reparse and restarts
 * animations linked to the variable on the root location node. Nodes, listeners and the data
 * source are held through weak references, and collected entries are pruned as the lists are
 * walked. markNeedRefresh takes another path: each property-bound node gets parse flags, and
 * measure flags spread to updating children and to ancestors up to a relayout boundary, before the
 * node is rendered right away. Write-back needs linkToLocation and mountDataSource first, and
 * notification needs registerForChangeNotifier.
 */
package com.taobao.android.dinamicx_v4.responsive.impl;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.taobao.android.dinamicx.DXStateRenderPipeline;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.util.DXWeakUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetRefreshOption;
import com.taobao.android.dinamicx_v4.animation.DXAnimator;
import com.taobao.android.dinamicx_v4.responsive.DXResponsiveUtil;
import com.taobao.android.dxv4common.model.animation.DXAnimationModel;
import com.taobao.android.dxv4common.model.responsive.IDXChangeNotificationListener;
import com.taobao.android.dxv4common.model.responsive.IDXChangeNotificationProtocol;
import com.taobao.android.dxv4common.model.responsive.IDXReactiveState;
import com.taobao.android.dxv4common.model.responsive.IDXUpdateFinishListener;
import com.taobao.android.dxv4common.model.variable.DXVariableInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DXReactiveStateImpl implements IDXReactiveState, IDXChangeNotificationListener {

    /**
     * Weak, so once the variable is collected getVariableInfo returns null and setState does
     * nothing.
     */
    WeakReference<DXVariableInfo> variableInfo;

    /**
     * Created lazily by addProperty, one entry per node, each entry collecting property hashes;
     * propertyList() returns null until the first addProperty.
     */
    List<PropertyInfo> propertyList;

    List<WeakReference<DXWidgetNode>> viewGraphList;

    List<WeakReference<IDXUpdateFinishListener>> updateFinishListenerList;

    /**
     * Supplies the runtime context's data proxy for write-back and, only when it is the root node,
     * the animation models.
     */
    WeakReference<DXWidgetNode> location;

    /**
     * Set only by registerForChangeNotifier; while null, write-back still happens but no listener
     * is notified.
     */
    WeakReference<IDXChangeNotificationProtocol> changeNotification;

    WeakReference<Object> dataSource;

    /**
     * Replaced by each doRefresh call, so it holds only the most recent pipeline.
     */
    DXStateRenderPipeline simpleRenderPipeline;

    boolean writeBack;

    /**
     * Copied from the responsive info at init; used both as the write-back path and as the
     * listener key.
     */
    String keyPath;

    public DXReactiveStateImpl(@NonNull DXVariableInfo dxVariableInfo) {
        initWithDXVariableMap(dxVariableInfo);
    }

    /**
     * Runs only for associated annotation type 1 and returns quietly if the location node is gone;
     * exceptions are printed, not thrown, so setState still goes on to rebuild.
     */
    private void writeBackData(DXVariableInfo dxVariableInfo, Object newState) {
        if (dxVariableInfo.getDxResponsiveInfo().getAssociatedAnnotationType() == 1) {
            try {
                DXWidgetNode node = location.get();
                if (node == null) {
                    return;
                }
                DXResponsiveUtil.dataWriteBack(keyPath, dataSource.get(), newState, node.getDXRuntimeContext().getDataProxy());
                if (changeNotification != null && changeNotification.get() != null) {
                    // Notifying after the write means listeners on keyPath read the already
                    // updated data.
                    changeNotification.get().notifyListeners(keyPath);
                }
            } catch (Exception e) {
                DXExceptionUtil.printStack(e);
            }
        }

    }

    @Override
    @MainThread
    public void addNodeForViewGraph(DXWidgetNode dxWidgetNode) {
        if (dxWidgetNode == null) {
            return;
        }
        // Duplicates are not filtered, so adding the same node twice records it twice.
        this.viewGraphList.add(new WeakReference<>(dxWidgetNode));
    }

    /**
     * Finds an entry for the node by identity and adds the hash to it, or appends a new entry;
     * adding hashes h1 then h2 for node A gives one entry holding both.
     */
    @Override
    public void addProperty(DXWidgetNode dxWidgetNode, long propertyHash) {
        if (this.propertyList == null) {
            this.propertyList = new ArrayList<>();
        }

        Iterator<PropertyInfo> iterable = this.propertyList.iterator();
        boolean alreadyExist = false;
        while (iterable.hasNext()) {
            PropertyInfo info = iterable.next();
            // Drops only entries that have no reference at all; entries whose node was collected
            // are removed in markNeedRefresh.
            if (info.getNode() == null) {
                iterable.remove();
                continue;
            }

            if (info.getNode().get() == dxWidgetNode) {
                info.addPropertyHash(propertyHash);
                alreadyExist = true;
                // Stops at the first match, so entries after it are not checked for pruning.
                break;
            }
        }

        if (!alreadyExist) {
            PropertyInfo info = new PropertyInfo();
            info.setNode(dxWidgetNode);
            info.addPropertyHash(propertyHash);
            this.propertyList.add(info);
        }

    }

    /**
     * Recurses only through partial-refresh children that are themselves flagged for update; a
     * child not flagged is skipped along with its whole subtree.
     */
    void doChildrenMark(DXWidgetNode dxWidgetNode) {
        if (!dxWidgetNode.isShouldUpdate()) {
            return;
        }

        List<DXWidgetNode> children = dxWidgetNode.getPartRefreshChildren();
        if (children == null) {
            return;
        }

        int size = children.size();
        for (int i = 0; i < size; ++i) {
            DXWidgetNode child = children.get(i);
            if (child.isShouldUpdate()) {
                doMeasureFlag(child);
                doChildrenMark(child);
            }
        }

    }

    /**
     * Returns the highest node reached going up: the first relayout boundary, or the top of the
     * tree.
     */
    DXWidgetNode doMark(DXWidgetNode dxWidgetNode, boolean needParse) {
        if (needParse) {
            doParseFlag(dxWidgetNode);
        } else {
            doMeasureFlag(dxWidgetNode);
        }
        doChildrenMark(dxWidgetNode);
        dxWidgetNode = doParentMark(dxWidgetNode);

        return dxWidgetNode;
    }

    void doMeasureFlag(DXWidgetNode dxWidgetNode) {
        dxWidgetNode.setStatFlag(16384);
        dxWidgetNode.setStatFlag(4);
        dxWidgetNode.unsetStatFlag(8);
        dxWidgetNode.unsetStatFlag(32);
        dxWidgetNode.unsetStatFlag(2048);
    }

    /**
     * Node C whose parent B is not a boundary and whose grandparent A is: B and A get measure
     * flags, and A is returned; C itself is not flagged here.
     */
    DXWidgetNode doParentMark(DXWidgetNode dxWidgetNode) {
        if (dxWidgetNode.isRelayoutBoundary()) {
            return dxWidgetNode;
        }
        DXWidgetNode parent = dxWidgetNode.getParentWidget();
        if (parent == null) {
            return dxWidgetNode;
        }
        doMeasureFlag(parent);

        return doParentMark(parent);
    }

    void doParseFlag(DXWidgetNode dxWidgetNode) {
        dxWidgetNode.unsetStatFlag(2);
        dxWidgetNode.setStatFlag(1);
        dxWidgetNode.setStatFlag(4);
        dxWidgetNode.unsetStatFlag(2048);
        dxWidgetNode.unsetStatFlag(4096);
        dxWidgetNode.setStatFlag(524288);
    }

    /**
     * Each call builds a fresh pipeline with a random id and renders the node as both root and
     * target in its own runtime context.
     */
    void doRefresh(DXWidgetNode dxWidgetNode) {

        DXStateRenderPipeline pipeline = new DXStateRenderPipeline(dxWidgetNode.getDXRuntimeContext().getEngineContext(),
                3, UUID.randomUUID().toString());

        this.simpleRenderPipeline = pipeline;

        pipeline.renderWidgetNode(dxWidgetNode, dxWidgetNode, null, dxWidgetNode.getDXRuntimeContext(),
                0, 6,
                0, 0, 0);
    }

    @Override
    public DXVariableInfo getVariableInfo() {
        return variableInfo == null ? null : variableInfo.get();
    }


    @Override
    public void initWithDXVariableMap(DXVariableInfo dxVariableInfo) {
        this.variableInfo = new WeakReference<>(dxVariableInfo);
        this.viewGraphList = new ArrayList<>();
        this.updateFinishListenerList = new ArrayList<>();
        this.writeBack = dxVariableInfo.getDxResponsiveInfo().isNeedWriteBack();
        this.keyPath = dxVariableInfo.getDxResponsiveInfo().getKeyPath();
    }

    @Override
    public void linkToLocation(DXWidgetNode dxWidgetNode) {
        if (dxWidgetNode != null) {
            this.location = new WeakReference<>(dxWidgetNode);
        }
    }


    /**
     * Marks and renders each live bound node in turn, so every node gets its own pipeline pass;
     * doRefresh gets the marked node itself, not the ancestor doMark returns.
     */
    public void markNeedRefresh() {
        if (this.propertyList == null) {
            return;
        }

        Iterator<PropertyInfo> iterator = this.propertyList.iterator();
        if (iterator == null) {
            return;
        }

        Set<DXWidgetNode> widgetNodes = new ArraySet<>();

        while (iterator.hasNext()) {
            PropertyInfo info = iterator.next();
            DXWidgetNode node = info.getNode().get();

            if (node == null) {
                iterator.remove();
                continue;
            }
            DXWidgetNode target = doMark(node, true);
            widgetNodes.add(target);

            doRefresh(node);
        }

    }


    /**
     * Only flags nodes for reparse with one shared option that asks for children refresh with
     * strategy 1; no rendering happens here.
     */
    @Override
    public void markNeedsRebuild() {
        if (this.viewGraphList == null) {
            return;
        }
        Iterator<WeakReference<DXWidgetNode>> iterator = this.viewGraphList.iterator();
        if (iterator == null) {
            return;
        }

        DXWidgetRefreshOption refreshOption = new DXWidgetRefreshOption.DXRefreshOptionBuilder()
                .withNeedRefreshChildren(true)
                .withDxRefreshChildrenStrategy(1)
                .build();

        while (iterator.hasNext()) {
            WeakReference<DXWidgetNode> node = iterator.next();
            if (node.get() == null) {
                iterator.remove();
                continue;
            }

            node.get().setNeedParse(refreshOption);
        }
    }

    @Override
    public void mountDataSource(Object dxReactiveData) {
        this.dataSource = new WeakReference<>(dxReactiveData);
    }

    @Override
    public boolean needWriteBack() {
        return this.writeBack;
    }

    @Override
    public List<PropertyInfo> propertyList() {
        return this.propertyList;
    }

    @Override
    public void registerForChangeNotifier(IDXChangeNotificationProtocol dxChangeNotification) {
        // Registers only with a non-empty keyPath and write-back on; otherwise changeNotification
        // stays null.
        if (!TextUtils.isEmpty(this.keyPath)) {
            if (this.writeBack && dxChangeNotification != null) {
                this.changeNotification = new WeakReference<>(dxChangeNotification);
                dxChangeNotification.addListenerForKey(this.keyPath, this);
            }
        }
    }

    @Override
    public void registerUpdateFinishListener(IDXUpdateFinishListener listener) {
        if (listener != null) {
            this.updateFinishListenerList.add(new WeakReference<>(listener));
        }
    }

    /*
    根据normal状态变量类型透传set进来的值
     */

    @Override
    public void setState(Object newState) {
        // Returns without effect when the variable is gone, so no rebuild or animation restart
        // happens.
        if (this.variableInfo == null) {
            return;
        }
        DXVariableInfo info = this.variableInfo.get();
        if (info == null) {
            return;
        }
        // The value is stored before write-back, so the variable holds it even if write-back
        // fails.
        info.getVariableResult().setValue(newState);

        if (!this.writeBack) {
            markNeedsRebuild();
        } else {
            // Write-back and notification come before nodes are flagged for rebuild.
            writeBackData(info, newState);
            markNeedsRebuild();
        }

        // Runs on every setState whether or not write-back is on.
        triggerAnimationStart();

    }

    /**
     * Only acts when the location node is the root. Each animation info's index must fall inside
     * the model list; with 2 models, index 2 or -1 is skipped, as are null models and null
     * animators.
     */
    void triggerAnimationStart() {
        DXWidgetNode node = this.location == null ? null : this.location.get();
        if (node == null) return;

        if (!node.isRootNode()) return;

        DXVariableInfo info = this.variableInfo.get();
        if (info == null) {
            return;
        }

        List<DXAnimationModel> models = node.getDxv4Properties().getAnimationModels();
        if (models == null) return;

        List<DXVariableInfo.DXAnimationInfo> animationInfos = info.getDxAnimationInfo();
        for (DXVariableInfo.DXAnimationInfo item : animationInfos) {

            int animationIndex = item.getRelationAnimationIndex();
            if (animationIndex < 0 || animationIndex >= models.size()) { continue; }

            DXAnimationModel model = models.get(animationIndex);
            if (model == null) { continue; }

            DXAnimator animator = model.getAnimator();
            if (animator == null) { continue; }

            animator.markNeedRestart(item.getRelationAnimationType());
        }


    }

    @Override
    public List<WeakReference<DXWidgetNode>> viewGraph() {
        // Prunes collected nodes, then returns the backing list itself, so callers see and can
        // change the live list.
        DXWeakUtil.removeWeakNullInList(this.viewGraphList);
        return this.viewGraphList;
    }

    /**
     * Returns false for any child.
     */
    private boolean checkValid(DXWidgetNode child) {

        return false;
    }
}
