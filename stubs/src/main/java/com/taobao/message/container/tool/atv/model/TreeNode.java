/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.tool.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree view: a value, children, and how it is shown. */
public class TreeNode {
    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public interface TreeNodeLongClickListener {
        boolean onLongClick(TreeNode node, Object value);
    }

    /** Makes a node's view. */
    public abstract static class BaseNodeViewHolder<E> {
        protected final Context context;
        private View view;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        @SuppressWarnings("unchecked")
        public View getNodeView(TreeNode node) {
            if (view == null) {
                view = createNodeView(node, (E) node.getValue());
            }
            return view;
        }

        public View getView() {
            return view;
        }
    }

    private final Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private BaseNodeViewHolder<?> viewHolder;
    private TreeNodeClickListener clickListener;
    private TreeNodeLongClickListener longClickListener;
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    /** 0 for the root's children, one more per level below. */
    public int getLevel() {
        int level = 0;
        for (TreeNode p = parent; p != null && p.parent != null; p = p.parent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder<?> viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public BaseNodeViewHolder<?> getViewHolder() {
        return viewHolder;
    }

    public TreeNode setClickListener(TreeNodeClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public TreeNodeClickListener getClickListener() {
        return clickListener;
    }

    public TreeNode setLongClickListener(TreeNodeLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    public TreeNodeLongClickListener getLongClickListener() {
        return longClickListener;
    }
}
