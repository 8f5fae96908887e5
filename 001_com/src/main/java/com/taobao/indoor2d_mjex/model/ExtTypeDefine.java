/*
 * Default styleType codes the parser assigns to each entry kind when the JSON omits styleType.
 */
package com.taobao.indoor2d_mjex.model;

/**
 * @dw 扩展格式的渲染风格定义
 *
 */
public class ExtTypeDefine {
	public final static int EXT_RENDER_TYPE_STREET = 1000;
	public final static int EXT_RENDER_TYPE_SYMBOL = 1001;
	public final static int EXT_RENDER_TYPE_PUB = 1002;
	public final static int EXT_RENDER_TYPE_TEXT = 1003;
}
