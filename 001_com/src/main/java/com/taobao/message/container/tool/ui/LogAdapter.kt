/*
 * Keeps an in-memory list of log lines, each with a time value, and shows them in a RecyclerView
 * as white text drawn over a blue bar. Callers add rows at the end with appendLog or at the top
 * with insertLog. Each add changes the list before it signals the insertion, so the item count
 * already includes the new row. When bound, a row's bar width shows its time as a share of the
 * screen width.
 */
package com.taobao.message.container.tool.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taobao.message.container.tool.isEmpty
import com.taobao.message.container.tool.util.SizeUtil
import com.taobao.message.kit.util.MessageLog
import kotlin.math.roundToInt

class LogAdapter() : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {

    /**
     * Entries added without a time get 0, which binds as a zero-width bar.
     */
    inner class LogEx(val log: String, val time: Long = 0)


    /**
     * Rows are read from this list by position, so its order is the display order.
     */
    private val logs = mutableListOf<LogEx>()

    fun appendLog(log: String) {
        logs.add(LogEx(log))
        /**
         * An ArrayIndexOutOfBoundsException from the insert notification is logged rather than
         * thrown, and the entry stays in the list.
         */
        try {
            notifyItemInserted(logs.size - 1)
        } catch (exp: ArrayIndexOutOfBoundsException) {
            MessageLog.e("LogAdapter", exp.toString())
        }

    }

    fun appendLog(log: String, time: Long) {
        logs.add(LogEx(log, time))
        try {
            notifyItemInserted(logs.size - 1)
        } catch (exp: ArrayIndexOutOfBoundsException) {
            MessageLog.e("LogAdapter", exp.toString())
        }
    }

    /**
     * Unlike appendLog, this method does not catch a failure from the notification.
     */
    fun insertLog(log: String, time: Long) {
        logs.add(0, LogEx(log, time))
        notifyItemInserted(0)
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val logEx: LogEx = logs[position];
        if (!android.text.TextUtils.isEmpty(logEx.log)) {
            holder.textView.text = logs[position].log;
        } else {
            holder.textView.text = "";
        }
        // The time is read as a share of 1000 and capped at 1. On a 1080-pixel screen, time 250
        // gives 0.25 and a 270-pixel bar, while time 3000 gives the full 1080. Negative times skip
        // this step, so the bar keeps whatever width the reused view already had.
        if (logEx.time >= 0) {
            var percent = (logEx.time / 1000.toDouble());
            if (percent > 1) percent = 1.toDouble();
            holder.backView.layoutParams.width = ((SizeUtil.screenWidth * percent).roundToInt());

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val frameLayout = FrameLayout(parent.context)
        val backView = View(parent.context)
        val textView = TextView(parent.context)
        backView.setBackgroundColor(Color.BLUE)
        textView.setTextColor(Color.WHITE)
        textView.setPadding(10, 8, 0, 12)
        // The bar is added first so the text draws over it. Its height is 25 dp, and its width is
        // set for each row in onBindViewHolder.
        frameLayout.addView(backView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtil.dip2px(25.toFloat())))
        frameLayout.addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        return LogViewHolder(frameLayout, textView,backView)
    }

    inner class LogViewHolder(itemView: View, val textView: TextView, val backView: View) : RecyclerView.ViewHolder(itemView)
}
