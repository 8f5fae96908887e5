/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.tool.atv.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.message.container.tool.atv.model.TreeNode;

/** Shows a tree: each node's view, its children below it when expanded (tap toggles). */
public class AndroidTreeView {
    private final Context context;
    private final TreeNode root;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public View getView() {
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : root.getChildren()) {
            column.addView(nodeView(child));
        }
        scroll.addView(column);
        return scroll;
    }

    private View nodeView(final TreeNode node) {
        final LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View self = node.getViewHolder() == null ? new View(context) : node.getViewHolder().getNodeView(node);
        box.addView(self);
        final LinearLayout kids = new LinearLayout(context);
        kids.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode c : node.getChildren()) {
            kids.addView(nodeView(c));
        }
        kids.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        box.addView(kids);
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setExpanded(!node.isExpanded());
                kids.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                }
            }
        });
        self.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return node.getLongClickListener() != null && node.getLongClickListener().onLongClick(node, node.getValue());
            }
        });
        return box;
    }
}
