/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType { FLIP_NONE, FLIP_X, FLIP_Y, FLIP_XY }
