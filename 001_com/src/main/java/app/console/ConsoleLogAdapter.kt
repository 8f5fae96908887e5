/*
 * Shows WebView console messages in a RecyclerView list, colouring each row by its message level
 * and letting the user copy its text. setMessages replaces the whole list and setFilterLevel picks
 * which level stays visible, and both redraw every row. bindMessage hides rows that don't match by
 * collapsing them to zero size instead of removing them, so getItemCount still counts every
 * message.
 */
package app.console

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradator.shopcore.R

class ConsoleLogAdapter(private var context: Context) :
    RecyclerView.Adapter<ConsoleLogAdapter.LogViewHolder>() {
    private var messages = ArrayList<ConsoleMessage>()
    /**
     * Clears first, so a null or empty argument leaves an empty list; otherwise the elements are
     * copied into the adapter's own list, so later changes to the passed list don't show until the
     * next call.
     */
    fun setMessages(newMessages: ArrayList<ConsoleMessage>?) {
        messages.clear()
        if (newMessages == null || newMessages.size == 0) {
            notifyDataSetChanged()
            return
        }
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shop_core_item_log, parent, false)
        return LogViewHolder(view)
    }

    /**
     * 0 shows every level; 1 LOG, 2 TIP, 3 WARNING and 4 ERROR each show only that level, as
     * matched in bindMessage. Any other value hides every row.
     */
    private var filterLevel = 0

    fun setFilterLevel(filterLevel: Int) {
        this.filterLevel = filterLevel
        notifyDataSetChanged()
    }

    class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView
        var copyIcon: AppCompatImageView
        var lineView: View

        init {
            textView = itemView.findViewById<TextView>(R.id.il_tv)!!
            lineView = itemView.findViewById<View>(R.id.il_line)!!
            copyIcon = itemView.findViewById<AppCompatImageView>(R.id.il_iv)!!
        }

        /**
         * Hidden rows get GONE plus zero width and height so they take no space while staying in
         * the adapter; showing restores wrap-content height and full width, and assigning
         * layoutParams again applies the change.
         */
        fun setItemVisible(flag: Boolean) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (flag) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                params.height = 0
                params.width = 0
            }
            itemView.layoutParams = params
        }
    }

    private fun resetCopyIcon(holder: LogViewHolder) {
        holder.copyIcon.setImageResource(R.drawable.shop_core_ic_copy)
    }

    /**
     * Null or empty text copies nothing. After setting the clip, the icon switches to the check
     * mark and is set back to the copy icon 500 ms later.
     */
    private fun copyText(text: CharSequence?, holder: LogViewHolder, v: View?) {
        if (text == null || text.isEmpty()) return
        val clipData = ClipData.newPlainText("text", text)
        val cm: ClipboardManager? = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        cm?.setPrimaryClip(clipData)

        holder.copyIcon.setImageResource(R.drawable.shop_core_ic_check);
        holder.copyIcon.postDelayed({
            resetCopyIcon(holder)
        }, 500)
    }

    fun bindMessage(holder: LogViewHolder, position: Int) {
        val message: ConsoleMessage = messages[position]
        var text = message.message()
        if (message.sourceId() != null && message.sourceId().isNotEmpty()) {
            text += "\nsource: " + message.sourceId()
            if (message.lineNumber() > 0) {
                text += "(" + message.lineNumber() + ")"
            }
        }
        holder.textView.text = text
        holder.copyIcon.setImageResource(R.drawable.shop_core_ic_copy);
        holder.copyIcon.setOnClickListener {
            copyText(text, holder, it)
        }
        // Each level sets its colours and whether it passes the filter; a level outside the four
        // listed gets default colours and shows only when filterLevel is 0.
        var filterMatch = false
        if (message.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.shop_core_log_warning_text))
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_log_warning_bg))
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_log_warning_text))
            filterMatch = filterLevel == 0 || filterLevel == 3
        } else if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.shop_core_log_error_text))
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_log_error_bg))
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_log_error_bg))
            filterMatch = filterLevel == 0 || filterLevel == 4
        } else if (message.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.shop_core_log_info))
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_white))
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_line))
            filterMatch = filterLevel == 0 || filterLevel == 2
        } else if (message.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.shop_core_text_color_title))
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_white))
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_line))
            filterMatch = filterLevel == 0 || filterLevel == 1
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.shop_core_text_color_title))
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_white))
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_core_line))
            filterMatch = filterLevel == 0
        }
        // Always called, so a recycled row hidden for an earlier message is shown again when this
        // one matches.
        holder.setItemVisible(filterMatch)
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        bindMessage(holder, position)
    }

    override fun getItemCount(): Int {
        return messages.size
    }
}
