/*
 * Holds a single title string.
 */
package com.taobao.message.x.decoration.inputmenu

data class InputMenuProps(
        val title: String
) {}
