/*
 * Builds the row view for one node of a component tree: an arrow icon followed by the component
 * name, with text color and left indent chosen by the node's depth. The arrow is hidden for nodes
 * without children. A click listener set on the node rotates the arrow to 180 degrees when
 * node.isExpanded is true at click time, and back to 90 degrees otherwise.
 */
package com.taobao.message.container.tool.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.taobao.message.container.common.component.ComponentInfo
import com.taobao.message.container.tool.atv.model.TreeNode
import com.taobao.message.kit.util.CollectionUtil

class TreeNodeViewHolder(private val ctx: Context) : TreeNode.BaseNodeViewHolder<ComponentInfo>(ctx) {

    override fun createNodeView(node: TreeNode, value: ComponentInfo?): View {
        val view = LinearLayout(ctx);
        val tvValue = TextView(ctx);
        val arrowView=ImageView(ctx);
        view.setPadding(0, 10, 0, 10)
        tvValue.setPadding(15, 0, 0, 0)
        tvValue.setTextSize(15f)
        // Levels 0 to 5 each get their own color, and deeper levels keep the TextView's default
        // color.
        when (node.level) {
            0 ->
                tvValue.setTextColor(Color.WHITE)
            1 ->
                tvValue.setTextColor(Color.parseColor("#f47983"))
            2 ->
                tvValue.setTextColor(Color.parseColor("#ffa400"))
            3 ->
                tvValue.setTextColor(Color.parseColor("#fff143"))
            4 ->
                tvValue.setTextColor(Color.parseColor("#96ce54"))
            5 ->
                tvValue.setTextColor(Color.parseColor("#44cef6"))
        }
        if (CollectionUtil.isEmpty(node.children)){
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf names line up with their
            // siblings at the same level.
            arrowView.visibility=View.INVISIBLE
        }
        else{
            arrowView.visibility=View.VISIBLE
        }
        tvValue.setText(value?.name)
        arrowView.setImageDrawable(ctx.getResources().getDrawable(android.R.drawable.arrow_up_float))
        arrowView.setRotation(90f)
        // The listener captures this row's arrowView, so the rotation applies to the view created
        // by this call.
        node.setClickListener(object : TreeNode.TreeNodeClickListener{
            override fun onClick(node: TreeNode, mValue: Any?) {
                val rot:Float = if(node.isExpanded) {
                    180f
                } else{
                    90f
                }
                arrowView.setRotation(rot)
            }
        })
        var lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(30, 30)
        // The indent grows by 45 pixels per level plus 5: level 0 starts at 5 and level 2 at 95.
        lp.leftMargin=node.level*45+5
        lp.gravity=Gravity.CENTER_VERTICAL
        view.addView(arrowView,lp)
        view.addView(tvValue)
        return view
    }
}
