/*
 * Holds a section header row's title view and fills it with the given text, showing an empty
 * string for null.
 */
package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taobao.quatavio.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView = itemView.findViewById<TextView>(R.id.title)!!
    fun render(text: String?) {
        textView.text = text ?: ""
    }
}
