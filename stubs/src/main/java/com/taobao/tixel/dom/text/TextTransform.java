/* Stand-in for the video SDK's document text values (com.taobao.tixel.dom.text). See README. */
package com.taobao.tixel.dom.text;

/**
 * How a text's letters are cased when drawn.
 */
public enum TextTransform {
    NONE,
    CAPITALIZE,
    UPPERCASE
}
