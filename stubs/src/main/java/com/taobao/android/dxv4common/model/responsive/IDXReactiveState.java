/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.responsive;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.model.variable.DXVariableInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A template state variable bound to the nodes whose properties read it.
 */
public interface IDXReactiveState extends IDXStateProtocol {

    void addNodeForViewGraph(DXWidgetNode node);

    void addProperty(DXWidgetNode node, long propertyHash);

    DXVariableInfo getVariableInfo();

    void initWithDXVariableMap(DXVariableInfo info);

    void linkToLocation(DXWidgetNode node);

    void markNeedsRebuild();

    void mountDataSource(Object data);

    boolean needWriteBack();

    List<PropertyInfo> propertyList();

    void registerForChangeNotifier(IDXChangeNotificationProtocol notification);

    void registerUpdateFinishListener(IDXUpdateFinishListener listener);

    List<WeakReference<DXWidgetNode>> viewGraph();

    /** A node and the hashes of its properties that read the state. */
    class PropertyInfo {
        private WeakReference<DXWidgetNode> node;
        private final List<Long> propertyHashes = new ArrayList<>();

        public WeakReference<DXWidgetNode> getNode() {
            return node;
        }

        public void setNode(DXWidgetNode node) {
            this.node = new WeakReference<>(node);
        }

        public void addPropertyHash(long hash) {
            if (!propertyHashes.contains(hash)) {
                propertyHashes.add(hash);
            }
        }
    }
}
