/*
 * Holds a section's display name; rows sharing a name form one group.
 */
package com.taobao.message.chat.component.gallery.sectionadapter.bean

data class Section(
   var name: String
)
